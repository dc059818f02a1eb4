/*
 * Serves the app's API calls from a MockWebServer on the loopback address, at the port of
 * ServerConfig.API_HOST, so the app's configured host reaches it. The dispatcher answers level
 * data with LEVEL_JSON, video uploads with uploadStatus, and any other path with a code-0 body. A
 * test can then call take to pull recorded requests in arrival order until one matches a path
 * prefix. Construct it before the app sends requests, and call close at the end to free the port.
 */
package com.belbera.sim.game.cash;

import com.belbera.sim.game.cash.util.ServerConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The game's server for tests, on the port that ServerConfig.API_HOST names (set by the build).
 */
public class TestServer {
    public static final String LEVEL_JSON = "{\"version\":1,\"chapters\":[{\"id\":1}]}";

    public final MockWebServer server = new MockWebServer();
    /**
     * HTTP status for /video/upload answers. It is volatile because the dispatcher reads it on the
     * server's own thread while a test sets it from the test thread.
     */
    public volatile int uploadStatus = 200;

    public TestServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/level/data")) {
                    return new MockResponse().setBody(LEVEL_JSON);
                }
                if (path.startsWith("/video/upload")) {
                    // Only the status changes; the body is code 0 even for an error status.
                    return new MockResponse().setResponseCode(uploadStatus).setBody("{\"code\":0}");
                }
                return new MockResponse().setBody("{\"code\":0}");
            }
        });
        // Binding fails with IOException if that port is already taken, for example by a server
        // another test didn't close.
        server.start(InetAddress.getByName("127.0.0.1"), HttpUrl.get(ServerConfig.API_HOST).port());
    }

    /** The next request the server got on a path starting with prefix. */
    public RecordedRequest take(String prefix) throws InterruptedException {
        // takeRequest returns null after 5 seconds with no new request. Requests on other paths
        // are taken and dropped, so a later take won't see them.
        for (RecordedRequest request; (request = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (request.getPath().startsWith(prefix)) {
                return request;
            }
        }
        // The 5 seconds count from the last request, so the total wait can be longer while
        // unrelated requests keep arriving.
        throw new AssertionError("no request on " + prefix);
    }

    public void close() throws IOException {
        server.shutdown();
    }
}
