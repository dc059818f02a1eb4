/*
 * Every sender funnels into sendEvents, so real-time and ordinary events are treated the same way,
 * as one comma-joined line.
 */
package com.belbera.sim.game.cash.analytics;

import android.content.Context;
import android.util.Log;

/**
 * No analytics service is named, so events go to the log under the tag "Analytics".
 */
public class AnalyticsHelper {
    private static AnalyticsHelper instance;

    private AnalyticsHelper() {
    }

    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    public static void sendEvent(String category, String action, String label) {
        sendEvents(category, action, label);
    }

    public static void sendRealTimeEvents(String category, String action, String label) {
        sendEvents(category, action, label);
    }

    public static void sendEvents(String category, String action, String label) {
        // Example: sendEvent("pay", "gold", "success") logs "pay,gold,success", and empty parts
        // leave commas side by side.
        Log.i("Analytics", category + "," + action + "," + label);
    }
}
