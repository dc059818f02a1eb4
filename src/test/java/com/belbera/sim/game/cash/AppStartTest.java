/*
 * Checks what app start and the game screen leave behind: the application's EventBus registration,
 * the queued sync service start and the video folder, the removal of old cached and video files,
 * the game activity's static flags and saved play time, the forwarding of ad updates to Unity, and
 * the reminder state kept in the player prefs. Each test uses the shared app from AppTestBase and
 * reads results through files, prefs, Robolectric shadows and the Unity log tag.
 */
package com.belbera.sim.game.cash;

import android.content.Intent;
import android.content.SharedPreferences;

import com.belbera.sim.game.cash.notification.NotificationStateStore;
import com.belbera.sim.game.cash.notification.UserNotificationManager;
import com.belbera.sim.game.cash.service.SyncService;
import com.belbera.sim.game.cash.util.CacheCleaner;
import com.belbera.sim.game.cash.util.PrefsHelper;
import com.belbera.sim.game.cash.util.Utility;
import com.fw.basemodules.event.AdUpdateEvent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {
    /**
     * One day in milliseconds, 86,400,000; files set 8 * DAY back are old enough to be removed,
     * while files written now stay.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void appStartSetsUpTheApp() throws Exception {
        assertNotNull(app);
        assertTrue(EventBus.getDefault().isRegistered(app));
        // The shadow application records started services instead of running them, so the test
        // reads the queued intent and compares its component class.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), service.getComponent().getClassName());
        File video = new File(app.getFilesDir(), "video");
        // The folder may be created off the test thread, so the test polls up to 50 times at 20
        // ms, about one second, before the final check.
        for (int i = 0; i < 50 && !video.isDirectory(); i++) {
            Thread.sleep(20);
        }
        assertTrue(video.isDirectory());
    }

    @Test
    public void oldFilesAreCleanedAndNewOnesKept() throws Exception {
        File old = new File(app.getCacheDir(), "a/old.tmp");
        File fresh = new File(Utility.getVideoFilePathDir(app), "fresh.mp4");
        File oldVideo = new File(Utility.getVideoFilePathDir(app), "old.mp4");
        for (File file : new File[]{old, fresh, oldVideo}) {
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
        }
        old.setLastModified(System.currentTimeMillis() - 8 * DAY);
        oldVideo.setLastModified(System.currentTimeMillis() - 8 * DAY);

        // Both cleanup paths run before the checks, so each file is tested whichever of them
        // handles it; the fresh video, written just now, has to survive both.
        new CacheCleaner(app).clean();
        Utility.clearCacheFile(app);

        assertFalse(old.exists());
        assertFalse(oldVideo.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void gameScreenShowsUnityAndRecordsItsTimes() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class,
                UnityPlayerActivity.createIntentFromNtf(app, 1002)).setup();
        UnityPlayerActivity activity = controller.get();

        // setup() takes the activity through create, start and resume, after which the static
        // reference and the running flag must point at this instance.
        assertSame(activity, UnityPlayerActivity.sPlayerActivity);
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(UnityPlayerActivity.mIsRunning);

        long before = System.currentTimeMillis();
        // Pausing must clear the running flag and store the pause time under last_play_time, so
        // the stored value is at least the time read just before.
        controller.pause();
        assertFalse(UnityPlayerActivity.mIsRunning);
        assertTrue(PrefsHelper.getLong(app, "last_play_time") >= before);

        // A launch from a reminder: the first operation then restores the reminder chance.
        UserNotificationManager.ignoreNotification();
        UserNotificationManager.recordFirstOperation();
        assertEquals(1f, app.getPlayerPrefs().getFloat("notif_probability", 0), 0);
    }

    @Test
    public void adUpdateTellsUnity() {
        // The check follows the post directly, so the app's handler has to run on the posting
        // thread and log the Unity message before post returns.
        EventBus.getDefault().post(new AdUpdateEvent());
        assertTrue(unity().contains("AdBridge(Clone).OnReUpdate()"));
    }

    @Test
    public void reminderStateIsKeptAndReadBack() {
        // A miss count with a non-empty answer keeps lucky spin off; the same count with an empty
        // answer turns it on.
        UserNotificationManager.recordCurrentMiss(7, "42");
        assertFalse(UserNotificationManager.isLuckySpin());
        assertEquals(7, app.getPlayerPrefs().getInt("notif_miss_count", 0));
        UserNotificationManager.recordCurrentMiss(7, "");
        assertTrue(UserNotificationManager.isLuckySpin());

        // Init loads what the prefs hold.
        app.getPlayerPrefs().edit().putInt("notif_miss_count", 9).putString("notif_miss_answer", "x").commit();
        // Init replaces the in-memory state with what the prefs hold, so the non-empty answer
        // written just before turns lucky spin off again.
        UserNotificationManager.Init();
        assertFalse(UserNotificationManager.isLuckySpin());

        UserNotificationManager.launchFromNotification(true);
        // The launch flag is consumed by the first read: true once, then false.
        assertTrue(UserNotificationManager.shouldLaunchLuckySpin());
        assertFalse(UserNotificationManager.shouldLaunchLuckySpin());

        NotificationStateStore.setShowing(app, 3, true);
        SharedPreferences cash = app.getSharedPreferences("cash", 0);
        assertTrue(cash.getBoolean("is_showing_notification_3", false));
        long shownAt = cash.getLong("show_notification_time_3", 0);
        assertTrue(shownAt > 0);
        // Clearing the flag leaves the stored show time untouched, so the earlier timestamp is
        // still read back.
        NotificationStateStore.setShowing(app, 3, false);
        assertFalse(cash.getBoolean("is_showing_notification_3", true));
        assertEquals(shownAt, cash.getLong("show_notification_time_3", 0));
    }

    @Test
    public void reminderChanceFallsToItsFloor() {
        UserNotificationManager.Init();
        UserNotificationManager.ignoreNotification();
        // From the state Init sets, one ignored reminder brings the chance to 0.7; ten more stop
        // at the 0.1 floor instead of going lower.
        assertEquals(0.7f, app.getPlayerPrefs().getFloat("notif_probability", 0), 0.0001f);
        for (int i = 0; i < 10; i++) {
            UserNotificationManager.ignoreNotification();
        }
        assertEquals(0.1f, app.getPlayerPrefs().getFloat("notif_probability", 0), 0.0001f);
        // Without a launch from a reminder the first operation leaves the chance as it is.
        UserNotificationManager.recordFirstOperation();
        assertEquals(0.1f, app.getPlayerPrefs().getFloat("notif_probability", 0), 0.0001f);
    }
}
