/*
 * Robolectric tests of the video, live, recording and forecast screens, run against the in-memory
 * backend `b` with u2 logged in through token tk2 before each test. `open` builds the screen from
 * an intent and settles, so each check sees the server's reply. Results are checked three ways: by
 * texts and toasts, by the drawable resource a button was created from (`res`), and by the stored
 * user JSON (`strings`). `ShadowMediaPlayer` durations are registered before playback, so idling
 * the main looper past them reaches the end-of-playback overlay.
 */
package com.nortetor.renextop.media;

import static com.nortetor.renextop.TestSupport.click;
import static com.nortetor.renextop.TestSupport.nextStarted;
import static com.nortetor.renextop.TestSupport.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ab.util.AbFileUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.activity.ForecastDetailsActivity;
import com.nortetor.renextop.activity.LoginActivity;
import com.nortetor.renextop.activity.PlayLiveVideoActivity;
import com.nortetor.renextop.activity.PlayVideoActivity;
import com.nortetor.renextop.activity.RecordVideoDetailsActivity;
import com.nortetor.renextop.activity.RecordVideoFullScreenActivity;
import com.nortetor.renextop.util.PreferenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** Playback and the live, record and forecast pages (issue: media jobs 1-4). */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayTest {
    /**
     * Created anew for each test by `setUp`, so changes to the store do not carry over between
     * tests.
     */
    private Backend b;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        b = TestSupport.setUp();
        b.tokens.put("tk2", "u2");
        PreferenceUtil.getInstance(ctx).setToken("tk2");
    }

    private <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
        // `setClass` changes the passed intent itself, so `forecast` can reopen the same screen
        // with the same intent.
        T a = Robolectric.buildActivity(c, i.setClass(ctx, c)).setup().get();
        settle();
        return a;
    }

    private static String text(Activity a, int id) {
        return TestSupport.text(a.getWindow().getDecorView(), id);
    }

    private static int res(View v, boolean background) {
        // `background` is true for the radio-style buttons, whose state is their background, and
        // false for image views.
        return shadowOf(background ? v.getBackground() : ((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private String strings(String user, String key) {
        // The JSON text of the user's field, so the `contains` checks below are substring matches
        // on that text.
        return b.find("users", "_id", user).get(key).toString();
    }

    /** From a video list (VideoFragment's Intent): details, playback to the end overlay, collect, download, share. */
    @Test
    public void watchVideo() throws Exception {
        String src = b.base + "/files/clip.mp4";
        // Registers 3000 ms of media for the URL, so playback ends once 3 s of looper time pass.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PlayVideoActivity a = open(PlayVideoActivity.class, new Intent().putExtra("video_id", "v1").putExtra("URL", src));
        assertEquals("滑板少年阿杰", text(a, R.id.textView_nickname));
        // u2 already favours v1 in the seed, so the collect button starts pressed and the first
        // click removes it.
        assertEquals(R.mipmap.favourate_pressed_btn2x, res(a.findViewById(R.id.rd_collect), true));
        assertTrue(((IjkVideoView) a.findViewById(R.id.videoView)).isPlaying());
        assertTrue(a.findViewById(R.id.soundSeekBar).isShown());
        click(a, R.id.rd_collect);
        assertEquals("移除收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(strings("u2", "favors").contains("v1"));
        click(a, R.id.rd_collect);
        assertTrue(strings("u2", "favors").contains("v1"));

        click(a, R.id.rd_down);
        // The download finishes off the main looper, so the test polls until its success toast
        // appears.
        TestSupport.waitFor(() -> "视频下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file's name is built from the URL's cache name plus `.mp4` and is compared
        // byte for byte with the stub clip.
        File f = new File("/sdcard/renextop/video/" + AbFileUtil.getCacheFileNameFromUrl(src) + ".mp4");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/clip.mp4")), Files.readAllBytes(f.toPath()));
        assertEquals(R.mipmap.download_pressed_btn2x, res(a.findViewById(R.id.rd_down), true));
        // A second download click only reports that the file is already there.
        click(a, R.id.rd_down);
        assertEquals("视频已下载", ShadowToast.getTextOfLatestToast());
        click(a, R.id.rd_share);

        // 4 s of looper time passes the 3 s clip, so the end overlay shows, and its button
        // finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_110).getVisibility());
        click(a, R.id.imageView_likes);
        assertTrue(a.isFinishing());
    }

    /** A video whose details fail: the toast, then collect and the end of playback still work. */
    @Test
    public void failedVideoLoad() throws Exception {
        String src = b.base + "/files/clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // `gone` is not a stored video id, so the details request fails.
        PlayVideoActivity a = open(PlayVideoActivity.class, new Intent().putExtra("video_id", "gone").putExtra("URL", src));
        assertEquals("该视频未发布或已删除", ShadowToast.getTextOfLatestToast());
        click(a, R.id.rd_collect);
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
        // 2 s passes the 1000 ms registered for this clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_110).getVisibility());

        // Recording 99 does not exist, so the title stays empty.
        RecordVideoDetailsActivity r = open(RecordVideoDetailsActivity.class, new Intent().putExtra("recordid", 99));
        assertEquals("请求数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(r, R.id.tv_titlename));
    }

    /** A live from the lives tab: details, collect/uncollect, follow/unfollow and a like, each in the store. */
    @Test
    public void watchLive() throws Exception {
        PlayLiveVideoActivity a = open(PlayLiveVideoActivity.class, new Intent().putExtra("liveid", 4));
        assertEquals("Lisa rooftop training", text(a, R.id.tv_titlename));
        assertEquals("Lisa Chen", text(a, R.id.tv_nickname));
        click(a, R.id.iv_collect);
        assertTrue(strings("u2", "lives").contains("live_4"));
        assertEquals(R.mipmap.favourate_pressed_btn2x, res(a.findViewById(R.id.iv_collect), false));
        click(a, R.id.iv_collect);
        assertFalse(strings("u2", "lives").contains("live_4"));
        click(a, R.id.iv_follow);
        assertTrue(strings("u2", "follows").contains("u3"));
        assertEquals(R.mipmap.followed_btn2x, res(a.findViewById(R.id.iv_follow), false));
        click(a, R.id.iv_follow);
        assertFalse(strings("u2", "follows").contains("u3"));
        click(a, R.id.tv_likes);
        // One like raises the live's stored likes to 13 and u2's stored loves to 499.
        assertEquals("点赞 13", text(a, R.id.tv_likes));
        assertEquals(13, b.find("lives", "id", "4").get("likes").getAsInt());
        assertEquals(499, b.find("users", "_id", "u2").get("loves").getAsInt());
    }

    /** A recorded live: details, collect/uncollect, then the panorama player: play, progress, seek, back. */
    @Test
    public void recordedLive() throws Exception {
        RecordVideoDetailsActivity a = open(RecordVideoDetailsActivity.class, new Intent().putExtra("recordid", 2));
        assertEquals("城市电竞联赛 决赛录播", text(a, R.id.tv_titlename));
        click(a, R.id.iv_collect);
        assertTrue(strings("u2", "lives").contains("record_2"));
        click(a, R.id.iv_collect);
        assertFalse(strings("u2", "lives").contains("record_2"));
        click(a, R.id.iv_loadingimage);
        RecordVideoFullScreenActivity f = open(RecordVideoFullScreenActivity.class, nextStarted(a));
        SeekBar sb = f.findViewById(R.id.sb_progress_full);
        shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb); // before play: nothing to seek
        click(f, R.id.itv_playvideo);
        assertEquals(View.GONE, f.findViewById(R.id.itv_playvideo).getVisibility());
        // The bar's maximum is the registered duration in milliseconds.
        assertEquals(60000, sb.getMax());
        sb.setProgress(30000);
        shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
        settle();
        // A stop at 30000 ms seeks to 30 s, shown in the label as hours, minutes and seconds.
        assertEquals("00 : 00 : 30", text(f, R.id.tv_curtimelable_full));
        click(f, R.id.iv_back);
        assertTrue(f.isFinishing());
    }

    /** A forecast: details, collect (the store's isFavored and count follow on reopening), uncollect, share. */
    @Test
    public void forecast() throws Exception {
        Intent i = new Intent().putExtra("forecastid", 3);
        ForecastDetailsActivity a = open(ForecastDetailsActivity.class, i);
        assertEquals("2016 夏季跑酷大会 首播预告", text(a, R.id.tv_title));
        assertEquals("1", text(a, R.id.tv_collect_number));
        click(a, R.id.iv_collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Reopening with the same intent reads the new count (1 becomes 2) and the favoured state
        // back from the store.
        ForecastDetailsActivity again = open(ForecastDetailsActivity.class, i);
        assertEquals("2", text(again, R.id.tv_collect_number));
        assertEquals(R.mipmap.favourate_pressed_btn2x, res(again.findViewById(R.id.iv_collect), false));
        click(again, R.id.iv_collect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(strings("u2", "lives").contains("forecast_3"));
        click(again, R.id.composer_buttons_show_hide_button);
        click(again, R.id.ib_weibo);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** Without a login, collecting or sharing sends the user to log in and sends nothing; back from logging in, collect goes through. */
    @Test
    public void actionsWithoutLogin() throws Exception {
        // An empty token makes the user count as logged out.
        PreferenceUtil.getInstance(ctx).setToken("");
        ForecastDetailsActivity f = open(ForecastDetailsActivity.class, new Intent().putExtra("forecastid", 3));
        click(f, R.id.iv_collect);
        assertEquals("未授权或未登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(f).getComponent().getClassName());
        click(f, R.id.composer_buttons_show_hide_button);
        assertEquals(LoginActivity.class.getName(), nextStarted(f).getComponent().getClassName());
        PlayLiveVideoActivity l = open(PlayLiveVideoActivity.class, new Intent().putExtra("liveid", 4));
        click(l, R.id.iv_follow);
        assertEquals(LoginActivity.class.getName(), nextStarted(l).getComponent().getClassName());
        // The collect count of the forecast opened while logged out is still 1, and u2's follows
        // lack u3.
        assertEquals("1", text(f, R.id.tv_collect_number));
        assertFalse(strings("u2", "follows").contains("u3"));
        PreferenceUtil.getInstance(ctx).setToken("tk2");
        // The token is read again at click time, so the same screen now collects.
        click(f, R.id.iv_collect);
        assertTrue(strings("u2", "lives").contains("forecast_3"));
    }
}
