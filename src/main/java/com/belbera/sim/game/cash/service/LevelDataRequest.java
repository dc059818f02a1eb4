/*
 * Handles the "level/data" request. buildRequest aims it at ServerConfig.API_HOST through the base
 * module's builder. handleResponse saves the returned JSON object through JsonCache and returns
 * it. handleError returns null, so a failed fetch leaves the stored copy as it was.
 */
package com.belbera.sim.game.cash.service;

import android.content.Context;

import com.belbera.sim.game.cash.util.JsonCache;
import com.belbera.sim.game.cash.util.ServerConfig;
import com.fw.basemodules.BaseConstants;
import com.fw.basemodules.ad.request.RequestHandler;
import com.fw.basemodules.net.BaseRequest;
import com.fw.basemodules.net.RequestBuilder;

import org.json.JSONObject;

import d.a.c.a.l;

/**
 * Fetches the level data and keeps it under LEVEL_CACHE_KEY, where LevelBridge reads it.
 */
public class LevelDataRequest extends BaseRequest {
    public LevelDataRequest(Context context) {
        super(context, "level/data");
    }

    @Override
    protected l buildRequest(String serverUrl, String op, String... params) {
        RequestBuilder builder = RequestBuilder.create(context, ServerConfig.API_HOST, BaseConstants.ServerType.BASE_IF);
        builder.setHandler(new RequestHandler());
        return builder.path(op).build();
    }

    @Override
    protected Object handleResponse(l responseData, String operation, String[] params) {
        JSONObject json = (JSONObject) responseData.a();
        // Written before returning, so the cache holds the newest answer even if the caller
        // ignores the result.
        JsonCache.getInstance(context).putJson("LEVEL_CACHE_KEY", json);
        return json;
    }

    @Override
    protected Object handleError(d.a.a.a_2 error, String operation, String[] params) {
        return null;
    }
}
