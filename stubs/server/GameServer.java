/*
 * Stand-in for the game's server, for runs on this machine (not compiled into the app).
 * Start it from the project folder with: java stubs/server/GameServer.java [port]   (default 8080)
 * It answers the paths the app calls, with plain JSON:
 *   GET  /level/data      the level JSON kept in level.json beside this file
 *   POST /log/foobar      an ad-tracking log batch; the bodies are kept, and GET /log/foobar lists them
 *   POST /video/upload    a multipart video upload; the file is saved under the folder printed at start
 *   POST /video/behavior  a like (1), unlike (2) or play (3) report
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GameServer {
    private static final List<String> logs = new ArrayList<>();
    private static Path uploads;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path levelFile = Paths.get("stubs", "server", "level.json");
        uploads = Files.createTempDirectory("game-server-uploads");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/level/data", exchange -> answer(exchange, 200, new String(Files.readAllBytes(levelFile), StandardCharsets.UTF_8)));
        server.createContext("/log/foobar", GameServer::log);
        server.createContext("/video/upload", GameServer::upload);
        server.createContext("/video/behavior", exchange -> {
            System.out.println("behavior: " + new String(read(exchange), StandardCharsets.UTF_8));
            answer(exchange, 200, "{\"code\":0}");
        });
        server.start();
        System.out.println("GameServer on http://127.0.0.1:" + port + "/ ; uploads go to " + uploads);
    }

    private static void log(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(read(exchange), StandardCharsets.UTF_8);
            System.out.println("log " + exchange.getRequestURI().getQuery() + ": " + body);
            synchronized (logs) {
                logs.add(body);
            }
            answer(exchange, 200, "{\"code\":0,\"data\":{}}");
        } else {
            synchronized (logs) {
                answer(exchange, 200, "[" + String.join(",", logs) + "]");
            }
        }
    }

    /** Saves each file part of a multipart body under its file name; prints the other fields. */
    private static void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            answer(exchange, 400, "{\"code\":1,\"msg\":\"not multipart\"}");
            return;
        }
        byte[] body = read(exchange);
        byte[] boundary = ("--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        List<String> saved = new ArrayList<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2;
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                Path file = uploads.resolve(Paths.get(fileName).getFileName());
                try (OutputStream out = Files.newOutputStream(file)) {
                    out.write(body, contentStart, contentEnd - contentStart);
                }
                saved.add(fileName);
                System.out.println("upload " + exchange.getRequestURI().getQuery() + ": saved " + file);
            } else {
                System.out.println("upload field " + attribute(headers, "name") + " = " + new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
            }
            start = next;
        }
        if (saved.isEmpty()) {
            answer(exchange, 400, "{\"code\":1,\"msg\":\"no file\"}");
        } else {
            answer(exchange, 200, "{\"code\":0,\"file\":\"" + saved.get(0) + "\"}");
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        return at < 0 ? null : headers.substring(at + key.length(), headers.indexOf('"', at + key.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
