/*
 * Stores each JSONObject as its string form in the "json_cache" preferences file and parses it
 * back on read. getInstance makes a new wrapper on every call, and all of them share that file.
 */
package com.belbera.sim.game.cash.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON answers kept by key in preferences, so they survive a restart.
 */
public class JsonCache {
    private final SharedPreferences prefs;

    private JsonCache(Context context) {
        prefs = context.getSharedPreferences("json_cache", Context.MODE_PRIVATE);
    }

    public static JsonCache getInstance(Context context) {
        return new JsonCache(context);
    }

    public JSONObject getJson(String key) {
        // A missing key and text that won't parse both come back as null, so callers see a single
        // "nothing cached" case.
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public void putJson(String key, JSONObject json) {
        // apply writes to disk in the background; a getJson right after still sees the new value
        // from memory.
        prefs.edit().putString(key, json.toString()).apply();
    }
}
