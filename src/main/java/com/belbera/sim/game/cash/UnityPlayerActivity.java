/*
 * Shows the Unity player as the whole screen and puts the running activity, with its
 * BillingManager, in the static sPlayerActivity so that static callers can reach both. A
 * notification intent built by createIntentFromNtf carries an id extra, and onCreate reports such
 * launches to UserNotificationManager. onResume and onPause keep mIsRunning in step with whether
 * the screen is in the foreground. Each pause also stores the current time in the "cash"
 * preferences.
 */
package com.belbera.sim.game.cash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belbera.sim.game.cash.analytics.AnalyticsHelper;
import com.belbera.sim.game.cash.notification.UserNotificationManager;
import com.belbera.sim.game.cash.payment.billing.BillingManager;
import com.belbera.sim.game.cash.util.PrefsHelper;
import com.unity3d.player.UnityPlayer;

/**
 * The game screen: the Unity player fills it.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Key of the extra that createIntentFromNtf writes; onCreate only checks that the extra is
     * there and does not read the id.
     */
    private static final String EXTRA_NOTIFICATION_ID = "notification_id";

    public static UnityPlayerActivity sPlayerActivity;
    public static boolean mIsRunning;
    public static int mRecommendGameplayLevel;

    protected UnityPlayer mUnityPlayer;
    /**
     * What Unity buys through.
     */
    public BillingManager mBillingManager;

    public static Intent createIntentFromNtf(Context context, int id) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        return intent;
    }

    public static void logEvent(String event) {
        AnalyticsHelper.sendEvent(event, "", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        sPlayerActivity = this;
        mBillingManager = new BillingManager(this);

        if (getIntent() != null && getIntent().hasExtra(EXTRA_NOTIFICATION_ID)) {
            UserNotificationManager.launchFromNotification(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsRunning = false;
        // Written on every pause, so the stored value is the last time the game left the
        // foreground, in epoch milliseconds.
        PrefsHelper.putLong(this, "last_play_time", System.currentTimeMillis());
    }
}
