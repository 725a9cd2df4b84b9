package com.quametec.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's API server, which can't be had here. It serves on a free loopback port and
 * computes every reply from its data file (stores, sections, items with veg flag and variants,
 * banners, popular): the static feed per store (veg-only variant), the section variant feed, search
 * by name, the store list, login (a sign-in stand-in: any phone gets a user) and debug reports,
 * which it keeps. Replies are gzipped when the request asks for it and gzipReplies is on.
 */
public class StubApiServer {

    public volatile boolean gzipReplies = true;

    private final List<Map<String, String>> debugReports = new CopyOnWriteArrayList<>();
    private final JsonArray stores;
    private final HttpServer server;

    public StubApiServer(String dataFile) throws IOException {
        stores = JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject().getAsJsonArray("stores");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The debug reports received so far, each as its form fields.
     */
    public List<Map<String, String>> debugReports() {
        return debugReports;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject store = store(params.get("business_id"));
        JsonObject reply = null;

        if (path.startsWith("/feed/")) {
            // feed/{ver}/{businessId}.json, or {businessId}_veg.json for the veg-only feed
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
            boolean vegOnly = name.endsWith("_veg");
            store = store(vegOnly ? name.substring(0, name.length() - 4) : name);
            reply = store == null ? null : feed(store, vegOnly, null);
        } else if (path.equals("/section_variant_feed") && store != null) {
            reply = feed(store, false, params.get("section_id"));
        } else if (path.equals("/search_items") && store != null) {
            JsonArray matches = new JsonArray();
            for (JsonElement section : store.getAsJsonArray("sections")) {
                JsonArray items = items(section.getAsJsonObject(), false, params.get("query"));
                if (items.size() > 0) {
                    matches.add(section(section.getAsJsonObject(), items));
                }
            }
            reply = status(1, "");
            reply.add("items", matches);
        } else if (path.equals("/stores")) {
            JsonArray rows = new JsonArray();
            stores.forEach(s -> rows.add(s.getAsJsonObject().get("business")));
            reply = status(1, "");
            reply.add("rows", rows);
        } else if (path.equals("/login")) {
            JsonObject user = new JsonObject();
            user.addProperty("id", "user-" + params.get("phone"));
            reply = status(1, "");
            reply.add("rows", user);
        } else if (path.equals("/debug")) {
            debugReports.add(params);
            reply = status(1, "");
        }
        send(exchange, reply);
    }

    /**
     * A store's feed: all its sections, or only sectionId's, with the items that pass the veg
     * filter; status 2 for a closed store and 0 when no item is left.
     */
    private JsonObject feed(JsonObject store, boolean vegOnly, String sectionId) {
        if (!store.get("open").getAsBoolean()) {
            return status(2, "This store is closed now");
        }
        JsonArray menu = new JsonArray();
        for (JsonElement section : store.getAsJsonArray("sections")) {
            if (sectionId == null || sectionId.equals(section.getAsJsonObject().get("sectionId").getAsString())) {
                JsonArray items = items(section.getAsJsonObject(), vegOnly, null);
                if (items.size() > 0) {
                    menu.add(section(section.getAsJsonObject(), items));
                }
            }
        }
        if (menu.size() == 0) {
            return status(0, "No items are available at this store");
        }

        JsonObject rows = new JsonObject();
        rows.add("business", store.get("business"));
        rows.add("menu", menu);
        if (sectionId == null) {
            JsonArray banners = new JsonArray();
            JsonArray popular = new JsonArray();
            for (JsonElement bannerSection : store.getAsJsonArray("banners")) {
                JsonObject banner = new JsonObject();
                banner.add("sectionId", bannerSection);
                banners.add(banner);
            }
            for (JsonElement section : menu) {
                for (JsonElement item : section.getAsJsonObject().getAsJsonArray("items")) {
                    if (store.getAsJsonArray("popular").contains(item.getAsJsonObject().get("id"))) {
                        popular.add(item);
                    }
                }
            }
            rows.add("banners", banners);
            rows.add("popular", popular);
        }

        JsonObject reply = status(1, "");
        reply.add("time_left", store.get("time_left"));
        reply.add("pureVegetarian", store.getAsJsonObject("business").get("pureVegetarian"));
        reply.add("rows", rows);
        return reply;
    }

    /**
     * The section's items, veg ones only when asked, whose names hold the query (any case) when
     * one is given, each with its variant_count.
     */
    private JsonArray items(JsonObject section, boolean vegOnly, String query) {
        JsonArray items = new JsonArray();
        for (JsonElement element : section.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            String name = item.get("itemName").getAsString().toLowerCase(Locale.ROOT);
            if ((!vegOnly || item.get("veg").getAsBoolean()) && (query == null || name.contains(query.toLowerCase(Locale.ROOT)))) {
                item.addProperty("variant_count", item.has("variants") ? item.getAsJsonArray("variants").size() : 0);
                items.add(item);
            }
        }
        return items;
    }

    private JsonObject section(JsonObject section, JsonArray items) {
        JsonObject copy = new JsonObject();
        copy.add("sectionId", section.get("sectionId"));
        copy.add("sectionName", section.get("sectionName"));
        copy.add("image", section.get("image"));
        copy.add("items", items);
        return copy;
    }

    private JsonObject store(String businessId) {
        for (JsonElement store : stores) {
            if (store.getAsJsonObject().getAsJsonObject("business").get("id").getAsString().equals(businessId)) {
                return store.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject status(int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    /**
     * Sends the reply as JSON, or 404 when there is none (an unknown store or path).
     */
    private void send(HttpExchange exchange, JsonObject reply) throws IOException {
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        String acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (gzipReplies && acceptEncoding != null && acceptEncoding.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
