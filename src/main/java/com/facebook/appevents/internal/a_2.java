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
   private static final String a = a_2.class.getCanonicalName();
   private static final ScheduledExecutorService b = Executors.newSingleThreadScheduledExecutor();
   private static AtomicInteger d = new AtomicInteger(0);
   private static volatile SessionInfo e;
   private static AtomicBoolean f = new AtomicBoolean(false);
   private static long h_3;
   private static String g;
   private static volatile ScheduledFuture c;

   public static void a(Application application, String applicationId) {
      if(f.compareAndSet(false, true)) {
         g = applicationId;
         application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
               AppEventUtility.assertIsMainThread();
               a_2.a(activity);
            }

            public void onActivityDestroyed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
               AppEventUtility.assertIsMainThread();
               a_2.d(activity);
            }

            public void onActivityResumed(Activity activity) {
               AppEventUtility.assertIsMainThread();
               a_2.b(activity);
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
               com.facebook.appevents.AppEventsLogger.onContextStop();
            }
         });
      }

   }

   public static UUID a() {
      UUID sessionId;
      if(e != null) {
         sessionId = e.getSessionId();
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
      b.execute(new Runnable() {
         public void run() {
            if(a_2.e == null) {
               SessionInfo storedSession = SessionInfo.getStoredSessionInfo();
               if(storedSession != null) {
                  SessionLogger.logDeactivateApp(appContext, activityName, storedSession, a_2.g);
               }

               a_2.e = new SessionInfo(Long.valueOf(now), null);
               a_2.e.setSourceApplicationInfo(activityInfo);
               SessionLogger.logActivateApp(appContext, activityName, activityInfo, a_2.g);
            }

         }
      });
   }

   public static void b(Activity activity) {
      d.incrementAndGet();
      i();
      final long now = System.currentTimeMillis();
      h_3 = now;
      final Context appContext = activity.getApplicationContext();
      final String activityName = Utility.getActivityName(activity);
      b.execute(new Runnable() {
         public void run() {
            if(a_2.e == null) {
               a_2.e = new SessionInfo(Long.valueOf(now), null);
               SessionLogger.logActivateApp(appContext, activityName, (SourceApplicationInfo)null, a_2.g);
            } else if(a_2.e.getSessionLastEventTime() != null) {
               long sinceLastEvent = now - a_2.e.getSessionLastEventTime().longValue();
               // a gap longer than the session timeout starts a new session
               if(sinceLastEvent > a_2.h() * 1000) {
                  SessionLogger.logDeactivateApp(appContext, activityName, a_2.e, a_2.g);
                  SessionLogger.logActivateApp(appContext, activityName, (SourceApplicationInfo)null, a_2.g);
                  a_2.e = new SessionInfo(Long.valueOf(now), null);
               } else if(sinceLastEvent > 1000L) {
                  a_2.e.incrementInterruptionCount();
               }
            }

            a_2.e.setSessionLastEventTime(Long.valueOf(now));
            a_2.e.writeSessionToDisk();
         }
      });
   }

   private static void d(Activity activity) {
      if(d.decrementAndGet() < 0) {
         d.set(0);
         Log.w(a, "Unexpected activity pause without a matching activity resume. Logging data may be incorrect. Make sure you call activateApp from your Application's onCreate method");
      }

      i();
      final long now = System.currentTimeMillis();
      final Context appContext = activity.getApplicationContext();
      final String activityName = Utility.getActivityName(activity);
      b.execute(new Runnable() {
         public void run() {
            long duration;
            if(a_2.e == null) {
               a_2.e = new SessionInfo(Long.valueOf(now), null);
            }

            a_2.e.setSessionLastEventTime(Long.valueOf(now));
            if(a_2.d.get() <= 0) {
               // no activity left in the foreground: close the session once the timeout passes
               Runnable timeoutTask = new Runnable() {
                  public void run() {
                     if(a_2.d.get() <= 0) {
                        SessionLogger.logDeactivateApp(appContext, activityName, a_2.e, a_2.g);
                        SessionInfo.clearSavedSessionFromDisk();
                        a_2.e = null;
                     }

                     a_2.c = null;
                  }
               };
               a_2.c = a_2.b.schedule(timeoutTask, (long)a_2.h(), TimeUnit.SECONDS);
            }

            long lastResume = a_2.h_3;
            if(lastResume > 0L) {
               duration = (now - lastResume) / 1000L;
            } else {
               duration = 0L;
            }

            AutomaticAnalyticsLogger.logActivityTimeSpentEvent(activityName, duration);
            a_2.e.writeSessionToDisk();
         }
      });
   }

   private static int h() {
      FetchedAppSettings settings = FetchedAppSettingsManager.getAppSettingsWithoutQuery(FacebookSdk.getApplicationId());
      int timeout;
      if(settings == null) {
         timeout = Constants.getDefaultAppEventsSessionTimeoutInSeconds();
      } else {
         timeout = settings.getSessionTimeoutInSeconds();
      }

      return timeout;
   }

   private static void i() {
      if(c != null) {
         c.cancel(false);
      }

      c = null;
   }
}
