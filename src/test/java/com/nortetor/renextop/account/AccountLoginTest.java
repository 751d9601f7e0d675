package com.nortetor.renextop.account;

import static com.nortetor.renextop.TestSupport.click;
import static com.nortetor.renextop.TestSupport.text;
import static com.nortetor.renextop.TestSupport.type;
import static com.nortetor.renextop.account.Acc.follow;
import static com.nortetor.renextop.account.Acc.next;
import static com.nortetor.renextop.account.Acc.prefs;
import static com.nortetor.renextop.account.Acc.start;
import static com.nortetor.renextop.account.Acc.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.activity.LoginActivity;
import com.nortetor.renextop.activity.LoginEmailActivity;
import com.nortetor.renextop.activity.LoginOrRegisterActivity;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.activity.RegisterActivity;
import com.nortetor.renextop.activity.SetMoreUserAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** J3–J6, J9: the login choice, the agreement, phone, email and third-party login. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = TestSupport.setUp();
    }

    @Test
    public void phoneLoginStoresProfileAndOpensMeTab() throws Exception {
        LoginOrRegisterActivity choice = start(LoginOrRegisterActivity.class);
        click(choice, R.id.tv_login);
        LoginActivity a = follow(choice, LoginActivity.class);
        type(a, R.id.editText_phone, "13800000001");
        assertFalse(a.findViewById(R.id.tv_login).isEnabled());
        type(a, R.id.edt_password, "123456");
        assertTrue(a.findViewById(R.id.tv_login).isEnabled());
        click(a, R.id.tv_login);
        MainActivity main = follow(a, MainActivity.class);
        assertEquals("u1", b.tokens.get(prefs().getToken()));
        assertEquals(2, prefs().getInt("ROLE", 0));
        assertEquals(1, prefs().getInt("XSTAR", 0));
        assertEquals("滑板少年阿杰", text(main.getWindow().getDecorView(), R.id.tv_nickname));
        assertEquals("LV.3", text(main.getWindow().getDecorView(), R.id.tv_dengji));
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
        click(a, R.id.tv_login);
        assertTrue(toasted("手机号不正确"));
        type(a, R.id.editText_phone, "13800000001");
        type(a, R.id.edt_password, "12345");
        click(a, R.id.tv_login);
        assertTrue(toasted("密码不能小于6位"));
        type(a, R.id.edt_password, "654321");
        click(a, R.id.tv_login);
        assertTrue(toasted("密码错误，请重新输入密码"));
        type(a, R.id.editText_phone, "13900000000");
        click(a, R.id.tv_login);
        assertTrue(toasted("用户不存在"));
        assertEquals("", prefs().getToken());
        assertNull(shadowOf(a).getNextStartedActivity());

        LoginEmailActivity e = start(LoginEmailActivity.class);
        type(e, R.id.editText_email, "fan@example.com");
        type(e, R.id.edt_password, "12345");
        assertFalse(e.findViewById(R.id.tv_login).isEnabled());
        click(e, R.id.tv_login);
        assertTrue(toasted("密码不能小于6位"));
        type(e, R.id.edt_password, "1234567");
        click(e, R.id.tv_login);
        assertTrue(toasted("密码错误，请重新输入密码"));
        assertEquals("", prefs().getToken());
    }

    @Test
    public void thirdPartyLoginCreatesThenFindsTheAccount() throws Exception {
        System.setProperty("renextop.device.uid", "qq-4242");
        try {
            for (int i = 0; i < 2; i++) {
                LoginOrRegisterActivity a = start(LoginOrRegisterActivity.class);
                click(a, R.id.imageView_qq);
                assertTrue(next(a, MainActivity.class).hasExtra("登录成功"));
            }
            JsonObject u = b.find("users", "qq", "qq-4242");
            assertEquals(u.get("_id").getAsString(), b.tokens.get(prefs().getToken()));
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
        ((CheckBox) a.findViewById(R.id.cb_login)).setChecked(false);
        for (int id : gated) assertFalse(a.findViewById(id).isClickable());
        ((CheckBox) a.findViewById(R.id.cb_login)).setChecked(true);
        for (int id : gated) assertTrue(a.findViewById(id).isClickable());
        click(a, R.id.tv_register);
        next(a, RegisterActivity.class);
        click(a, R.id.te_xieyi);
        SetMoreUserAgreementActivity deal = follow(a, SetMoreUserAgreementActivity.class);
        assertEquals("用户协议", text(deal.getWindow().getDecorView(), R.id.tv_title2));
    }
}
