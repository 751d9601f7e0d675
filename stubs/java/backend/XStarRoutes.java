// Stand-in backend routes: sport types, X-Star records and lists, scores, sponsors.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortetor.renextop.app.HttpConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class XStarRoutes {

    static final String[] XSTAR_TEXT = {"name", "credit_card_up", "credit_card_down", "account_bank", "account_card_no", "video_url", "contact"};

    static void register(final Backend b) {
        b.on(HttpConfig.TYPE, r -> ok(arr(b.all("types"))));

        b.on(HttpConfig.XSTAR_QUERYALL, r -> {
            String cat = r.s("category"), kw = r.s("keyword");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : b.all("xstars")) {
                JsonObject o = b.xstar(x);
                if (num(x, "state") == 1 && (cat == null || has(x, "category", cat))
                        && (contains(str(x, "name"), kw) || contains(str(o.getAsJsonObject("user_id"), "nickname"), kw))) l.add(o);
            }
            sortDesc(l, "hot".equals(r.s("sort")) ? "user_id.gotLoves" : "create_date");
            return ok(page(l, r));
        });

        b.on(HttpConfig.FOLLOW_QUERY_CURRENTUSER_FOLLOWERS, r -> {
            JsonArray a = new JsonArray();
            for (String id : strings(r.user(), "follows")) {
                JsonObject x = b.find("xstars", "user_id", id);
                if (x != null) a.add(b.xstar(x));
            }
            return ok(a);
        });

        b.on(HttpConfig.XSTAR_QUERYONE, r -> {
            String id = r.need("xstar_id", 803);
            JsonObject x = b.find("xstars", "user_id", id);
            if (x == null) x = b.find("xstars", "_id", id);
            if (x == null) throw new Fail(804, "xstar不存在");
            return ok(b.xstar(x));
        });

        b.on(HttpConfig.CURRENTUSER_XSTAR, r -> {
            JsonObject x = b.find("xstars", "user_id", str(r.user(), "_id"));
            if (x == null) throw new Fail(802, "没有找到该xstar的资料");
            return ok(b.xstar(x));
        });

        b.on(HttpConfig.XSTAR_SAVE, r -> {
            JsonObject u = r.user();
            JsonObject x = b.find("xstars", "user_id", str(u, "_id"));
            if (x == null) {
                x = b.insert("xstars", obj("_id", b.newId("x"), "user_id", str(u, "_id"), "state", 0, "name", "", "info", "<p></p>",
                        "cover", str(u, "back_img"), "account_bank", "", "account_card_no", "", "credit_card_up", "", "credit_card_down", "",
                        "video_url", "", "contact", "", "create_date", now(), "category", new JsonArray()));
            }
            for (String k : XSTAR_TEXT) if (r.s(k) != null) x.addProperty(k, r.s(k));
            String info = r.s("info");
            if (info != null) x.addProperty("info", info.startsWith("<p>") ? info : "<p>" + info + "</p>");
            if (r.s("category") != null) {
                JsonArray c = new JsonArray();
                c.add(r.s("category"));
                x.add("category", c);
            }
            x.addProperty("update_date", now());
            return ok(b.xstar(x));
        });

        b.on(HttpConfig.SCORE_SAVE, r -> {
            JsonObject s = obj("_id", b.newId("s"), "user_id", str(r.user(), "_id"), "event_title", r.need("event_title", 701),
                    "event_area", r.need("event_area", 701), "event_score", String.valueOf(r.p.getOrDefault("event_score", "")));
            return ok(b.insert("scores", s));
        });

        b.on(HttpConfig.SCORE_REMOVE, r -> {
            JsonObject s = b.find("scores", "_id", r.need("score_id", 702));
            if (s == null || !str(s, "user_id").equals(str(r.user(), "_id"))) throw new Fail(703, "找不到指定的score");
            b.db.getAsJsonArray("scores").remove(s);
            return ok();
        });

        b.on(HttpConfig.SCORE_QUERY_CURRENTUSER_SCORES, r -> {
            String id = str(r.user(), "_id");
            JsonArray a = new JsonArray();
            for (JsonObject s : b.all("scores")) if (str(s, "user_id").equals(id)) a.add(s);
            return ok(a);
        });

        b.on(HttpConfig.USERTO_SPONSORS, r -> ok(ranking(b, r.s("xstar"), "money", "sponsor_total")));
        b.on(HttpConfig.LOVEUSER_USERTO_SPONSORS, r -> ok(ranking(b, r.s("xstar"), "love", "love_total")));

        b.on(HttpConfig.LATEST_SPONSORS, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : b.all("sponsors")) {
                if (str(s, "user_to").equals(r.s("xstar")) && num(s, "money") > 0) {
                    l.add(obj("_id", s.get("_id"), "user_from", b.userRef(str(s, "user_from")), "money", num(s, "money"), "deal_date", num(s, "deal_date")));
                }
            }
            sortDesc(l, "deal_date");
            return ok(arr(l));
        });

        // The current user's sponsorships in one month, one row per sponsored user: what was given that month
        // (balance), the all-time total to that user (sponsor_total) and the current user's rank among that user's sponsors.
        b.on(HttpConfig.CURRENTUSER_SPONSORS_BY_MONTH, r -> {
            String me = str(r.user(), "_id");
            Map<String, Long> month = new LinkedHashMap<>();
            for (JsonObject s : b.all("sponsors")) {
                Calendar c = cal(num(s, "deal_date"));
                if (str(s, "user_from").equals(me) && num(s, "money") > 0 && c.get(Calendar.YEAR) == r.i("year", 0)
                        && c.get(Calendar.MONTH) + 1 == r.i("month", 0)) month.merge(str(s, "user_to"), num(s, "money"), Long::sum);
            }
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Long> e : month.entrySet()) {
                Map<String, Long> totals = sums(b, e.getKey(), "money");
                long mine = totals.get(me);
                int rank = 1;
                for (long t : totals.values()) if (t > mine) rank++;
                a.add(obj("_id", e.getKey(), "nickname", str(b.userRef(e.getKey()), "nickname"), "balance", e.getValue(),
                        "sponsor_total", mine, "rank", rank));
            }
            return ok(a);
        });
    }

    /** Sum of the field over the sponsor records to the user, per giver. */
    static Map<String, Long> sums(Backend b, String to, String field) {
        Map<String, Long> sum = new LinkedHashMap<>();
        for (JsonObject s : b.all("sponsors")) {
            if (str(s, "user_to").equals(to) && num(s, field) > 0) sum.merge(str(s, "user_from"), num(s, field), Long::sum);
        }
        return sum;
    }

    static JsonArray ranking(Backend b, String to, String field, String out) {
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, Long> e : sums(b, to, field).entrySet()) l.add(obj("user_from", b.userRef(e.getKey()), out, e.getValue()));
        sortDesc(l, out);
        return arr(l);
    }
}
