/*
 * Sends a batch of event log entries to ServerConfig.API_HOST in a single request. The constructor
 * wraps the given JSONArray in an object under "data". buildRequest then adds the operation path,
 * an appid parameter and that object as the "data" body. Both the success and error hooks end in
 * parse methods that return null, so the request yields no value to callers.
 */
package com.belbera.sim.game.cash.ads;

import android.content.Context;

import com.belbera.sim.game.cash.util.ServerConfig;
import com.fw.basemodules.BaseConstants;
import com.fw.basemodules.ad.request.RequestHandler;
import com.fw.basemodules.net.BaseRequest;
import com.fw.basemodules.net.RequestBuilder;

import d.a.c.a.l;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLogRequest extends BaseRequest {

    public static final String logEndpoint = ServerConfig.API_HOST;

    private JSONObject payload;

    /**
     * Errors go to parseResponse, which returns null without looking at them.
     */
    @Override
    protected Object handleError(d.a.a.a_2 response, String operation, String[] params) {
        return parseResponse(response, operation, params);
    }

    @Override
    protected Object handleResponse(l responseData, String operation, String[] params) {
        return parseLogResponse(responseData, operation, params);
    }

    public EventLogRequest(Context context, JSONArray data) {
        super(context, "log/foobar");
        // payload is created before put, so if put throws, the request is still built around an
        // empty object.
        try {
            payload = new JSONObject();
            payload.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    protected Void parseResponse(d.a.a.a_2 response, String operation, String... params) {
        return null;
    }


    @Override
    protected l buildRequest(String serverUrl, String op, String... params) {
        RequestBuilder builder = RequestBuilder.create(context, logEndpoint, BaseConstants.ServerType.BASE_IF);
        builder.setHandler(new RequestHandler());
        return builder.path(op).param("appid", "YOUR_APP_ID").body("data", payload).build();
    }

    protected Void parseLogResponse(l response, String operation, String... params) {

        try {
            if (response != null && response.a() != null) {
                JSONObject json = (JSONObject) response.a();
                if (json != null) {
                    json.opt("data");
                }
            }
        } catch (Exception e) {
            // failures while reading the response are ignored
        }

        return null;
    }
}
