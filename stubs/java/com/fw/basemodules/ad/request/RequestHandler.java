/*
 * Stand-in for the ad SDK (com.fw.basemodules): turns a server's answer into JSON.
 */
package com.fw.basemodules.ad.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandler {
    public Object parse(String body) throws JSONException {
        return new JSONObject(body);
    }
}
