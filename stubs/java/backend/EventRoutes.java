// Stand-in backend routes: events, event types and cities, event favourites, ticket orders.
// No payment service exists here: orders stay unpaid (pay_state 1, then 3 once their time runs out), except free ones,
// which are paid when ordered.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortetor.renextop.app.HttpConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Backend.*;

class EventRoutes {

    static void register(final Backend b) {
        b.on(HttpConfig.EVENT_NAMELIST, r -> ok(arr(b.all("eventTypes"))));
        b.on(HttpConfig.EVENT_CITYLIST, r -> ok(arr(b.all("cities"))));

        b.on(HttpConfig.EVENT_QUERY, r -> {
            JsonObject u = r.userOrNull();
            String site = r.s("site"), cat = r.s("category"), kw = r.s("keyword");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : b.all("events")) {
                if ((site == null || str(e, "site_id").equals(site)) && (cat == null || str(e, "category").equals(cat))
                        && contains(str(e, "title"), kw)) l.add(b.event(e, u));
            }
            sortDesc(l, "from_date");
            return ok(page(l, r));
        });

        b.on(HttpConfig.EVENT_QUERYONE, r -> ok(b.event(event(b, r), r.userOrNull())));

        Backend.Route care = r -> {
            JsonObject u = r.user(), e = event(b, r);
            if (!add(u, "events", str(e, "_id"))) throw new Fail(1002, "已经关注，无需重复关注");
            return ok(b.event(e, u));
        };
        Backend.Route uncare = r -> {
            JsonObject u = r.user(), e = event(b, r);
            if (!remove(u, "events", str(e, "_id"))) throw new Fail(1002, "尚未关注该活动");
            return ok(b.event(e, u));
        };
        b.on(HttpConfig.COLLECT_EVENT, care);
        b.on(HttpConfig.EVENTUSER_SAVE, care);
        b.on(HttpConfig.CANCEL_COLLECT_EVENT, uncare);
        b.on(HttpConfig.EVENTUSER_REMOVE, uncare);

        b.on(HttpConfig.QUERY_FAVOR_EVENTS, r -> {
            JsonObject u = r.user();
            List<String> ids = strings(u, "events");
            Collections.reverse(ids);
            List<JsonObject> l = new ArrayList<>();
            for (String id : ids) {
                JsonObject e = b.find("events", "_id", id);
                if (e != null) l.add(obj("_id", str(u, "_id") + "_" + id, "event_id", b.event(e, u)));
            }
            return ok(page(l, r));
        });

        b.on(HttpConfig.TICKET_ASK_PAY, r -> {
            JsonObject u = r.user(), e = event(b, r), t = null;
            for (JsonElement x : e.getAsJsonArray("tickets")) if (str(x.getAsJsonObject(), "_id").equals(r.s("ticket_id"))) t = x.getAsJsonObject();
            if (t == null) throw new Fail(2101, "票种不存在");
            int n = r.i("number", 1);
            if (n < 1 || n > num(t, "canBuyNumber")) throw new Fail(2102, "余票不足");
            t.addProperty("canBuyNumber", num(t, "canBuyNumber") - n);
            long now = now();
            String id = b.newId("o");
            JsonArray tickets = new JsonArray();
            tickets.add(obj("_id", b.newId("it"), "ticket_id", str(t, "_id"), "indent_id", id, "number", n, "state", 0, "__v", 0,
                    "create_date", now, "update_date", now));
            JsonObject o = obj("_id", id, "__v", 0, "user_id", str(u, "_id"), "event_id", str(e, "_id"), "ticket_id", str(t, "_id"),
                    "number", now + id.substring(1), "total", num(t, "price") * n, "pay_state", 1, "pay_type", r.i("pay_type", 0),
                    "deal_date", "", "create_date", now, "update_date", now, "indent_ticket", tickets);
            for (String k : new String[]{"name", "tel", "email", "mark"}) o.addProperty(k, r.s(k) == null ? "" : r.s(k));
            if (num(o, "total") == 0) {
                o.addProperty("pay_state", 2);
                o.addProperty("deal_date", now);
            }
            return placed(b.insert("orders", o));
        });

        b.on(HttpConfig.CONTINUE_ASK_PAY, r -> {
            JsonObject o = order(b, r);
            if (state(o) == 3) throw new Fail(2104, "订单已超时");
            if (state(o) != 2) throw new Fail(2103, "暂无可用的支付服务，订单未支付");
            return placed(o);
        });

        b.on(HttpConfig.MY_ORDERLIST, r -> {
            String me = str(r.user(), "_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : b.all("orders")) if (str(o, "user_id").equals(me)) l.add(0, show(b, o));
            return ok(page(l, r));
        });

        b.on(HttpConfig.TICKET_DETAILS, r -> ok(show(b, order(b, r))));

        b.on(HttpConfig.QRCODE_LIST, r -> {
            JsonObject o = order(b, r);
            JsonArray codes = new JsonArray();
            if (state(o) == 2) {
                long n = num(o.getAsJsonArray("indent_ticket").get(0).getAsJsonObject(), "number");
                for (int i = 1; i <= n; i++) codes.add(str(o, "number") + "-" + i);
            }
            return ok(obj("codes", codes));
        });
    }

    static JsonObject event(Backend b, Backend.Req r) {
        JsonObject e = b.find("events", "_id", r.need("event_id", 1001));
        if (e == null) throw new Fail(1003, "活动不存在");
        return e;
    }

    /** The current user's order named by indent_id. */
    static JsonObject order(Backend b, Backend.Req r) {
        JsonObject u = r.user(), o = b.find("orders", "_id", r.need("indent_id", 2105));
        if (o == null || !str(o, "user_id").equals(str(u, "_id"))) throw new Fail(2105, "订单不存在");
        return o;
    }

    /** pay_state after the time check: 1 unpaid, 2 paid, 3 timed out. */
    static long state(JsonObject o) {
        if (num(o, "pay_state") == 1 && now() >= num(o, "create_date") + ORDER_PAY_MS) o.addProperty("pay_state", 3);
        return num(o, "pay_state");
    }

    /** The order data the app reads after ordering or paying (indent_id). */
    static JsonObject placed(JsonObject o) {
        return ok(obj("indent_id", o.get("_id"), "number", o.get("number"), "total", o.get("total"), "pay_state", o.get("pay_state")));
    }

    static JsonObject show(Backend b, JsonObject o) {
        long st = state(o);
        JsonObject s = prim(o);
        s.add("event_id", b.event(b.find("events", "_id", str(o, "event_id")), null));
        s.add("indent_ticket", o.get("indent_ticket").deepCopy());
        s.addProperty("left_time", st == 1 ? Math.max(0, num(o, "create_date") + ORDER_PAY_MS - now()) : 0);
        return s;
    }
}
