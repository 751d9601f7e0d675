// Stand-in backend routes: accounts, sessions, verification codes, profile, withdrawals, start-up data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nortetor.renextop.app.HttpConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import static backend.Backend.*;

class AccountRoutes {

    static final String[] THIRD = {"qq", "wechat", "weibo"};

    static boolean phone(String s) { return s != null && s.matches("1\\d{10}"); }

    static boolean email(String s) { return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    /** The account key for login_method 1 (email) or 2 (phone), after checking the account's format. */
    static String field(int method, String account) {
        if (method == 2) {
            if (!phone(account)) throw new Fail(107, "手机格式错误");
            return "phone";
        }
        if (method == 1) {
            if (!email(account)) throw new Fail(103, "邮件格式错误");
            return "email";
        }
        throw new Fail(102, "login_method不合法");
    }

    static void register(final Backend b) {
        b.on(HttpConfig.GET_ADPIC, r -> ok(obj("url", b.db.get("adpic").getAsString())));

        b.on(HttpConfig.VERSION_CHECK, r -> {
            boolean retired = b.db.getAsJsonArray("retiredVersions").contains(new JsonPrimitive(String.valueOf(r.s("app_ver"))));
            return ok(obj("can_use", retired ? 0 : 1, "new_url", b.db.get("newUrl").getAsString()));
        });

        b.on(HttpConfig.SIGNIN, r -> {
            int method = r.i("login_method", 0);
            JsonObject u;
            if (method >= 3 && method <= 5) {
                String key = THIRD[method - 3], uid = r.need(key, 106);
                u = b.find("users", key, uid);
                if (u == null) u = b.insert("users", b.fillUser(obj(key, uid)));
            } else {
                String account = r.need("account", 106);
                u = b.find("users", field(method, account), account);
                if (u == null) throw new Fail(118, "用户不存在");
                if (!str(u, "password").equals(r.p.get("password"))) throw new Fail(117, "密码错误，请重新输入密码");
            }
            return ok(obj("token", b.login(u)));
        });

        b.on(HttpConfig.SIGNUP, r -> {
            String account = r.need("account", 106), password = r.need("password", 106);
            String key = field(r.i("login_method", 0), account);
            if (b.find("users", key, account) != null) throw key.equals("phone") ? new Fail(108, "手机号已注册") : new Fail(104, "邮箱已使用");
            if (password.length() < 6) throw new Fail(115, "密码位数不足6位");
            JsonObject u = b.insert("users", b.fillUser(obj(key, account, "password", password)));
            return ok(obj("token", b.login(u)));
        });

        b.on(HttpConfig.SENDVERIFYCODE, r -> {
            String account = r.need("account", 101);
            field(r.i("login_method", 0), account);
            String code = String.format("%04d", b.random.nextInt(10000));
            b.codes.put(account, code);
            System.out.println("[backend] verification code for " + account + ": " + code);
            return ok("验证码已发送");
        });

        b.on(HttpConfig.VERIFYCODE, r -> {
            String account = r.need("account", 101);
            if (!r.need("verify_code", 1503).equals(b.codes.get(account))) throw new Fail(1503, "验证码不正确");
            b.verified.put(account, true);
            return ok("验证成功");
        });

        b.on(HttpConfig.RESETPASSWORD, r -> {
            String account = r.need("account", 101), password = r.need("password", 123), code = r.s("verify_code");
            JsonObject u = b.find("users", field(r.i("login_method", phone(account) ? 2 : 1), account), account);
            if (u == null) throw new Fail(118, "用户不存在");
            if (!b.codes.containsKey(account) || code != null && !code.equals(b.codes.get(account))) throw new Fail(1503, "验证码不正确");
            if (password.length() < 6) throw new Fail(115, "密码位数不足6位");
            u.addProperty("password", password);
            return ok("密码已重置");
        });

        b.on(HttpConfig.USER_QUERY_CURRENTUSER, r -> ok(b.userSelf(r.user())));

        b.on(HttpConfig.EXPIRE, r -> {
            r.user();
            b.tokens.remove(r.token);
            return ok("已退出");
        });

        b.on(HttpConfig.RESETNICKNAME, r -> {
            r.user().addProperty("nickname", r.need("nickname", 119));
            return ok("修改成功");
        });

        b.on(HttpConfig.UPDATERESUME, r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"nickname", "address", "avatar", "back_img"}) if (r.s(k) != null) u.addProperty(k, r.s(k));
            for (String k : new String[]{"age", "sex"}) if (r.s(k) != null) u.addProperty(k, r.i(k, 0));
            return ok(b.userSelf(u));
        });

        b.on(HttpConfig.BINDPHONE, r -> bind(b, r, "phone"));
        b.on(HttpConfig.BINDEMAIL, r -> bind(b, r, "email"));

        b.on(HttpConfig.ADVICE_SAVE, r -> {
            JsonObject u = r.user();
            b.insert("advices", obj("_id", b.newId("a"), "user_id", u.get("_id"), "content", String.valueOf(r.p.get("content")),
                    "contact", String.valueOf(r.p.get("contact")), "create_date", now()));
            return ok();
        });

        b.on(HttpConfig.QINIU, r -> {
            r.user();
            return obj("uptoken", UUID.randomUUID().toString());
        });

        b.on(HttpConfig.USER_GETMONEY, r -> {
            JsonObject u = r.user();
            int money = r.i("money", 0);
            if (money <= 0) throw new Fail(101, "参数不全: money");
            // The balance is "money", which the withdrawal screen shows as 可用余额.
            if (money > num(u, "money")) throw new Fail(124, "提现金额不能大于账户余额");
            u.addProperty("money", num(u, "money") - money);
            Calendar c = cal(now());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(ZONE);
            b.insert("withdrawals", obj("_id", b.newId("w"), "user_id", u.get("_id"), "year", c.get(Calendar.YEAR),
                    "month", c.get(Calendar.MONTH) + 1, "day", c.get(Calendar.DAY_OF_MONTH), "money", money, "state", 1,
                    "create_time", f.format(c.getTime())));
            return ok(b.userSelf(u));
        });

        b.on(HttpConfig.USER_QUERY_CURRENTUSER_GETMONEY_RECORDS, r -> {
            String id = str(r.user(), "_id");
            JsonArray a = new JsonArray();
            for (JsonObject w : b.all("withdrawals")) if (str(w, "user_id").equals(id)) a.add(w);
            return ok(a);
        });
    }

    /** BINDPHONE / BINDEMAIL: the new account must be well formed, unused and checked by VERIFYCODE. */
    static JsonObject bind(Backend b, Backend.Req r, String key) {
        JsonObject u = r.user();
        String v = r.s(key);
        field(key.equals("phone") ? 2 : 1, v);
        JsonObject other = b.find("users", key, v);
        if (other != null && other != u) throw key.equals("phone") ? new Fail(108, "手机号已注册") : new Fail(104, "邮箱已使用");
        if (b.verified.remove(v) == null) throw new Fail(1503, "验证码不正确");
        u.addProperty(key, v);
        return ok(b.userSelf(u));
    }
}
