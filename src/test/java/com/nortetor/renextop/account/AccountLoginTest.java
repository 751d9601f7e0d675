package com.nortetor.renextop.account;

import static com.nortetor.renextop.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.*;

import org.junit.Test;

/** J3–J6, J9: the login choice and its agreement, phone, email and third-party login. */
public class AccountLoginTest extends AccountBase {

    @Test
    public void phoneLoginStoresProfileAndOpensMeTab() throws Exception {
        LoginOrRegisterActivity choice = start(LoginOrRegisterActivity.class);
        click(choice, R.id.tv_login);
        LoginActivity a = follow(choice, LoginActivity.class);
        type(a, R.id.editText_phone, "13800000001");
        // The login button stays disabled until both the phone and the password are filled in.
        assertFalse(a.findViewById(R.id.tv_login).isEnabled());
        type(a, R.id.edt_password, "123456");
        assertTrue(a.findViewById(R.id.tv_login).isEnabled());
        click(a, R.id.tv_login);
        MainActivity main = follow(a, MainActivity.class);
        assertEquals("u1", b.tokens.get(prefs().getToken()));
        // Besides the token, login leaves role and XSTAR values in the preferences, and the main
        // screen shows the seed user's nickname and level.
        assertEquals(2, prefs().getInt("ROLE", 0));
        assertEquals(1, prefs().getInt("XSTAR", 0));
        assertEquals("滑板少年阿杰", label(main, R.id.tv_nickname));
        assertEquals("LV.3", label(main, R.id.tv_dengji));
    }

    @Test
    public void emailLogin() throws Exception {
        LoginActivity phone = start(LoginActivity.class);
        click(phone, R.id.tv_email_login);
        LoginEmailActivity a = follow(phone, LoginEmailActivity.class);
        type(a, R.id.editText_email, "fan@example.com");
        type(a, R.id.edt_password, "123456");
        assertTrue(a.findViewById(R.id.tv_login).isEnabled());
        click(a, R.id.tv_login);
        assertTrue(next(a, MainActivity.class).hasExtra("登录成功"));
        assertEquals("u2", b.tokens.get(prefs().getToken()));
        assertEquals("Momo", prefs().getName());
        assertEquals(1, prefs().getInt("ROLE", 0));
    }

    @Test
    public void loginChecksAndErrors() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.editText_phone, "1380000000");
        type(a, R.id.edt_password, "123456");
        assertFalse(a.findViewById(R.id.tv_login).isEnabled());
        // performClick runs the listener even on a disabled button, so the phone check and its
        // toast are still reached.
        click(a, R.id.tv_login);
        toasted("手机号不正确");
        type(a, R.id.editText_phone, "13800000001");
        type(a, R.id.edt_password, "12345");
        click(a, R.id.tv_login);
        toasted("密码不能小于6位");
        // A correct phone with a wrong six-digit password, then an unseeded phone, each get their
        // own toast and start nothing.
        type(a, R.id.edt_password, "654321");
        click(a, R.id.tv_login);
        toasted("密码错误，请重新输入密码");
        type(a, R.id.editText_phone, "13900000000");
        click(a, R.id.tv_login);
        toasted("用户不存在");
        nothingStarted(a);

        LoginEmailActivity e = start(LoginEmailActivity.class);
        type(e, R.id.editText_email, "fan@example.com");
        type(e, R.id.edt_password, "1234567");
        click(e, R.id.tv_login);
        nothingStarted(e);
        // A failed email login stores no token, so the preferences keep the empty one of a fresh
        // setup.
        assertEquals("", prefs().getToken());
    }

    @Test
    public void thirdPartyLoginCreatesThenFindsTheAccount() throws Exception {
        // Sets the third-party id for the login to use; it is cleared in finally so later tests do
        // not see it.
        System.setProperty("renextop.device.uid", "qq-4242");
        try {
            for (int i = 0; i < 2; i++) {
                // The first pass creates the qq user; the second removes that record's phone field
                // first and must still log in.
                if (i == 1) b.find("users", "qq", "qq-4242").remove("phone");
                LoginOrRegisterActivity a = start(LoginOrRegisterActivity.class);
                click(a, R.id.imageView_qq);
                assertTrue(next(a, MainActivity.class).hasExtra("登录成功"));
            }
            JsonObject u = b.find("users", "qq", "qq-4242");
            assertEquals(u.get("_id").getAsString(), b.tokens.get(prefs().getToken()));
            // The token points at the qq record and the stored uid is its rt value; the user count
            // catches a second record created by the second pass.
            assertEquals(4, b.all("users").size());
            assertEquals(u.get("rt").getAsString(), prefs().getUid());
        } finally {
            System.clearProperty("renextop.device.uid");
        }
    }

    @Test
    public void agreementGatesTheChoicesAndOpens() throws Exception {
        LoginOrRegisterActivity a = start(LoginOrRegisterActivity.class);
        int[] gated = {R.id.tv_login, R.id.tv_register, R.id.imageView_qq, R.id.imageView_weixin, R.id.imageView_weibo};
        CheckBox agree = a.findViewById(R.id.cb_login);
        // Unchecking the agreement box makes all five login choices unclickable; checking it again
        // restores them.
        agree.setChecked(false);
        for (int id : gated) assertFalse(a.findViewById(id).isClickable());
        agree.setChecked(true);
        for (int id : gated) assertTrue(a.findViewById(id).isClickable());
        click(a, R.id.tv_register);
        next(a, RegisterActivity.class);
        click(a, R.id.te_xieyi);
        assertEquals("用户协议", label(follow(a, SetMoreUserAgreementActivity.class), R.id.tv_title2));
    }
}
