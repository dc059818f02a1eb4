/*
 * Tracks app sessions from activity lifecycle callbacks. a(Application, String) registers the
 * callbacks once; a(Activity) opens a session when an activity is created; b(Activity) and
 * onActivityPaused count resumed activities and extend or replace the session; a() returns the
 * current session id. The lifecycle methods read the time and context on the main thread, then
 * hand every session change to one single-thread executor, so changes happen in call order.
 * Pausing the last activity in the foreground schedules a timeout that logs deactivation and
 * clears the saved session, unless a resume cancels it first.
 */
package com.facebook.appevents.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;
import com.facebook.FacebookSdk;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class a_2 {
   private static final String TAG = a_2.class.getCanonicalName();
   /**
    * One worker thread runs every task that reads or replaces currentSession, including the
    * delayed timeout tasks.
    */
   private static final ScheduledExecutorService singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
   /**
    * Resumes minus pauses; it changes on the main thread and is read by executor tasks, which is
    * why it is atomic.
    */
   private static AtomicInteger foregroundActivityCount = new AtomicInteger(0);
   private static volatile SessionInfo currentSession;
   private static AtomicBoolean tracking = new AtomicBoolean(false);
   /**
    * Set on each resume; the pause task subtracts it from the pause time to get the time spent.
    */
   private static long currentActivityAppearTime;
   private static String appId;
   /**
    * The pending session timeout; every resume and pause cancels it before a new one may be
    * scheduled.
    */
   private static volatile ScheduledFuture currentFuture;

   public static void a(Application application, String applicationId) {
      // compareAndSet lets only the first call store the id and register the callbacks; later
      // calls do nothing.
      if(tracking.compareAndSet(false, true)) {
         appId = applicationId;
         application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
               AppEventUtility.assertIsMainThread();
               a_2.a(activity);
            }

            public void onActivityDestroyed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
               AppEventUtility.assertIsMainThread();
               a_2.onActivityPaused(activity);
            }

            public void onActivityResumed(Activity activity) {
               AppEventUtility.assertIsMainThread();
               a_2.b(activity);
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            // A stop only notifies the event logger; the session itself is closed by the pause
            // timeout.
            public void onActivityStopped(Activity activity) {
               com.facebook.appevents.AppEventsLogger.onContextStop();
            }
         });
      }

   }

   /**
    * Returns null before the first session is created and after a timeout has closed one.
    */
   public static UUID a() {
      UUID sessionId;
      if(currentSession != null) {
         sessionId = currentSession.getSessionId();
      } else {
         sessionId = null;
      }

      return sessionId;
   }

   public static void a(final Activity activity) {
      final long now = System.currentTimeMillis();
      final Context appContext = activity.getApplicationContext();
      final String activityName = Utility.getActivityName(activity);
      final SourceApplicationInfo activityInfo = SourceApplicationInfo.Factory.create(activity);
      singleThreadExecutor.execute(new Runnable() {
         public void run() {
            // Acts only when no session is live: a stored session found at that point is logged as
            // ended before a fresh one starts.
            if(a_2.currentSession == null) {
               SessionInfo storedSession = SessionInfo.getStoredSessionInfo();
               if(storedSession != null) {
                  SessionLogger.logDeactivateApp(appContext, activityName, storedSession, a_2.appId);
               }

               a_2.currentSession = new SessionInfo(Long.valueOf(now), null);
               a_2.currentSession.setSourceApplicationInfo(activityInfo);
               SessionLogger.logActivateApp(appContext, activityName, activityInfo, a_2.appId);
            }

         }
      });
   }

   public static void b(Activity activity) {
      // Counted before the task is queued, so a pause task already waiting sees this activity as
      // in the foreground and schedules no timeout.
      foregroundActivityCount.incrementAndGet();
      // Cancelling here stops a pending timeout from ending the session the user just came back
      // to.
      cancelCurrentTask();
      final long now = System.currentTimeMillis();
      currentActivityAppearTime = now;
      final Context appContext = activity.getApplicationContext();
      final String activityName = Utility.getActivityName(activity);
      singleThreadExecutor.execute(new Runnable() {
         public void run() {
            if(a_2.currentSession == null) {
               a_2.currentSession = new SessionInfo(Long.valueOf(now), null);
               SessionLogger.logActivateApp(appContext, activityName, null, a_2.appId);
            } else if(a_2.currentSession.getSessionLastEventTime() != null) {
               long sinceLastEvent = now - a_2.currentSession.getSessionLastEventTime().longValue();
               // a gap longer than the session timeout starts a new session
               if(sinceLastEvent > a_2.getSessionTimeoutInSeconds() * 1000) {
                  SessionLogger.logDeactivateApp(appContext, activityName, a_2.currentSession, a_2.appId);
                  SessionLogger.logActivateApp(appContext, activityName, null, a_2.appId);
                  a_2.currentSession = new SessionInfo(Long.valueOf(now), null);
               } else if(sinceLastEvent > 1000L) {
                  a_2.currentSession.incrementInterruptionCount();
               }
            }

            // Stamped and saved on every resume, so the stored session carries the latest resume
            // time.
            a_2.currentSession.setSessionLastEventTime(Long.valueOf(now));
            a_2.currentSession.writeSessionToDisk();
         }
      });
   }

   private static void onActivityPaused(Activity activity) {
      // A pause without a matching resume would push the count below zero, so it is reset to 0 and
      // a warning is logged.
      if(foregroundActivityCount.decrementAndGet() < 0) {
         foregroundActivityCount.set(0);
         Log.w(TAG, "Unexpected activity pause without a matching activity resume. Logging data may be incorrect. Make sure you call activateApp from your Application's onCreate method");
      }

      cancelCurrentTask();
      final long now = System.currentTimeMillis();
      final Context appContext = activity.getApplicationContext();
      final String activityName = Utility.getActivityName(activity);
      singleThreadExecutor.execute(new Runnable() {
         public void run() {
            long duration;
            // A pause can come before any session exists; one is made so the timestamp below has
            // somewhere to go.
            if(a_2.currentSession == null) {
               a_2.currentSession = new SessionInfo(Long.valueOf(now), null);
            }

            a_2.currentSession.setSessionLastEventTime(Long.valueOf(now));
            // Checked when the task runs, not when the pause happened, so a resume in between
            // prevents the timeout.
            if(a_2.foregroundActivityCount.get() <= 0) {
               // no activity left in the foreground: close the session once the timeout passes
               Runnable timeoutTask = new Runnable() {
                  public void run() {
                     // Checked again when the timer fires, so the session closes only if nothing
                     // is in the foreground at that moment.
                     if(a_2.foregroundActivityCount.get() <= 0) {
                        SessionLogger.logDeactivateApp(appContext, activityName, a_2.currentSession, a_2.appId);
                        SessionInfo.clearSavedSessionFromDisk();
                        a_2.currentSession = null;
                     }

                     // Cleared whether or not the session was closed, since this task has now run.
                     a_2.currentFuture = null;
                  }
               };
               a_2.currentFuture = a_2.singleThreadExecutor.schedule(timeoutTask, a_2.getSessionTimeoutInSeconds(), TimeUnit.SECONDS);
            }

            long lastResume = a_2.currentActivityAppearTime;
            if(lastResume > 0L) {
               // Whole seconds since the last resume, truncated: 2,999 ms gives 2; with no resume
               // recorded, the time is 0.
               duration = (now - lastResume) / 1000L;
            } else {
               duration = 0L;
            }

            AutomaticAnalyticsLogger.logActivityTimeSpentEvent(activityName, duration);
            a_2.currentSession.writeSessionToDisk();
         }
      });
   }

   private static int getSessionTimeoutInSeconds() {
      // Uses the settings already fetched, without a new query; when none are returned, the
      // default session timeout applies.
      FetchedAppSettings settings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
      int timeout;
      if(settings == null) {
         timeout = Constants.getDefaultAppEventsSessionTimeoutInSeconds();
      } else {
         timeout = settings.getSessionTimeoutInSeconds();
      }

      return timeout;
   }

   private static void cancelCurrentTask() {
      if(currentFuture != null) {
         // false lets a timeout task that is already running finish instead of interrupting it.
         currentFuture.cancel(false);
      }

      currentFuture = null;
   }
}
