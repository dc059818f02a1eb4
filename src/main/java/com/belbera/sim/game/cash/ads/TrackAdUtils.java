/*
 * Builds ad tracking entries and passes them on for reporting. sendLog turns one TrackInfo into a
 * single-entry JSONArray on a new thread and sends it with EventLogRequest. onImpression fills
 * only the placement and slot fields before calling sendLog. sendImpressionLog instead writes to
 * logcat and reports through AdStats.
 */
package com.belbera.sim.game.cash.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belbera.sim.game.cash.MyApplication;
import com.fw.basemodules.track.model.TrackInfo;
import com.fw.basemodules.utils.SourceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackAdUtils {
    public static void sendLog(final Context context, final TrackInfo trackInfo) {
        // A new thread per call keeps the SourceInfo lookup and JSON building off the caller's
        // thread.
        Thread task = new Thread() {
            @Override
            public void run() {
                String source = SourceInfo.getInstance(context).getSource();
                JSONArray log = new JSONArray();
                try {
                    JSONObject jObject = new JSONObject();//源数据一个键值对
                    jObject.put("logType", 1);
                    jObject.put("placement", trackInfo.placement);
                    jObject.put("source", source);
                    jObject.put("adType", trackInfo.adType);
                    jObject.put("count", 1);
                    jObject.put("callToAction", trackInfo.callToAction);

                    // cache_usage is left out when it is null or empty, rather than sent blank.
                    if (!TextUtils.isEmpty(trackInfo.cacheUsage)) {
                        jObject.put("cache_usage", trackInfo.cacheUsage);
                    }

                    // Joins slotAdType and slotLayoutType with a hyphen and appends slotIndex only
                    // when it is zero or more. For example, ad type 3, layout 1 and index 2 give
                    // "3-1-2", while index -1 gives "3-1".
                    String slotId = "" + trackInfo.slotAdType + '-' + trackInfo.slotLayoutType;
                    if (trackInfo.slotIndex >= 0) {
                        slotId += "-" + trackInfo.slotIndex;
                    }

                    jObject.put("slotId", slotId);
                    log.put(jObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If building the entry threw before log.put, the array is empty and is still
                // sent.
                EventLogRequest request = new EventLogRequest(context, log);
                request.executeAsync();
            }
        };
        task.start();
    }

    public static void onImpression(String placementId, int adType, int layoutType) {
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.placement = placementId;
        trackInfo.slotAdType = adType;
        trackInfo.slotLayoutType = layoutType;
        sendLog(MyApplication.instance, trackInfo);
    }

    public static void sendImpressionLog(String ad_location, String adId, int adType) {
        Log.d("imp", ad_location + "," + adId + "," + adType);
        com.fw.basemodules.ad.stats.AdStats.report(MyApplication.instance, ad_location, "imp", adId, adType, "");

    }
}
