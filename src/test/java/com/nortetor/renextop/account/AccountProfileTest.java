/*
 * Exercises SetMyDataActivity and the screens it opens for nickname, phone, email, sex, age,
 * address and avatar. Each change is checked both on screen and in the users record of the
 * logged-in id. open() logs in and keeps the started profile screen in data, and follow() moves
 * into whichever screen the last click started. Binding a phone or an email always goes through
 * bind() in the same order: type the account, request a code, type the recorded code or a wrong
 * one, then confirm. The last test covers input and login checks that must leave the stored record
 * unchanged.
 */
package com.nortetor.renextop.account;

import static com.nortetor.renextop.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J16–J21: the edit-profile screen and what it changes on the stand-in's user. */
public class AccountProfileTest extends AccountBase {
    /**
     * Set by open() and reused by the clicks that follow; some tests restart it to see the values
     * reloaded.
     */
    private SetMyDataActivity data;

    /**
     * Looks up the users record with this _id; tests call it after a save to read the stored
     * fields.
     */
    private JsonObject user(String id) {
        return b.find("users", "_id", id);
    }

    private void open(String userId) throws Exception {
        login(userId);
        data = start(SetMyDataActivity.class);
    }

    /** Types the account, gets its code, types the code (or a wrong one) and taps OK. */
    private void bind(Activity a, int field, String account, boolean rightCode) throws Exception {
        type(a, field, account);
        getCode(a);
        // The right code is the one recorded for this account when getCode requested it, and
        // wrongCode(account) gives one that must be rejected.
        type(a, R.id.editText_code, rightCode ? b.codes.get(account) : wrongCode(account));
        click(a, R.id.tv_ok);
    }

    @Test
    public void loadsTheProfileAndRefreshesTheCache() throws Exception {
        // Removing the avatar field first shows the profile still loads for a user without one.
        user("u1").remove("avatar");
        open("u1");
        assertEquals("男", label(data, R.id.tv_sex));
        assertEquals("24岁", label(data, R.id.tv_age));
        assertEquals("北京市朝阳区", label(data, R.id.tv_address));
        // A second start checks nickname, phone and id on a fresh instance, after the first load.
        data = start(SetMyDataActivity.class);
        assertEquals("滑板少年阿杰", label(data, R.id.tv_nickname));
        assertEquals("13800000001", label(data, R.id.tv_phonenumber));
        assertEquals("RT100001", label(data, R.id.tv_id));
    }

    @Test
    public void nickname() throws Exception {
        open("u2");
        click(data, R.id.lin_nickname);
        SetNickNameActivity a = follow(data, SetNickNameActivity.class);
        type(a, R.id.edit_nickname, "小墨");
        click(a, R.id.tv_save);
        // The save is checked both in the record and on the profile screen the nickname screen
        // returns to.
        assertEquals("小墨", user("u2").get("nickname").getAsString());
        assertEquals("小墨", label(follow(a, SetMyDataActivity.class), R.id.tv_nickname));
    }

    @Test
    public void bindPhone() throws Exception {
        open("u2");
        click(data, R.id.lin_set_phonenumber);
        SetPhoneNumberActivity a = follow(data, SetPhoneNumberActivity.class);
        // The number is free, so the bind succeeds: the phone lands in the record and in the
        // preferences, and MainActivity is started next.
        bind(a, R.id.edit_phonenumber, "13900000222", true);
        toasted("修改手机号成功");
        assertEquals("13900000222", user("u2").get("phone").getAsString());
        assertEquals("13900000222", prefs().getPhone());
        next(a, MainActivity.class);
    }

    @Test
    public void bindEmail() throws Exception {
        open("u1");
        click(data, R.id.lin_set_semail);
        SetEmailActivity a = follow(data, SetEmailActivity.class);
        bind(a, R.id.edit_email, "aj@example.com", true);
        toasted("修改邮箱地址成功");
        assertEquals("aj@example.com", user("u1").get("email").getAsString());
        // After an email change the flow returns to SetMyDataActivity, unlike the phone change,
        // which starts MainActivity.
        next(a, SetMyDataActivity.class);
    }

    @Test
    public void sexAgeAndAddress() throws Exception {
        open("u1");
        click(data, R.id.lin_set_sex);
        // imageView1 in the sex popup picks the value the record stores as 0, which the screen
        // later shows as 女.
        clickInPopup(R.id.imageView1);
        // The age popup and the address popup both use an editText_love field; it is set through
        // popupView because it lives in the popup, not in the activity.
        click(data, R.id.lin_set_age);
        ((TextView) popupView(R.id.editText_love)).setText("30");
        clickInPopup(R.id.imageView_affirm);
        click(data, R.id.lin_set_address);
        ((TextView) popupView(R.id.editText_love)).setText("杭州市西湖区");
        clickInPopup(R.id.imageView_affirm);
        // One save toast is checked for all three edits.
        toasted("保存成功");
        JsonObject u = user("u1");
        assertEquals(0, u.get("sex").getAsInt());
        assertEquals(30, u.get("age").getAsInt());
        assertEquals("杭州市西湖区", u.get("address").getAsString());
        // Restarting reads the values back with their display forms: sex 0 becomes 女 and age 30
        // becomes 30岁.
        data = start(SetMyDataActivity.class);
        assertEquals("女", label(data, R.id.tv_sex));
        assertEquals("30岁", label(data, R.id.tv_age));
        assertEquals("杭州市西湖区", label(data, R.id.tv_address));
    }

    @Test
    public void avatarFromTheGalleryGoesThroughQiniuToTheProfile() throws Exception {
        open("u1");
        String seeded = user("u1").get("avatar").getAsString();
        // A real 200×200 PNG is written because the uploaded bytes are later compared with this
        // file's bytes.
        File png = File.createTempFile("avatar", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        click(data, R.id.lin_mine_my_datum);
        clickInPopup(R.id.lin_gallery);
        // The first pick answers with a content Uri that has no file path, and the gallery is then
        // opened again, so the screen must stay usable after such a result.
        Uri noPath = Uri.parse("content://media/external/images/1");
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(noPath));
        click(data, R.id.lin_mine_my_datum);
        clickInPopup(R.id.lin_gallery);
        Intent pick = shadowOf(data).getNextStartedActivity();
        // The second gallery request must be an ACTION_PICK; its result carries the file Uri of
        // the PNG.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload finishes asynchronously, so the test polls until the stored avatar differs
        // from the seeded one, then settles the UI.
        waitFor(() -> !user("u1").get("avatar").getAsString().equals(seeded));
        settle();
        assertEquals(user("u1").get("avatar").getAsString(), prefs().getAccountImg());
        // The avatar URL in the preferences must equal the record's and must serve exactly the
        // picked file's bytes.
        assertArrayEquals(Files.readAllBytes(png.toPath()), fetch(prefs().getAccountImg()));
        toasted("上传成功");
    }

    @Test
    public void inputChecksUsedAccountsWrongCodeAndNoLogin() throws Exception {
        // Logged out, an empty nickname is refused first; a non-empty one then fails with two
        // toasts in order, the not-logged-in reply and the failure message.
        SetNickNameActivity n = start(SetNickNameActivity.class);
        click(n, R.id.tv_save);
        toasted("用户名不能为空");
        type(n, R.id.edit_nickname, "无名");
        click(n, R.id.tv_save);
        toasted("未授权或者未登录");
        toasted("用户名设置不成功");

        open("u2");
        click(data, R.id.lin_set_age);
        // Confirming the age popup and the address popup with nothing typed gives one prompt each.
        clickInPopup(R.id.imageView_affirm);
        toasted("请先填写年龄");
        click(data, R.id.lin_set_address);
        clickInPopup(R.id.imageView_affirm);
        toasted("请先填写地址");

        SetPhoneNumberActivity p = start(SetPhoneNumberActivity.class);
        // A ten-digit number is refused before any code is sent, and a two-digit code is refused
        // on submit.
        type(p, R.id.edit_phonenumber, "1390000022");
        getCode(p);
        toasted("请输入正确的手机号");
        type(p, R.id.editText_code, "12");
        click(p, R.id.tv_ok);
        toasted("验证码不正确");
        // 13800000001 belongs to another user, so even the right code fails; resetting the toasts
        // makes the next check need a fresh toast.
        bind(p, R.id.edit_phonenumber, "13800000001", true);
        toasted("该手机号已被注册，请重新输入手机号");
        ShadowToast.reset();
        bind(p, R.id.edit_phonenumber, "13900000333", false);
        toasted("验证码不正确");
        // Both failed binds leave u2's seeded phone in place and start no screen.
        assertEquals("13800000002", user("u2").get("phone").getAsString());
        nothingStarted(p);

        SetEmailActivity e = start(SetEmailActivity.class);
        type(e, R.id.edit_email, "a@b.c");
        getCode(e);
        toasted("请输入正确的邮箱地址");
        bind(e, R.id.edit_email, "lisa@example.com", true);
        toasted("邮箱已使用");
        assertEquals("fan@example.com", user("u2").get("email").getAsString());
    }
}
