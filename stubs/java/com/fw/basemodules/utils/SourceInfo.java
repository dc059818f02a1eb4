/*
 * Stand-in for the ad SDK (com.fw.basemodules): where the app was installed from.
 */
package com.fw.basemodules.utils;

import android.content.Context;

public class SourceInfo {
    private final Context context;

    private SourceInfo(Context context) {
        this.context = context;
    }

    public static SourceInfo getInstance(Context context) {
        return new SourceInfo(context.getApplicationContext());
    }

    /**
     * The installer's package name, "" when none is known.
     */
    public String getSource() {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }
}
