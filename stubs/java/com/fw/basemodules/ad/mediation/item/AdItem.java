/*
 * Stand-in for the ad SDK (com.fw.basemodules): one filled ad. Displaying it reports, on a later
 * turn of the main thread as the user watches and closes it, onRewarded (reward video only) and
 * onAdClosed to the listener of the loader that loaded it.
 */
package com.fw.basemodules.ad.mediation.item;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.fw.basemodules.ad.mediation.listener.AdListener;
import com.fw.basemodules.ad.mediation.model.RewardVideoAd;

public class AdItem {
    private final AdListener listener;

    public AdItem(AdListener listener) {
        this.listener = listener;
    }

    public boolean display(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (AdItem.this instanceof RewardVideoAd) {
                    listener.onRewarded();
                }
                listener.onAdClosed();
            }
        });
        return true;
    }

    /**
     * What the user's tap on the shown ad does.
     */
    public void click() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }
}
