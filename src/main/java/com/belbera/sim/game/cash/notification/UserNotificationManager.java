/*
 * Decides, from saved play times, level progress and in-memory state, whether each kind of game
 * notification may be shown, and it tracks a show probability and lucky-spin flags. Every
 * should-check refuses while UnityPlayerActivity.mIsRunning is set and reads last_play_time. When
 * the screen is off, the unlock, hint and game-play checks first ask GamePlayConstraint whether
 * their condition allows a screen-on event. Init must run before the static getters, because it
 * loads the probability, miss count and answer from player preferences. recordCurrentMiss and the
 * probability methods write those values back.
 */
package com.belbera.sim.game.cash.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belbera.sim.game.cash.MyApplication;
import com.belbera.sim.game.cash.UnityPlayerActivity;
import com.belbera.sim.game.cash.util.PrefsHelper;
import com.belbera.sim.game.cash.util.Utility;
import com.fw.basemodules.ad.trigger.ActionEvent;
import com.fw.basemodules.ad.trigger.GamePlayConstraint;
import com.fw.basemodules.ad.trigger.condition.notify.GamePlayCondition;
import com.fw.basemodules.ad.trigger.condition.notify.HintVideoCondition;
import com.fw.basemodules.ad.trigger.condition.notify.UnlockChapterCondition;

import org.json.JSONObject;

public class UserNotificationManager {
    public static void Init() {
        SharedPreferences pref = MyApplication.instance.getPlayerPrefs();
        // The default of 1 means a fresh install starts at full chance, and the value only falls
        // through reduceProbability.
        sNextNotificationChance = pref.getFloat("notif_probability", 1);
        // Every Init clears the launch flag, so launchFromNotification only takes effect when it
        // is called after Init.
        sIsFromNotification = false;
        sMiss = pref.getInt("notif_miss_count", 0);
        sAnswer = pref.getString("notif_miss_answer", "");
    }

    public static String getNotificationText(Context context) {
        return "";
    }

    public static boolean isLuckySpin() {
        // Returns true while fewer than five misses are recorded or no answer is stored; for
        // example, sMiss 7 with answer "" gives true, and sMiss 7 with a non-empty answer gives
        // false.
        return sMiss < 5 || sAnswer == null || sAnswer.length() == 0;
    }

    /**
     * Only leftStar values 1 to 9 qualify, and Utility.isSameDay must say the last play was not
     * today; the 0 that getLeftStar returns on bad data is always rejected.
     */
    public static boolean shouldShowUnlockNextChapterNotification(Context context, int leftStar, boolean screenOff) {
        if (screenOff) {
            // The constraint is tested against a screen-on action event, and failing it ends the
            // check before any other rule is looked at.
            if (!GamePlayConstraint.getInstance(context).isSatisfied(new UnlockChapterCondition(context), new ActionEvent(Intent.ACTION_SCREEN_ON))) {
                return false;
            }
        }

        long last = PrefsHelper.getLong(context, "last_play_time");
        return !UnityPlayerActivity.mIsRunning && leftStar > 0 && leftStar < 10 && !Utility.isSameDay(last, System.currentTimeMillis());
    }

    /**
     * Stars still needed, computed as unlockStarCount minus star from the saved
     * last_passed_level_info JSON; for example, unlockStarCount 30 and star 24 give 6. Missing,
     * empty or malformed JSON, or a missing key, yields 0.
     */
    public static int getLeftStar(Context context) {
        String json = PrefsHelper.getString(context, "last_passed_level_info");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                int unlockStarCount = object.getInt("unlockStarCount");
                int starCount = object.getInt("star");
                return unlockStarCount - starCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static boolean shouldShowLoginRewardNotification(Context context) {
        // Returns false unless the enable_show_login_reward_notify preference has been set to
        // true.
        if (!PrefsHelper.getBoolean(context, "enable_show_login_reward_notify", false)) {
            return false;
        }

        long last = PrefsHelper.getLong(context, "last_play_time");
        // Needs more than 30 minutes (1,800,000 ms) since the last play and a different day; the
        // constants are long, so the product is computed in long arithmetic.
        return !UnityPlayerActivity.mIsRunning && System.currentTimeMillis() - last > LOGIN_REWARD_NOTIFICATION_IDLE_TIME_IN_MIN * 60 * 1000
                && !Utility.isSameDay(last, System.currentTimeMillis());
    }

    public static boolean shouldShowHintVideoNotification(Context context, boolean screenOff) {
        if (screenOff) {
            if (!GamePlayConstraint.getInstance(context).isSatisfied(new HintVideoCondition(context), new ActionEvent(Intent.ACTION_SCREEN_ON))) {
                return false;
            }
        }

        // Skips when the level after the highest passed one already got a hint; for example,
        // maximum passed level 11 with last_hint_notify_level 12 returns false.
        if (Utility.getMaxPassedLevel(context) + 1 == PrefsHelper.getInt(context, "last_hint_notify_level", 0)) {
            return false;
        }

        // Idle for over given time.
        // Already passed N minutes after last play game time.
        long last = PrefsHelper.getLong(context, "last_play_time");
        // Four hours is 14,400,000 ms of idle time.
        if (!UnityPlayerActivity.mIsRunning && System.currentTimeMillis() - last > HINT_VIDEO_NOTIFICATION_IDLE_TIME_IN_MIN * 60 * 1000) {
            // Fail more than 3 times.
            if (Utility.getCurLevelFailureTimes(context) > 3) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowGamePlayNotification(Context context, boolean screenOff) {
        if (screenOff) {
            if (!GamePlayConstraint.getInstance(context).isSatisfied(new GamePlayCondition(context), new ActionEvent(Intent.ACTION_SCREEN_ON))) {
                return false;
            }
        }

        long last = PrefsHelper.getLong(context, "last_play_time");

        int level = Utility.getRecommendGameplayLevel(context);
        // The level comes from Utility.getRecommendGameplayLevel; levels 3 and below, and the
        // level that GamePlayNotification last announced, are refused, and 12 idle hours means
        // 43,200,000 ms.
        if (level <= 3 || level == PrefsHelper.getInt(context, "last_none_3star_passed_level", 0)) {
            return false;
        }

        // Idle for over given time.
        // Already passed N minutes after last play game time.
        return !UnityPlayerActivity.mIsRunning && System.currentTimeMillis() - last > GAME_PLAY_NOTIFICATION_IDLE_TIME_IN_MIN * 60 * 1000;
    }

    /**
     * A questionId of 3 passes the early test but fails the final questionId > 3, so only 4 and up
     * qualify; otherwise the rules match the other overload.
     */
    public static boolean shouldShowGamePlayNotification(Context context, int questionId, boolean screenOff) {
        if (screenOff) {
            if (!GamePlayConstraint.getInstance(context).isSatisfied(new GamePlayCondition(context), new ActionEvent(Intent.ACTION_SCREEN_ON))) {
                return false;
            }
        }

        if (questionId < 3 || questionId == PrefsHelper.getInt(context, "last_none_3star_passed_level", 0)) {
            return false;
        }

        // Idle for over given time.
        // Already passed N minutes after last play game time.
        long last = PrefsHelper.getLong(context, "last_play_time");
        return !UnityPlayerActivity.mIsRunning && System.currentTimeMillis() - last > GAME_PLAY_NOTIFICATION_IDLE_TIME_IN_MIN * 60 * 1000 && questionId > 3;
    }

    public static boolean isIntervalSatifsfy(Context context) {
        // Returns true when more than 30 minutes have passed since any notification class last
        // stamped last_notify_show_time.
        return System.currentTimeMillis() - PrefsHelper.getLong(context, "last_notify_show_time") > NOTIFICATION_MIN_INTERVAL_IN_MIN * 60 * 1000;
    }

    public static void reduceProbability() {
        // Each call scales the chance by 0.7 and floors it at 0.1: starting from 1 it goes 0.7,
        // 0.49, 0.343, 0.24, 0.168, 0.118, and the seventh call would give about 0.082, which is
        // clamped to 0.1.
        sNextNotificationChance *= 0.7f;
        if (sNextNotificationChance < 0.1f) {
            sNextNotificationChance = 0.1f;
        }
        MyApplication.instance.getPlayerPrefs().edit().putFloat("notif_probability", sNextNotificationChance).apply();
    }

    /**
     * Sets the flags that recordFirstOperation and shouldLaunchLuckySpin read; in this class only
     * Init clears sIsFromNotification.
     */
    public static void launchFromNotification(boolean shouldLaunchLuckySpin) {
        sIsFromNotification = true;
        sShouldLaunchLuckySpin = shouldLaunchLuckySpin;
    }

    public static void ignoreNotification() {
        reduceProbability();
    }

    private static boolean isNormalUser() {
        return sMiss < 5;
    }

    public static void recordFirstOperation() {
        // Resets the chance to 1 and saves it only when the session began from a notification;
        // otherwise it does nothing.
        if (sIsFromNotification) {
            sNextNotificationChance = 1;
            MyApplication.instance.getPlayerPrefs().edit().putFloat("notif_probability", sNextNotificationChance).apply();
        }
    }

    /**
     * Writes to preferences and to the static fields together, so isLuckySpin sees the new values
     * at once without another Init.
     */
    public static void recordCurrentMiss(int miss, String answer) {
        MyApplication.instance.getPlayerPrefs()
                .edit()
                .putInt("notif_miss_count", miss)
                .putString("notif_miss_answer", answer)
                .apply();
        sMiss = miss;
        sAnswer = answer;
    }

    public static boolean shouldLaunchLuckySpin() {
        // One-shot: it returns true only once per launchFromNotification(true), clearing the flag
        // as it answers.
        if (sShouldLaunchLuckySpin) {
            sShouldLaunchLuckySpin = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whenever this class writes it, the value lies between 0.1 and 1: reduceProbability floors it
     * and recordFirstOperation resets it to 1, and notif_probability mirrors it.
     */
    private static float sNextNotificationChance;
    private static boolean sIsFromNotification;
    private static boolean sShouldLaunchLuckySpin;
    private static int sMiss;
    private static String sAnswer;
    private static final long HINT_VIDEO_NOTIFICATION_IDLE_TIME_IN_MIN = 4 * 60; // Last play, 4 hours ago later.
    private static final long LOGIN_REWARD_NOTIFICATION_IDLE_TIME_IN_MIN = 30; // Last play, 30 min later.
    private static final long GAME_PLAY_NOTIFICATION_IDLE_TIME_IN_MIN = 12 * 60; // Last play, 12 hours ago later.
    /**
     * Minimum number of minutes between any two notifications, used by isIntervalSatifsfy.
     */
    private static final long NOTIFICATION_MIN_INTERVAL_IN_MIN = 30;

    private static boolean sCalculatedProbility;
}
