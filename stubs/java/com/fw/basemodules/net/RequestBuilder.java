/*
 * Stand-in for the ad SDK (com.fw.basemodules): builds a request on a host: a path, query
 * parameters, and a JSON body, which makes it a POST.
 */
package com.fw.basemodules.net;

import android.content.Context;

import com.fw.basemodules.BaseConstants;
import com.fw.basemodules.ad.request.RequestHandler;

import org.json.JSONException;
import org.json.JSONObject;

import d.a.c.a.l;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {
    private final HttpUrl.Builder url;
    private RequestHandler handler;
    private JSONObject body;

    private RequestBuilder(String host) {
        this.url = HttpUrl.get(host).newBuilder();
    }

    public static RequestBuilder create(Context context, String host, BaseConstants.ServerType serverType) {
        return new RequestBuilder(host);
    }

    public void setHandler(RequestHandler handler) {
        this.handler = handler;
    }

    public RequestBuilder path(String path) {
        url.addPathSegments(path);
        return this;
    }

    public RequestBuilder param(String key, String value) {
        url.addQueryParameter(key, value);
        return this;
    }

    public RequestBuilder body(String key, Object value) {
        try {
            if (body == null) {
                body = new JSONObject();
            }
            body.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public l build() {
        Request.Builder request = new Request.Builder().url(url.build());
        if (body != null) {
            request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        }
        return new l(request.build(), handler);
    }
}
