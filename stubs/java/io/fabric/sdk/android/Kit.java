/*
 * Stand-in for the Fabric crash-reporting SDK's kit type. Reports nothing.
 */
package io.fabric.sdk.android;

/**
 * Fabric's Kit is generic and declares abstract methods, and this stub declares none.
 */
public abstract class Kit {
}
