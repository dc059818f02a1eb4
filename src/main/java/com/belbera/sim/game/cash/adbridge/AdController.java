/*
 * Loads, shows and checks ads for the Unity side by integer ad type, and reports each outcome back
 * through UnityAdBridge callbacks. Loading and showing type 2 go through DirectAdLoader. Other
 * types go through AdLoader and the AdCacheManager cache, and rewarded types are shown from that
 * cache and also start a RewardAdManager preload. The static pendingAds set is filled in loadAd
 * and emptied in the mediated listener's finish and failure callbacks, so a second load of the
 * same type cannot start while one is running. Each public method except isLoadAdOnVideoClose
 * returns early, with false or nothing, when the device has no network.
 */
package com.belbera.sim.game.cash.adbridge;

import android.content.Context;
import android.view.ViewGroup;

import com.belbera.sim.game.cash.MyApplication;
import com.belbera.sim.game.cash.ads.RewardAdManager;
import com.fw.basemodules.ad.direct.DirectAdLoader;
import com.fw.basemodules.ad.mediation.AdCacheManager;
import com.fw.basemodules.ad.mediation.AdLoader;
import com.fw.basemodules.ad.mediation.item.AdItem;
import com.fw.basemodules.ad.mediation.listener.AdListener;
import com.fw.basemodules.ad.mediation.model.CachedAd;
import com.fw.basemodules.ad.mediation.model.LoadResult;
import com.fw.basemodules.ad.mediation.model.RewardVideoAd;
import com.fw.basemodules.ad.mopub.base.common.util.DeviceUtils;
import com.fw.basemodules.ad.store.AdStore;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class AdController {
    /**
     * Entries are removed in listener callbacks without holding the lock, so the set itself has to
     * tolerate concurrent access.
     */
    private static Set<Integer> pendingAds = new CopyOnWriteArraySet<>();

    /**
     * The contains check and the later add both happen under the pendingAds lock. If Unity calls
     * loadAd(5) twice, the first call adds 5 and the second finds it and returns until a finish or
     * failure callback removes it.
     */
    public static void loadAd(final int adType) {
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            return;
        }
        synchronized (pendingAds) {
            if (pendingAds.contains(adType)) {
                return;
            }
            // Type 2 returns before pendingAds is touched, so every call for it starts a new
            // direct load.
            if (adType == 2) {
                loadDirectAd(adType);
                return;
            }
            AdLoader loader = new AdLoader(getContext(), adType);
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
                    UnityAdBridge.onAdClicked(adType);
                }

                @Override
                public void onRequestError(int errorCode, String errorMsg, String type) {

                }

                @Override
                public void onAdFilled(AdItem ad) {
                    // Together with onLoadFinished, this means Unity can receive OnAdLoaded twice
                    // for one load: once on fill and again on finish.
                    UnityAdBridge.onAdLoaded(adType);
                }

                @Override
                public void onLoadFinished(LoadResult result) {
                    UnityAdBridge.onAdLoaded(adType);
                    // Clearing the entry here and in onLoadFailed is what lets the next loadAd for
                    // this type proceed. A load that ended through neither callback would leave
                    // the type blocked.
                    pendingAds.remove(adType);
                }

                @Override
                public void onAdEvent(AdItem ad, int error, JSONObject desc) {

                }

                @Override
                public void onLoadFailed(int errorCode) {
                    // 需要判断激励视频广告是否已在缓存中，如果可以立即播放，表示这次加载失败不影响广告播放
                    if (RewardAdManager.isRewardedAdType(adType) && AdCacheManager.getInstance().getCachedAd(adType) != null) {
                        UnityAdBridge.onAdLoaded(adType);
                    } else {
                        UnityAdBridge.onAdFailure(adType);
                    }
                    pendingAds.remove(adType);
                }

                @Override
                public void onRewarded() {
                    UnityAdBridge.onAdRewarded(adType);
                }

                @Override
                public void onAdClosed() {
                    UnityAdBridge.onAdClosed(adType);
                }
            });

            loader.load();
            pendingAds.add(adType);

            // The preload is the shared type-15 load in RewardAdManager. It returns at once if one
            // is already running or a ready type-15 ad is cached.
            if (RewardAdManager.isRewardedAdType(adType)) {
                //提前加载
                RewardAdManager.getInstance(getContext()).preloadRewardAd(adType);
            }
        }
    }

    /**
     * Unlike the mediated path, this one reports loaded only on onLoadFinished, not on fill. On
     * failure it reports failure without checking the cache.
     */
    private static void loadDirectAd(final int adType) {
        DirectAdLoader loader = new DirectAdLoader(getContext(), adType);

        loader.setListener(new AdListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onAdRequested(AdItem ad) {

            }

            @Override
            public void onAdClicked(AdItem ad) {
                UnityAdBridge.onAdClicked(adType);
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg, String type) {

            }

            @Override
            public void onAdFilled(AdItem ad) {

            }

            @Override
            public void onLoadFinished(LoadResult result) {
                UnityAdBridge.onAdLoaded(adType);
            }

            @Override
            public void onAdEvent(AdItem ad, int error, JSONObject desc) {

            }

            @Override
            public void onLoadFailed(int errorCode) {
                UnityAdBridge.onAdFailure(adType);
            }

            @Override
            public void onRewarded() {
                UnityAdBridge.onAdRewarded(adType);
            }

            @Override
            public void onAdClosed() {
                UnityAdBridge.onAdClosed(adType);
            }
        });

        loader.start();
    }

    /**
     * Returns whether an ad was displayed. Type 2 uses showLoaded on a fresh DirectAdLoader,
     * rewarded types come from the cache via showCachedAd, and any other type is shown by a new
     * AdLoader with a null container.
     */
    public static boolean showAd(int adType) {
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            return false;
        }

        if (adType == 2) {
            return new DirectAdLoader(getContext(), adType).showLoaded();
        }

        boolean result = false;
        // The returned instance is unused here. The call creates the singleton with the
        // application context if it does not exist yet.
        RewardAdManager.getInstance(getContext());
        if (RewardAdManager.isRewardedAdType(adType)) {
            result = showCachedAd(adType);
        } else {
            AdLoader loader = new AdLoader(getContext(), adType);
            result = loader.show((ViewGroup) null);
        }

        return result;
    }

    /**
     * Releases the cache entry after any display attempt, successful or not. On success it stores
     * adType in RewardAdManager, which is the type that manager's reward and close callbacks then
     * report to Unity.
     */
    private static boolean showCachedAd(int adType) {
        CachedAd adInfo = AdCacheManager.getInstance().getCachedAd(adType);
        boolean result = false;
        if (adInfo != null && adInfo.ad != null) {
            result = adInfo.ad.display((ViewGroup) null);
            if (result) {
                RewardAdManager.getInstance(getContext()).setAdId(adType);
            }
            // A RewardVideoAd entry is released under type 15, the type RewardAdManager preloads,
            // rather than under the requested adType.
            if (adInfo.ad instanceof RewardVideoAd) {
                AdCacheManager.getInstance().releaseAd(15, adInfo);
            } else {
                AdCacheManager.getInstance().releaseAd(adType, adInfo);
            }
        }
        return result;
    }

    /**
     * For type 2, a loaded ad in AdStore gives true at once. Otherwise, and for every other type,
     * the answer is whether AdCacheManager has a ready ad.
     */
    public static boolean isAdLoaded(int adType) {
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            return false;
        }

        boolean loaded = false;
        if (adType == 2) {
            loaded = AdStore.getLoadedAd(adType) != null;
            if (loaded) {
                return loaded;
            }
        }

        if (AdCacheManager.getInstance().getReadyAd(adType) != null) {
            loaded = true;
        }

        return loaded;
    }

    /**
     * Uses the same lookup as showAd: getCachedAd for rewarded types, as showCachedAd does, and
     * getReadyAd for the rest. Type 2 gets no AdStore check here.
     */
    public static boolean isAdLoadedWhenShow(int adType) {
        if (!DeviceUtils.isNetworkAvailable(getContext())) {
            return false;
        }

        boolean loaded;
        if (RewardAdManager.isRewardedAdType(adType)) {
            loaded = AdCacheManager.getInstance().getCachedAd(adType) != null;
        } else {
            loaded = AdCacheManager.getInstance().getReadyAd(adType) != null;
        }

        return loaded;
    }

    /**
     * The set is {3, 5–14, 16}, which is the rewarded set in RewardAdManager with 8 added and 1
     * removed. For example, type 8 gives true here but isRewardedAdType(8) is false.
     */
    public static boolean isLoadAdOnVideoClose(int adType) {
        return adType == 7 || adType == 3
                || adType == 5 || adType == 6
                || adType == 8 || adType == 9
                || adType == 10 || adType == 11
                || adType == 12 || adType == 13
                || adType == 16 || adType == 14;
    }

    /**
     * Every loader and check in this class depends on MyApplication.instance having been set.
     */
    private static Context getContext() {
        return MyApplication.instance.getApplicationContext();
    }
}
