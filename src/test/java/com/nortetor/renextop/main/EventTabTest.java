/*
 * Checks the events tab of MainActivity: list order, price labels, the category and city filters,
 * collecting, sharing, opening an event, paging and empty results. The Ui helpers drive the views,
 * and category() is borrowed from VideoTabTest. The second test adds ten copies of event e2 before
 * launch so the list spans pages. It also holds the monitor of b while opening the tab and the
 * city popup.
 */
package com.nortetor.renextop.main;

import static com.nortetor.renextop.main.Ui.*;
import static com.nortetor.renextop.main.VideoTabTest.category;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.fragment.EventFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the events tab. */
@RunWith(RobolectricTestRunner.class)
public class EventTabTest {

    /**
     * Titles of the three seeded events; the default list shows them as E3, E2, E1.
     */
    static final String E1 = "2016 全国滑板公开赛 北京站", E2 = "城市电竞联赛 上海总决赛", E3 = "深圳海滨音乐节";

    static List<String> events(View v) {
        return rows(v, R.id.listView_event, R.id.tv_eventname);
    }

    /**
     * The user's events array as JSON text, so collect and uncollect can be compared as strings
     * such as ["e2","e1"].
     */
    static String events(JsonObject user) {
        return user.get("events").toString();
    }

    @Test
    public void filtersCollectShareAndOpen() throws Exception {
        setUp();
        login("u2");
        MainActivity m = main().get();
        View v = tab(m, R.id.img_main_tab4, EventFragment.class);
        // Row 0 hides its price, and rows 1 and 2 show FREE and ￥ 80.00.
        assertEquals(asList(E3, E2, E1), events(v));
        assertEquals(View.GONE, row(v, R.id.listView_event, 0).findViewById(R.id.tv_ticketprice).getVisibility());
        assertEquals(asList("FREE", "￥ 80.00"), rows(v, R.id.listView_event, R.id.tv_ticketprice).subList(1, 3));
        // Category index 1 leaves only E2; rt_all then clears the category before the city is
        // picked.
        category(v, R.id.linearlayout_1, 1);
        assertEquals(asList(E2), events(v));
        click(v, R.id.rt_all);
        click(v, R.id.cb_choosecity);
        // City entry 1 is 北京 and leaves only E1; the checkbox label gets a trailing space.
        item(popup().getContentView(), R.id.lv_citylist, 1);
        assertEquals(asList(E1), events(v));
        assertEquals("北京 ", text(v, R.id.cb_choosecity));
        // Fetched once; the asserts below expect this object to show each change to its events
        // array.
        JsonObject u2 = b.find("users", "_id", "u2");
        click(row(v, R.id.listView_event, 0), R.id.iv_collect);
        assertEquals("收藏活动成功", toast());
        // Collecting E1 appends e1 after the seeded e2, and a second tap removes it.
        assertEquals("[\"e2\",\"e1\"]", events(u2));
        click(row(v, R.id.listView_event, 0), R.id.iv_collect);
        assertEquals("取消收藏", toast());
        assertEquals("[\"e2\"]", events(u2));
        View r = row(v, R.id.listView_event, 0);
        click(r, R.id.composer_buttons_show_hide_button);
        click(r, R.id.ib_weixin);
        assertEquals("分享成功", toast());
        item(v, R.id.listView_event, 0);
        // The started intent is rendered as the activity name followed by its extras.
        assertEquals("EventWebviewActivity EVENT_CITY=北京 EVENT_ID=e1 EVENT_TITLE=" + E1 + " is_pay_image=false", started(m));
    }

    @Test
    public void citiesPagesPriceEmptyAndAlreadyCollected() throws Exception {
        setUp();
        for (int i = 0; i < 10; i++) {
            // The copies get ids n0 to n9 and from_date values just below 1400000000000, one lower
            // per copy.
            JsonObject c = b.find("events", "_id", "e2").deepCopy();
            c.addProperty("_id", "n" + i);
            c.addProperty("from_date", 1400000000000L - i);
            b.db.getAsJsonArray("events").add(c);
        }
        login("u2");
        MainActivity m = main().get();
        // The city popup opened before the cities arrive shows them once they do.
        View v;
        synchronized (b) {
            m.findViewById(R.id.img_main_tab4).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            v = frag(m, EventFragment.class);
            v.findViewById(R.id.cb_choosecity).performClick();
        }
        settle();
        // Four cities, with 全国 first; getCount confirms the adapter holds exactly these four.
        assertEquals(asList("全国", "北京", "上海", "深圳"), rows(popup().getContentView(), R.id.lv_citylist, R.id.tv_cityname));
        assertEquals(4, ((ListView) popup().getContentView().findViewById(R.id.lv_citylist)).getCount());
        popup().dismiss();
        AbPullToRefreshView pull = v.findViewById(R.id.pull_refresh_view_eventfragment);
        // 13 events in all: the first page shows 10, a footer load adds 3, and a second load finds
        // none and toasts.
        assertEquals(10, events(v).size());
        pull.footerLoad();
        later(1000);
        assertEquals(13, events(v).size());
        pull.footerLoad();
        later(1000);
        assertEquals("没有更多数据了", toast());
        assertEquals(13, events(v).size());
        // A row reused from one without a price shows its own price.
        ListView lv = v.findViewById(R.id.listView_event);
        // Row 1 is rendered into the view built for row 0, whose price is hidden, and must make
        // its price visible again.
        View reused = lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_ticketprice).getVisibility());
        assertEquals("FREE", text(reused, R.id.tv_ticketprice));
        // Collected meanwhile elsewhere: the code 1002 message.
        b.find("users", "_id", "u2").getAsJsonArray("events").add(new JsonPrimitive("e1"));
        // Tapping collect on an event already in the array gets the already-collected message.
        click(row(v, R.id.listView_event, 2), R.id.iv_collect);
        assertEquals("已收藏过该活动", toast());
        // 北京 has no music festival.
        click(v, R.id.cb_choosecity);
        item(popup().getContentView(), R.id.lv_citylist, 1);
        // Category index 2 in 北京 matches nothing, so the list is empty and the empty label shows.
        category(v, R.id.linearlayout_1, 2);
        assertEquals(0, events(v).size());
        assertEquals("暂无相关活动", text(v, R.id.textView111));
    }
}
