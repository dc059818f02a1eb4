/*
 * Stand-in for the ad SDK (com.fw.basemodules): ad statistics, written to the log (tag "AdStats").
 */
package com.fw.basemodules.ad.stats;

import android.content.Context;
import android.util.Log;

public class AdStats {
    public static void report(Context context, String location, String event, String adId, int adType, String extra) {
        Log.i("AdStats", location + "," + event + "," + adId + "," + adType + "," + extra);
    }
}
