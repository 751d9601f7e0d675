/*
 * Robolectric tests of the search screen: each test fills the in-memory backend `b`, opens search
 * from the videos tab through `search`, then switches the result tabs and checks what the list
 * shows and what a row opens. Results are read back in two ways. `count` asks the list's adapter,
 * while `shown` asks the `ListView` itself, and the two differ when the list was not told of a
 * change. `setUp` must run before `search`, because `search` builds the main activity against `b`.
 * Checks on started screens need the static `s` that `search` leaves behind.
 */
package com.nortetor.renextop.main;

import static com.nortetor.renextop.main.Ui.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.activity.SeekActivity;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: search over videos, stars, events and lives. */
@RunWith(RobolectricTestRunner.class)
public class SeekTest {

    /**
     * The `SeekActivity` from the latest `search` call; `started(s)` reads the screens it
     * launched, so each test calls `search` before checking them.
     */
    static SeekActivity s;

    /** Opens search from the videos tab and searches the word. */
    static View search(String word) throws Exception {
        MainActivity m = main().get();
        // Clicking the search icon only records an intent; `nextStarted` takes it, and `setup`
        // runs the search screen through create to resume.
        click(frag(m, VideoFragment.class), R.id.imageView_seek);
        s = Robolectric.buildActivity(SeekActivity.class, nextStarted(m)).setup().get();
        View r = s.getWindow().getDecorView();
        ((TextView) r.findViewById(R.id.edit_seek)).setText(word);
        // The click settles, so the search reply has arrived and the list is filled when this
        // returns.
        click(r, R.id.imageView_seek);
        return r;
    }

    /**
     * Counts the adapter's rows, which can run ahead of what the `ListView` itself counts (see
     * `shown`).
     */
    static int count(View r) {
        return ((ListView) r.findViewById(R.id.listView_seek)).getAdapter().getCount();
    }

    @Test
    public void eachKindInItsTabOpensItsScreen() throws Exception {
        setUp();
        View r = search("滑板");
        assertEquals(asList(VideoTabTest.V1), rows(r, R.id.listView_seek, R.id.textView1));
        item(r, R.id.listView_seek, 0);
        // `started` takes the next started intent and lists its extras sorted by key, so `URL`
        // comes before `video_id`.
        assertEquals("PlayVideoActivity URL=" + b.base + "/files/clip.mp4 video_id=v1", started(s));
        click(r, R.id.textView_X_Star);
        assertEquals(asList("王杰"), rows(r, R.id.listView_seek, R.id.textView_name));
        item(r, R.id.listView_seek, 0);
        assertEquals("MyActivity ID=u1", started(s));
        click(r, R.id.textView_event);
        assertEquals(1, count(r));
        item(r, R.id.listView_seek, 0);
        assertEquals("EventWebviewActivity EVENT_ID=e1 EVENT_TITLE=" + EventTabTest.E1 + " is_pay_image=false", started(s));
        click(r, R.id.textView_live);
        // The live tab mixes lives and recordings: row 0 opens a live by `liveid`, row 1 opens a
        // recording by `recordid`.
        assertEquals(asList("阿杰 周末碗池直播", "海滨音乐节 暖场录播"), rows(r, R.id.listView_seek, R.id.textView1));
        item(r, R.id.listView_seek, 0);
        assertEquals("PlayLiveVideoActivity liveid=1", started(s));
        item(r, R.id.listView_seek, 1);
        assertEquals("RecordVideoDetailsActivity recordid=5", started(s));
    }

    @Test
    public void noWordNoResultCodeAndPagingOfTheShownTab() throws Exception {
        setUp();
        // Logs in as u2 so that the follow button further down reaches the server instead of
        // asking for a login.
        login("u2");
        View r = search("");
        assertEquals("请输入关键字", toast());
        ((TextView) r.findViewById(R.id.edit_seek)).setText("zzz");
        click(r, R.id.imageView_seek);
        assertEquals("暂无搜索结果", toast());
        // After an empty result the empty-list marker is visible.
        assertEquals(View.VISIBLE, r.findViewById(R.id.textView111).getVisibility());
        ((TextView) r.findViewById(R.id.edit_seek)).setText("滑板");
        // Choosing the events tab first makes the next search run the event search.
        click(r, R.id.textView_event);
        click(r, R.id.imageView_seek);
        assertEquals(1, count(r));
        // Followed meanwhile elsewhere: the server's code shows as its ErryType text.
        b.find("users", "_id", "u2").getAsJsonArray("events").add(new JsonPrimitive("e1"));
        // u2 already follows e1 in the store, so this follow gets an error code back, and the
        // toast shows its text.
        click(row(r, R.id.listView_seek, 0), R.id.textView_2);
        assertEquals(ErryType.ErryType("1002"), toast());
        // Refresh and load-more run the event search.
        JsonObject c = b.find("events", "_id", "e1").deepCopy();
        c.addProperty("_id", "n1");
        b.db.getAsJsonArray("events").add(c);
        AbPullToRefreshView pull = r.findViewById(R.id.pull_refresh_view_videofragment);
        pull.headerRefresh();
        // `later` advances the main looper clock by 1000 ms and then settles, which lets the pull
        // view's delayed refresh run.
        later(1000);
        assertEquals(2, count(r));
        pull.footerLoad();
        later(1000);
        // With both matches already shown, load-more finds nothing more and says so.
        assertEquals("没有更多数据了", toast());
        // The reload after a follow tells the list, though an event in it lacks its poster.
        b.find("events", "_id", "e3").remove("post_img");
        // A one-element array, so the anonymous observer can count calls.
        final int[] told = {0};
        ((ListView) r.findViewById(R.id.listView_seek)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() { told[0]++; }
        });
        click(row(r, R.id.listView_seek, 1), R.id.textView_2);
        // Two change notices arrive for this follow on row 1, even though e3 in the reloaded list
        // lacks its poster.
        assertEquals(2, told[0]);
    }

    /** The rows the list itself counts: they follow its adapter's only when it was told of each change. */
    static int shown(View r) {
        // `ListView.getCount` keeps the row count from the last change it was told of, not the
        // adapter's live count.
        return ((ListView) r.findViewById(R.id.listView_seek)).getCount();
    }

    @Test
    public void aNewSearchStartsAtPageOneAndReplacesTheTabsRows() throws Exception {
        setUp();
        // "zzz" finds nothing, and the load-more below moves the page on before the real search.
        View r = search("zzz");
        AbPullToRefreshView pull = r.findViewById(R.id.pull_refresh_view_videofragment);
        pull.footerLoad();
        later(1000);
        ((TextView) r.findViewById(R.id.edit_seek)).setText("滑板");
        click(r, R.id.imageView_seek);
        // A new word starts again at page one, so V1 is back even after the load-more.
        assertEquals(asList(VideoTabTest.V1), rows(r, R.id.listView_seek, R.id.textView1));
        click(r, R.id.textView_X_Star);
        click(r, R.id.textView_event);
        assertEquals(1, count(r));
        ((TextView) r.findViewById(R.id.edit_seek)).setText("zzz");
        click(r, R.id.imageView_seek);
        // Searching "zzz" on the events tab clears its rows; switching to stars then also shows
        // none.
        assertEquals(0, count(r));
        click(r, R.id.textView_X_Star);
        assertEquals(0, count(r));
    }

    @Test
    public void eachTabShowsItsOwnRowsUpToARowLackingAField() throws Exception {
        setUp();
        // Each triple is a collection, a seed id and a field. A copy under id n1 without that
        // field is added, so every tab gets one extra matching row that lacks a field.
        for (String[] k : new String[][]{{"videos", "v1", "video_info"}, {"xstars", "x1", "info"}, {"events", "e1", "post_img"}}) {
            JsonObject c = b.find(k[0], "_id", k[1]).deepCopy();
            c.addProperty("_id", "n1");
            c.remove(k[2]);
            b.db.getAsJsonArray(k[0]).add(c);
        }
        b.find("lives", "id", "5").remove("lower_right");
        View r = search("滑板");
        // `shown` stays at 1 on each tab: the list keeps the row before the one lacking a field.
        assertEquals(1, shown(r));
        click(r, R.id.textView_X_Star);
        assertEquals(1, shown(r));
        click(r, R.id.textView_event);
        assertEquals(1, shown(r));
        // Until the live reply arrives the list holds the live tab's rows, not the events'.
        r.findViewById(R.id.textView_live).performClick();
        assertEquals(0, count(r));
        settle();
        assertEquals(1, shown(r));
    }
}
