/*
 * Runs under Robolectric. It initialises the Facebook SDK with a fixed app id, calls a_2.a with
 * the application, and drives an activity through resume and then pause. It then checks that the
 * UUID a_2.a() returns is the one later stored in SessionInfo. Both values appear only after the
 * lifecycle calls return, so each is polled rather than read at once.
 */
package com.facebook.appevents.internal;

import android.app.Activity;
import android.app.Application;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackingTest {
    @Test
    public void activitySessionIsOpenedAndStored() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(application);
        a_2.a(application, "1234567890");

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        // Polls every 20 ms, at most 100 times, so it waits up to about 2 seconds.
        for (int i = 0; i < 100 && a_2.a() == null; i++) {
            Thread.sleep(20);
        }
        UUID session = a_2.a();
        assertNotNull(session);

        controller.pause();
        SessionInfo stored = null;
        // Waits the same way until stored info exists and has a last event time; if none appears
        // in time, the asserts below fail.
        for (int i = 0; i < 100 && (stored == null || stored.getSessionLastEventTime() == null); i++) {
            Thread.sleep(20);
            stored = SessionInfo.getStoredSessionInfo();
        }
        assertEquals(session, stored.getSessionId());
        // Pausing doesn't replace the id that a_2.a() returns.
        assertEquals(session, a_2.a());
    }
}
