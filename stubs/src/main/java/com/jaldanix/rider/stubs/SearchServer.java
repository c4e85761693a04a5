package com.jaldanix.rider.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the app's search API server (the host behind api.ApiClient / api.TipsService,
 * unknown and not reachable). A small HTTP server on this machine (JDK com.sun.net.httpserver)
 * that searches the workshops (and serves the tips) of a JSON export of the Firebase database tree.
 *
 * The export is given as a file path (read again on every request, so later edits count) or as a
 * JSON text starting with "{". Workshops are read from release/workshops/{id} (or workshops/{id}
 * when the export is the "release" node itself); tips likewise from release/tips/{id}. A workshop
 * matches when every keyword of the query (split on white space, case ignored) occurs in its
 * name_workshop, address or city.
 *
 *   GET /search?key=...&keys=words           (TipsService.search)
 *   GET /search/workshops?key=...&q=words    (TipsService.searchWorkshops)
 *   answer: {"ids":["workshopId",...]} in export order; a blank query gives no ids.
 *   GET /tips?key=...                        (TipsService.tips)
 *   answer: {"tipId":{"title":...,"date":...,"site":...,"badge":...,"imageUrl":...},...}, every
 *   tip of release/tips/{id} keyed by its id, in export order.
 *   The key is not checked.
 *
 * Start: java -cp <classes>:gson-2.8.2.jar com.jaldanix.rider.stubs.SearchServer [port] [export.json]
 * (port 8089 by default, which api.ApiClient points at).
 */
public class SearchServer {
    public static final int DEFAULT_PORT = 8089;

    private final String export;
    private HttpServer server;

    public SearchServer(String export) {
        this.export = export;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search", handler(exchange -> ids(exchange, "keys")));
        server.createContext("/search/workshops", handler(exchange -> ids(exchange, "q")));
        server.createContext("/tips", handler(exchange -> tips()));
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The bound port, useful after start(0). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String export = args.length > 1 ? args[1] : "{}";
        SearchServer searchServer = new SearchServer(export);
        searchServer.start(port);
        System.out.println("SearchServer on http://127.0.0.1:" + searchServer.getPort() + "/ (export: "
                + (args.length > 1 ? args[1] : "empty") + ")");
    }

    /** Ids of the workshops that contain every keyword, in export order. */
    JsonArray search(String query) throws IOException {
        JsonArray ids = new JsonArray();
        String[] keywords = query == null ? new String[0] : query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (keywords.length == 0 || keywords[0].isEmpty()) {
            return ids;
        }
        JsonObject workshops = node("workshops");
        if (workshops == null) {
            return ids;
        }
        for (Map.Entry<String, JsonElement> entry : workshops.entrySet()) {
            if (!entry.getValue().isJsonObject()) {
                continue;
            }
            JsonObject workshop = entry.getValue().getAsJsonObject();
            String text = (text(workshop, "name_workshop") + " " + text(workshop, "address") + " "
                    + text(workshop, "city")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String keyword : keywords) {
                if (!text.contains(keyword)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    /** Every tip of the export keyed by its id, in export order. */
    JsonObject tips() throws IOException {
        JsonObject tips = new JsonObject();
        JsonObject stored = node("tips");
        if (stored != null) {
            for (Map.Entry<String, JsonElement> entry : stored.entrySet()) {
                if (entry.getValue().isJsonObject()) {
                    tips.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return tips;
    }

    private JsonObject node(String name) throws IOException {
        String json = export.trim().startsWith("{")
                ? export
                : new String(Files.readAllBytes(Paths.get(export)), StandardCharsets.UTF_8);
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        if (root.has("release") && root.get("release").isJsonObject()) {
            root = root.getAsJsonObject("release");
        }
        JsonElement node = root.get(name);
        return node != null && node.isJsonObject() ? node.getAsJsonObject() : null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static String parameter(String rawQuery, String name) throws UnsupportedEncodingException {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            if (URLDecoder.decode(key, "UTF-8").equals(name)) {
                return equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            }
        }
        return null;
    }

    private JsonObject ids(HttpExchange exchange, String queryParameter) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("ids", search(parameter(exchange.getRequestURI().getRawQuery(), queryParameter)));
        return answer;
    }

    private interface Answer {
        JsonElement answer(HttpExchange exchange) throws IOException;
    }

    /** Answers its context's own path (404 for any path below it) with the JSON answer, 500 on failure. */
    private static HttpHandler handler(Answer answer) {
        return exchange -> {
            int status;
            String body;
            if (!exchange.getRequestURI().getPath().equals(exchange.getHttpContext().getPath())) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            } else {
                try {
                    body = new Gson().toJson(answer.answer(exchange));
                    status = 200;
                } catch (RuntimeException | IOException e) {
                    status = 500;
                    body = "{\"error\":\"" + e.getClass().getSimpleName() + "\"}";
                }
            }
            send(exchange, status, body);
        };
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
