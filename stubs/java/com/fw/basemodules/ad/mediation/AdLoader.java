/*
 * Stand-in for the ad SDK (com.fw.basemodules): loads one ad type. As a network SDK answers, the
 * load fills on a later turn of the main thread: onLoadStarted, then the ad is cached under its
 * type and onAdFilled and onLoadFinished follow, or onLoadFailed when loads answer no fill.
 * Type 15 loads a reward video.
 */
package com.fw.basemodules.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.fw.basemodules.ad.mediation.item.AdItem;
import com.fw.basemodules.ad.mediation.listener.AdListener;
import com.fw.basemodules.ad.mediation.model.CachedAd;
import com.fw.basemodules.ad.mediation.model.LoadResult;
import com.fw.basemodules.ad.mediation.model.RewardVideoAd;

public class AdLoader {
    public static final int ERROR_NO_FILL = 3;

    /**
     * Set by a test to make every load, mediation or direct, answer no fill.
     */
    public static volatile boolean noFill;

    private final int type;
    private AdListener listener;

    public AdLoader(Context context, int type) {
        this.type = type;
    }

    /**
     * Loads here answer on the next turn, well within any timeout.
     */
    public void setTimeout(long timeout) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final AdListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadStarted();
                }
                if (noFill) {
                    if (listener != null) {
                        listener.onLoadFailed(ERROR_NO_FILL);
                    }
                    return;
                }
                AdItem ad = type == 15 ? new RewardVideoAd(listener) : new AdItem(listener);
                AdCacheManager.getInstance().put(type, new CachedAd(ad));
                if (listener != null) {
                    listener.onAdFilled(ad);
                    listener.onLoadFinished(new LoadResult());
                }
            }
        });
    }

    /**
     * Shows this type's ready ad and takes it out of the cache; false when none is ready.
     */
    public boolean show(ViewGroup container) {
        CachedAd cached = AdCacheManager.getInstance().getReadyAd(type);
        if (cached == null) {
            return false;
        }
        AdCacheManager.getInstance().releaseAd(type, cached);
        return cached.ad.display(container);
    }
}
