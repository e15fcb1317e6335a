// Stand-in for the app's news web service (the one AppConst.MAIN names), written from DataAPI and the pojos.
// Serves DataAPI's paths on 127.0.0.1 from a JSON data file; users and read counts live in memory.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class NewsServer {
    private static final Set<String> FEEDS = Set.of("my_feed.php", "all_news.php", "top_stories.php",
            "trending.php", "news_by_category.php", "search_news.php");
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // by device_id
    private final Map<String, Integer> reads = new HashMap<>(); // by news id
    private final List<JsonObject> news = new ArrayList<>();
    private JsonObject data;

    public static HttpServer start(int port, String dataFile) throws IOException {
        NewsServer ns = new NewsServer();
        ns.data = ns.gson.fromJson(Files.readString(Path.of(dataFile), UTF_8), JsonObject.class);
        for (JsonElement e : ns.data.getAsJsonArray("news")) ns.news.add(e.getAsJsonObject());
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", ns::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        s.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/news.json");
        System.out.println("http://127.0.0.1:" + s.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try (ex) {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            try {
                Map<String, String> f = new HashMap<>();
                for (String p : body.split("&")) {
                    int i = p.indexOf('=');
                    if (!p.isEmpty()) f.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
                }
                out = reply(ex.getRequestURI().getPath().substring(1), f);
                if (out == null) {
                    code = 404;
                    out = gson.toJson(Map.of("error", "not found"));
                }
            } catch (IllegalArgumentException e) { // missing or malformed field
                code = 400;
                out = gson.toJson(Map.of("error", String.valueOf(e.getMessage())));
            }
            byte[] b = out.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
        }
    }

    private synchronized String reply(String path, Map<String, String> f) {
        switch (path) {
            case "get_language_list.php":
                return gson.toJson(data.get("languages"));
            case "get_url.php": {
                JsonObject o = new JsonObject();
                JsonElement u = data.getAsJsonObject("urls").get(need(f, "tag"));
                if (u != null) o.add("url", u);
                return gson.toJson(o);
            }
            case "add_user.php": {
                String dev = need(f, "device_id"), fcm = need(f, "fcm_id"), type = need(f, "device_type"), lang = need(f, "language_id");
                JsonObject u = users.get(dev);
                boolean fresh = u == null;
                if (fresh) {
                    u = new JsonObject();
                    u.addProperty("id", String.valueOf(users.size() + 1));
                    u.addProperty("device_id", dev);
                    users.put(dev, u);
                }
                u.addProperty("device_type", type);
                u.addProperty("fcm_id", fcm);
                u.addProperty("language_id", lang);
                JsonObject r = status("1", fresh ? "User added" : "User updated");
                r.add("user_arr", u);
                return gson.toJson(r);
            }
            case "get_category_list.php": {
                String lang = need(f, "language_id");
                JsonArray a = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("topics")) {
                    JsonObject t = e.getAsJsonObject(), o = new JsonObject();
                    for (String k : List.of("id", "name", "img")) o.add(k, t.get(k));
                    if (s(t, "language_id").equals(lang)) a.add(o);
                }
                return gson.toJson(a);
            }
            case "user_news_read.php": {
                String uid = need(f, "user_id"), nid = need(f, "news_id");
                boolean user = users.values().stream().anyMatch(u -> s(u, "id").equals(uid));
                if (!user || news.stream().noneMatch(n -> s(n, "id").equals(nid)))
                    return gson.toJson(status("0", user ? "Unknown news" : "Unknown user"));
                reads.merge(nid, 1, Integer::sum);
                return gson.toJson(status("1", "Read counted"));
            }
        }
        if (!FEEDS.contains(path)) return null;
        boolean search = path.equals("search_news.php");
        String lang = need(f, "language_id"), last = search ? "" : need(f, "last_date_time");
        String cat = path.equals("news_by_category.php") ? need(f, "category_id") : null;
        String q = search ? need(f, "search_text").toLowerCase(Locale.ROOT) : null;
        int page = Integer.parseInt(need(f, "page_no"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : news) {
            if (!s(n, "language_id").equals(lang) || !last.isEmpty() && s(n, "date").compareTo(last) > 0) continue;
            if (path.equals("top_stories.php") && !n.get("top").getAsBoolean()) continue;
            if (cat != null && !s(n, "category_id").equals(cat)) continue;
            if (q == null || s(n, "title").toLowerCase(Locale.ROOT).contains(q)
                    || s(n, "description").toLowerCase(Locale.ROOT).contains(q)) l.add(n);
        }
        l.sort((x, y) -> s(y, "date").compareTo(s(x, "date"))); // newest first
        if (path.equals("trending.php")) l.sort((x, y) -> reads(y) - reads(x)); // stable: ties stay newest first
        JsonArray a = new JsonArray();
        l.stream().skip((page - 1L) * 50).limit(50).forEach(a::add);
        return gson.toJson(a);
    }

    private int reads(JsonObject n) { return reads.getOrDefault(s(n, "id"), 0); }

    private static String need(Map<String, String> f, String k) {
        if (!f.containsKey(k)) throw new IllegalArgumentException("missing field " + k);
        return f.get(k);
    }

    private static String s(JsonObject o, String k) { return o.get(k).getAsString(); }

    private static String dec(String v) { return URLDecoder.decode(v, UTF_8); }

    private static JsonObject status(String ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("message", msg);
        return o;
    }
}
