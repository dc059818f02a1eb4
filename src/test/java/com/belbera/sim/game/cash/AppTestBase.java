/*
 * Base for the app's Robolectric tests: each test gets the application built from the manifest,
 * static activity flags reset before it and the app unregistered from the default EventBus after
 * it. Helpers run the main looper, read log messages by tag, write the cash prefs and read the
 * reminder notification.
 */
package com.belbera.sim.game.cash;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * MyApplication as Robolectric creates it from the manifest, with the static state that outlives
 * one test put back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MyApplication app;

    @Before
    public void setUpApp() {
        app = MyApplication.instance;
        // These are static fields of the activity class and outlive a single test, so they are
        // cleared before each one.
        UnityPlayerActivity.mIsRunning = false;
        UnityPlayerActivity.sPlayerActivity = null;
    }

    @After
    public void tearDownApp() {
        // The default EventBus is one per process; without unregistering, a previous test's app
        // would stay registered into the next test.
        EventBus.getDefault().unregister(app);
    }

    protected void idle() {
        // Runs the main-looper tasks already posted, so callbacks queued by the code under test
        // have run when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Unity was told, as "GameObject.Method(arg)". */
    protected static List<String> unity() {
        return messages("Unity");
    }

    protected static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages come back in log order, which is why tests can take the first Unity call with
        // get(0).
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected void putPrefs(Object... keysAndValues) {
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences("cash", Context.MODE_PRIVATE).edit();
        // Arguments come in key, value pairs; an odd count fails on the missing value, and any
        // value that is not Integer, Long or Boolean is cast to String, which fails for other
        // types.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else {
                editor.putString(key, (String) value);
            }
        }
        // commit() writes synchronously, so the values can be read as soon as this returns.
        editor.commit();
    }

    /** The title of reminder 10001, or null when none shows. */
    protected String reminderTitle() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(10001);
        return notification == null ? null : String.valueOf(shadowOf(notification).getContentTitle());
    }

    protected String reminderText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first active notification whatever its id, so at least one must be showing or
        // the array access fails.
        return String.valueOf(shadowOf(manager.getActiveNotifications()[0].getNotification()).getContentText());
    }
}
