/*
 * Stand-in for the ad SDK (com.fw.basemodules): loads an ad straight from the ad server, without
 * mediation. The load fills on a later turn of the main thread into AdStore, or answers no fill.
 */
package com.fw.basemodules.ad.direct;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fw.basemodules.ad.mediation.AdLoader;
import com.fw.basemodules.ad.mediation.item.AdItem;
import com.fw.basemodules.ad.mediation.listener.AdListener;
import com.fw.basemodules.ad.mediation.model.LoadResult;
import com.fw.basemodules.ad.store.AdStore;

public class DirectAdLoader {
    private final int type;
    private AdListener listener;

    public DirectAdLoader(Context context, int type) {
        this.type = type;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void start() {
        final AdListener listener = this.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadStarted();
                }
                if (AdLoader.noFill) {
                    if (listener != null) {
                        listener.onLoadFailed(AdLoader.ERROR_NO_FILL);
                    }
                    return;
                }
                AdItem ad = new AdItem(listener);
                AdStore.putLoadedAd(type, ad);
                if (listener != null) {
                    listener.onAdFilled(ad);
                    listener.onLoadFinished(new LoadResult());
                }
            }
        });
    }

    /**
     * Shows the loaded ad of this type and takes it out of the store; false when none is loaded.
     */
    public boolean showLoaded() {
        AdItem ad = AdStore.takeLoadedAd(type);
        return ad != null && ad.display(null);
    }
}
