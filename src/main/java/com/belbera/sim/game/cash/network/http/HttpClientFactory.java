/*
 * Wraps a caller's OkHttpClient.Builder. cacheTime and checker record settings and return this for
 * chaining, and apply adds interceptors to that same builder and returns it. Each apply call adds
 * the interceptors again, so it should run once per builder.
 */
package com.belbera.sim.game.cash.network.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds caching rules to a client builder: with a checker, requests made offline are answered from
 * the cache; with a cache time, answers are kept that long.
 */
public class HttpClientFactory {
    public interface NetworkAvailabilityChecker {
        boolean isNetworkAvailable();
    }

    private final OkHttpClient.Builder builder;
    /**
     * Zero by default and used only once cacheTimeUnit is set, so cacheTime alone has no effect.
     */
    private long cacheTime;
    private TimeUnit cacheTimeUnit;
    private NetworkAvailabilityChecker checker;

    private HttpClientFactory(OkHttpClient.Builder builder) {
        this.builder = builder;
    }

    public static HttpClientFactory from(OkHttpClient.Builder builder) {
        return new HttpClientFactory(builder);
    }

    public HttpClientFactory cacheTime(long time, TimeUnit unit) {
        this.cacheTime = time;
        this.cacheTimeUnit = unit;
        return this;
    }

    public HttpClientFactory checker(NetworkAvailabilityChecker checker) {
        this.checker = checker;
        return this;
    }

    public OkHttpClient.Builder apply() {
        // Added as an application interceptor, so it sees each request once, before any cache
        // lookup, and can turn it into a cache-only request.
        if (checker != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    if (!checker.isNetworkAvailable()) {
                        // FORCE_CACHE makes OkHttp answer only from its cache; if nothing is
                        // cached, the answer is a 504 instead of a network call.
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                    }
                    return chain.proceed(request);
                }
            });
        }
        if (cacheTimeUnit != null) {
            // Converted once, when apply runs; for example, cacheTime(1, TimeUnit.HOURS) gives
            // max-age=3600.
            final long maxAge = cacheTimeUnit.toSeconds(cacheTime);
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request()).newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "max-age=" + maxAge)
                            .build();
                }
            });
        }
        return builder;
    }
}
