package com.nortetor.renextop.account;

import static com.nortetor.renextop.TestSupport.click;
import static com.nortetor.renextop.TestSupport.type;
import static com.nortetor.renextop.account.Acc.follow;
import static com.nortetor.renextop.account.Acc.next;
import static com.nortetor.renextop.account.Acc.start;
import static com.nortetor.renextop.account.Acc.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.nortetor.renextop.R;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.activity.LoginActivity;
import com.nortetor.renextop.activity.LoginEmailActivity;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.activity.ResetEmailPwdActivity;
import com.nortetor.renextop.activity.ResetPasswordActivity;
import com.nortetor.renextop.activity.ResetPhonePwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** J10–J12: reset the password by phone, by email, and on the reset screen nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class AccountResetTest {
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = TestSupport.setUp();
    }

    private String password(String user) {
        return b.find("users", "_id", user).get("password").getAsString();
    }

    /** Types the account, gets a code, types the code (or a wrong one) and a new password, confirms. */
    private void reset(Activity a, int[] ids, String account, boolean rightCode) throws Exception {
        type(a, ids[0], account);
        click(a, R.id.getcode_btn);
        String code = b.codes.get(account);
        type(a, ids[1], rightCode ? code : code.equals("0000") ? "1111" : "0000");
        type(a, ids[2], "abcdef");
        assertTrue(a.findViewById(R.id.tv_confirm).isEnabled());
        click(a, R.id.tv_confirm);
    }

    private static final int[] PHONE = {R.id.editText_phone, R.id.editText_verification_code, R.id.edt_new_password};

    @Test
    public void resetByPhoneThenOnlyTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_logins);
        ResetPhonePwdActivity a = follow(login, ResetPhonePwdActivity.class);
        reset(a, PHONE, "13800000001", true);
        assertTrue(toasted("密码重置成功"));
        login = follow(a, LoginActivity.class);
        type(login, R.id.editText_phone, "13800000001");
        type(login, R.id.edt_password, "123456");
        click(login, R.id.tv_login);
        assertTrue(toasted("密码错误，请重新输入密码"));
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.edt_password, "abcdef");
        click(login, R.id.tv_login);
        next(login, MainActivity.class);
    }

    @Test
    public void resetByEmail() throws Exception {
        LoginEmailActivity login = start(LoginEmailActivity.class);
        click(login, R.id.tv_forget_logins);
        ResetEmailPwdActivity a = follow(login, ResetEmailPwdActivity.class);
        reset(a, new int[]{R.id.et_email, R.id.et_verification_code, R.id.et_new_password}, "fan@example.com", true);
        next(a, LoginEmailActivity.class);
        assertEquals("abcdef", password("u2"));
    }

    @Test
    public void resetScreenNothingStartsChecksTheCodeFirst() throws Exception {
        ResetPasswordActivity a = start(ResetPasswordActivity.class);
        reset(a, PHONE, "13800000003", false);
        assertTrue(toasted("验证码不正确"));
        assertEquals("123456", password("u3"));
        reset(a, PHONE, "13800000003", true);
        assertTrue(toasted("密码重置成功"));
        next(a, LoginActivity.class);
        assertEquals("abcdef", password("u3"));
    }

    @Test
    public void accountChecksAndWrongCode() throws Exception {
        ResetPhonePwdActivity p = start(ResetPhonePwdActivity.class);
        click(p, R.id.getcode_btn);
        assertTrue(toasted("号码不能为空"));
        type(p, R.id.editText_phone, "12345678901");
        click(p, R.id.getcode_btn);
        assertTrue(toasted("号码格式不正确"));
        reset(p, PHONE, "13800000001", false);
        assertTrue(toasted("密码重置不成功"));
        assertEquals("123456", password("u1"));

        ResetEmailPwdActivity e = start(ResetEmailPwdActivity.class);
        click(e, R.id.getcode_btn);
        assertTrue(toasted("邮箱地址不能为空"));
        type(e, R.id.et_email, "fan.example.com");
        click(e, R.id.getcode_btn);
        assertTrue(toasted("邮箱格式不正确"));
        assertNull(b.codes.get("fan.example.com"));
        assertNull(shadowOf(e).getNextStartedActivity());
    }
}
