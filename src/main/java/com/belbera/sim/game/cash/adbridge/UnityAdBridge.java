/*
 * Two-way bridge between Unity and the ad code. Load and show calls from Unity are posted to the
 * player activity's UI thread and run AdController there. Status checks call AdController directly
 * on the caller's thread. The outgoing on* and record methods send a UnitySendMessage to the
 * AdBridge(Clone) object, carrying the ad type as a decimal string, or an empty string for the
 * record commands.
 */
package com.belbera.sim.game.cash.adbridge;

import com.belbera.sim.game.cash.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class UnityAdBridge {

    /**
     * Returns immediately. The load happens later on the UI thread, or not at all if no player
     * activity is registered.
     */
    public static void loadAd(final int adType) {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.loadAd(adType);
            }
        });

    }

    /**
     * The boolean from AdController.showAd is not passed back, so Unity learns the outcome only
     * through the on* callbacks.
     */
    public static void showAd(final int adType) {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdController.showAd(adType);
            }
        });

    }

    public static boolean isAdLoaded(int adType) {
        return AdController.isAdLoaded(adType);
    }

    public static boolean isAdLoadedWhenShow(int adType) {
        return AdController.isAdLoadedWhenShow(adType);
    }

    public static boolean isLoadAdOnVideoClose(int adType) {
        return AdController.isLoadAdOnVideoClose(adType);
    }

    public static void onAdFailure(int adType) {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdFailure", String.valueOf(adType));
    }

    public static void onAdLoaded(int adType) {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdLoaded", String.valueOf(adType));
    }

    public static void onAdRewarded(int adType) {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdRewarded", String.valueOf(adType));
    }

    public static void onAdClicked(int adType) {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdClicked", String.valueOf(adType));
    }

    public static void onAdClosed(int adType) {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdClosed", String.valueOf(adType));
    }

    public static void pauseRecord() {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "PauseRecord", "");
    }

    public static void resumeRecord() {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "ResumeRecord", "");
    }

    public static void stopRecord() {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "StopRecord", "");
    }

    public static void logMsg(String text) {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Drops the task when there is no player activity. Any Exception it throws on the UI thread is
     * caught and only printed.
     */
    private static void runSafelyOnUiThread(final Runnable r) {
        if (UnityPlayerActivity.sPlayerActivity == null) {
            return;
        }

        UnityPlayerActivity.sPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
