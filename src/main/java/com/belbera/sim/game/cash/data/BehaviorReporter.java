/*
 * Sends one behavior code for a video through the shared Retrofit service without blocking, so the
 * caller returns at once and never sees the outcome.
 */
package com.belbera.sim.game.cash.data;

import com.belbera.sim.game.cash.network.ApiClient;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports what the user did with a video: 1 like, 2 unlike, 3 play. The answer is not needed.
 */
public class BehaviorReporter {
    public static void report(String videoId, int behavior) {
        ApiClient.getService().reportBehavior(videoId, behavior).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Closing the body releases the connection; this is the only use made of a
                // successful answer.
                if (response.body() != null) {
                    response.body().close();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
