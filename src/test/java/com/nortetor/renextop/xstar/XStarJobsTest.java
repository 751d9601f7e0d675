package com.nortetor.renextop.xstar;

import static com.nortetor.renextop.TestSupport.click;
import static com.nortetor.renextop.TestSupport.settle;
import static com.nortetor.renextop.TestSupport.type;
import static com.nortetor.renextop.TestSupport.waitFor;
import static com.nortetor.renextop.xstar.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.SetJoinXStarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The X-Star area's jobs, driven from the screen their callers open. */
@RunWith(RobolectricTestRunner.class)
public class XStarJobsTest {

    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Flow.setUp();
    }

    private static final Step PICK_TYPE = c -> {
        ((GridView) c.findViewById(R.id.gv_sport_type)).performItemClick(null, 1, 1);
        click(c, R.id.tv_save);
    };

    /** Adds a competition record in SetJoinXStarGameActivity. */
    private static void addScore(Activity c, String title) throws Exception {
        click(c, R.id.textView_add);
        type(c, R.id.edt_game_name, title);
        click(c, R.id.textView_shijie);
        type(c, R.id.edt_ranking, "冠军");
        click(c, R.id.textView_firm);
    }

    /** UploadingActivity after a video is handed to it: wait for the upload, pick the first frame as cover, continue. */
    static void uploadAndContinue(Activity u) throws Exception {
        waitFor(() -> text(u, R.id.tv_show_progress).startsWith("正在上传100"));
        settle();
        ShadowToast.reset();
        itemClick(u, R.id.gridView, 0);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        click(u, R.id.tv_save);
    }

    @Test
    public void applyForXStarThenUpdate() throws Exception {
        login(b, "u2", 1);
        // As the X-Stars tab's join popup opens it: no extra.
        Activity a = start(SetJoinXStarActivity.class);
        assertEquals("申请成为X-Star", text(a, R.id.textView1));
        click(a, R.id.lin_xstar_name);
        child(a, c -> { type(c, R.id.et_xstar_nickname, "莫莫"); click(c, R.id.tv_save); });
        click(a, R.id.lin_xstar_phone);
        child(a, c -> { type(c, R.id.et_xstar_phonenumber, "13900000000"); click(c, R.id.tv_save); });
        click(a, R.id.lin_xstar_bank);
        child(a, c -> { type(c, R.id.et_xstar_bank_name, "工商银行"); type(c, R.id.et_xstar_bank_number, "62220001"); click(c, R.id.tv_save); });
        click(a, R.id.lin_xstar_geren);
        child(a, c -> { type(c, R.id.et_xstar_geren, "街头跑酷"); click(c, R.id.tv_save); });
        click(a, R.id.lin_sport_type);
        child(a, PICK_TYPE);
        click(a, R.id.lin_xstar_game);
        child(a, c -> {
            addScore(c, "城市跑酷赛");
            addScore(c, "夜跑挑战");
            assertEquals(2, count(c, R.id.listView_game));
            row(c, R.id.listView_game, 0).findViewById(R.id.imageView_delete).performClick();
            settle();
            click(c, R.id.tv_save);
        });
        assertEquals("已添加1个", text(a, R.id.tv_sex));
        assertEquals("[夜跑挑战/世界级/冠军]", scores(b, "u2"));
        click(a, R.id.lin_uploding_picture);
        child(a, c -> {
            click(c, R.id.img_selectImage_z);
            pick(c, file("front.png"));
            waitFor(() -> text(c, R.id.tv_photo_ok_z_gone).equals("上传成功"));
            click(c, R.id.img_selectImage_f);
            pick(c, file("back.png"));
            waitFor(() -> text(c, R.id.tv_photo_ok_f_gone).equals("上传成功"));
            click(c, R.id.tv_save);
        });
        assertEquals("已上传", text(a, R.id.tv_tv_shenfenzheng));
        click(a, R.id.lin_uploding_video);
        child(a, u -> {
            click(u, R.id.textView_selece_video);
            gallery();
            pick(u, clip("intro.mp4", 3));
            assertEquals(3, count(u, R.id.gridView));
            uploadAndContinue(u);
            child(u, v -> {
                click(v, R.id.lin_sport_type);
                child(v, PICK_TYPE);
                type(v, R.id.et_video_title, "我的介绍");
                click(v, R.id.tv_save);
            });
        });
        assertEquals("已上传", text(a, R.id.tv_zhengs));
        ((CheckBox) a.findViewById(R.id.cb_login)).setChecked(true);
        click(a, R.id.tv_save);
        assertTrue(a.isFinishing());
        JsonObject x = b.find("xstars", "user_id", "u2");
        assertEquals("莫莫|13900000000|工商银行|62220001|<p>街头跑酷</p>|[\"t2\"]|0", x.get("name").getAsString() + "|"
                + x.get("contact").getAsString() + "|" + x.get("account_bank").getAsString() + "|" + x.get("account_card_no").getAsString()
                + "|" + x.get("info").getAsString() + "|" + x.get("category") + "|" + x.get("state"));
        for (String k : new String[]{"credit_card_up", "credit_card_down", "video_url"}) {
            String key = x.get(k).getAsString().replace("http://media.example/", "");
            assertTrue(k, b.files.containsKey(key));
        }
        assertTrue(b.find("videos", "video_src", x.get("video_url").getAsString()) != null);

        // Approved: the user is now role 2 and Settings opens the form in update mode, prefilled.
        b.find("users", "_id", "u2").addProperty("role", 2);
        Activity up = start(new Intent(ctx(), SetJoinXStarActivity.class).putExtra("join_x_star", 2));
        assertEquals("更新X-Star", text(up, R.id.textView1));
        assertEquals("莫莫|跑酷|工商银行|已上传", text(up, R.id.tv_xstar_name) + "|" + text(up, R.id.tv_type) + "|"
                + text(up, R.id.tv_bank_number) + "|" + text(up, R.id.tv_tv_shenfenzheng));
    }

    static String scores(Backend b, String uid) {
        StringBuilder s = new StringBuilder();
        for (JsonObject o : b.all("scores")) {
            if (o.get("user_id").getAsString().equals(uid)) {
                s.append(s.length() == 0 ? "" : ",").append(o.get("event_title").getAsString()).append('/')
                        .append(o.get("event_area").getAsString()).append('/').append(o.get("event_score").getAsString());
            }
        }
        return "[" + s + "]";
    }
}
