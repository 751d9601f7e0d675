/*
 * Drives the X-Star area's screens under Robolectric against a fresh in-process Backend that each
 * test gets from setUp. Each test logs in a seeded user, starts a screen, and clicks and types
 * through it with the Flow helpers. It then checks both what the screens show and the records the
 * backend now holds. Child forms run through Flow.child, so their result intents reach the caller
 * the same way as when the user returns. PICK_TYPE, addScore, uploadAndContinue and scores hold
 * steps that are used more than once; XStarRulesTest also reads scores.
 */
package com.nortetor.renextop.xstar;

import static com.nortetor.renextop.TestSupport.click;
import static com.nortetor.renextop.TestSupport.fetch;
import static com.nortetor.renextop.TestSupport.settle;
import static com.nortetor.renextop.TestSupport.type;
import static com.nortetor.renextop.TestSupport.waitFor;
import static com.nortetor.renextop.xstar.Flow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.ab.util.AbFileUtil;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.activity.ForecastDetailsActivity;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.activity.MineActivity;
import com.nortetor.renextop.activity.MyActivity;
import com.nortetor.renextop.activity.MyBOXActivity;
import com.nortetor.renextop.activity.PlayVideoActivity;
import com.nortetor.renextop.activity.SetJoinXStarActivity;
import com.nortetor.renextop.activity.SetJoinXStarUpLodingPictureActivity;
import com.nortetor.renextop.activity.SponsorRecordActivity;
import com.nortetor.renextop.adapter.ActivityMyBOXMusicAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.Music;
import com.nortetor.renextop.util.HttpUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** The X-Star area's jobs, driven from the screen their callers open. */
@RunWith(RobolectricTestRunner.class)
public class XStarJobsTest {

    /**
     * Replaced before every test by Flow.setUp, which also registers the media content provider.
     * Tests edit seed records through find and check the stored state afterwards.
     */
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Flow.setUp();
    }

    /**
     * Sport-type picker step: it clicks the grid cell at position 1 and saves. The tests expect
     * this choice to be stored as category t2 and shown as 跑酷.
     */
    private static final Step PICK_TYPE = c -> {
        ((GridView) c.findViewById(R.id.gv_sport_type)).performItemClick(null, 1, 1);
        click(c, R.id.tv_save);
    };

    /** Adds a competition record in SetJoinXStarGameActivity. */
    private static void addScore(Activity c, String title, String ranking) throws Exception {
        // Opens the add form. The steps below fill in the title, pick the area with
        // textView_shijie, fill in the ranking and confirm. An empty ranking is still accepted and
        // stored as an empty score field.
        click(c, R.id.textView_add);
        type(c, R.id.edt_game_name, title);
        click(c, R.id.textView_shijie);
        type(c, R.id.edt_ranking, ranking);
        click(c, R.id.textView_firm);
    }

    /** UploadingActivity after a video is handed to it: wait for the upload, pick the first frame as cover, continue. */
    static void uploadAndContinue(Activity u) throws Exception {
        // The upload shows its progress in tv_show_progress. Once that text starts with the 100
        // percent value, the frames can be chosen.
        waitFor(() -> text(u, R.id.tv_show_progress).startsWith("正在上传100"));
        settle();
        // Cleared so the wait below matches only a toast raised by the cover upload, not one left
        // over from an earlier step.
        ShadowToast.reset();
        // Cell 0 holds the frame that clip() registered at 0 s, and that frame becomes the cover.
        itemClick(u, R.id.gridView, 0);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving starts the video-details screen. Callers open it either with Flow.child or by
        // starting the next started intent themselves.
        click(u, R.id.tv_save);
    }

    @Test
    public void applyForXStarThenUpdate() throws Exception {
        // u2 logs in with role 1. The update part of the test later sets role 2 directly in the
        // backend.
        login(b, "u2", 1);
        // As the X-Stars tab's join popup opens it: no extra.
        Activity a = start(SetJoinXStarActivity.class);
        assertEquals("申请成为X-Star", text(a, R.id.textView1));
        // Each lin_ row opens a child form. Flow.child runs the form and feeds its result back, so
        // the row's summary text is up to date before the next step.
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
            addScore(c, "城市跑酷赛", "冠军");
            addScore(c, "夜跑挑战", "");
            assertEquals(2, count(c, R.id.listView_game));
            // Deleting row 0 removes the first score, 城市跑酷赛, from the backend as well, as the
            // scores check after the child returns shows.
            row(c, R.id.listView_game, 0).findViewById(R.id.imageView_delete).performClick();
            settle();
            click(c, R.id.tv_save);
        });
        assertEquals("已添加1个", text(a, R.id.tv_sex));
        // Only the second score survives. It holds its title, the area chosen by the
        // textView_shijie click and an empty ranking, hence the trailing slash.
        assertEquals("[夜跑挑战/世界级/]", scores(b, "u2"));
        // Ordered so that photo[k] pairs with field[k] in the byte check below: front, back, then
        // a 3-second clip.
        File[] photo = {file("front.png"), file("back.png"), clip("intro.mp4", 3)};
        click(a, R.id.lin_uploding_picture);
        child(a, c -> {
            click(c, R.id.img_selectImage_z);
            pick(c, photo[0]);
            // Each photo is uploaded as soon as it is picked. The wait holds until that side's
            // status text reports success, and only then does the next pick happen.
            waitFor(() -> text(c, R.id.tv_photo_ok_z_gone).equals("上传成功"));
            click(c, R.id.img_selectImage_f);
            pick(c, photo[1]);
            waitFor(() -> text(c, R.id.tv_photo_ok_f_gone).equals("上传成功"));
            click(c, R.id.tv_save);
        });
        assertEquals("已上传", text(a, R.id.tv_tv_shenfenzheng));
        click(a, R.id.lin_uploding_video);
        child(a, u -> {
            click(u, R.id.textView_selece_video);
            gallery();
            pick(u, photo[2]);
            // A 3-second clip yields 3 frames, one per second, in the cover grid.
            assertEquals(3, count(u, R.id.gridView));
            uploadAndContinue(u);
            // After the cover step, the upload screen opens the video-details screen as its own
            // child. That result returns to u, and u's result returns to a when the outer child
            // call ends.
            child(u, v -> {
                click(v, R.id.lin_sport_type);
                child(v, PICK_TYPE);
                type(v, R.id.et_video_title, "我的介绍");
                click(v, R.id.tv_save);
            });
        });
        assertEquals("已上传", text(a, R.id.tv_zhengs));
        ((CheckBox) a.findViewById(R.id.cb_login)).setChecked(true);
        // Save goes ahead only with the agreement box ticked. It then finishes the screen and
        // stores one xstars record for u2.
        click(a, R.id.tv_save);
        assertTrue(a.isFinishing());
        JsonObject x = b.find("xstars", "user_id", "u2");
        // Checks every stored field in one string. The personal text comes back wrapped in <p>,
        // the category is a JSON array holding the picked type's id, and state is 0.
        assertEquals("莫莫|13900000000|工商银行|62220001|<p>街头跑酷</p>|[\"t2\"]|0", x.get("name").getAsString() + "|"
                + x.get("contact").getAsString() + "|" + x.get("account_bank").getAsString() + "|" + x.get("account_card_no").getAsString()
                + "|" + x.get("info").getAsString() + "|" + x.get("category") + "|" + x.get("state"));
        String[] field = {"credit_card_up", "credit_card_down", "video_url"};
        for (int k = 0; k < 3; k++) {
            // Each stored URL is fetched from the backend and compared byte for byte with the
            // local file it was uploaded from.
            assertArrayEquals(field[k], Files.readAllBytes(photo[k].toPath()), fetch(x.get(field[k]).getAsString()));
        }
        // The intro video is also listed in the videos collection under the same source URL.
        assertTrue(b.find("videos", "video_src", x.get("video_url").getAsString()) != null);

        // Approved: the user is now role 2 and Settings opens the form in update mode, prefilled.
        b.find("users", "_id", "u2").addProperty("role", 2);
        // join_x_star set to 2 selects update mode: the title changes and the form is prefilled
        // from the stored xstars record.
        Activity up = start(new Intent(ctx(), SetJoinXStarActivity.class).putExtra("join_x_star", 2));
        assertEquals("更新X-Star", text(up, R.id.textView1));
        // The type row shows the type's name, not the stored id t2.
        assertEquals("莫莫|跑酷|工商银行|已上传", text(up, R.id.tv_xstar_name) + "|" + text(up, R.id.tv_type) + "|"
                + text(up, R.id.tv_bank_number) + "|" + text(up, R.id.tv_tv_shenfenzheng));
    }

    @Test
    public void postVideoFromMeTab() throws Exception {
        login(b, "u1", 2);
        Activity main = start(MainActivity.class);
        // Opens the Me tab, then its record button. gallery() then answers the camera-or-gallery
        // popup that follows.
        click(main, R.id.img_main_tab5);
        click(main, R.id.imageView_videotape);
        gallery();
        File ride = clip("ride.mp4", 2);
        pick(main, ride);
        // The main screen itself starts the upload screen with the picked clip, so the test starts
        // it from the next started intent rather than through Flow.child.
        Activity u = start(shadowOf(main).getNextStartedActivity());
        uploadAndContinue(u);
        Activity v = start(shadowOf(u).getNextStartedActivity());
        // Handing over to the details screen finishes the upload screen.
        assertTrue(u.isFinishing());
        click(v, R.id.lin_sport_type);
        child(v, PICK_TYPE);
        type(v, R.id.et_video_title, "周末跑酷");
        click(v, R.id.radioButton2);
        click(v, R.id.tv_save);
        assertTrue(v.isFinishing());
        JsonObject video = b.find("videos", "title", "周末跑酷");
        // The new video belongs to u1 and carries the picked type's id, t2.
        assertEquals("u1|t2", video.get("xstar").getAsString() + "|" + video.get("category").getAsString());
        assertArrayEquals(Files.readAllBytes(ride.toPath()), fetch(video.get("video_src").getAsString()));
        Activity mine = start(MineActivity.class);
        // u1's 3 seeded videos plus the new one make 4.
        assertEquals(4, count(mine, R.id.listView_homepage));
        // textView1 resolves to the first row's title, so the new video is listed at the top.
        assertEquals("周末跑酷", text(mine, R.id.textView1));
    }

    @Test
    public void myBoxSixTabs() throws Exception {
        // Clears the local download folder so the downloaded-videos tab counts only what this test
        // downloads.
        AbFileUtil.deleteFile(new File("/sdcard/renextop"));
        login(b, "u1", 2);
        // Points v1's source at a file the backend serves, so the player's download has real bytes
        // to fetch.
        b.find("videos", "_id", "v1").addProperty("video_src", b.base + "/files/cover.png");
        HashMap<String, String> order = new HashMap<>();
        order.put("event_id", "e2");
        order.put("ticket_id", "k3");
        // Buys one ticket for event e2 as u1, so the tickets tab has a row.
        HttpUtil.post(HttpConfig.TICKET_ASK_PAY, order, "tok-u1");
        Activity m = start(MyBOXActivity.class);
        int list = R.id.listView_mybox;
        // Favourite videos: a row opens the player, which downloads it; as does another video's player.
        assertEquals(1, count(m, list));
        itemClick(m, list, 0);
        // Two players run here: one started from the favourite row, and one opened directly for
        // v1. Each download adds a local file, which gives the 2 downloaded rows checked further
        // down.
        for (Intent play : new Intent[]{shadowOf(m).getNextStartedActivity(),
                new Intent(ctx(), PlayVideoActivity.class).putExtra("URL", b.base + "/files/cover.png").putExtra("video_id", "v1")}) {
            Activity p = start(play);
            ShadowToast.reset();
            click(p, R.id.rd_down);
            waitFor(() -> "视频下载成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        longClick(m, list, 0);
        // Confirming the long-click dialog removes the favourite both on the server and from the
        // list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("[]", b.find("users", "_id", "u1").get("favors").toString());
        assertEquals(0, count(m, list));
        // Downloaded videos: play and delete.
        click(m, R.id.textView_xiazaishipin);
        assertEquals(2, count(m, list));
        itemClick(m, list, 0);
        // A downloaded row plays from a local path passed as URLS, and that file must exist on
        // disk.
        String local = shadowOf(m).getNextStartedActivity().getStringExtra("URLS");
        assertTrue(local, new File(local).isFile());
        longClick(m, list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(false, new File(local).exists());
        // Runs queued main-looper work for 100 ms. Afterwards the list view holds 1 child, so the
        // deleted row has left the view without the tab being reloaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, ((ListView) m.findViewById(list)).getChildCount());
        click(m, R.id.textView_xiazaishipin);
        // Reloading the tab from disk agrees: 1 file is left.
        assertEquals(1, count(m, list));
        longClick(m, list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        click(m, R.id.textView_xiazaishipin);
        assertEquals(0, count(m, list));
        // A download with a cover: binding its row leaves no file open.
        File cover = file("cover.png");
        // Writes one downloaded-video entry straight into the VIDEO preferences, using the cover
        // file as both source and image. Binding that row then reads an image from disk.
        ctx().getSharedPreferences("VIDEO", 0).edit().putString("VIDEO_JSON", "[{video_src:'" + cover + "',video_img:'" + cover
                + "',title:t,money:0,likes:0,pv:0,user_id:u1}]").commit();
        click(m, R.id.textView_xiazaishipin);
        row(m, list, 0);
        // Each entry under /proc/self/fd is an open descriptor of this process. None may resolve
        // to the cover, so binding the row must have closed whatever it opened.
        for (File fd : new File("/proc/self/fd").listFiles()) assertTrue(!fd.getCanonicalPath().equals(cover.getCanonicalPath()));
        // Music: download, then play.
        click(m, R.id.textView_xiazaiyinyue);
        ActivityMyBOXMusicAdapter music = (ActivityMyBOXMusicAdapter) ((ListView) m.findViewById(list)).getAdapter();
        // The first tap downloads the track. The wait holds until the adapter's item reports that
        // its file exists.
        row(m, list, 0).findViewById(R.id.imageView_state).performClick();
        waitFor(() -> ((Music) music.getItem(0)).isExisted());
        settle();
        // Registers a 1000 ms duration for the local file with the shadow media player, so the
        // second tap can prepare the file and start playing it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((Music) music.getItem(0)).getLocalUrl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(m, list, 0).findViewById(R.id.imageView_state).performClick();
        assertTrue(music.mp.isPlaying());
        // Followed events: open; an event unfollowed on its page or here leaves the tab.
        click(m, R.id.textView_wodehuodong);
        itemClick(m, list, 0);
        // The followed event e1 opens its page with its id passed as EVENT_ID.
        assertEquals("e1", shadowOf(m).getNextStartedActivity().getStringExtra("EVENT_ID"));
        HashMap<String, String> event = new HashMap<>();
        event.put("event_id", "e1");
        // Unfollows through the API, as the event page does, and reopening the tab drops the
        // event. It is then followed again, so that it can be unfollowed from the row's own
        // button.
        HttpUtil.post(HttpConfig.EVENTUSER_REMOVE, event, "tok-u1");
        click(m, R.id.textView_wodehuodong);
        assertEquals(0, count(m, list));
        HttpUtil.post(HttpConfig.EVENTUSER_SAVE, event, "tok-u1");
        click(m, R.id.textView_wodehuodong);
        row(m, list, 0).findViewById(R.id.textView_2).performClick();
        settle();
        assertEquals("[]", b.find("users", "_id", "u1").get("events").toString());
        assertEquals(0, count(m, list));
        // Tickets and collected lives.
        click(m, R.id.textView_wodepiaoquan);
        assertEquals(1, count(m, list));
        itemClick(m, list, 0);
        // A ticket row opens its order, identified by the order's _id passed as indent_id.
        assertEquals(b.find("orders", "user_id", "u1").get("_id").getAsString(), shadowOf(m).getNextStartedActivity().getStringExtra("indent_id"));
        // Before the reply no ticket row stays to be tapped as a live one.
        m.findViewById(R.id.textView_zhiboshoucang).performClick();
        assertEquals(null, ((ListView) m.findViewById(list)).getAdapter());
        settle();
        assertEquals(1, count(m, list));
        itemClick(m, list, 0);
        Intent forecast = shadowOf(m).getNextStartedActivity();
        // The collected live opens ForecastDetailsActivity with forecastid 3.
        assertEquals(ForecastDetailsActivity.class.getName() + "/3", forecast.getComponent().getClassName() + "/" + forecast.getIntExtra("forecastid", 0));
    }

    @Test
    public void myXStarPage() throws Exception {
        login(b, "u1", 2);
        Activity m = start(MineActivity.class);
        // The header as seeded for u1: nickname, level, experience 620 of 2000, likes and money.
        assertEquals("王杰 Lv.3 620/2000 460/1000 1288 RMB", text(m, R.id.textView_nickname) + " " + text(m, R.id.textView_level_name) + " "
                + text(m, R.id.textView_exp) + " " + text(m, R.id.textView_likes) + " " + text(m, R.id.textView_money));
        // The star query's reply handled after the user query's still fills the exp bar 620 of 2000.
        ((MineActivity) m).xstarOneHttp();
        settle();
        ProgressBar exp = m.findViewById(R.id.progress_exp);
        // Worked in integer arithmetic: 620 * 100 / 2000 = 31 percent, whatever max the bar uses.
        assertEquals(31, exp.getProgress() * 100 / exp.getMax());
        click(m, R.id.rd_share);
        // A gallery row without a file path leaves the banner as it was.
        click(m, R.id.imageView_alter);
        gallery();
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/1")));
        click(m, R.id.imageView_alter);
        gallery();
        File banner = file("banner.png");
        // The stored banner before the upload. The wait below holds until the backend holds a
        // different value, and then that value's bytes must equal the picked file.
        String seeded = b.find("users", "_id", "u1").get("back_img").getAsString();
        pick(m, banner);
        waitFor(() -> !b.find("users", "_id", "u1").get("back_img").getAsString().equals(seeded));
        assertArrayEquals(Files.readAllBytes(banner.toPath()), fetch(b.find("users", "_id", "u1").get("back_img").getAsString()));
        // My videos: open one, delete one.
        int list = R.id.listView_homepage;
        assertEquals(3, count(m, list));
        itemClick(m, list, 0);
        // With the seeded data, row 0 is v5.
        assertEquals("v5", shadowOf(m).getNextStartedActivity().getStringExtra("video_id"));
        row(m, list, 0).findViewById(R.id.imageView_video_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the dialog deletes v5 on the server, and the list reloads with the 2 videos
        // left.
        assertEquals(null, b.find("videos", "_id", "v5"));
        assertEquals(2, count(m, list));
        // The refilled rows still open their own clip.
        itemClick(m, list, 0);
        Intent play = shadowOf(m).getNextStartedActivity();
        // The URL passed must be the source of the same video id, which shows the rows did not
        // shift onto other videos' data after the reload.
        assertEquals(b.find("videos", "_id", play.getStringExtra("video_id")).get("video_src").getAsString(), play.getStringExtra("URL"));
    }

    @Test
    public void myPagesListsWhenAVideoLacksAField() throws Exception {
        login(b, "u1", 2);
        // v1 loses its pv field, so the list has to cope with a video record that lacks this key.
        b.find("videos", "_id", "v1").remove("pv");
        int list = R.id.listView_homepage;
        Activity m = start(MineActivity.class);
        // The adapter and the list view agree at 2/2. After a delete both show 1, and u1's public
        // page agrees as well.
        assertEquals("2/2", shown(m, list));
        row(m, list, 0).findViewById(R.id.imageView_video_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1/1", shown(m, list));
        assertEquals("1/1", shown(start(new Intent(ctx(), MyActivity.class).putExtra("ID", "u1")), list));
    }

    /** The adapter's count against the count its list view was last told of. */
    private static String shown(Activity a, int listId) {
        ListView l = a.findViewById(listId);
        return l.getAdapter().getCount() + "/" + l.getCount();
    }

    @Test
    public void supporterTabWithdrawal() throws Exception {
        login(b, "u1", 2);
        Activity m = start(MineActivity.class);
        click(m, R.id.layout_zhichizhe);
        View tab = m.findViewById(R.id.fragment_my);
        // The balance shows as 50 and the total received as 1288, while the backend stores this
        // user's money as 5000.
        assertEquals("50/1288", TestSupport.text(tab, R.id.textView_money) + "/" + TestSupport.text(tab, R.id.textView_gotmoney));
        click(m, R.id.textView_tixian);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) pop.findViewById(R.id.editText_tixian)).setText("20");
        pop.findViewById(R.id.textView_tixian_button).performClick();
        settle();
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());
        // Since 5000 is stored for the 50 shown, withdrawing 20 takes off 2000: 5000 - 2000 =
        // 3000.
        assertEquals(3000, b.find("users", "_id", "u1").get("money").getAsInt());
        click(m, R.id.layout_zhichizhe);
        // Reopening the tab reloads the records: one row, the 20 just requested, still being
        // processed.
        View r = row(m, R.id.listView_jilu, 0);
        assertEquals(1, count(m, R.id.listView_jilu));
        assertEquals("20RMB 处理中", ((TextView) r.findViewById(R.id.textView_leiji)).getText() + " "
                + ((TextView) r.findViewById(R.id.textView_state)).getText());
    }

    @Test
    public void sponsorRecordByMonth() throws Exception {
        // The month sections lin_5 to lin_10. All six are shown for u2.
        int[] sections = {R.id.lin_5, R.id.lin_6, R.id.lin_7, R.id.lin_8, R.id.lin_9, R.id.lin_10};
        login(b, "u2", 1);
        Activity a = start(SponsorRecordActivity.class);
        for (int id : sections) assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        // u3 sponsored only in May (lin_8): 100 RMB to 滑板少年阿杰, the top of that star's sponsors.
        login(b, "u3", 2);
        a = start(SponsorRecordActivity.class);
        for (int id : sections) assertEquals(id == R.id.lin_8 ? View.VISIBLE : View.GONE, a.findViewById(id).getVisibility());
        View may = a.findViewById(R.id.lin_8);
        assertEquals("滑板少年阿杰 100 RMB 100 RMB 1", TestSupport.text(may, R.id.textView_nickname) + " "
                + TestSupport.text(may, R.id.textView__1) + " " + TestSupport.text(may, R.id.textView__2) + " " + TestSupport.text(may, R.id.textView__3));
    }

    @Test
    public void starPublicPage() throws Exception {
        login(b, "u2", 1);
        // As the X-Stars tab opens it: the star's user _id as "ID".
        Activity a = start(new Intent(ctx(), MyActivity.class).putExtra("ID", "u1"));
        assertEquals("王杰", text(a, R.id.textView_nickname));
        // The same 3 videos, with v5 first, as on u1's own page.
        assertEquals(3, count(a, R.id.listView_homepage));
        itemClick(a, R.id.listView_homepage, 0);
        assertEquals("v5", shadowOf(a).getNextStartedActivity().getStringExtra("video_id"));
        click(a, R.id.layout_zhichizhe);
        // Received money 1288 and likes 460, the same figures as in u1's own header.
        assertEquals("1288/460", text(a, R.id.textView_gotmoney) + "/" + text(a, R.id.textView_gotlove));
        View total = a.findViewById(R.id.mAbSlidingClassifyPlayView), latest = a.findViewById(R.id.mAbSlidingClassifyPlayView_1),
                love = a.findViewById(R.id.mAbSlidingClassifyPlayView_2);
        // The total ranking is checked on its top two sponsors. The latest and most-loved views
        // are checked on their first entry only.
        assertEquals("Lisa Chen 100 Momo 86", TestSupport.text(total, R.id.textView_2_1) + " " + TestSupport.text(total, R.id.textView_3_1) + " "
                + TestSupport.text(total, R.id.textView_2_2) + " " + TestSupport.text(total, R.id.textView_3_2));
        assertEquals("Momo 10", TestSupport.text(latest, R.id.textView_2_1) + " " + TestSupport.text(latest, R.id.textView_3_1));
        assertEquals("Momo 120", TestSupport.text(love, R.id.textView_2_1) + " " + TestSupport.text(love, R.id.textView_3_1));
    }

    @Test
    public void idPhotoScreenNothingStarts() throws Exception {
        // Started without a login or extras. Saving with no photos still reports success and
        // finishes, unlike UploadPictureActivity, which XStarRulesTest shows refusing.
        Activity a = start(SetJoinXStarUpLodingPictureActivity.class);
        assertEquals("上传身份证", text(a, R.id.textView1));
        click(a, R.id.tv_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /**
     * Joins uid's score records in backend order as title/area/score, separated by commas inside
     * brackets. It returns "[]" when the user has none.
     */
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
