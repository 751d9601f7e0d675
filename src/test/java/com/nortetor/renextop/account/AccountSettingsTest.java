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

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.activity.ExpActivity;
import com.nortetor.renextop.activity.GradeActivity;
import com.nortetor.renextop.activity.LoveActivity;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.activity.MeXShopActivity;
import com.nortetor.renextop.activity.RefundActivity;
import com.nortetor.renextop.activity.SetActivity;
import com.nortetor.renextop.activity.SetJoinXStarActivity;
import com.nortetor.renextop.activity.SetMoreActivity;
import com.nortetor.renextop.activity.SetMoreConnectUsActivity;
import com.nortetor.renextop.activity.SetMoreCopyrightActivity;
import com.nortetor.renextop.activity.SetMoreUserAgreementActivity;
import com.nortetor.renextop.activity.SetMyDataActivity;
import com.nortetor.renextop.wheeltool.WheelView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** J13–J15, J22–J24, J26: settings, logout, cache, more, feedback, rule pages and the refund picker. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = TestSupport.setUp();
    }

    private SetActivity settings(int role) {
        return start(SetActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetActivity.class).putExtra("x_star", role));
    }

    @Test
    public void settingsByRoleAndLogin() throws Exception {
        SetActivity s = settings(1);
        assertEquals("申请成为X-Star", text(s.getWindow().getDecorView(), R.id.tv_confirm_x_star));
        assertEquals(View.GONE, s.findViewById(R.id.button_exit).getVisibility());
        for (int id : new int[]{R.id.lin_alter_data, R.id.lin_join_xstar}) {
            click(s, id);
            assertTrue(toasted("请先去登录，再进行操作"));
            assertNull(shadowOf(s).getNextStartedActivity());
        }
        click(s, R.id.lin_mine_help_feedback);
        assertTrue(toasted("缓存已经清除干净"));
        assertEquals("0MB", text(s.getWindow().getDecorView(), R.id.tv_mb));

        Acc.login(b, "u1");
        s = settings(2);
        assertEquals("更新X-Star", text(s.getWindow().getDecorView(), R.id.tv_confirm_x_star));
        assertEquals(View.VISIBLE, s.findViewById(R.id.button_exit).getVisibility());
        click(s, R.id.lin_join_xstar);
        assertEquals(2, next(s, SetJoinXStarActivity.class).getIntExtra("join_x_star", 0));
        click(s, R.id.lin_alter_data);
        next(s, SetMyDataActivity.class);
        click(s, R.id.lin_more);
        next(s, SetMoreActivity.class);
    }

    @Test
    public void logoutDropsTheTokenAndClearsTheProfile() throws Exception {
        String token = Acc.login(b, "u1");
        prefs().setName("滑板少年阿杰");
        prefs().setInt("XSTAR", 1);
        prefs().setInt("ROLE", 2);
        SetActivity s = settings(2);
        click(s, R.id.button_exit);
        assertTrue(toasted("注销成功"));
        assertNull(b.tokens.get(token));
        assertEquals("", prefs().getToken());
        assertEquals("", prefs().getName());
        assertEquals(0, prefs().getInt("XSTAR", 1));
        assertEquals(0, prefs().getInt("ROLE", 1));
        MainActivity m = follow(s, MainActivity.class);
        assertEquals("点击登录", text(m.getWindow().getDecorView(), R.id.tv_nickname));
    }

    @Test
    public void moreCopyrightAgreementAndFeedback() throws Exception {
        SetMoreActivity more = start(SetMoreActivity.class);
        click(more, R.id.lin_set_sex);
        SetMoreCopyrightActivity c = follow(more, SetMoreCopyrightActivity.class);
        assertEquals("版权", text(c.getWindow().getDecorView(), R.id.tv_title));
        click(more, R.id.lin_user_agreement);
        next(more, SetMoreUserAgreementActivity.class);
        click(more, R.id.lin_connect_us);
        SetMoreConnectUsActivity f = follow(more, SetMoreConnectUsActivity.class);
        type(f, R.id.editText_suggest, "希望多些直播");
        type(f, R.id.editText_phonenumber_email, "me@example.com");
        click(f, R.id.tv_save);
        assertTrue(toasted("提交失败"));
        assertTrue(b.all("advices").isEmpty());
        assertFalse(f.isFinishing());

        Acc.login(b, "u2");
        click(f, R.id.tv_save);
        assertTrue(toasted("提交成功"));
        JsonObject advice = b.all("advices").get(0);
        assertEquals("u2", advice.get("user_id").getAsString());
        assertEquals("希望多些直播", advice.get("content").getAsString());
        assertEquals("me@example.com", advice.get("contact").getAsString());
        assertTrue(f.isFinishing());
    }

    @Test
    public void rulePagesAndXShop() throws Exception {
        Object[][] pages = {{GradeActivity.class, "等级规则"}, {ExpActivity.class, "经验规则"}, {LoveActivity.class, "爱能规则"}};
        for (Object[] p : pages) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<? extends Activity>) p[0]);
            assertEquals(p[1], text(a.getWindow().getDecorView(), R.id.tv_title));
            click(a, R.id.imageView_goback);
            assertTrue(a.isFinishing());
        }
        MeXShopActivity x = start(MeXShopActivity.class);
        click(x, R.id.imageView_goback);
        assertTrue(x.isFinishing());
    }

    @Test
    public void refundReasonPickerOpensScrollsAndCloses() throws Exception {
        RefundActivity a = start(RefundActivity.class);
        assertEquals("申请退款", text(a.getWindow().getDecorView(), R.id.tv_title));
        click(a, R.id.tv_refund_reason);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        WheelView wheel = d.findViewById(R.id.Wv_refundreason);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 480, wheel.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        int y = wheel.getMeasuredHeight() / 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, MotionEvent.ACTION_MOVE, 100, y - i * 20, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3300, MotionEvent.ACTION_UP, 100, y - 200, 0));
        TestSupport.settle();
        Field current = WheelView.class.getDeclaredField("currentItem");
        current.setAccessible(true);
        assertTrue(current.getInt(wheel) > 0);
        d.findViewById(R.id.btn_confirm).performClick();
        assertFalse(d.isShowing());
        click(a, R.id.tv_refund_reason);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
