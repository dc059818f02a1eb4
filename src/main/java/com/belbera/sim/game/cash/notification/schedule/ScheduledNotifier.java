/*
 * Shows the login reward notification only when both UserNotificationManager checks pass; the
 * interval check runs first, and the second check is skipped if it fails.
 */
package com.belbera.sim.game.cash.notification.schedule;

import android.content.Context;

import com.belbera.sim.game.cash.notification.LoginRewardNotification;
import com.belbera.sim.game.cash.notification.UserNotificationManager;

public class ScheduledNotifier {
    private final Context context;

    public ScheduledNotifier(Context context) {
        this.context = context;
    }

    public void schedule() {
        if (UserNotificationManager.isIntervalSatifsfy(context) && UserNotificationManager.shouldShowLoginRewardNotification(context)) {
            LoginRewardNotification.show(context);
        }
    }
}
