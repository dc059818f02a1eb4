/*
 * Sets up the process-wide application object at startup: crash reporting, cache cleanup, a
 * background sync service, analytics and EventBus registration, and a static instance that the
 * HTTP client factories below depend on. Ad-strategy events reach the onEventMainThread handlers
 * through EventBus. Each handler runs a chain of gates (game screen running, player progress, time
 * interval, competing notifications) and then either shows one notification and calls accept, or
 * calls decline. Past its null check, every handler path ends in exactly one accept or decline
 * call. The static factory methods read instance, so they only work once onCreate has set it.
 */
package com.belbera.sim.game.cash;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.belbera.sim.game.cash.analytics.AnalyticsHelper;
import com.belbera.sim.game.cash.network.http.HttpClientFactory;
import com.belbera.sim.game.cash.network.http.NetworkInterceptor;
import com.belbera.sim.game.cash.notification.GamePlayNotification;
import com.belbera.sim.game.cash.notification.HintVideoNotification;
import com.belbera.sim.game.cash.notification.LoginRewardNotification;
import com.belbera.sim.game.cash.notification.UnlockChapterNotification;
import com.belbera.sim.game.cash.notification.UserNotificationManager;
import com.belbera.sim.game.cash.notification.schedule.ScheduledNotifier;
import com.belbera.sim.game.cash.service.SyncService;
import com.belbera.sim.game.cash.util.CacheCleaner;
import com.belbera.sim.game.cash.util.Utility;
import com.fw.basemodules.ad.strategy.event.GamePlayEvent;
import com.fw.basemodules.ad.strategy.event.HintVideoEvent;
import com.fw.basemodules.ad.strategy.event.LoginRewardEvent;
import com.fw.basemodules.ad.strategy.event.UnlockChapterEvent;
import com.fw.basemodules.event.AdUpdateEvent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import io.fabric.sdk.android.Fabric;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplication extends Application {
    /**
     * Set in onCreate. The static HTTP client factories and their network checkers dereference it,
     * so calling them before onCreate runs throws a NullPointerException.
     */
    public static MyApplication instance;
    /**
     * A message with what 0 builds a ScheduledNotifier and schedules it, and any other code is
     * ignored. Returning false also lets the Handler's own handleMessage run, which does nothing
     * for a plain Handler.
     */
    private Handler messageHandler = new Handler( new Handler.Callback() {
        @Override
        public boolean handleMessage( Message msg ) {
            switch ( msg.what ) {
                case 0:
                    ScheduledNotifier scheduledNotifier = new ScheduledNotifier( getApplicationContext() );
                    scheduledNotifier.schedule();
                    break;
                default:
                    break;
            }
            return false;
        }
    } );

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with( this, new Crashlytics() );

        // instance is published here, so any call to the static HTTP factories made from the steps
        // below finds it set.
        instance = this;
        initCacheCleaner();
        startSyncService();

        AnalyticsHelper.getInstance( this );
        // Registration turns the onEventMainThread methods below into receivers. EventBus picks a
        // method by the posted event's class and runs it on the main thread.
        EventBus.getDefault().register( this );

        UserNotificationManager.Init();

        // The deletion runs on its own thread so it does not hold up onCreate.
        clearCacheFiles();

    }

    @Override
    protected void attachBaseContext( Context base ) {
        super.attachBaseContext( base );
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load during the rest of startup.
        MultiDex.install( this );
    }

    private void initCacheCleaner() {
        CacheCleaner cacheCleaner = new CacheCleaner( this );
        cacheCleaner.clean();
    }

    private void startSyncService() {
        startService( new Intent( this, SyncService.class ) );
    }

    /**
     * Gates run in this order: the game screen is running, fewer than 3 levels are passed, the
     * interval is not met, and then the hint-video check is called with false. For example, with 7
     * levels passed the notification offers level 8.
     */
    public void onEventMainThread( HintVideoEvent event ) {
        Log.e( "zf_bug", "EventHintVideoStrategy" );
        if ( event == null || event.callback == null )
            return;

        if ( UnityPlayerActivity.mIsRunning ) {
            event.callback.decline();
            return;
        }

        //游戏进度小于三关时不显示

        if ( Utility.getMaxPassedLevel( getApplicationContext() ) < 3 ) {
            event.callback.decline();
            return;
        }

        if ( !UserNotificationManager.isIntervalSatifsfy( getApplicationContext() ) ) {
            //时间间隔不满足条件
            event.callback.decline();
            return;
        }

        if ( event != null && UserNotificationManager.shouldShowHintVideoNotification( getApplicationContext(), false ) ) {
            HintVideoNotification.show( this, Utility.getMaxPassedLevel( getApplicationContext() ) + 1 );
            event.callback.accept();
            Log.e( "zf_bug", "EventHintVideoStrategy show 111" );
        } else {
            Log.e( "zf_bug", "EventHintVideoStrategy show 222" );
            event.callback.decline();
        }
    }

    /**
     * Unlike the hint and gameplay handlers, this one has no minimum-level gate. It declines when
     * a hint-video or gameplay check called with true succeeds. Next it prefers an unlock-chapter
     * notification if the remaining stars allow one, and only after that falls back to the
     * login-reward notification.
     */
    public void onEventMainThread( LoginRewardEvent event ) {
        Log.e( "zf_bug", "LoginRewardStrategy" );
        if ( event == null || event.callback == null )
            return;

        if ( UnityPlayerActivity.mIsRunning ) {
            event.callback.decline();
            return;
        }

        if ( !UserNotificationManager.isIntervalSatifsfy( getApplicationContext() ) ) {
            //时间间隔不满足条件
            event.callback.decline();
            return;
        }

        // A positive answer here declines this event instead of showing anything.
        if ( UserNotificationManager.shouldShowHintVideoNotification( getApplicationContext(), true ) ) {
            Log.e( "zf_bug", "LoginRewardStrategy show hint video exit" );
            event.callback.decline();
            return;
        }

        if ( UserNotificationManager.shouldShowGamePlayNotification( this, true ) ) {
            Log.e( "zf_bug", "LoginRewardStrategy show game play exit" );
            event.callback.decline();
            return;
        }

        // The star count is read once, so the unlock check and the notification both receive the
        // same value.
        int starNum = UserNotificationManager.getLeftStar( MyApplication.this );
        if ( UserNotificationManager.shouldShowUnlockNextChapterNotification( this, starNum, true ) ) {
            Log.e( "zf_bug", "LoginRewardStrategy show unlock next chapter 111" );
            UnlockChapterNotification.show( getApplicationContext(), starNum );
            event.callback.accept();
            return;
        }

        if ( UserNotificationManager.shouldShowLoginRewardNotification( this ) ) {
            Log.e( "zf_bug", "LoginRewardStrategy show 222" );
            LoginRewardNotification.show( getApplicationContext() );

            event.callback.accept();
        } else {
            Log.e( "zf_bug", "LoginRewardStrategy show 333 exit" );
            event.callback.decline();
        }
    }


    /**
     * Same opening gates as the hint handler, including the 3-level minimum. A positive hint-video
     * check called with true makes it decline, and only after that is a recommended level
     * considered.
     */
    public void onEventMainThread( GamePlayEvent event ) {
        Log.e( "zf_bug", "EventGamePlayStrategy" );
        if ( event == null || event.callback == null )
            return;

        if ( UnityPlayerActivity.mIsRunning ) {
            event.callback.decline();
            return;
        }

        if ( Utility.getMaxPassedLevel( getApplicationContext() ) < 3 ) {
            event.callback.decline();
            return;
        }

        if ( !UserNotificationManager.isIntervalSatifsfy( getApplicationContext() ) ) {
            //时间间隔不满足条件
            event.callback.decline();
            return;
        }

        if ( UserNotificationManager.shouldShowHintVideoNotification( getApplicationContext(), true ) ) {
            Log.e( "zf_bug", "EventGamePlayStrategy show hint exit" );
            event.callback.decline();
            return;
        }

        // Only a recommended level above 3 can show a notification. A value of 0 or up to 3
        // declines, while 5 goes on to the gameplay check called with false.
        int level = Utility.getRecommendGameplayLevel( this );
        if ( level != 0 && level > 3 ) {
            if ( UserNotificationManager.shouldShowGamePlayNotification( getApplicationContext(), level, false ) ) {
                GamePlayNotification.show( getApplicationContext(), level );
                // The level is recorded in UnityPlayerActivity's static field only when the
                // notification is actually shown.
                UnityPlayerActivity.mRecommendGameplayLevel = level;
                event.callback.accept();
            } else {
                event.callback.decline();
            }
        } else {
            event.callback.decline();
        }
    }

    /**
     * The gates match the login-reward handler, but the unlock check is called with false and
     * there is no fallback: the handler either shows the unlock notification or declines.
     */
    public void onEventMainThread( UnlockChapterEvent event ) {
        Log.e( "zf_bug", "unlock next chapter notify" );
        if ( event == null || event.callback == null )
            return;

        if ( UnityPlayerActivity.mIsRunning ) {
            event.callback.decline();
            return;
        }

        if ( !UserNotificationManager.isIntervalSatifsfy( getApplicationContext() ) ) {
            //时间间隔不满足条件
            event.callback.decline();
            return;
        }

        if ( UserNotificationManager.shouldShowHintVideoNotification( getApplicationContext(), true ) ) {
            Log.e( "zf_bug", "unlock next chapter notify show hint video exit" );
            event.callback.decline();
            return;
        }

        if ( UserNotificationManager.shouldShowGamePlayNotification( this, true ) ) {
            Log.e( "zf_bug", "unlock next chapter notify show game play exit" );
            event.callback.decline();
            return;
        }

        int starNum = UserNotificationManager.getLeftStar( MyApplication.this );
        if ( UserNotificationManager.shouldShowUnlockNextChapterNotification( getApplicationContext(), starNum, false ) ) {
            Log.e( "zf_bug", "unlock next chapter notify show 111" );
            UnlockChapterNotification.show( getApplicationContext(), starNum );
            event.callback.accept();
        } else {
            Log.e( "zf_bug", "unlock next chapter notify show 222" );
            event.callback.decline();
        }
    }

    /**
     * Opens the preferences named by the package name plus a fixed suffix, with mode 0
     * (MODE_PRIVATE). Android caches SharedPreferences per name, so repeated calls return the same
     * object.
     */
    public SharedPreferences getPlayerPrefs() {
        return getSharedPreferences(getPackageName() + ".v2.playerprefs", 0);
    }

    /**
     * Any non-null update is forwarded to the Unity object AdBridge(Clone) as OnReUpdate with an
     * empty string payload. The Unity scene needs an object with that exact name to receive it.
     */
    public void onEventMainThread( AdUpdateEvent event ) {
        if ( event != null ) {
            UnityPlayer.UnitySendMessage( "AdBridge(Clone)", "OnReUpdate", "" );
        }
    }

    private void clearCacheFiles() {

        // All four calls run in sequence on one worker thread. Nothing waits for the thread or
        // reports whether it succeeded.
        new Thread( new Runnable() {

            @Override
            public void run() {
                Utility.getImageFilePathDir( MyApplication.this.getApplicationContext() );
                Utility.getVideoFilePathDir( MyApplication.this.getApplicationContext() );
                Utility.getLevelScsImgFilePathDir( MyApplication.this.getApplicationContext() );
                Utility.clearCacheFile( MyApplication.this.getApplicationContext() );
            }
        } ).start();
    }


    private static final Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept( Interceptor.Chain chain ) throws IOException {
            Request request = chain.request();

            Response response = chain.proceed( request );

            return response;
        }
    };

    /**
     * Builds a client whose HttpClientFactory layer gets a 30-minute cache time and the
     * connectivity checker. It is backed by a disk cache of 10 * 1024 * 1024 = 10,485,760 bytes in
     * a .cache folder under the app cache dir, with a 10 s read timeout and a 5 s connect timeout.
     */
    public static OkHttpClient createCachedHttpClient() {
        HttpClientFactory.NetworkAvailabilityChecker checker = new HttpClientFactory.NetworkAvailabilityChecker() {
            @Override
            public boolean isNetworkAvailable() {
                // The network counts as available only when an active network exists and reports
                // itself available. With no active network the result is false.
                ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.instance.getSystemService( Context.CONNECTIVITY_SERVICE );
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
            }
        };
        OkHttpClient.Builder httpClientBuilder = HttpClientFactory.from( new OkHttpClient.Builder() ).cacheTime( 30, TimeUnit.MINUTES ).checker( checker ).apply();
        File cacheDir = new File( MyApplication.instance.getCacheDir(), ".cache" );
        Cache cache = new Cache( cacheDir, 10 * 1024 * 1024 );
        httpClientBuilder.readTimeout( 10000, TimeUnit.MILLISECONDS ).connectTimeout( 5000, TimeUnit.MILLISECONDS );
        // The NetworkInterceptor is built from the application context, so it does not keep any
        // shorter-lived context alive.
        httpClientBuilder.addInterceptor( new NetworkInterceptor( instance.getApplicationContext() ) );

        httpClientBuilder.cache( cache );

        return httpClientBuilder.build();
    }

    /**
     * Uses the same HttpClientFactory and NetworkInterceptor setup, but with no cache time,
     * checker or attached cache, and with 60 s read, write and connect timeouts.
     */
    public static OkHttpClient createHttpClient() {
        HttpClientFactory.NetworkAvailabilityChecker checker = new HttpClientFactory.NetworkAvailabilityChecker() {
            @Override
            public boolean isNetworkAvailable() {
                ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.instance.getSystemService( Context.CONNECTIVITY_SERVICE );
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
            }
        };
        OkHttpClient.Builder httpClientBuilder = HttpClientFactory.from( new OkHttpClient.Builder() ).apply();
        File cacheDir = new File( MyApplication.instance.getCacheDir(), ".cache" );
        Cache cache = new Cache( cacheDir, 10 * 1024 * 1024 );
        httpClientBuilder.readTimeout( 60, TimeUnit.SECONDS ).writeTimeout( 60, TimeUnit.SECONDS ).connectTimeout( 60, TimeUnit.SECONDS );
        httpClientBuilder.addInterceptor( new NetworkInterceptor( instance.getApplicationContext() ) );
        return httpClientBuilder.build();
    }
}
