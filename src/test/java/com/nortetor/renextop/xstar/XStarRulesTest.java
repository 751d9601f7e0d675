package com.nortetor.renextop.xstar;

import static com.nortetor.renextop.TestSupport.click;
import static com.nortetor.renextop.TestSupport.settle;
import static com.nortetor.renextop.TestSupport.type;
import static com.nortetor.renextop.xstar.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonArray;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.MineActivity;
import com.nortetor.renextop.activity.MyBOXActivity;
import com.nortetor.renextop.activity.SetJoinXStarActivity;
import com.nortetor.renextop.activity.SetJoinXStarNameActivity;
import com.nortetor.renextop.activity.SetJoinXStarSelectTypeActivity;
import com.nortetor.renextop.activity.UploadPictureActivity;
import com.nortetor.renextop.activity.UploadingActivity;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.util.HttpUtil;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The rules and error paths the X-Star area's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class XStarRulesTest {

    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Flow.setUp();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void applicationRefusesIncompleteInput() throws Exception {
        login(b, "u2", 1);
        Activity a = start(SetJoinXStarActivity.class);
        click(a, R.id.tv_save);
        assertEquals("请先阅读协议，勾选后再点击", toast());
        assertEquals(null, b.find("xstars", "user_id", "u2"));
        Activity name = start(SetJoinXStarNameActivity.class);
        click(name, R.id.tv_save);
        assertEquals("用户名不能为空", toast());
        Activity sport = start(SetJoinXStarSelectTypeActivity.class);
        type(sport, R.id.et_xstar_type_name, "攀岩");
        click(sport, R.id.tv_save);
        assertEquals("请先选择类型", toast());
        // One ID photo uploaded, the other missing.
        Activity pic = start(UploadPictureActivity.class);
        click(pic, R.id.img_selectImage_z);
        pick(pic, file("front.png"));
        com.nortetor.renextop.TestSupport.waitFor(() -> text(pic, R.id.tv_photo_ok_z_gone).equals("上传成功"));
        click(pic, R.id.tv_save);
        assertEquals("请完成身份证上传", toast());
        assertFalse(pic.isFinishing());
        // The video uploaded but no cover chosen; a clip over 130 s is refused before any upload.
        Activity up = start(UploadingActivity.class);
        click(up, R.id.textView_selece_video);
        gallery();
        pick(up, clip("clip.mp4", 2));
        com.nortetor.renextop.TestSupport.waitFor(() -> text(up, R.id.tv_show_progress).startsWith("正在上传100"));
        click(up, R.id.tv_save);
        assertEquals("请选择封面图后，点击继续", toast());
        int uploads = b.files.size();
        Activity longer = start(UploadingActivity.class);
        click(longer, R.id.textView_selece_video);
        gallery();
        pick(longer, clip("long.mp4", 131));
        assertEquals("上传视频不能大于2分钟", toast());
        assertEquals(uploads, b.files.size());
    }

    @Test
    public void withdrawalOverTheBalance() throws Exception {
        login(b, "u1", 2);
        Activity m = start(MineActivity.class);
        click(m, R.id.layout_zhichizhe);
        click(m, R.id.textView_tixian);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.textView_tixian_button).performClick();
        settle();
        assertEquals("请填写提现金额", toast());
        ((TextView) pop.findViewById(R.id.editText_tixian)).setText("60");
        pop.findViewById(R.id.textView_tixian_button).performClick();
        settle();
        assertEquals("提现金额不能大于账户余额", toast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(0, b.all("withdrawals").size());
        assertEquals(5000, b.find("users", "_id", "u1").get("money").getAsInt());
    }

    @Test
    public void myBoxEmptyLists() throws Exception {
        login(b, "u3", 2);
        Activity m = start(MyBOXActivity.class);
        assertEquals("暂无已收藏的视频", toast());
        assertEquals(View.VISIBLE, m.findViewById(R.id.textView111).getVisibility());
        String[] expected = {"暂无已下载音乐", "暂无已收藏的活动", "没有票券数据", "没有直播数据"};
        int[] tabs = {R.id.textView_xiazaiyinyue, R.id.textView_wodehuodong, R.id.textView_wodepiaoquan, R.id.textView_zhiboshoucang};
        for (int i = 0; i < tabs.length; i++) {
            ShadowToast.reset();
            click(m, tabs[i]);
            assertEquals(expected[i], toast());
            assertEquals(0, count(m, R.id.listView_mybox));
            assertEquals(View.VISIBLE, m.findViewById(R.id.textView111).getVisibility());
        }
    }

    private static void footer(Activity m) throws Exception {
        ((AbPullToRefreshView) m.findViewById(R.id.pull_refresh_view_videofragment)).footerLoad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    @Test
    public void myBoxPagingAndReturn() throws Exception {
        login(b, "u1", 2);
        JsonArray favors = new JsonArray();
        for (int i = 0; i < 18; i++) favors.add("v" + (i % 6 + 1));
        b.find("users", "_id", "u1").add("favors", favors);
        HashMap<String, String> order = new HashMap<>();
        order.put("event_id", "e2");
        order.put("ticket_id", "k3");
        for (int i = 0; i < 12; i++) HttpUtil.post(HttpConfig.TICKET_ASK_PAY, order, "tok-u1");
        ActivityController<MyBOXActivity> c = Robolectric.buildActivity(MyBOXActivity.class).setup();
        Activity m = c.get();
        settle();
        assertEquals(15, count(m, R.id.listView_mybox));
        footer(m);
        assertEquals(18, count(m, R.id.listView_mybox));
        footer(m);
        assertEquals("没有更多数据了", toast());
        click(m, R.id.textView_wodepiaoquan);
        assertEquals(10, count(m, R.id.listView_mybox));
        footer(m);
        assertEquals(12, count(m, R.id.listView_mybox));
        // Back from a ticket's details: page 1 again, not appended.
        c.pause().resume();
        settle();
        assertEquals(10, count(m, R.id.listView_mybox));
    }
}
