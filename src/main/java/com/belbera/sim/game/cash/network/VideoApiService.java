/*
 * Declares the two server calls for Retrofit. The multipart video upload sends the file and tag in
 * the body, and type, user id, slot and mode in the query string. The behavior report is sent as
 * form fields.
 */
package com.belbera.sim.game.cash.network;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface VideoApiService {
    @Multipart
    @POST("video/upload")
    Call<ResponseBody> uploadVideo(@Part MultipartBody.Part file, @Query("type") int type, @Query("user_id") int userId,
                                   @Part("tag") RequestBody tag, @Query("slot") int slot, @Query("mode") int mode);

    @FormUrlEncoded
    @POST("video/behavior")
    Call<ResponseBody> reportBehavior(@Field("video_id") String videoId, @Field("behavior") int behavior);
}
