/*
 * Posts a login-reward notification with a fixed title and summary and no format arguments, and
 * tapping it leads to UnityPlayerActivity with code 1004. Unlike the game-play and hint
 * notifications, it saves no level, only the show time that isIntervalSatifsfy checks. Whether it
 * comes back depends on the same-day and idle rules in shouldShowLoginRewardNotification.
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

public class LoginRewardNotification {
	public static void show(Context context) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setSmallIcon(R.drawable.ic_sbar_notify);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_login_reward));
		builder.setAutoCancel(true);
		builder.setContentTitle(context.getString(R.string.nt_login_reward_title));
		builder.setContentText(context.getString(R.string.nt_login_reward_summary));
        builder.setContentIntent(PendingIntent.getActivity(context, 0, UnityPlayerActivity.createIntentFromNtf(context, 1004), PendingIntent.FLAG_UPDATE_CURRENT));

		Notification notification = builder.build();
        // FLAG_SHOW_LIGHTS is OR-ed into the flags, so the auto-cancel flag that the builder
        // already set is kept.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the shared id 10001, a second notify call updates the existing notification instead
		// of adding another one.
		notificationManager.notify(10001, notification);
		PrefsHelper.putLong(context, "last_notify_show_time", System.currentTimeMillis());

        AnalyticsHelper.getInstance(context).sendEvent("notify_login_reward_coin", "show", "");
	}
}
