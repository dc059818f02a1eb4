/*
 * Builds and posts an auto-cancelling, maximum-priority notification whose title carries a level
 * number, and tapping it opens UnityPlayerActivity. After posting, it saves that number and the
 * current time in preferences. UserNotificationManager later reads these to avoid announcing the
 * same level again and to keep notifications apart, and then a real-time analytics event is sent.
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

public class GamePlayNotification {
    public static void show(Context context, int questionId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setSmallIcon(R.drawable.ic_sbar_notify);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_3star));
        builder.setAutoCancel(true);
        builder.setContentTitle(context.getString(R.string.nt_game_play_title, questionId));
        builder.setContentText(context.getString(R.string.nt_game_play_summary));
        // Request code 0 with FLAG_UPDATE_CURRENT means that a matching pending intent already
        // held by the system takes this intent's extras instead of a new one being created.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, UnityPlayerActivity.createIntentFromNtf(context, 1003), PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // The priority field exists only from API 16, so older devices keep the default priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(10001, notification);
        // shouldShowGamePlayNotification refuses a level equal to this saved value, so the same
        // level is not announced twice in a row.
        PrefsHelper.putInt(context, "last_none_3star_passed_level", questionId);
        PrefsHelper.putLong(context, "last_notify_show_time", System.currentTimeMillis());

        AnalyticsHelper.getInstance(context).sendRealTimeEvents("notify_3star_game_play", "show", "");
    }
}
