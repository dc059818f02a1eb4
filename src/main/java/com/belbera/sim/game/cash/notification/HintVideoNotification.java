/*
 * Posts the hint-video notification for a level, built like the other notifications but with the
 * hint icon and texts, and it passes 1002 to createIntentFromNtf. It stores the level under
 * last_hint_notify_level. shouldShowHintVideoNotification compares that value with the maximum
 * passed level plus one, so the same level is not hinted twice in a row. It also stamps
 * last_notify_show_time for the 30-minute spacing check, and it sends a standard analytics event
 * rather than a real-time one.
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

public class HintVideoNotification {
	public static void show(Context context, int level) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setSmallIcon(R.drawable.ic_sbar_notify);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_hint));
		builder.setAutoCancel(true);
		builder.setContentTitle(context.getString(R.string.nt_hint_video_title, level));
		builder.setContentText(context.getString(R.string.nt_hint_video_summary));
		builder.setContentIntent(PendingIntent.getActivity(context, 0, UnityPlayerActivity.createIntentFromNtf(context, 1002), PendingIntent.FLAG_UPDATE_CURRENT));

		Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// This uses the same id 10001 as the other notification classes, so a new hint replaces
		// whichever of them is still showing.
		notificationManager.notify(10001, notification);
		PrefsHelper.putInt(context, "last_hint_notify_level", level);
		PrefsHelper.putLong(context, "last_notify_show_time", System.currentTimeMillis());

        AnalyticsHelper.getInstance(context).sendEvent("notify_hint_video_new", "show", "");
	}
}
