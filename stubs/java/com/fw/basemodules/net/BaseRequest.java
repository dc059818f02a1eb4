/*
 * Stand-in for the ad SDK (com.fw.basemodules): one server request. The subclass builds it; a 2xx
 * JSON answer goes to handleResponse, anything else to handleError, and the call returns what
 * they return.
 */
package com.fw.basemodules.net;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;

import java.io.IOException;

import d.a.a.a_2;
import d.a.c.a.l;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class BaseRequest {
    private static final OkHttpClient client = new OkHttpClient();

    protected Context context;
    private final String op;

    public BaseRequest(Context context, String op) {
        this.context = context;
        this.op = op;
    }

    /**
     * serverUrl is the SDK's own server, which the stand-in has not: requests name their host.
     */
    protected abstract l buildRequest(String serverUrl, String op, String... params);

    protected abstract Object handleResponse(l responseData, String operation, String[] params);

    protected abstract Object handleError(a_2 error, String operation, String[] params);

    public Object executeSync(String... params) {
        l request = buildRequest(null, op, params);
        try (Response response = client.newCall(request.getRequest()).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                return handleError(new a_2("HTTP " + response.code() + ": " + body), op, params);
            }
            request.setAnswer(body);
            return handleResponse(request, op, params);
        } catch (IOException | JSONException e) {
            return handleError(new a_2(e.toString()), op, params);
        }
    }

    public void executeAsync(final String... params) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                executeSync(params);
            }
        });
    }
}
