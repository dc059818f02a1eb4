/*
 * Stand-in for the ad SDK (com.fw.basemodules): what a loader tells the app about one load and
 * the ad it brought.
 */
package com.fw.basemodules.ad.mediation.listener;

import com.fw.basemodules.ad.mediation.item.AdItem;
import com.fw.basemodules.ad.mediation.model.LoadResult;

import org.json.JSONObject;

public interface AdListener {
    void onLoadStarted();

    void onAdRequested(AdItem ad);

    void onAdClicked(AdItem ad);

    void onRequestError(int errorCode, String errorMsg, String type);

    void onAdFilled(AdItem ad);

    void onLoadFinished(LoadResult result);

    void onAdEvent(AdItem ad, int error, JSONObject desc);

    void onLoadFailed(int errorCode);

    void onRewarded();

    void onAdClosed();
}
