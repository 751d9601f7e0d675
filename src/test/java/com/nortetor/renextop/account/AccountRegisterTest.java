/*
 * Registers new accounts on RegisterActivity by phone and by email, reading back the code recorded
 * for each account so it can be typed in. code() creates the screen once and reuses it across
 * calls within a test, while submit() fills code and password and taps OK. After a success, the
 * test checks the new users record, that the saved token maps to its _id, and the preferences. The
 * other tests cover leaving the screen before the replies arrive and the input checks that must
 * stop a registration.
 */
package com.nortetor.renextop.account;

import static com.nortetor.renextop.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.*;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J7, J8: register with phone or email and the code SENDVERIFYCODE made. */
public class AccountRegisterTest extends AccountBase {
    private RegisterActivity a;

    /** Opens the register screen (phone tab first), types the account, asks for a code and returns it. */
    private String code(int accountField, String account) throws Exception {
        // Starts the screen only once, so repeated calls in a test type into the same instance,
        // with the phone tab active unless the test has switched tabs.
        if (a == null) a = start(RegisterActivity.class);
        type(a, accountField, account);
        getCode(a);
        // Null when no code was issued, as for a malformed number.
        return b.codes.get(account);
    }

    private void submit(String code, String password) throws Exception {
        type(a, R.id.editText_code, code);
        type(a, R.id.edt_password, password);
        click(a, R.id.tv_ok);
    }

    @Test
    public void phoneRegisterWithCountdown() throws Exception {
        String code = code(R.id.editText_phone, "13900000001");
        TextView btn = a.findViewById(R.id.getcode_btn);
        assertTrue(code.matches("\\d{4}"));
        // As soon as the code is requested, the button shows 60s and is disabled.
        assertEquals("60s", btn.getText().toString());
        assertFalse(btn.isEnabled());
        // After 30 s of idling the main looper the label reads between 30s and 39s; 31 more
        // seconds pass the 60 s mark, so the text comes back and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(btn.getText().toString().matches("3\\ds") && !btn.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", btn.getText().toString());
        assertTrue(btn.isEnabled());
        submit(code, "abcdef");
        // Success starts MainActivity with the 登录成功 extra, and the password is stored as typed.
        assertTrue(next(a, MainActivity.class).hasExtra("登录成功"));
        JsonObject u = b.find("users", "phone", "13900000001");
        assertEquals("abcdef", u.get("password").getAsString());
        // The saved token must map to the new user's _id, so the new account is logged in.
        assertEquals(u.get("_id").getAsString(), b.tokens.get(prefs().getToken()));
        assertEquals("13900000001", prefs().getPhone());
    }

    @Test
    public void emailRegister() throws Exception {
        a = start(RegisterActivity.class);
        // Switching to the email tab makes code() type into editText_email.
        click(a, R.id.textView_email);
        submit(code(R.id.editText_email, "new@example.com"), "abcdef");
        assertTrue(next(a, MainActivity.class).hasExtra("登录成功"));
        JsonObject u = b.find("users", "email", "new@example.com");
        assertEquals(u.get("_id").getAsString(), b.tokens.get(prefs().getToken()));
        // Email registration stores the record's rt value as the uid preference.
        assertEquals(u.get("rt").getAsString(), prefs().getUid());
    }

    @Test
    public void leavingBeforeTheRepliesKeepsTheNewAccountAndNothingFails() throws Exception {
        // Starts logged out, so the first case can show that a used number leaves the token empty.
        assertEquals("", prefs().getToken());
        for (String account : new String[]{"13800000001", "13900000004", "new2@example.com"}) {
            // Each account gets its own controller, so that screen can be destroyed right after
            // OK.
            ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
            a = c.get();
            boolean email = account.contains("@");
            if (email) click(a, R.id.textView_email);
            type(a, R.id.editText_code, code(email ? R.id.editText_email : R.id.editText_phone, account));
            type(a, R.id.edt_password, "abcdef");
            // The screen is paused, stopped and destroyed before settle() runs, so the replies
            // arrive after destroy.
            a.findViewById(R.id.tv_ok).performClick();
            c.pause().stop().destroy();
            settle();
            JsonObject u = b.find("users", email ? "email" : "phone", account);
            // The 138 numbers are already registered, so no token is stored; for the new accounts
            // the reply still stores the rt as uid after the screen is gone, and no activity is
            // started in either case.
            if (account.startsWith("138")) assertEquals("", prefs().getToken());
            else assertEquals(u.get("rt").getAsString(), prefs().getUid());
            nothingStarted(a);
        }
    }

    @Test
    public void inputChecksWrongCodeAndUsedAccount() throws Exception {
        // Ten digits fail the format check, so no code is issued.
        assertNull(code(R.id.editText_phone, "1390000000"));
        toasted("请输入正确的手机号");
        // Submits are refused in this order: the invalid number, then a five-character password,
        // then a three-digit code.
        submit("1234", "abcdef");
        toasted("手机号不正确");
        String code = code(R.id.editText_phone, "13900000002");
        submit(code, "abcde");
        toasted("密码不能小于6位");
        submit("123", "abcdef");
        toasted("验证码不正确");
        // Reset so the second code check needs a new toast rather than the earlier one.
        ShadowToast.reset();
        submit(wrongCode("13900000002"), "abcdef");
        toasted("验证码不正确");
        // A wrong code creates no user.
        assertNull(b.find("users", "phone", "13900000002"));
        submit(code(R.id.editText_phone, "13800000001"), "abcdef");
        toasted("手机号已注册");
        nothingStarted(a);
        assertEquals("", prefs().getToken());

        // On the email tab, an empty field refuses the code request.
        click(a, R.id.textView_email);
        getCode(a);
        toasted("请填写邮箱地址");
        code(R.id.editText_email, "x@example.com");
        submit(wrongCode("x@example.com"), "abcdef");
        assertNull(b.find("users", "email", "x@example.com"));
        submit(code(R.id.editText_email, "fan@example.com"), "abcdef");
        toasted("邮箱已使用");
        nothingStarted(a);
    }
}
