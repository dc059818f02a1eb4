/*
 * Uploads a local video file as a multipart request through Retrofit's VideoApiService and reports
 * progress to an UploadCallback. onPreExecute signals status 0, and doInBackground checks the
 * file, builds the request and enqueues it. The Retrofit callbacks later report either success, as
 * status 1 with the cached file removed, or error 1 with a vup_f analytics event. Because enqueue
 * returns at once, callers get the outcome only through the callback.
 */
package com.belbera.sim.game.cash.upload;

import android.content.Context;

import com.belbera.sim.game.cash.analytics.AnalyticsHelper;
import com.belbera.sim.game.cash.network.ApiClient;
import com.belbera.sim.game.cash.network.VideoApiService;
import com.belbera.sim.game.cash.util.CacheFileHelper;
import com.belbera.sim.game.cash.util.PrefsHelper;
import com.fw.basemodules.task.BaseAsyncTask;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoUploadTask extends BaseAsyncTask<Void, Void, Boolean> {

    Context context;
    UploadCallback callback;
    private String filePath;
    private String userTag;
    private int slot;
    private int mode;
    private File tempFile;

    /**
     * Starts as true and is changed only by the Retrofit callbacks, which may run after
     * doInBackground has already returned it.
     */
    boolean succeeded = true;

    /**
     * onStatus(int, List) is called with 0 and null urls at the start, onStatus(int) with 1 on
     * success, and onError with 1 for a missing file or a failed upload.
     */
    public interface UploadCallback {
        void onStatus(int status);
        void onStatus(int status, List<String> urls);
        void onError(int errorCode);
    }

    public VideoUploadTask(Context context, String fPath, String userTag, int slot, int mode, UploadCallback
            callback) {
        this.context = context;
        this.filePath = fPath;
        this.userTag = userTag;
        this.slot = slot;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (callback != null) {
            callback.onStatus(0, null);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            tempFile = new File(filePath);
            // A missing file is reported as error 1 and ends the task with false before any
            // request is built.
            if (!tempFile.exists()) {
                if (callback != null) {
                    callback.onError(1);
                }
                return false;
            }

            VideoApiService apiService = ApiClient.getService();

            RequestBody videoBody = RequestBody.create(MediaType.parse("multipart/form-data"), tempFile);

            // The file part is named "file" with a filename built from the tag and slot, so tag
            // abc and slot 2 give abc_2.mp4; the user id comes from preferences and defaults to 0.
            Call<ResponseBody> call = apiService.uploadVideo(
                    MultipartBody.Part.createFormData("file", userTag + "_" + slot + ".mp4", videoBody),
                    1,
                    PrefsHelper.getInt(context, "user_id", 0),
                    RequestBody.create(MediaType.parse("text/plain"), userTag),
                    slot,
					mode);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response != null && response.isSuccessful()) {
                        succeeded = true;

                        // The local file is removed from the cache only after the server accepts
                        // it, so a failed upload leaves it in place.
                        CacheFileHelper.remove(filePath, context);

                        if (callback != null) {
                            callback.onStatus(1);
                        }
                    } else {
                        // Logs the HTTP status code and the error body's toString as a vup_f event
                        // before reporting error 1.
                        AnalyticsHelper.sendEvents("vup_f", response.code() + "", response.errorBody() != null ? response.errorBody().toString() : "");
                        succeeded = false;

                        if (callback != null) {
                            callback.onError(1);
                        }
                    }
                    call.cancel();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    succeeded = false;

                    AnalyticsHelper.sendEvents("vup_f", t.getMessage(), "");

                    if (callback != null) {
                        callback.onError(1);
                    }

                    call.cancel();
                }
            });

            // This event is sent right after enqueue, so it counts started uploads, not finished
            // ones.
            AnalyticsHelper.sendEvents("vup", "", "");
        } catch (Exception ex) {
            // An exception while building or enqueuing is only printed, no callback fires, and the
            // task returns succeeded as it stands.
            ex.printStackTrace();
        }

        // The upload completes asynchronously, so this is the last known result.
        return succeeded;
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }

}
