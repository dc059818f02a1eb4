/*
 * Runs the app's HTTP paths against a TestServer that is started before and closed after each
 * test: the cached and plain OkHttp clients, level data fetched through LevelBridge and
 * SyncService into the JSON cache, ad tracking logs, and video uploads. Background work is awaited
 * by polling or by a blocking queue fed from the upload callback. Each wait has a time limit, so a
 * missing result fails the test instead of hanging it.
 */
package com.belbera.sim.game.cash;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belbera.sim.game.cash.adbridge.LevelBridge;
import com.belbera.sim.game.cash.ads.TrackAdUtils;
import com.belbera.sim.game.cash.network.http.NetworkInterceptor;
import com.belbera.sim.game.cash.service.SyncService;
import com.belbera.sim.game.cash.upload.VideoUploadTask;
import com.belbera.sim.game.cash.util.JsonCache;
import com.fw.basemodules.track.model.TrackInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetworkTest extends AppTestBase {
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestServer();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private String get(OkHttpClient client, String path) throws Exception {
        // try-with-resources closes the response, so its connection is released before the next
        // call.
        try (Response response = client.newCall(new Request.Builder().url(server.server.url(path)).build()).execute()) {
            return response.code() + " " + response.body().string();
        }
    }

    @Test
    public void cachedClientAnswersFromItsCacheOffline() throws Exception {
        OkHttpClient client = MyApplication.createCachedHttpClient();
        assertEquals(5000, client.connectTimeoutMillis());
        assertEquals(10000, client.readTimeoutMillis());
        assertEquals(10 * 1024 * 1024, client.cache().maxSize());
        // OkHttp runs application interceptors in list order, so the one in the last position sees
        // the request after all the others.
        assertTrue(client.interceptors().get(client.interceptors().size() - 1) instanceof NetworkInterceptor);

        assertEquals("200 " + TestServer.LEVEL_JSON, get(client, "/level/data"));
        assertTrue(server.take("/level/data").getHeader("User-Agent").equals("com.hello.star.loveball/1.0"));
        // With the server closed and no active network, the second read of /level/data can only
        // come from the response cached by the first.
        server.close();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // OkHttp answers 504 when a request may only use the cache and the cache lacks the entry,
        // which is the code the next check expects.
        assertEquals("200 " + TestServer.LEVEL_JSON, get(client, "/level/data"));
        // Offline, what the cache has not is not fetched.
        assertEquals(504, Integer.parseInt(get(client, "/other").split(" ")[0]));
    }

    @Test
    public void plainClientHasItsTimeoutsAndNoCache() {
        OkHttpClient client = MyApplication.createHttpClient();
        assertEquals(60000, client.connectTimeoutMillis());
        assertEquals(60000, client.readTimeoutMillis());
        assertEquals(60000, client.writeTimeoutMillis());
        assertEquals(null, client.cache());
        assertEquals(0, client.networkInterceptors().size());
    }

    @Test
    public void levelDataIsRequestedAndCached() throws Exception {
        // The game activity is set up first, as in a running game, before any level request.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Nothing is cached yet, so the read gives an empty string, not null.
        assertEquals("", LevelBridge.getLevelData("home"));
        LevelBridge.requestLevelData("home");
        server.take("/level/data");
        // The fetch finishes off the test thread, so the result is polled up to 100 times at 20
        // ms, about two seconds.
        for (int i = 0; i < 100 && LevelBridge.getLevelData("home").isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The stored value equals the body parsed and serialized again by JSONObject, not the raw
        // text.
        assertEquals(new JSONObject(TestServer.LEVEL_JSON).toString(), LevelBridge.getLevelData("home"));
    }

    @Test
    public void syncServiceFillsTheLevelCache() throws Exception {
        // Flags 0 and start id 1 make a plain first start command.
        Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        server.take("/level/data");
        // The same two-second polling, on the cache key the service writes; the version field from
        // the served JSON shows that the body was stored.
        for (int i = 0; i < 100 && JsonCache.getInstance(app).getJson("LEVEL_CACHE_KEY") == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, JsonCache.getInstance(app).getJson("LEVEL_CACHE_KEY").getInt("version"));
    }

    @Test
    public void adLogReachesTheServer() throws Exception {
        TrackInfo info = new TrackInfo();
        info.placement = "home_banner";
        info.adType = 4;
        info.callToAction = "Install";
        info.cacheUsage = "hit";
        info.slotAdType = 3;
        info.slotLayoutType = 1;
        info.slotIndex = 2;
        // sendLog posts to /log/foobar with the app id as a query parameter and the fields nested
        // under data.data[0].
        TrackAdUtils.sendLog(app, info);

        RecordedRequest request = server.take("/log/foobar");
        assertEquals("POST", request.getMethod());
        assertEquals("YOUR_APP_ID", request.getRequestUrl().queryParameter("appid"));
        JSONObject entry = new JSONObject(request.getBody().readUtf8()).getJSONObject("data").getJSONArray("data").getJSONObject(0);
        assertEquals(1, entry.getInt("logType"));
        assertEquals("home_banner", entry.getString("placement"));
        assertEquals(4, entry.getInt("adType"));
        assertEquals("Install", entry.getString("callToAction"));
        assertEquals("hit", entry.getString("cache_usage"));
        // The slot id joins slotAdType, slotLayoutType and slotIndex with dashes: 3, 1 and 2 give
        // "3-1-2".
        assertEquals("3-1-2", entry.getString("slotId"));
        assertEquals("", entry.getString("source"));

        TrackAdUtils.onImpression("feed", 5, 2);
        entry = new JSONObject(server.take("/log/foobar").getBody().readUtf8()).getJSONObject("data").getJSONArray("data").getJSONObject(0);
        // onImpression joins its two numbers, 5 and 2, as "5-2", and writes no cache_usage field.
        assertEquals("5-2", entry.getString("slotId"));
        assertFalse(entry.has("cache_usage"));

        TrackAdUtils.sendImpressionLog("feed", "ad7", 5);
        // sendImpressionLog writes to the "imp" log tag, not to the server, as its three arguments
        // joined by commas.
        assertEquals("feed,ad7,5", messages("imp").get(0));
    }

    /**
     * Upload callbacks may run on other threads; the blocking queue hands their results to the
     * test in the order they came.
     */
    private final LinkedBlockingQueue<String> statuses = new LinkedBlockingQueue<>();

    private final VideoUploadTask.UploadCallback callback = new VideoUploadTask.UploadCallback() {
        @Override
        public void onStatus(int status) {
            statuses.add("status " + status);
        }

        @Override
        public void onStatus(int status, List<String> urls) {
            // String concatenation prints a null list as "null", which gives the expected "status
            // 0 null".
            statuses.add("status " + status + " " + urls);
        }

        @Override
        public void onError(int errorCode) {
            statuses.add("error " + errorCode);
        }
    };

    private File video() throws Exception {
        File file = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("video bytes".getBytes("UTF-8"));
        }
        return file;
    }

    private String nextStatus() throws InterruptedException {
        // Returns null after five seconds without a status, so a missing callback fails the
        // assertion instead of hanging.
        return statuses.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void videoUploadSendsTheFileAndRemovesIt() throws Exception {
        File file = video();
        // The task reports status 0 with no URL list first, then status 1 once the server has
        // taken the upload.
        new VideoUploadTask(app, file.getPath(), "abc", 2, 1, callback).execute();
        assertEquals("status 0 null", nextStatus());

        RecordedRequest request = server.take("/video/upload");
        String body = request.getBody().readUtf8();
        // The part's filename joins the tag and slot given to the task: "abc" and 2 give
        // "abc_2.mp4".
        assertTrue(body.contains("filename=\"abc_2.mp4\""));
        assertTrue(body.contains("video bytes"));
        assertTrue(body.contains("name=\"tag\""));
        assertEquals("2", request.getRequestUrl().queryParameter("slot"));
        assertEquals("1", request.getRequestUrl().queryParameter("mode"));
        assertEquals("status 1", nextStatus());
        // A successful upload deletes the local file.
        assertFalse(file.exists());
    }

    @Test
    public void videoUploadReportsMissingFilesAndRefusals() throws Exception {
        new VideoUploadTask(app, new File(app.getFilesDir(), "none.mp4").getPath(), "abc", 2, 1, callback).execute();
        assertEquals("status 0 null", nextStatus());
        // A missing file still gets the opening status 0, then error 1.
        assertEquals("error 1", nextStatus());

        // A 500 answer from the server also ends in error 1, and the file is kept.
        server.uploadStatus = 500;
        File file = video();
        new VideoUploadTask(app, file.getPath(), "abc", 2, 1, callback).execute();
        assertEquals("status 0 null", nextStatus());
        assertEquals("error 1", nextStatus());
        assertTrue(file.exists());
    }
}
