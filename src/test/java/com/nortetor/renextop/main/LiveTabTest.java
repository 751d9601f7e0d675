/*
 * Checks the lives tab of MainActivity and EditLiveTagActivity. tags() reads the tag strip and
 * lives() the grid titles. The first test follows the grid through the default, original and
 * official views and checks which detail screen each kind of live opens. The second test edits
 * u1's tags, saves them to the users record, and checks the tab shows them after the main screen
 * resumes. It then checks that offline the edit button stays on 编辑.
 */
package com.nortetor.renextop.main;

import static com.nortetor.renextop.main.Ui.*;
import static com.nortetor.renextop.main.VideoTabTest.category;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.EditLiveTagActivity;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.fragment.LiveFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 5 (the lives tab) and job 6 (editing my live tags). */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    /**
     * Reads the textView_types label of each child of the tag strip, in order.
     */
    static List<String> tags(View v) {
        List<String> l = new ArrayList<>();
        ViewGroup g = v.findViewById(R.id.linearlayout_1);
        for (int i = 0; i < g.getChildCount(); i++) l.add(text(g.getChildAt(i), R.id.textView_types));
        return l;
    }

    static List<String> lives(View v) {
        return rows(v, R.id.gv_livevideo, R.id.tv_livename);
    }

    @Test
    public void tagsGridOfficialOriginalAndOpenByKind() throws Exception {
        // Live 3 gets a lower_right value, which row 1 then shows in place of the viewer count.
        setUp().find("lives", "id", "3").addProperty("lower_right", "8月20日");
        MainActivity m = main().get();
        View v = tab(m, R.id.lin_main_tab3, LiveFragment.class);
        assertEquals(asList("推荐", "滑板", "跑酷", "电竞", "音乐"), tags(v));
        // The default view lists a recording (id 2) and a forecast (id 3), which open
        // RecordVideoDetailsActivity and ForecastDetailsActivity respectively.
        assertEquals(asList("城市电竞联赛 决赛录播", "2016 夏季跑酷大会 首播预告"), lives(v));
        assertEquals("8月20日", text(row(v, R.id.gv_livevideo, 1), R.id.tv_viewer_amount));
        item(v, R.id.gv_livevideo, 0);
        assertEquals("RecordVideoDetailsActivity recordid=2", started(m));
        item(v, R.id.gv_livevideo, 1);
        assertEquals("ForecastDetailsActivity forecastid=3", started(m));
        // The original view lists live 1, which opens PlayLiveVideoActivity.
        click(v, R.id.tv_yuanchuang);
        assertEquals(asList("阿杰 周末碗池直播"), lives(v));
        item(v, R.id.gv_livevideo, 0);
        assertEquals("PlayLiveVideoActivity liveid=1", started(m));
        // Category index 2 leaves one live; the official view then shows only the forecast.
        category(v, R.id.linearlayout_1, 2);
        assertEquals(asList("Lisa rooftop training"), lives(v));
        click(v, R.id.layout_official);
        assertEquals(asList("2016 夏季跑酷大会 首播预告"), lives(v));
    }

    @Test
    public void editAddDeleteSaveThenTheTabShowsThem() throws Exception {
        setUp();
        login("u1");
        ActivityController<MainActivity> mc = main();
        View v = tab(mc.get(), R.id.lin_main_tab3, LiveFragment.class);
        // Logged in as u1, the strip holds its two tags instead of all five.
        assertEquals(asList("推荐", "滑板"), tags(v));
        click(v, R.id.tv_toadd);
        // The edit screen is built from the intent the tab click queued, so it gets whatever
        // extras the tab passed.
        EditLiveTagActivity e = Robolectric.buildActivity(EditLiveTagActivity.class, nextStarted(mc.get())).setup().get();
        settle();
        View root = e.getWindow().getDecorView();
        assertEquals(asList("推荐", "滑板"), rows(root, R.id.gv_mytypes, R.id.tv_tag));
        assertEquals(asList("跑酷", "电竞", "音乐"), rows(root, R.id.gv_commendtypes, R.id.tv_tag));
        // The first tap enters edit mode and relabels the button 完成, while row 0 keeps its delete
        // mark invisible.
        click(root, R.id.tv_completeedit);
        assertEquals("完成", text(root, R.id.tv_completeedit));
        assertEquals(View.INVISIBLE, row(root, R.id.gv_mytypes, 0).findViewById(R.id.tv_deletetag).getVisibility());
        // Adding recommended entry 1 (电竞) and deleting 滑板 from my tags moves 滑板 to the end of the
        // recommended list.
        item(root, R.id.gv_commendtypes, 1);
        click(row(root, R.id.gv_mytypes, 1), R.id.tv_deletetag);
        assertEquals(asList("推荐", "电竞"), rows(root, R.id.gv_mytypes, R.id.tv_tag));
        assertEquals(asList("跑酷", "音乐", "滑板"), rows(root, R.id.gv_commendtypes, R.id.tv_tag));
        // The second tap saves, and u1's tags become g1 and g4.
        click(root, R.id.tv_completeedit);
        assertEquals("更新标签成功", toast());
        assertEquals("[\"g1\",\"g4\"]", b.find("users", "_id", "u1").get("tags").toString());
        // Pausing and resuming MainActivity makes the tab show the saved tags.
        mc.pause().resume();
        settle();
        assertEquals(asList("推荐", "电竞"), tags(v));
        // Offline, edit waits for the user's tags.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A fresh edit screen with no active network; tapping the button leaves its label at 编辑.
        root = Robolectric.buildActivity(EditLiveTagActivity.class).setup().get().getWindow().getDecorView();
        click(root, R.id.tv_completeedit);
        assertEquals("编辑", text(root, R.id.tv_completeedit));
    }
}
