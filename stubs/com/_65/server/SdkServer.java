// Stand-in for the _65 server, which can't be had here, on loopback: POST /login checks the
// channel's token and answers the user's uid, POST /role keeps each role upload.
package com._65.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    public final List<Map<String, String>> logins = new CopyOnWriteArrayList<Map<String, String>>();
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<Map<String, String>>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/login", exchange -> {
            Map<String, String> fields = form(exchange);
            logins.add(fields);
            String token = "";
            try {
                token = new JSONObject(fields.getOrDefault("extension", "{}")).optString("access_token");
            } catch (JSONException e) {
                // not the channel's data: refused below
            }
            if (token.isEmpty()) {
                answer(exchange, 403, "{\"error\":\"no token\"}");
                return;
            }
            String uid = UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString();
            answer(exchange, 200, "{\"uid\":\"" + uid + "\"}");
        });
        server.createContext("/role", exchange -> {
            roles.add(form(exchange));
            answer(exchange, 200, "{\"state\":1}");
        });
        server.start();
    }

    public String url(String path) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
