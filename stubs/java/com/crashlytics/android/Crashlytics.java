/*
 * Stand-in for the Crashlytics crash-reporting kit. Reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
