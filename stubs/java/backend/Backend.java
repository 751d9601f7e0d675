// Stand-in for the app's HTTP backend: an in-memory store seeded from stubs/backend-seed.json, served with
// com.sun.net.httpserver at HttpConfig.BASE_URL. Every answer is computed from the store and the request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.nortetor.renextop.app.HttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {

    public interface Route { JsonObject handle(Req r); }

    /** Ends a route with an error envelope {"code": code, "data": message}. */
    public static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** One request: its params (query string and form body), token and the id after the route path. */
    public class Req {
        final Map<String, String> p;
        final String token;
        final String id;
        Req(Map<String, String> p, String token, String id) { this.p = p; this.token = token; this.id = id; }
        /** The param, or null when absent, empty or the text "null". */
        String s(String k) { String v = p.get(k); return v == null || v.isEmpty() || v.equals("null") ? null : v; }
        String need(String k, int code) { String v = s(k); if (v == null) throw new Fail(code, "参数不全: " + k); return v; }
        int i(String k, int def) { String v = s(k); try { return v == null ? def : Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return def; } }
        JsonObject userOrNull() { String id = token == null ? null : tokens.get(token); return id == null ? null : find("users", "_id", id); }
        JsonObject user() { JsonObject u = userOrNull(); if (u == null) throw new Fail(404, "未授权或者未登录"); return u; }
    }

    public static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    public static final long ORDER_PAY_MS = 15 * 60 * 1000L;
    private static Backend running;

    public final String base = HttpConfig.BASE_URL;
    /** The store: the seed's collections (JsonArray of JsonObject) and settings, changed in place. */
    public final JsonObject db;
    /** Token -> user _id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Account (phone or email) -> last verification code sent. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Accounts whose code was checked by VERIFYCODE (BINDPHONE/BINDEMAIL need it). */
    public final Map<String, Boolean> verified = new ConcurrentHashMap<>();
    /** Uploaded files by key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    private final String prefix;
    private final Path media;
    private final HttpServer server;
    private int seq = 100;

    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (Backend.class) {
            server.stop(0);
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) {
        Backend b = start();
        System.out.println("backend stand-in on " + b.base);
    }

    private Backend() throws IOException {
        Path seed = Paths.get(System.getProperty("renextop.seed", "stubs/backend-seed.json"));
        media = seed.toAbsolutePath().normalize().getParent().resolve("media");
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("${base}", base);
        db = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> d : db.getAsJsonObject("defaults").entrySet()) {
            for (JsonObject o : all(d.getKey())) fill(d.getKey(), o);
        }
        for (JsonObject u : all("users")) fillUser(u);
        URI uri = URI.create(base);
        prefix = uri.getPath() == null ? "" : uri.getPath();
        AccountRoutes.register(this);
        XStarRoutes.register(this);
        VideoRoutes.register(this);
        EventRoutes.register(this);
        LiveRoutes.register(this);
        // A server started under another class loader (another Robolectric sandbox) holds the port: stop it.
        Object other = System.getProperties().get("backend.server");
        if (other instanceof HttpServer) ((HttpServer) other).stop(0);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        System.getProperties().put("backend.server", server);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Adds a route under the path of an HttpConfig URL. */
    void on(String url, Route r) { routes.put(url.substring(base.length()), r); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(prefix)) path = path.substring(prefix.length());
            byte[] body = read(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] data = files.get(name);
                Path f = media.resolve(name).normalize();
                if (data == null && f.startsWith(media) && Files.isRegularFile(f)) data = Files.readAllBytes(f);
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            if (path.equals("/upload")) {
                String key = p.get("key") == null || p.get("key").isEmpty() ? newId("file") : p.get("key");
                files.put(key, body);
                JsonObject o = new JsonObject();
                o.addProperty("key", key);
                send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            form(new String(body, StandardCharsets.UTF_8), p);
            Route route = routes.get(path);
            String id = null;
            int cut = path.lastIndexOf('/');
            if (route == null && cut > 0) {
                id = path.substring(cut + 1);
                route = routes.get(path.substring(0, cut));
            }
            if (route == null) {
                send(ex, 404, new byte[0]);
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authen");
            String token = auth == null ? null : auth.replaceFirst("^Authen ", "").trim();
            JsonObject out;
            synchronized (this) {
                try {
                    out = route.handle(new Req(p, token, id));
                } catch (Fail f) {
                    out = new JsonObject();
                    out.addProperty("code", f.code);
                    out.addProperty("data", f.getMessage());
                }
            }
            send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0]);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        if (data.length > 0 && data[0] == '{') ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    // ---- store helpers (tests may use them too) ----

    public List<JsonObject> all(String coll) {
        if (!db.has(coll)) db.add(coll, new JsonArray());
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(coll)) l.add(e.getAsJsonObject());
        return l;
    }

    /** The first object of the collection whose field (as text) equals value, or null. */
    public JsonObject find(String coll, String key, String value) {
        for (JsonObject o : all(coll)) if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    public JsonObject userByToken(String token) { String id = tokens.get(token); return id == null ? null : find("users", "_id", id); }

    synchronized String newId(String kind) { return kind + (++seq); }

    static long now() { return System.currentTimeMillis(); }

    /** Adds the seed's defaults for the collection to o, then o to the collection. */
    JsonObject insert(String coll, JsonObject o) {
        fill(coll, o);
        all(coll);
        db.getAsJsonArray(coll).add(o);
        return o;
    }

    private void fill(String coll, JsonObject o) {
        JsonObject d = db.getAsJsonObject("defaults").getAsJsonObject(coll);
        if (d != null) for (Map.Entry<String, JsonElement> e : d.entrySet()) if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
    }

    JsonObject fillUser(JsonObject u) {
        if (!u.has("_id")) u.addProperty("_id", newId("u"));
        if (!u.has("rt")) u.addProperty("rt", "RT" + (100000 + Integer.parseInt(u.get("_id").getAsString().replaceAll("\\D", "0"))));
        if (!u.has("salt")) u.addProperty("salt", Long.toHexString(random.nextLong()));
        if (!u.has("regist_date")) u.addProperty("regist_date", now());
        fill("users", u);
        return u;
    }

    String login(JsonObject u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, u.get("_id").getAsString());
        return t;
    }

    static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }

    static long num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsLong() : 0; }

    static boolean contains(String text, String word) { return word == null || text.toLowerCase().contains(word.toLowerCase()); }

    static boolean has(JsonObject o, String listKey, String v) { return o.getAsJsonArray(listKey).contains(new JsonPrimitive(v)); }

    /** Adds v to the list field; false when it was there already. */
    static boolean add(JsonObject o, String listKey, String v) {
        if (has(o, listKey, v)) return false;
        o.getAsJsonArray(listKey).add(v);
        return true;
    }

    static boolean remove(JsonObject o, String listKey, String v) { return o.getAsJsonArray(listKey).remove(new JsonPrimitive(v)); }

    static List<String> strings(JsonObject o, String listKey) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(listKey)) l.add(e.getAsString());
        return l;
    }

    /** Sorts by a numeric field, largest first; the key may name a nested field ("user_id.gotLoves"). */
    static void sortDesc(List<JsonObject> l, final String key) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) { return Double.compare(val(b, key), val(a, key)); }
        });
    }

    static double val(JsonObject o, String path) {
        JsonElement e = o;
        for (String k : path.split("\\.")) e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(k) : null;
        return e == null || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static Calendar cal(long ms) {
        Calendar c = Calendar.getInstance(ZONE);
        c.setTimeInMillis(ms);
        return c;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", data);
        return o;
    }

    static JsonObject ok() { return ok(new JsonObject()); }

    static JsonObject ok(String message) { return ok(new JsonPrimitive(message)); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    /** A copy of o's plain (non-array, non-object) fields, minus the given keys. */
    static JsonObject prim(JsonObject o, String... skip) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getValue().isJsonPrimitive()) c.add(e.getKey(), e.getValue());
        for (String k : skip) c.remove(k);
        return c;
    }

    /** The page of l given by params page (from 1) and limit (all when absent). */
    static JsonArray page(List<JsonObject> l, Req r) {
        int limit = Math.max(1, r.i("limit", Integer.MAX_VALUE));
        int from = (int) Math.min((long) Math.max(0, r.i("page", 1) - 1) * limit, l.size());
        JsonArray a = new JsonArray();
        for (int i = from; i < l.size() && i - from < limit; i++) a.add(l.get(i));
        return a;
    }

    // ---- shapes shared by several routes ----

    JsonObject levelFlag(JsonObject u) {
        JsonObject level = null;
        for (JsonObject l : all("levels")) {
            level = l;
            if (num(u, "exp") < num(l, "exp_limit")) break;
        }
        JsonObject f = level.deepCopy();
        f.addProperty("xstar_flag", num(u, "role") == 2);
        return f;
    }

    /** USER_QUERY_CURRENTUSER's shape: the user's plain fields except secrets and login ids, with levelFlag. */
    JsonObject userSelf(JsonObject u) {
        JsonObject o = prim(u, "password", "qq", "wechat", "weibo");
        o.add("levelFlag", levelFlag(u));
        return o;
    }

    /** The embedded user (user_id / xstar / user_from). */
    JsonObject userRef(String id) {
        JsonObject u = find("users", "_id", id);
        if (u == null) return obj("_id", id, "nickname", "", "avatar", "");
        JsonObject o = prim(u, "password", "qq", "wechat", "weibo", "salt", "money", "loves", "email", "address", "sex", "age", "regist_date", "rt");
        o.add("levelFlag", levelFlag(u));
        return o;
    }

    JsonObject type(String id) {
        JsonObject t = find("types", "_id", id);
        return t == null ? obj("_id", id == null ? "" : id, "name", "") : prim(t);
    }

    JsonObject xstar(JsonObject x) {
        JsonObject o = prim(x);
        JsonArray cats = new JsonArray();
        for (String c : strings(x, "category")) cats.add(type(c));
        o.add("category", cats);
        o.add("user_id", userRef(str(x, "user_id")));
        return o;
    }

    int count(String listKey, String v) {
        int n = 0;
        for (JsonObject u : all("users")) if (has(u, listKey, v)) n++;
        return n;
    }

    JsonObject video(JsonObject v) {
        JsonObject o = prim(v);
        o.add("category", type(str(v, "category")));
        o.add("xstar", userRef(str(v, "xstar")));
        o.addProperty("favors", count("favors", str(v, "_id")));
        return o;
    }

    JsonObject event(JsonObject e, JsonObject viewer) {
        JsonObject o = prim(e);
        JsonObject cat = find("eventTypes", "_id", str(e, "category")), city = find("cities", "_id", str(e, "site_id"));
        o.add("category", cat == null ? obj("_id", "", "name", "") : prim(cat));
        o.add("site_id", city == null ? obj("_id", "", "name", "") : prim(city));
        o.addProperty("care_flag", viewer != null && has(viewer, "events", str(e, "_id")));
        o.addProperty("collect_count", count("events", str(e, "_id")));
        o.add("tickets", e.has("tickets") ? e.get("tickets").deepCopy() : new JsonArray());
        return o;
    }
}
