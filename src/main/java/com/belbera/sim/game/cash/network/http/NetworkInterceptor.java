/*
 * Builds the User-Agent string once from the context, then sets it on every request that passes
 * through, replacing any User-Agent already there.
 */
package com.belbera.sim.game.cash.network.http;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Names the app, by package and version name, in each request's User-Agent.
 */
public class NetworkInterceptor implements Interceptor {
    private final String userAgent;

    public NetworkInterceptor(Context context) {
        // Stays empty if the package lookup fails, so the agent then ends in a bare slash after
        // the package name.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        userAgent = context.getPackageName() + "/" + versionName;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
