package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's own server, which cannot be had: a small working replacement on the JDK's HTTP server, on a
 * free loopback port. It answers from a JSON data file, one entry per path that the request classes use, and from
 * what was posted to it. An entry's "key" names the parameter (or several, "a,b": the values joined by ",") whose
 * value picks the object in its "data". Each entry has a "type":
 * - "page": {"key": param, "size": n, "data": {keyValue: {...fields, "list": [...]}}, "missing": message}; answers the
 *   fields and the "page"-th slice of the list (pages count from 1).
 * - "detail": {"key": param, "data": {keyValue: {...}}, "missing": message}; answers that object.
 * - "add": {"to": page path, "key": param, "defaults": {...}}; puts the posted parameters (over the defaults, with a new
 *   "id") first in the list of that page entry under the key, and answers the new item.
 * - "set": {"to": detail path, "key": param, "field": name, "value": v}; sets that field of the detail, answers it.
 * - "join": {"to": detail path, "key": param}; a detail whose "price" is 0 is marked joined (its "purchase" gets
 *   "need_to_join": 0); a priced one is answered with an order to pay: order_code, subject, detail and current_price.
 * - "record": keeps the posted parameters under "records" of the entry and answers them.
 * Any entry may hold "fail": message, answered with code 1. An unknown path answers code 404.
 * Everything that was posted is kept in memory for the life of the server and can be read through {@link #entry}.
 */
public class BackendServer {
    private final JsonObject data;
    private final HttpServer server;
    private int nextId = 1000;

    public BackendServer(String json) throws IOException {
        data = JsonParser.parseString(json).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's address, as the app's "app.server" setting takes it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonObject entry(String path) {
        return data.getAsJsonObject(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject answer = new JsonObject();
        synchronized (this) {
            JsonObject entry = data.getAsJsonObject(path);
            try {
                if (entry == null) throw new Failure(404, "接口不存在: " + path);
                if (entry.has("fail")) throw new Failure(1, entry.get("fail").getAsString());
                answer.add("data", answer(entry, params));
                answer.addProperty("code", 0);
                answer.addProperty("msg", "");
            } catch (Failure failure) {
                answer.addProperty("code", failure.code);
                answer.addProperty("msg", failure.getMessage());
            }
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(JsonObject entry, Map<String, String> params) throws Failure {
        String type = entry.get("type").getAsString();
        switch (type) {
            case "page": {
                JsonObject found = keyed(entry, params).deepCopy();
                JsonArray list = found.has("list") ? found.getAsJsonArray("list") : new JsonArray();
                int size = entry.has("size") ? entry.get("size").getAsInt() : 10;
                int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
                JsonArray slice = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) slice.add(list.get(i));
                found.add("list", slice);
                found.addProperty("total", list.size());
                return found;
            }
            case "detail":
                return keyed(entry, params);
            case "add": {
                JsonObject item = entry.has("defaults") ? entry.getAsJsonObject("defaults").deepCopy() : new JsonObject();
                params.forEach(item::addProperty);
                item.addProperty("id", String.valueOf(nextId++));
                JsonObject target = target(entry, params);
                if (!target.has("list")) target.add("list", new JsonArray());
                JsonArray list = target.getAsJsonArray("list");
                JsonArray updated = new JsonArray();
                updated.add(item);
                updated.addAll(list);
                target.add("list", updated);
                return item;
            }
            case "set": {
                JsonObject target = target(entry, params);
                target.add(entry.get("field").getAsString(), entry.get("value"));
                return target;
            }
            case "join": {
                JsonObject target = target(entry, params);
                int price = target.has("price") ? target.get("price").getAsInt() : 0;
                JsonObject result = new JsonObject();
                if (price == 0) {
                    if (target.has("purchase")) target.getAsJsonObject("purchase").addProperty("need_to_join", 0);
                    result.addProperty("need_pay", 0);
                } else {
                    result.addProperty("need_pay", 1);
                    result.addProperty("order_code", "O" + nextId++);
                    result.addProperty("subject", target.has("title") ? target.get("title").getAsString() : "");
                    result.addProperty("detail", target.has("intro") ? target.get("intro").getAsString() : "");
                    result.addProperty("current_price", price);
                }
                return result;
            }
            case "record": {
                if (!entry.has("records")) entry.add("records", new JsonArray());
                JsonObject record = new JsonObject();
                params.forEach(record::addProperty);
                entry.getAsJsonArray("records").add(record);
                return record;
            }
            default:
                throw new Failure(500, "未知的接口类型: " + type);
        }
    }

    /** The item of the entry's "to" entry named by the entry's own "key" parameter (else by that of the "to" entry). */
    private JsonObject target(JsonObject entry, Map<String, String> params) throws Failure {
        JsonObject to = entry(entry.get("to").getAsString());
        return keyed(to, params, (entry.has("key") ? entry : to));
    }

    private static JsonObject keyed(JsonObject entry, Map<String, String> params) throws Failure {
        return keyed(entry, params, entry);
    }

    private static JsonObject keyed(JsonObject entry, Map<String, String> params, JsonObject keyOf) throws Failure {
        String key = keyOf.has("key") ? Arrays.stream(keyOf.get("key").getAsString().split(","))
                .map(name -> params.getOrDefault(name, "")).collect(Collectors.joining(",")) : "";
        JsonObject all = entry.getAsJsonObject("data");
        if (all == null || !all.has(key)) {
            throw new Failure(1, entry.has("missing") ? entry.get("missing").getAsString() : "数据不存在");
        }
        return all.getAsJsonObject(key);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
