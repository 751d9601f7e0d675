// Stand-in backend routes: lives, records and forecasts, live tags, collected lives, following authors, love energy.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nortetor.renextop.app.HttpConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Backend.*;

class LiveRoutes {

    static void register(final Backend b) {
        b.on(HttpConfig.LIVE_LIST, r -> {
            // The app's flag is 0 for official (stored 1) and 1 for original (stored 2).
            int official = r.i("official", 0) + 1;
            String tag = r.s("tag");
            JsonArray a = new JsonArray();
            for (JsonObject l : b.all("lives")) {
                if (num(l, "official") == official && (tag == null || has(l, "tags", tag))) a.add(item(b, l));
            }
            return ok(a);
        });

        b.on(HttpConfig.LIVE_SEARCH_RESULT, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject l : b.all("lives")) {
                JsonObject o = item(b, l);
                if (contains(str(o, "title"), r.s("key")) || contains(str(o, "nickname"), r.s("key"))) a.add(o);
            }
            return ok(a);
        });

        b.on(HttpConfig.RECOMMEND_LIVETAG_LIST, r -> ok(arr(b.all("tags"))));

        b.on(HttpConfig.MY_LIVETAG_LIST, r -> {
            JsonArray a = new JsonArray();
            for (String id : strings(r.user(), "tags")) if (b.find("tags", "_id", id) != null) a.add(b.find("tags", "_id", id));
            return ok(a);
        });

        b.on(HttpConfig.RECOMMENDLIVETAG_LIST, r -> {
            JsonObject u = r.user();
            JsonArray a = new JsonArray();
            for (JsonObject t : b.all("tags")) if (!has(u, "tags", str(t, "_id"))) a.add(t);
            return ok(a);
        });

        b.on(HttpConfig.UPDATE_LIVETAG, r -> {
            JsonObject u = r.user();
            JsonArray tags = new JsonArray();
            for (String id : r.s("tags") == null ? new String[0] : r.s("tags").split(",")) {
                if (b.find("tags", "_id", id.trim()) != null && !tags.contains(new JsonPrimitive(id.trim()))) tags.add(id.trim());
            }
            u.add("tags", tags);
            return ok(tags);
        });

        b.on(HttpConfig.COLLECT_LIVE, r -> {
            JsonObject u = r.user(), l = collected(b, r);
            if (!add(u, "lives", key(l))) throw new Fail(1002, "已收藏过该内容");
            return ok(favored(b, l, u));
        });

        b.on(HttpConfig.CANCEL_COLLECT_LIVE, r -> {
            JsonObject u = r.user(), l = collected(b, r);
            if (!remove(u, "lives", key(l))) throw new Fail(1002, "尚未收藏该内容");
            return ok(favored(b, l, u));
        });

        b.on(HttpConfig.GET_COLLECTLIVE, r -> {
            List<String> keys = strings(r.user(), "lives");
            Collections.reverse(keys);
            JsonArray a = new JsonArray();
            for (String k : keys) {
                JsonObject l = live(b, k.substring(0, k.lastIndexOf('_')), k.substring(k.lastIndexOf('_') + 1));
                if (l != null) a.add(item(b, l));
            }
            return ok(a);
        });

        b.on(HttpConfig.GET_FORCAST_DETAILS, r -> detail(b, r, "forecast"));
        b.on(HttpConfig.LIVE_DETAILS, r -> detail(b, r, "live"));
        b.on(HttpConfig.RECORD_DETAILS, r -> detail(b, r, "record"));

        b.on(HttpConfig.FLLOW_LIVE_AUTHOR, r -> {
            JsonObject u = r.user(), l = live(b, r.s("type"), r.s("id"));
            if (l == null) throw new Fail(202, "该内容不存在");
            if (!add(u, "follows", str(l, "user_id"))) throw new Fail(1002, "已经关注，无需重复关注");
            return ok(obj("isFollowed", true));
        });

        b.on(HttpConfig.CANCEL_FLLOW_LIVE, r -> {
            JsonObject u = r.user(), l = live(b, r.s("type"), r.s("id"));
            if (l == null) throw new Fail(202, "该内容不存在");
            if (!remove(u, "follows", str(l, "user_id"))) throw new Fail(1002, "尚未关注");
            return ok(obj("isFollowed", false));
        });

        b.on(HttpConfig.ADD_ENERGY_LOVE, r -> {
            JsonObject u = r.user(), to = b.find("users", "_id", r.need("user_to", 901));
            int count = r.i("count", 0);
            if (to == null || count <= 0) throw new Fail(901, "捐赠爱能参数错误");
            if (count > num(u, "loves")) throw new Fail(903, "捐赠爱能超过你所拥有值");
            u.addProperty("loves", num(u, "loves") - count);
            to.addProperty("gotLoves", num(to, "gotLoves") + count);
            JsonObject s = obj("_id", b.newId("sp"), "user_from", str(u, "_id"), "user_to", str(to, "_id"), "love", count, "deal_date", now());
            JsonObject l = r.s("live_id") == null ? null : b.find("lives", "id", r.s("live_id"));
            if (l != null) {
                l.addProperty("likes", num(l, "likes") + count);
                s.addProperty("live_id", r.s("live_id"));
            }
            if (r.s("event_id") != null) s.addProperty("event_id", r.s("event_id"));
            b.insert("sponsors", s);
            return ok(obj("loves", num(u, "loves")));
        });
    }

    static JsonObject live(Backend b, String type, String id) {
        for (JsonObject l : b.all("lives")) if (str(l, "type").equals(type) && str(l, "id").equals(id)) return l;
        return null;
    }

    static String key(JsonObject l) { return str(l, "type") + "_" + str(l, "id"); }

    /** The item named by the one of params live / forecast / record given, as "type_id". */
    static JsonObject collected(Backend b, Backend.Req r) {
        String v = r.s("live") != null ? r.s("live") : r.s("forecast") != null ? r.s("forecast") : r.s("record");
        JsonObject l = v == null || v.lastIndexOf('_') < 0 ? null : live(b, v.substring(0, v.lastIndexOf('_')), v.substring(v.lastIndexOf('_') + 1));
        if (l == null) throw new Fail(202, "该内容不存在");
        return l;
    }

    static JsonObject favored(Backend b, JsonObject l, JsonObject viewer) {
        return obj("isFavored", viewer != null && has(viewer, "lives", key(l)), "favoredCount", b.count("lives", key(l)));
    }

    /** The list item shape (LIVE_LIST, LIVE_SEARCH_RESULT, GET_COLLECTLIVE). */
    static JsonObject item(Backend b, JsonObject l) {
        JsonObject o = prim(l, "desc", "video_url", "official", "user_id", "count", "likes");
        o.addProperty("is_record", "record".equals(str(l, "type")) ? "1" : "0");
        o.addProperty("nickname", str(b.userRef(str(l, "user_id")), "nickname"));
        return o;
    }

    /** X_DETAILS/{id}: the item with its page text, author, play count (counted here), likes and the viewer's flags. */
    static JsonObject detail(Backend b, Backend.Req r, String type) {
        JsonObject l = live(b, type, r.id), u = r.userOrNull();
        if (l == null) throw new Fail(202, "该内容不存在");
        l.addProperty("count", num(l, "count") + 1);
        JsonObject o = prim(l, "official");
        o.addProperty("is_record", "record".equals(type) ? "1" : "0");
        JsonObject author = b.userRef(str(l, "user_id"));
        o.addProperty("nickname", str(author, "nickname"));
        o.add("user_id", author);
        o.addProperty("isFollowed", u != null && has(u, "follows", str(l, "user_id")));
        o.add("live", favored(b, l, u));
        return ok(o);
    }
}
