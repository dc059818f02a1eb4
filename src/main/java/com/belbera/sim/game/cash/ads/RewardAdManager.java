/*
 * Holds one process-wide instance that preloads a single type-15 ad and relays its reward and
 * close events to Unity. A preload call returns early while rewardLoading is set or when
 * AdCacheManager already has a ready type-15 ad. Fill events are reported under the type that
 * triggered the preload. Reward and close events use adId, which AdController sets after a cached
 * ad is shown successfully.
 */
package com.belbera.sim.game.cash.ads;

import android.content.Context;

import com.belbera.sim.game.cash.adbridge.UnityAdBridge;
import com.fw.basemodules.ad.mediation.AdCacheManager;
import com.fw.basemodules.ad.mediation.AdLoader;
import com.fw.basemodules.ad.mediation.item.AdItem;
import com.fw.basemodules.ad.mediation.listener.AdListener;
import com.fw.basemodules.ad.mediation.model.LoadResult;

import org.json.JSONObject;

public class RewardAdManager {
    /**
     * Stays 0 until setAdId is first called, so reward or close events arriving before that are
     * reported as type 0.
     */
    private int adId;
    private Context context;

    private static final Object lock = new Object();
    private static RewardAdManager instance;
    private boolean rewardLoading;

    /**
     * The first caller's context is kept for the life of the process, and later contexts are
     * ignored. The lock makes the null check and creation a single step.
     */
    public static RewardAdManager getInstance(Context context) {
        synchronized (lock) {
            if (instance != null) {
                return instance;
            } else {
                instance = new RewardAdManager(context);
                return instance;
            }
        }
    }

    private RewardAdManager(Context context) {
        this.context = context;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void preloadRewardAd(final int adType) {
        if (rewardLoading || AdCacheManager.getInstance().getReadyAd(15) != null) {
            return;
        }
        AdLoader loader = new AdLoader(context, 15);
        loader.setTimeout(30000L);
        loader.setAdListener(new AdListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onAdRequested(AdItem ad) {

            }

            @Override
            public void onAdClicked(AdItem ad) {

            }

            @Override
            public void onRequestError(int errorCode, String errorMsg, String type) {

            }

            @Override
            public void onAdFilled(AdItem ad) {
                rewardLoading = false;
                if (isRewardedAdType(adType)) {
                    UnityAdBridge.onAdLoaded(adType);
                }
            }

            @Override
            public void onLoadFinished(LoadResult result) {
                rewardLoading = false;
            }

            @Override
            public void onAdEvent(AdItem ad, int error, JSONObject desc) {

            }

            @Override
            public void onLoadFailed(int errorCode) {
                rewardLoading = false;
            }

            @Override
            public void onRewarded() {
                UnityAdBridge.onAdRewarded(adId);
            }

            @Override
            public void onAdClosed() {
                UnityAdBridge.onAdClosed(adId);
            }
        });

        // Set before load() and cleared on fill, finish or failure, so a load that ends any of
        // these ways allows preloading again.
        rewardLoading = true;
        loader.load();
    }

    /**
     * Twelve types: 1, 3, 5, 6, 7, 9 through 14, and 16.
     */
    public static boolean isRewardedAdType(int adType) {
        return adType == 1 || adType == 7
                || adType == 3 || adType == 5
                || adType == 6 || adType == 9
                || adType == 10 || adType == 11
                || adType == 12 || adType == 13
                || adType == 16 || adType == 14;
    }
}
