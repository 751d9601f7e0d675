// Stand-in backend routes: videos, video favourites, the user's music.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortetor.renextop.app.HttpConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Backend.*;

class VideoRoutes {

    static void register(final Backend b) {
        b.on(HttpConfig.VIDEO_QUERY, r -> {
            int official = r.i("official", 0);
            String cat = r.s("category"), kw = r.s("keyword"), xstar = r.s("xstar");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : b.all("videos")) {
                if ((official == 0 || num(v, "type") == official) && (cat == null || str(v, "category").equals(cat))
                        && (xstar == null || str(v, "xstar").equals(xstar)) && contains(str(v, "title"), kw)) l.add(b.video(v));
            }
            sortDesc(l, "pv".equals(r.s("sort")) ? "pv" : "create_date");
            return ok(page(l, r));
        });

        b.on(HttpConfig.QUERY_CURRENTUSER_FOLLOWER_VIDEOS, r -> {
            JsonObject u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : b.all("videos")) if (has(u, "follows", str(v, "xstar"))) l.add(b.video(v));
            sortDesc(l, "create_date");
            return ok(page(l, r));
        });

        b.on(HttpConfig.VIDEO_QUERYONE, r -> {
            JsonObject v = video(b, r), u = r.userOrNull();
            v.addProperty("pv", num(v, "pv") + 1);
            JsonObject o = b.video(v);
            o.addProperty("favor_flag", u != null && has(u, "favors", str(v, "_id")));
            JsonObject benefit = new JsonObject();
            for (String role : new String[]{"directors", "musicians"}) {
                JsonArray people = new JsonArray();
                for (String id : strings(v.getAsJsonObject("benefit"), role)) people.add(obj("user_id", b.userRef(id)));
                benefit.add(role, obj("people", people));
            }
            o.add("benefit", benefit);
            return ok(o);
        });

        b.on(HttpConfig.VIDEOFAVOR_SAVEL, r -> {
            if (!add(r.user(), "favors", str(video(b, r), "_id"))) throw new Fail(1002, "已经关注，无需重复关注");
            return ok();
        });

        b.on(HttpConfig.VIDEOFAVOR_REMOVE, r -> {
            if (!remove(r.user(), "favors", r.need("video_id", 302))) throw new Fail(303, "所关注的不存在");
            return ok();
        });

        b.on(HttpConfig.VIDEOFAVOR_QUERY, r -> {
            JsonObject u = r.user();
            List<String> ids = strings(u, "favors");
            Collections.reverse(ids);
            List<JsonObject> l = new ArrayList<>();
            for (String id : ids) {
                JsonObject v = b.find("videos", "_id", id);
                if (v != null) l.add(obj("_id", str(u, "_id") + "_" + id, "video_id", b.video(v)));
            }
            return ok(page(l, r));
        });

        b.on(HttpConfig.VIDEO_SAVE, r -> {
            JsonObject u = r.user();
            JsonObject benefit = obj("directors", new JsonArray(), "musicians", new JsonArray());
            JsonObject v = b.insert("videos", obj("_id", b.newId("v"), "type", 2, "title", r.need("title", 203), "category", String.valueOf(r.s("category")),
                    "video_src", r.need("video_src", 203), "video_info", String.valueOf(r.p.get("video_info")), "xstar", str(u, "_id"),
                    "video_cover", r.s("video_cover") == null ? str(u, "back_img") : r.s("video_cover"), "benefit", benefit, "create_date", now()));
            return ok(obj("_id", v.get("_id"), "video_src", v.get("video_src"), "video_cover", v.get("video_cover")));
        });

        b.on(HttpConfig.VIDEO_REMOVE, r -> {
            JsonObject u = r.user(), v = video(b, r);
            if (!str(v, "xstar").equals(str(u, "_id"))) throw new Fail(202, "该视频未发布或已删除");
            b.db.getAsJsonArray("videos").remove(v);
            return ok(prim(v));
        });

        b.on(HttpConfig.MUSICUSER_MUSICLIS, r -> {
            JsonObject u = r.user();
            JsonArray a = new JsonArray();
            for (String id : strings(u, "music")) {
                JsonObject m = b.find("music", "_id", id);
                if (m == null) continue;
                JsonObject mo = prim(m);
                mo.add("user_id", b.userRef(str(m, "user_id")));
                a.add(obj("_id", str(u, "_id") + "_" + id, "music_id", mo));
            }
            return ok(a);
        });
    }

    static JsonObject video(Backend b, Backend.Req r) {
        JsonObject v = b.find("videos", "_id", r.need("video_id", 201));
        if (v == null) throw new Fail(202, "该视频未发布或已删除");
        return v;
    }
}
