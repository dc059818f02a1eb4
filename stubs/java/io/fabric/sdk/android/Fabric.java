/*
 * Stand-in for the Fabric crash-reporting SDK's entry point. It sets up nothing and reports
 * nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Unlike Fabric's with, which starts the given kits and returns the Fabric instance, this
     * returns nothing.
     */
    public static void with(Context context, Kit... kits) {
    }
}
