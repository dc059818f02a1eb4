/*
 * Posts the unlock-next-chapter notification: the title carries a random percentage and the
 * summary carries the count of stars still missing, tapping it leads to UnityPlayerActivity with
 * code 1006, and only the show time is saved. shouldShowUnlockNextChapterNotification in
 * UserNotificationManager accepts only leftStar values from 1 to 9 for this.
 */
package com.belbera.sim.game.cash.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.belbera.sim.game.cash.UnityPlayerActivity;
import com.belbera.sim.game.cash.analytics.AnalyticsHelper;
import com.belbera.sim.game.cash.util.PrefsHelper;
import com.hello.star.loveball.R;

import java.util.Random;

public class UnlockChapterNotification {
    public static void show(Context context, int leftStar) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setSmallIcon(R.drawable.ic_sbar_notify);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_unlock_chapter));
        builder.setAutoCancel(true);
        // A new percentage is drawn on every call, so two showings can read differently.
        builder.setContentTitle(context.getString(R.string.nt_unlock_next_chapter_title, randomPercentText()));
        builder.setContentText(context.getString(R.string.nt_unlock_next_chapter_summary, leftStar));
        builder.setContentIntent(PendingIntent.getActivity(context, 0, UnityPlayerActivity.createIntentFromNtf(context, 1006), PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(10001, notification);
        PrefsHelper.putLong(context, "last_notify_show_time", System.currentTimeMillis());

        AnalyticsHelper.getInstance(context).sendEvent("notify_unlock_next_chapter", "show", "");
    }

    /**
     * nextInt(20) yields 0 to 19, so the result ranges from "70%" to "89%"; for example, a draw of
     * 13 gives "83%".
     */
    private static String randomPercentText() {
        int percentage = new Random().nextInt(20) + 70;
        return percentage + "%";
    }
}
