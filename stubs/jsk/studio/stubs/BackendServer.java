// Stand-in for the app's backend (it can't be had here): a small HTTP server on this machine. It
// serves each app list from a data file in stubs/backend, the images under stubs/backend/images,
// and keeps the device tokens posted to /storeGCM. Tests and the start point
// AppGlobals.serviceUrl at url().
package jsk.studio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    private final File dataDir;
    private final HttpServer server;
    /** Each token upload as its form fields: app_id and device_token. */
    public final List<Map<String, String>> tokens = new CopyOnWriteArrayList<>();
    /** How many app lists were asked for. */
    public final AtomicInteger listRequests = new AtomicInteger();

    public BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app_link/", this::appList);
        server.createContext("/images/", this::image);
        server.createContext("/storeGCM/", this::storeToken);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** /app_link/LIST/APP_ID: the list's data file, its links pointing at this server. */
    private void appList(HttpExchange exchange) throws IOException {
        listRequests.incrementAndGet();
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File file = new File(dataDir, parts.length == 4 ? parts[2] + ".json" : "");
        if (!file.isFile()) {
            send(exchange, 404, "application/json", "{\"error\":\"no such list\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", url());
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(new File(dataDir, "images"), new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void storeToken(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !fields.containsKey("device_token")) {
            send(exchange, 400, "application/json", "{\"success\":0}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        tokens.add(fields);
        send(exchange, 200, "application/json", "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
