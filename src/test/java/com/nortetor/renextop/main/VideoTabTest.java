/*
 * Robolectric tests of the main screen's five tabs and the videos tab. Each test seeds or edits
 * the backend `b`, builds `MainActivity`, and checks what the lists show after clicks on kinds,
 * categories, sort options, paging and tabs. `sort`, `category` and `videos` are also used by
 * `XStarTabTest`, and `V1` is also used by `SeekTest`. The checks read rows through `Ui.rows`,
 * which builds each row from the list's adapter.
 */
package com.nortetor.renextop.main;

import static com.nortetor.renextop.main.Ui.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.fragment.EventFragment;
import com.nortetor.renextop.fragment.LiveFragment;
import com.nortetor.renextop.fragment.MeFragment;
import com.nortetor.renextop.fragment.VideoFragment;
import com.nortetor.renextop.fragment.XStarFragment;

import com.ab.view.pullview.AbPullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2 (the five tabs) and job 3 (the videos tab). */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    /**
     * Titles of the seed videos as they appear in each row's `textView1`. The expected lists below
     * are orders of these titles.
     */
    static final String V1 = "2016 城市滑板挑战赛集锦", V2 = "城市电竞联赛 决赛回顾", V3 = "阿杰的碗池练习", V4 = "屋顶跑酷 第一视角",
            V5 = "BMX 街头特技教学", V6 = "Parkour Jam Shanghai";

    @Test
    public void eachTabShowsItsFragmentAndLightsItself() throws Exception {
        setUp();
        MainActivity m = main().get();
        // Tabs and fragments are paired by index. The loop ends on the first tab, so the videos
        // fragment is shown last.
        int[] tabs = {R.id.img_main_tab2, R.id.lin_main_tab3, R.id.img_main_tab4, R.id.img_main_tab5, R.id.lin_main_tab1};
        Class<?>[] shown = {XStarFragment.class, LiveFragment.class, EventFragment.class, MeFragment.class, VideoFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(m.findViewById(tabs[i]));
            for (Class<?> c : shown) {
                Fragment f = m.getFragmentManager().findFragmentByTag(c.getName());
                // A fragment that was never added (null) counts as hidden, so only the clicked
                // tab's fragment may be visible.
                assertEquals(c.getSimpleName(), c == shown[i], f != null && f.isVisible());
            }
            // Only the clicked tab is selected.
            for (int t : tabs) assertEquals(t == tabs[i], m.findViewById(t).isSelected());
        }
    }

    /** Sort option 1..3 of the popup under the check box. */
    static void sort(View root, int option) throws Exception {
        ((CheckBox) root.findViewById(R.id.checkBox)).setChecked(true);
        // Ticking the box opens the popup, and `option` indexes the three radio buttons, so only
        // 1, 2 or 3 are valid; any other value throws `ArrayIndexOutOfBoundsException`.
        click(popup().getContentView(), new int[]{R.id.radioButton1, R.id.radioButton2, R.id.radioButton3}[option - 1]);
    }

    static void category(View root, int containerId, int index) throws Exception {
        // `index` is the child's position in the category row, which is clicked and then settled.
        click(((ViewGroup) root.findViewById(containerId)).getChildAt(index));
    }

    static java.util.List<String> videos(View v) {
        return rows(v, R.id.listView_video, R.id.textView1);
    }

    @Test
    public void videosByKindCategorySortAndFollowThenOpen() throws Exception {
        setUp();
        login("u2");
        MainActivity m = main().get();
        View v = frag(m, VideoFragment.class);
        // The default list for u2 is the official kind, all categories, newest first.
        assertEquals(asList(V2, V1, V6), videos(v));
        category(v, R.id.linearlayout_1, 1);
        assertEquals(asList(V6), videos(v));
        // Switching kind keeps category 1, leaving only V4.
        click(v, R.id.textView_yuanchuang);
        assertEquals(asList(V4), videos(v));
        // `rt_all` drops the category but keeps the kind.
        click(v, R.id.rt_all);
        assertEquals(asList(V5, V3, V4), videos(v));
        // Sort 2 reverses the order of the three.
        sort(v, 2);
        assertEquals(asList(V4, V3, V5), videos(v));
        sort(v, 3);
        // Sort 3 shows the videos of followed people; V1 appears here though not under the current
        // kind.
        assertEquals(asList(V5, V3, V1), videos(v));
        item(v, R.id.listView_video, 1);
        // Row 1 is V3, hence `video_id=v3`.
        assertEquals("PlayVideoActivity URL=" + b.base + "/files/clip.mp4 video_id=v3", started(m));
    }

    @Test
    public void pagingTabSwitchEmptyCategory() throws Exception {
        setUp();
        // 25 copies of v2 with create dates one apart keep the order stable. With the three seed
        // videos this makes 28 official videos: 20 on page one, and 8 after a load-more.
        for (int i = 0; i < 25; i++) {
            JsonObject c = b.find("videos", "_id", "v2").deepCopy();
            c.addProperty("_id", "n" + i);
            c.addProperty("create_date", 1400000000000L - i);
            b.db.getAsJsonArray("videos").add(c);
        }
        MainActivity m = main().get();
        View v = frag(m, VideoFragment.class);
        AbPullToRefreshView pull = v.findViewById(R.id.pull_refresh_view_videofragment);
        assertEquals(20, videos(v).size());
        pull.footerLoad();
        later(1000);
        assertEquals(28, videos(v).size());
        // "All" after a load-more pages on from its first page.
        click(v, R.id.rt_all);
        pull.footerLoad();
        later(1000);
        // `rt_all` after a load-more keeps paging from page one, so the next load-more reaches 28
        // again rather than adding a third page.
        assertEquals(28, videos(v).size());
        // The other kind after a load-more starts again from its first page.
        click(v, R.id.textView_yuanchuang);
        assertEquals(asList(V5, V3, V4), videos(v));
        click(v, R.id.textView_guangfang);
        // Returning to the official kind starts again from page one: 20 rows.
        assertEquals(20, videos(v).size());
        pull.footerLoad();
        later(1000);
        pull.headerRefresh();
        later(1000);
        // A refresh after a load-more goes back to the first 20.
        assertEquals(20, videos(v).size());
        // No official video in 极限单车.
        category(v, R.id.linearlayout_1, 2);
        assertEquals(0, videos(v).size());
        // The empty-list marker is visible when a category has no video.
        assertEquals(View.VISIBLE, v.findViewById(R.id.textView111).getVisibility());
    }

    @Test
    public void actionsWithoutLoginAskForIt() throws Exception {
        setUp();
        MainActivity m = main().get();
        sort(frag(m, VideoFragment.class), 3);
        assertEquals("请先登录", toast());
        View v = tab(m, R.id.img_main_tab2, XStarFragment.class);
        click(v, R.id.imageView_xstar);
        assertEquals("请先去登录", toast());
        sort(v, 3);
        assertEquals("请先登录", toast());
        click(tab(m, R.id.lin_main_tab3, LiveFragment.class), R.id.tv_toadd);
        // The toast and the started screen are joined into one string; the login screen is started
        // with no extras.
        assertEquals("未授权或未登陆 LoginOrRegisterActivity", toast() + " " + started(m));
        v = tab(m, R.id.img_main_tab4, EventFragment.class);
        // Both the collect button and the share button on the first event row ask for a login.
        for (int id : new int[]{R.id.iv_collect, R.id.composer_buttons_show_hide_button}) {
            click(row(v, R.id.listView_event, 0), id);
            assertEquals("未授权或未登陆 LoginOrRegisterActivity", toast() + " " + started(m));
        }
    }
}
