/*
 * Lets the Unity side start a level data request and read back the cached copy. requestLevelData
 * runs LevelDataRequest synchronously on a BackgroundTask worker thread. getLevelData returns the
 * JSON stored in JsonCache under LEVEL_CACHE_KEY as a string, or an empty string when nothing is
 * cached. Neither method uses its placement argument.
 */
package com.belbera.sim.game.cash.adbridge;

import android.content.Context;

import com.belbera.sim.game.cash.MyApplication;
import com.belbera.sim.game.cash.UnityPlayerActivity;
import com.belbera.sim.game.cash.service.LevelDataRequest;
import com.belbera.sim.game.cash.util.JsonCache;
import com.fw.basemodules.utils.BackgroundTask;

import org.json.JSONObject;

public class LevelBridge {
    public static void requestLevelData(String placement) {
        new BackgroundTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject runInBackground(Void... params) {
                return (JSONObject) new LevelDataRequest(LevelBridge.getContext()).executeSync();
            }
        }.execute();
    }

    public static String getLevelData(String placement) {
        // The cache is reached through UnityPlayerActivity.sPlayerActivity, while the request uses
        // the application context.
        JSONObject result = JsonCache.getInstance(UnityPlayerActivity.sPlayerActivity).getJson("LEVEL_CACHE_KEY");
        return result != null ? result.toString() : "";
    }

    public static void destroy() {

    }

    private static Context getContext() {
        return MyApplication.instance.getApplicationContext();
    }

}
