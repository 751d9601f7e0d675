package com.nortetor.renextop.account;

import static com.nortetor.renextop.TestSupport.click;
import static com.nortetor.renextop.TestSupport.type;
import static com.nortetor.renextop.account.Acc.next;
import static com.nortetor.renextop.account.Acc.prefs;
import static com.nortetor.renextop.account.Acc.start;
import static com.nortetor.renextop.account.Acc.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.activity.RegisterActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** J7, J8: register with phone or email and a code from SENDVERIFYCODE. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
    private Backend b;
    private RegisterActivity a;

    @Before
    public void setUp() throws Exception {
        b = TestSupport.setUp();
        a = start(RegisterActivity.class);
    }

    /** Types the account, asks for a code and returns the one the stand-in made. */
    private String getCode(int accountField, String account) throws Exception {
        type(a, accountField, account);
        click(a, R.id.getcode_btn);
        return b.codes.get(account);
    }

    private void submit(String code, String password) throws Exception {
        type(a, R.id.editText_code, code);
        type(a, R.id.edt_password, password);
        click(a, R.id.tv_ok);
    }

    @Test
    public void phoneRegisterWithCountdown() throws Exception {
        TextView btn = a.findViewById(R.id.getcode_btn);
        String code = getCode(R.id.editText_phone, "13900000001");
        assertTrue(code.matches("\\d{4}"));
        assertEquals("60s", btn.getText().toString());
        assertFalse(btn.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(btn.getText().toString().matches("3\\ds") && !btn.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", btn.getText().toString());
        assertTrue(btn.isEnabled());
        submit(code, "abcdef");
        assertTrue(next(a, MainActivity.class).hasExtra("登录成功"));
        JsonObject u = b.find("users", "phone", "13900000001");
        assertEquals("abcdef", u.get("password").getAsString());
        assertEquals(u.get("_id").getAsString(), b.tokens.get(prefs().getToken()));
        assertEquals("13900000001", prefs().getPhone());
    }

    @Test
    public void emailRegister() throws Exception {
        click(a, R.id.textView_email);
        String code = getCode(R.id.editText_email, "new@example.com");
        submit(code, "abcdef");
        assertTrue(next(a, MainActivity.class).hasExtra("登录成功"));
        JsonObject u = b.find("users", "email", "new@example.com");
        assertEquals(u.get("_id").getAsString(), b.tokens.get(prefs().getToken()));
        assertEquals(u.get("rt").getAsString(), prefs().getUid());
    }

    @Test
    public void inputChecksWrongCodeAndUsedAccount() throws Exception {
        assertNull(getCode(R.id.editText_phone, "1390000000"));
        assertTrue(toasted("请输入正确的手机号"));
        submit("1234", "abcdef");
        assertTrue(toasted("手机号不正确"));
        String code = getCode(R.id.editText_phone, "13900000002");
        submit("123", "abcdef");
        assertTrue(toasted("验证码不正确"));
        submit(code, "abcde");
        assertTrue(toasted("密码不能小于6位"));
        ShadowToast.reset();
        submit(code.equals("0000") ? "1111" : "0000", "abcdef");
        assertTrue(toasted("验证码不正确"));
        assertNull(b.find("users", "phone", "13900000002"));
        assertNull(shadowOf(a).getNextStartedActivity());

        submit(getCode(R.id.editText_phone, "13800000001"), "abcdef");
        assertTrue(toasted("手机号已注册"));
        assertEquals("", prefs().getToken());

        click(a, R.id.textView_email);
        click(a, R.id.getcode_btn);
        assertTrue(toasted("请填写邮箱地址"));
        String mail = getCode(R.id.editText_email, "x@example.com");
        submit(mail.equals("0000") ? "1111" : "0000", "abcdef");
        assertNull(b.find("users", "email", "x@example.com"));
        submit(getCode(R.id.editText_email, "fan@example.com"), "abcdef");
        assertTrue(toasted("邮箱已使用"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
