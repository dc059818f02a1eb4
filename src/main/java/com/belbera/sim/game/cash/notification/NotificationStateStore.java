/*
 * Records in the private "cash" preferences whether notification id is showing, for example under
 * key is_showing_notification_5, and on show it also stamps show_notification_time_5 with the
 * current time; hiding leaves the old time in place.
 */
package com.belbera.sim.game.cash.notification;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationStateStore {
	public static void setShowing(Context context, int id, boolean show) {
		SharedPreferences pref = context.getSharedPreferences("cash", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putBoolean("is_showing_notification_" + id, show);
		if (show) {
			ed.putLong("show_notification_time_" + id, System.currentTimeMillis());
		}
		ed.apply();
	}
}
