/*
 * Drives the X-Star screens into refusals, failures and edge cases under Robolectric, against a
 * fresh Backend that setUp creates for each test. Each test logs in a seeded user and starts
 * screens directly with the Flow helpers. It then checks the toast text, whether the screen stays
 * open, and that the backend holds no new records, files or withdrawals. Some steps deliver a
 * result first and change the world before settle() lets queued work run, such as deleting a file
 * or destroying the screen, so the code meets that state.
 */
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
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonArray;
import com.nortetor.renextop.R;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.activity.MineActivity;
import com.nortetor.renextop.activity.MyBOXActivity;
import com.nortetor.renextop.activity.SetJoinXStarActivity;
import com.nortetor.renextop.activity.SetJoinXStarGameActivity;
import com.nortetor.renextop.activity.SetJoinXStarNameActivity;
import com.nortetor.renextop.activity.SetJoinXStarSelectTypeActivity;
import com.nortetor.renextop.activity.UploadPictureActivity;
import com.nortetor.renextop.activity.UploadingActivity;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.util.HttpUtil;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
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
        // Saving with the agreement unticked is refused before anything reaches the backend.
        click(a, R.id.tv_save);
        assertEquals("请先阅读协议，勾选后再点击", toast());
        assertEquals(null, b.find("xstars", "user_id", "u2"));
        Activity name = start(SetJoinXStarNameActivity.class);
        // Each child form refuses an empty save with its own toast.
        click(name, R.id.tv_save);
        assertEquals("用户名不能为空", toast());
        Activity sport = start(SetJoinXStarSelectTypeActivity.class);
        click(sport, R.id.tv_save);
        assertEquals("请先选择类型", toast());
        // A typed name without a grid pick is returned as it is, with no id.
        type(sport, R.id.et_xstar_type_name, "攀岩");
        click(sport, R.id.tv_save);
        // getStringExtra would give null for a missing extra, so the bare trailing slash means the
        // id extra is present but empty.
        Intent custom = shadowOf(sport).getResultIntent();
        assertEquals("攀岩/", custom.getStringExtra(SetJoinXStarSelectTypeActivity.XSTAR_SPORT_TYPE) + "/"
                + custom.getStringExtra(SetJoinXStarSelectTypeActivity.XSTAR_SPORT_TYPE_ID));
        // One ID photo uploaded, the other missing.
        Activity pic = start(UploadPictureActivity.class);
        click(pic, R.id.img_selectImage_z);
        pick(pic, file("front.png"));
        com.nortetor.renextop.TestSupport.waitFor(() -> text(pic, R.id.tv_photo_ok_z_gone).equals("上传成功"));
        // The back photo's upload fails: the file is gone by the time it is sent.
        click(pic, R.id.img_selectImage_f);
        File back = file("back.png");
        // The result is delivered first, and the file is deleted before settle() runs the queued
        // upload, so the upload finds no file to send.
        shadowOf(pic).receiveResult(shadowOf(pic).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(TestSupport.uri(back)));
        back.delete();
        settle();
        assertEquals("上传失败", toast());
        click(pic, R.id.tv_save);
        // Save is refused while one side is missing, and the screen stays open.
        assertEquals("请完成身份证上传", toast());
        assertFalse(pic.isFinishing());
        // The video uploaded but no cover chosen; a clip over 130 s is refused before any upload.
        Activity up = start(UploadingActivity.class);
        click(up, R.id.textView_selece_video);
        gallery();
        pick(up, clip("clip.mp4", 2));
        com.nortetor.renextop.TestSupport.waitFor(() -> text(up, R.id.tv_show_progress).startsWith("正在上传100"));
        // The upload is done but no frame was tapped, so save is refused with the cover prompt.
        click(up, R.id.tv_save);
        assertEquals("请选择封面图后，点击继续", toast());
        // The number of files the backend has received so far, used to show that the long clip
        // adds none.
        int uploads = b.files.size();
        Activity longer = start(UploadingActivity.class);
        click(longer, R.id.textView_selece_video);
        gallery();
        // clip() registers 131 s as 131000 ms, over the 130 s limit, so the clip is refused before
        // any upload.
        pick(longer, clip("long.mp4", 131));
        assertEquals("上传视频不能大于2分钟", toast());
        assertEquals(uploads, b.files.size());
        // So is a recorded one: no upload token is even asked for (its progress dialog).
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(longer, R.id.textView_selece_video);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_cam).performClick();
        Intent cam = shadowOf(longer).getNextStartedActivity();
        // The camera intent names where the recording is written. That path gets a 131000 ms
        // duration before the result comes back with no data intent.
        String recorded = cam.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath();
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_DURATION, "131000");
        shadowOf(longer).receiveResult(cam, Activity.RESULT_OK, null);
        settle();
        // No new dialog appeared, so the recording was refused before any token request.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // A second clip's frames replace the first one's.
        click(up, R.id.textView_selece_video);
        gallery();
        // The 3-second clip leaves 3 frames in the grid, not the earlier 2 plus these 3.
        pick(up, clip("three.mp4", 3));
        assertEquals(3, count(up, R.id.gridView));
    }

    @Test
    public void scoreSaveFailureIsReported() throws Exception {
        login(b, "u2", 1);
        Activity g = start(SetJoinXStarGameActivity.class);
        // The login has lapsed on the server, then the network is down: neither save is announced as added.
        b.tokens.clear();
        click(g, R.id.textView_add);
        type(g, R.id.edt_game_name, "夜跑挑战");
        click(g, R.id.textView_firm);
        assertEquals("添加失败，请重试", toast());
        b.stop();
        click(g, R.id.textView_add);
        click(g, R.id.textView_firm);
        assertEquals("添加失败，请重试", toast());
        // Neither attempt showed the success toast, and no score was stored.
        assertFalse(ShadowToast.showedToast("添加成功"));
        assertEquals("[]", XStarJobsTest.scores(b, "u2"));
    }

    @Test
    public void withdrawalOverTheBalance() throws Exception {
        login(b, "u1", 2);
        // Kept as a controller so the screen can be destroyed while a request is still pending.
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
        Activity m = c.get();
        settle();
        click(m, R.id.layout_zhichizhe);
        click(m, R.id.textView_tixian);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Submitting with an empty amount.
        pop.findViewById(R.id.textView_tixian_button).performClick();
        settle();
        assertEquals("请填写提现金额", toast());
        ((TextView) pop.findViewById(R.id.editText_tixian)).setText("60");
        // 60 is over the 50 balance, and the popup stays open for correction.
        pop.findViewById(R.id.textView_tixian_button).performClick();
        settle();
        assertEquals("提现金额不能大于账户余额", toast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // An amount too long for the app's number is refused, not sent.
        ((TextView) pop.findViewById(R.id.editText_tixian)).setText("30000000");
        pop.findViewById(R.id.textView_tixian_button).performClick();
        settle();
        assertEquals("请填写正确的提现金额", toast());
        // None of the refused amounts created a withdrawal or changed the stored 5000.
        assertEquals(0, b.all("withdrawals").size());
        assertEquals(5000, b.find("users", "_id", "u1").get("money").getAsInt());
        // The user leaves the screen while the refused request is still pending.
        ((TextView) pop.findViewById(R.id.editText_tixian)).setText("60");
        pop.findViewById(R.id.textView_tixian_button).performClick();
        // Destroyed before settle() lets the request run, so any reply arrives after the screen is
        // gone. The check below shows no withdrawal was stored.
        c.pause().stop().destroy();
        settle();
        assertEquals(0, b.all("withdrawals").size());
    }

    @Test
    public void myBoxEmptyLists() throws Exception {
        // u3 has nothing in any tab: each tab shows its empty-list toast, an empty list and the
        // textView111 placeholder.
        login(b, "u3", 2);
        Activity m = start(MyBOXActivity.class);
        assertEquals("暂无已收藏的视频", toast());
        assertEquals(View.VISIBLE, m.findViewById(R.id.textView111).getVisibility());
        String[] expected = {"暂无已下载音乐", "暂无已收藏的活动", "没有票券数据", "没有直播数据"};
        int[] tabs = {R.id.textView_xiazaiyinyue, R.id.textView_wodehuodong, R.id.textView_wodepiaoquan, R.id.textView_zhiboshoucang};
        for (int i = 0; i < tabs.length; i++) {
            // Reset for each tab so the check sees that tab's toast, not the previous one.
            ShadowToast.reset();
            click(m, tabs[i]);
            assertEquals(expected[i], toast());
            assertEquals(0, count(m, R.id.listView_mybox));
            assertEquals(View.VISIBLE, m.findViewById(R.id.textView111).getVisibility());
        }
    }

    private static void footer(Activity m) throws Exception {
        ((AbPullToRefreshView) m.findViewById(R.id.pull_refresh_view_videofragment)).footerLoad();
        // footerLoad asks for the next page. Idling the main looper for 1 s runs any delayed work
        // it posted, before settle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    @Test
    public void myBoxPagingAndReturn() throws Exception {
        login(b, "u1", 2);
        JsonArray favors = new JsonArray();
        // 18 favourites cycling v1 to v6 three times, via i % 6 + 1.
        for (int i = 0; i < 18; i++) favors.add("v" + (i % 6 + 1));
        b.find("users", "_id", "u1").add("favors", favors);
        HashMap<String, String> order = new HashMap<>();
        order.put("event_id", "e2");
        order.put("ticket_id", "k3");
        // 12 ticket orders for u1.
        for (int i = 0; i < 12; i++) HttpUtil.post(HttpConfig.TICKET_ASK_PAY, order, "tok-u1");
        ActivityController<MyBOXActivity> c = Robolectric.buildActivity(MyBOXActivity.class).setup();
        Activity m = c.get();
        settle();
        // The first page holds 15 rows. One footer load adds the last 3, making 18, and the next
        // load only shows the no-more-data toast.
        assertEquals(15, count(m, R.id.listView_mybox));
        footer(m);
        assertEquals(18, count(m, R.id.listView_mybox));
        footer(m);
        assertEquals("没有更多数据了", toast());
        click(m, R.id.textView_wodepiaoquan);
        // Tickets come in pages of 10: 10 rows first, then 12 after one footer load.
        assertEquals(10, count(m, R.id.listView_mybox));
        footer(m);
        assertEquals(12, count(m, R.id.listView_mybox));
        // Back from a ticket's details: page 1 again, not appended.
        c.pause().resume();
        settle();
        assertEquals(10, count(m, R.id.listView_mybox));
    }
}
