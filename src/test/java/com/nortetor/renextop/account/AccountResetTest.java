/*
 * Resets passwords on the phone, email and plain reset screens, then checks the stored password in
 * the users record. reset() fills the account, code and new-password fields named by a three-id
 * array, in that order, and requires the confirm button to be enabled before tapping it. The phone
 * test then logs in with the old password and the new one to show that only the new one works.
 */
package com.nortetor.renextop.account;

import static com.nortetor.renextop.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.*;

import org.junit.Test;

/** J10–J12: reset the password by phone, by email, and on the reset screen nothing starts. */
public class AccountResetTest extends AccountBase {
    /**
     * Field ids in the order reset() uses them (account, code, new password), shared by
     * ResetPhonePwdActivity and ResetPasswordActivity.
     */
    private static final int[] PHONE = {R.id.editText_phone, R.id.editText_verification_code, R.id.edt_new_password};

    /**
     * Reads the stored password of the users record with this _id.
     */
    private String password(String user) {
        return b.find("users", "_id", user).get("password").getAsString();
    }

    /** Types the account, gets a code, types it (or a wrong one) and the new password "abcdef", confirms. */
    private void reset(Activity a, int[] ids, String account, boolean rightCode) throws Exception {
        type(a, ids[0], account);
        getCode(a);
        type(a, ids[1], rightCode ? b.codes.get(account) : wrongCode(account));
        type(a, ids[2], "abcdef");
        // All three fields are filled at this point, so the button must already be enabled.
        assertTrue(a.findViewById(R.id.tv_confirm).isEnabled());
        click(a, R.id.tv_confirm);
    }

    @Test
    public void resetByPhoneThenOnlyTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_logins);
        ResetPhonePwdActivity a = follow(login, ResetPhonePwdActivity.class);
        reset(a, PHONE, "13800000001", true);
        toasted("密码重置成功");
        login = follow(a, LoginActivity.class);
        type(login, R.id.editText_phone, "13800000001");
        type(login, R.id.edt_password, "123456");
        click(login, R.id.tv_login);
        // The old password 123456 is now refused and starts nothing.
        toasted("密码错误，请重新输入密码");
        nothingStarted(login);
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
        // A wrong code keeps u3's password; typing the right code into the still-filled screen
        // then succeeds and returns to LoginActivity.
        reset(a, PHONE, "13800000003", false);
        toasted("验证码不正确");
        assertEquals("123456", password("u3"));
        type(a, R.id.editText_verification_code, b.codes.get("13800000003"));
        click(a, R.id.tv_confirm);
        next(a, LoginActivity.class);
        assertEquals("abcdef", password("u3"));
    }

    @Test
    public void accountChecksAndWrongCode() throws Exception {
        ResetPhonePwdActivity p = start(ResetPhonePwdActivity.class);
        // An empty number, then a malformed one, is refused before any code request.
        getCode(p);
        toasted("号码不能为空");
        type(p, R.id.editText_phone, "12345678901");
        getCode(p);
        toasted("号码格式不正确");
        // A wrong code gives the generic failure toast and leaves u1's password at 123456.
        reset(p, PHONE, "13800000001", false);
        toasted("密码重置不成功");
        assertEquals("123456", password("u1"));

        ResetEmailPwdActivity e = start(ResetEmailPwdActivity.class);
        getCode(e);
        toasted("邮箱地址不能为空");
        type(e, R.id.et_email, "fan.example.com");
        getCode(e);
        toasted("邮箱格式不正确");
        // No code is recorded for a malformed address.
        assertNull(b.codes.get("fan.example.com"));
        type(e, R.id.et_email, "lisa@example.com");
        getCode(e);
        type(e, R.id.et_verification_code, b.codes.get("lisa@example.com"));
        type(e, R.id.et_new_password, "abcdef");
        type(e, R.id.et_email, "fan@example.com");
        click(e, R.id.tv_confirm);
        toasted("密码重置不成功");
        assertEquals("123456", password("u3"));
    }
}
