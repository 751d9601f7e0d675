package com.nortetor.renextop.account;

import static com.nortetor.renextop.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.*;
import com.nortetor.renextop.wheeltool.WheelView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J13–J15, J22–J24, J26: settings, logout, cache, more, feedback, rule pages and the refund picker. */
public class AccountSettingsTest extends AccountBase {

    /**
     * Starts SetActivity with this x_star value; the tests pass 1 when logged out and 2 for u1.
     */
    private SetActivity settings(int role) throws Exception {
        return start(SetActivity.class, intent(SetActivity.class).putExtra("x_star", role));
    }

    @Test
    public void settingsByRoleAndLogin() throws Exception {
        SetActivity s = settings(1);
        assertEquals("申请成为X-Star", label(s, R.id.tv_confirm_x_star));
        assertEquals(View.GONE, s.findViewById(R.id.button_exit).getVisibility());
        // Logged out, the profile entry and the join entry both toast a login prompt and start
        // nothing.
        for (int id : new int[]{R.id.lin_alter_data, R.id.lin_join_xstar}) {
            click(s, id);
            toasted("请先去登录，再进行操作");
            nothingStarted(s);
        }
        // The lin_mine_help_feedback entry here clears the cache, and the size label drops to 0MB.
        click(s, R.id.lin_mine_help_feedback);
        toasted("缓存已经清除干净");
        assertEquals("0MB", label(s, R.id.tv_mb));
        // Deleted here, so the check after the next start shows that start leaves no plain file at
        // this path.
        File pictures = new File("/sdcard/renextopPicture");
        pictures.delete();

        login("u1");
        s = settings(2);
        assertFalse(pictures.isFile());
        assertEquals("更新X-Star", label(s, R.id.tv_confirm_x_star));
        assertEquals(View.VISIBLE, s.findViewById(R.id.button_exit).getVisibility());
        click(s, R.id.lin_join_xstar);
        // The join screen receives the role as join_x_star.
        assertEquals(2, next(s, SetJoinXStarActivity.class).getIntExtra("join_x_star", 0));
        click(s, R.id.lin_alter_data);
        next(s, SetMyDataActivity.class);
        click(s, R.id.lin_more);
        next(s, SetMoreActivity.class);
    }

    @Test
    public void logoutDropsTheTokenAndClearsTheProfile() throws Exception {
        // login returns the token, which is checked below to be gone after logout.
        String token = login("u1");
        prefs().setName("滑板少年阿杰");
        prefs().setInt("XSTAR", 1);
        prefs().setInt("ROLE", 2);
        SetActivity s = settings(2);
        click(s, R.id.button_exit);
        toasted("注销成功");
        assertNull(b.tokens.get(token));
        assertEquals("", prefs().getToken());
        assertEquals("", prefs().getName());
        // Reading with a default of 1 proves the 0 was written by logout rather than coming from a
        // missing key.
        assertEquals(0, prefs().getInt("XSTAR", 1));
        assertEquals(0, prefs().getInt("ROLE", 1));
        assertEquals("点击登录", label(follow(s, MainActivity.class), R.id.tv_nickname));
    }

    @Test
    public void moreCopyrightAgreementAndFeedback() throws Exception {
        SetMoreActivity more = start(SetMoreActivity.class);
        click(more, R.id.lin_set_sex);
        assertEquals("版权", label(follow(more, SetMoreCopyrightActivity.class), R.id.tv_title));
        click(more, R.id.lin_user_agreement);
        assertTrue(body(follow(more, SetMoreUserAgreementActivity.class)).startsWith("注册或登录即表示你同意本协议"));
        click(more, R.id.lin_connect_us);
        SetMoreConnectUsActivity f = follow(more, SetMoreConnectUsActivity.class);
        type(f, R.id.editText_suggest, "希望多些直播");
        type(f, R.id.editText_phonenumber_email, "me@example.com");
        click(f, R.id.tv_save);
        // Logged out, the submit fails, stores no advice and keeps the screen open; after login
        // the same typed text is sent again.
        toasted("提交失败");
        assertTrue(b.all("advices").isEmpty());
        assertFalse(f.isFinishing());

        login("u2");
        click(f, R.id.tv_save);
        toasted("提交成功");
        // The stored advice carries the user id and both typed fields, and this time the screen
        // finishes.
        JsonObject advice = b.all("advices").get(0);
        assertEquals("u2", advice.get("user_id").getAsString());
        assertEquals("希望多些直播", advice.get("content").getAsString());
        assertEquals("me@example.com", advice.get("contact").getAsString());
        assertTrue(f.isFinishing());
    }

    @Test
    public void rulePagesAndXShop() throws Exception {
        // Each row holds an activity, its expected title and a text its body must contain; null
        // skips that check, as for MeXShopActivity.
        Object[][] pages = {{GradeActivity.class, "等级规则", "Lv.3：经验值 500–1999，爱能上限 1000"},
                {ExpActivity.class, "经验规则", "经验值达到当前等级的上限时"}, {LoveActivity.class, "爱能规则", "爱能是你拥有的能量值"},
                {MeXShopActivity.class, null, null}};
        for (Object[] p : pages) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<? extends Activity>) p[0]);
            if (p[1] != null) assertEquals(p[1], label(a, R.id.tv_title));
            if (p[2] != null) assertTrue(body(a), body(a).contains((String) p[2]));
            // Every page's back button must finish it.
            click(a, R.id.imageView_goback);
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void refundReasonPickerOpensScrollsAndCloses() throws Exception {
        RefundActivity a = start(RefundActivity.class);
        assertEquals("申请退款", label(a, R.id.tv_title));
        click(a, R.id.tv_refund_reason);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        WheelView wheel = d.findViewById(R.id.Wv_refundreason);
        // Width is measured exactly at 480 and height with spec 0, which is UNSPECIFIED, then laid
        // out at the measured height so the touches hit real bounds.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        wheel.layout(0, 0, 480, wheel.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        int y = wheel.getMeasuredHeight() / 2;
        // Twelve events 300 ms apart: DOWN at i=0, MOVEs for i 1 to 10, each 20 px above the last,
        // and UP at i=11 still at the i=10 height, 200 px above the middle.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, action, 100, y - Math.min(i, 10) * 20, 0));
        }
        settle();
        // currentItem is private, so it is read by reflection; any value above 0 shows the upward
        // drag moved the selection.
        Field current = WheelView.class.getDeclaredField("currentItem");
        current.setAccessible(true);
        assertTrue(current.getInt(wheel) > 0);
        // Confirm closes the dialog; the picker is then reopened so cancel can be checked the same
        // way.
        d.findViewById(R.id.btn_confirm).performClick();
        assertFalse(d.isShowing());
        click(a, R.id.tv_refund_reason);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
