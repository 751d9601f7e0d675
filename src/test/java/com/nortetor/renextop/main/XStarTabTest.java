/*
 * Robolectric tests of the X-Stars tab, using the sort and category helpers from `VideoTabTest`.
 * The first test checks the seed stars through category, sort, follow mode, opening a star's page
 * and joining. The second test seeds 20 extra followed stars. It then checks that load-more and
 * refresh keep the current sort mode, and that the "All" button drops the category.
 */
package com.nortetor.renextop.main;

import static com.nortetor.renextop.main.Ui.*;
import static com.nortetor.renextop.main.VideoTabTest.category;
import static com.nortetor.renextop.main.VideoTabTest.sort;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.view.View;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.fragment.XStarFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the X-Stars tab. */
@RunWith(RobolectricTestRunner.class)
public class XStarTabTest {

    static List<String> stars(View v) {
        // Star names in each row's `textView_name`, in adapter order.
        return rows(v, R.id.listView_xstar, R.id.textView_name);
    }

    @Test
    public void starsByCategorySortAndFollowThenOpenAndJoin() throws Exception {
        setUp();
        login("u2");
        MainActivity m = main().get();
        View v = tab(m, R.id.img_main_tab2, XStarFragment.class);
        // The two seed stars in the default order.
        assertEquals(asList("陈丽莎", "王杰"), stars(v));
        category(v, R.id.linear_1, 0);
        assertEquals(asList("王杰"), stars(v));
        click(v, R.id.rt_all);
        assertEquals(asList("陈丽莎", "王杰"), stars(v));
        // Sort 2 puts 王杰 first; his money text is saved to compare after switching to followed
        // stars.
        sort(v, 2);
        assertEquals(asList("王杰", "陈丽莎"), stars(v));
        String money = text(row(v, R.id.listView_xstar, 0), R.id.textView3);
        sort(v, 3);
        assertEquals(asList("王杰"), stars(v));
        // In followed mode the same star shows the same money text.
        assertEquals(money, text(row(v, R.id.listView_xstar, 0), R.id.textView3));
        item(v, R.id.listView_xstar, 0);
        assertEquals("MyActivity ID=u1", started(m));
        click(v, R.id.imageView_xstar);
        // The join popup's first image starts the join screen with no extras.
        click(popup().getContentView(), R.id.imageView1);
        assertEquals("SetJoinXStarActivity", started(m));
    }

    @Test
    public void pagesKeepTheModeAndCategory() throws Exception {
        setUp();
        // The first entry of u2's follows is removed, and that star is missing from the followed
        // list checked below.
        JsonObject fan = b.find("users", "_id", "u2");
        fan.getAsJsonArray("follows").remove(0);
        for (int i = 0; i < 20; i++) {
            // Each loop adds a user cloned from u3 and a star cloned from x3 that points to that
            // user, both followed by u2. This makes 22 stars: 20 on page one and 2 after a
            // load-more.
            JsonObject u = b.find("users", "_id", "u3").deepCopy(), x = b.find("xstars", "_id", "x3").deepCopy();
            u.addProperty("_id", "c" + i);
            x.addProperty("user_id", "c" + i);
            x.addProperty("create_date", 1400000000000L - i);
            b.db.getAsJsonArray("users").add(u);
            b.db.getAsJsonArray("xstars").add(x);
            fan.getAsJsonArray("follows").add(new JsonPrimitive("c" + i));
        }
        login("u2");
        MainActivity m = main().get();
        View v = tab(m, R.id.img_main_tab2, XStarFragment.class);
        AbPullToRefreshView pull = v.findViewById(R.id.pull_refresh_view_videofragment);
        assertEquals(20, stars(v).size());
        pull.footerLoad();
        later(1000);
        assertEquals(22, stars(v).size());
        // Followed stars after a load-more replace the rows, and a load-more keeps to them.
        sort(v, 3);
        // Switching to followed stars after a load-more replaces the rows with page one of the 20
        // followed stars.
        assertEquals(20, stars(v).size());
        pull.footerLoad();
        later(1000);
        // A load-more stays within the followed stars, so the count holds at 20.
        assertEquals(20, stars(v).size());
        assertFalse(stars(v).contains("王杰"));
        // "All" after a category drops the category on refresh too.
        sort(v, 1);
        category(v, R.id.linear_1, 0);
        assertEquals(asList("王杰"), stars(v));
        click(v, R.id.rt_all);
        pull.headerRefresh();
        later(1000);
        // The refresh after "All" lists the first 20 of all stars, not just category 0.
        assertEquals(20, stars(v).size());
    }
}
