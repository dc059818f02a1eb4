/*
 * Builds the Retrofit service on the first call, against ServerConfig.API_HOST and the app's HTTP
 * client, and returns that same instance after. The method is synchronized, so concurrent first
 * calls build the service only once.
 */
package com.belbera.sim.game.cash.network;

import com.belbera.sim.game.cash.MyApplication;
import com.belbera.sim.game.cash.util.ServerConfig;

import retrofit2.Retrofit;

public class ApiClient {
    private static VideoApiService service;

    public static synchronized VideoApiService getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(ServerConfig.API_HOST)
                    .client(MyApplication.createHttpClient())
                    .build()
                    .create(VideoApiService.class);
        }
        return service;
    }
}
