/*
 * Robolectric tests drive the event, order, ticket-detail, QR-code and map screens against an
 * in-memory Backend store. Each test opens activities with the Intent that an earlier screen
 * started (taken through nextStarted), lets the main looper settle, and then checks view text,
 * visibility, toasts and the store's JSON rows. The tests also edit those rows in place to force
 * states such as a paid or expired order, so the store is shared state between the test and the
 * app. The order helper creates rows through GenerateOrderRunnable, not through the UI, so ticket
 * states can be tested without the event page.
 */
package com.nortetor.renextop.media;

import static com.nortetor.renextop.TestSupport.click;
import static com.nortetor.renextop.TestSupport.nextStarted;
import static com.nortetor.renextop.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonObject;
import com.nortetor.renextop.R;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.activity.AmapDetailsActivity;
import com.nortetor.renextop.activity.EventWebviewActivity;
import com.nortetor.renextop.activity.PayAgainActivity;
import com.nortetor.renextop.activity.TicketDetailsActivity;
import com.nortetor.renextop.activity.ToDCodeActivity;
import com.nortetor.renextop.runnable.GenerateOrderRunnable;
import com.nortetor.renextop.service.AddTicketAmountReceiver;
import com.nortetor.renextop.service.WxPayForImageSuccessReceiver;
import com.nortetor.renextop.service.WxPaySuccessReceiver;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The event page, ordering, ticket details and pay states, QR codes, the map and the receivers (media jobs 5-9). */
@RunWith(RobolectricTestRunner.class)
public class MediaTicketTest {
    /**
     * Store returned by TestSupport.setUp for each test; its JsonObjects are the records the app
     * reads, so editing one changes what a screen loads next.
     */
    private Backend b;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        b = TestSupport.setUp();
        // The token must be mapped to user u2 in the store before the app sends it, or requests
        // made with tk2 have no user.
        b.tokens.put("tk2", "u2");
        PreferenceUtil.getInstance(ctx).setToken("tk2");
    }

    private <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
        // setClass fills in the component, so this accepts an Intent taken from nextStarted as
        // well as a bare new Intent; setup() runs create, start and resume.
        T a = Robolectric.buildActivity(c, i.setClass(ctx, c)).setup().get();
        // Lets background loads post their results to the main thread before any assertion reads
        // the views.
        settle();
        return a;
    }

    private static String text(Activity a, int id) {
        // Searches the decor view, so ids anywhere in the window are found.
        return TestSupport.text(a.getWindow().getDecorView(), id);
    }

    /** Orders through the app's order runnable; returns the new order in the store. */
    private JsonObject order(String event, String ticket, int n) throws Exception {
        // Fixed buyer details and token tk2, so every order here belongs to u2; the handler
        // targets the main looper, which settle() then drains.
        ThreadUtil.execute(new GenerateOrderRunnable(event, ticket, n, "Momo", "13800000002", "fan@example.com", "", 1, "tk2",
                new Handler(Looper.getMainLooper())));
        settle();
        // Assumes the runnable appended exactly one row: if it added none, this returns an earlier
        // order, or throws on an empty list.
        List<JsonObject> all = b.all("orders");
        return all.get(all.size() - 1);
    }

    private TicketDetailsActivity details(JsonObject o) throws Exception {
        // The order's _id goes in the indent_id extra, the key TicketDetailsActivity reads.
        return open(TicketDetailsActivity.class, new Intent().putExtra("indent_id", o.get("_id").getAsString()));
    }

    /** From the events list: details, a like, choosing a ticket (next to a sold-out one) and ordering it, then its details and the map. */
    @Test
    public void eventPageOrdersATicket() throws Exception {
        // Sets canBuyNumber to 0 on e1's first ticket so that row 0 renders as sold out.
        b.find("events", "_id", "e1").getAsJsonArray("tickets").get(0).getAsJsonObject().addProperty("canBuyNumber", 0);
        EventWebviewActivity a = open(EventWebviewActivity.class, new Intent().putExtra("EVENT_ID", "e1")
                .putExtra("EVENT_TITLE", "2016 全国滑板公开赛 北京站").putExtra("EVENT_CITY", "北京").putExtra("is_pay_image", false));
        assertEquals("北京市朝阳区工人体育场", text(a, R.id.tv_eventaddress));
        click(a, R.id.tv_likes);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(499, b.find("users", "_id", "u2").get("loves").getAsInt());
        ListView lv = a.findViewById(R.id.lv_tickets);
        View soldOut = lv.getAdapter().getView(0, null, lv);
        // Binding row 1 into the recycled sold-out view must still show its selection button, so
        // the adapter has to reset visibility when it reuses a view.
        assertEquals(View.VISIBLE, lv.getAdapter().getView(1, soldOut, lv).findViewById(R.id.ibtn_selection).getVisibility());
        ((ViewGroup) a.findViewById(R.id.lv_tickets)).getChildAt(1).findViewById(R.id.layout_ticketitem).performClick();
        settle();
        TestSupport.type(a, R.id.et_number, "2");
        TestSupport.type(a, R.id.et_name, "Momo");
        click(a, R.id.tv_weixinpay);
        // Index 0 is correct only because the store is fresh and this is the test's first order.
        JsonObject o = b.all("orders").get(0);
        assertEquals("k2", o.get("ticket_id").getAsString());
        // The total is in cents: 40000 for two k2 tickets, shown later as "400.00" (40000 / 100).
        assertEquals(40000, o.get("total").getAsInt());
        // Tapping WeChat pay leaves the order unpaid (state 1) and still opens its details.
        assertEquals(1, o.get("pay_state").getAsInt());
        Intent next = nextStarted(a);
        assertEquals(o.get("_id").getAsString(), next.getStringExtra("indent_id"));
        TicketDetailsActivity t = open(TicketDetailsActivity.class, next);
        assertEquals("Momo", text(t, R.id.event_people));
        assertEquals("400.00", text(t, R.id.event_money));

        click(a, R.id.tv_eventaddress);
        AmapDetailsActivity m = open(AmapDetailsActivity.class, nextStarted(a));
        // The map screen's title is the city passed in from the event page.
        assertEquals("北京", text(m, R.id.tv_titlename));
    }

    /** An unpaid order counts down; "pay" leads to continue-payment, which has no payment service to offer. */
    @Test
    public void unpaidTicketGoesToContinuePayment() throws Exception {
        // "gone" matches no order, so the details never load and the pay button has nothing to
        // start.
        TicketDetailsActivity none = open(TicketDetailsActivity.class, new Intent().putExtra("indent_id", "gone"));
        click(none, R.id.even_pay); // no details: nothing to pay yet
        assertEquals(null, nextStarted(none));
        JsonObject o = order("e1", "k1", 1);
        TicketDetailsActivity t = details(o);
        assertEquals(View.VISIBLE, t.findViewById(R.id.layout_timehint).getVisibility());
        // The countdown reads minutes and seconds left in a 15-minute window, e.g. "15:0" or
        // "14:59", depending on how long the setup took.
        assertTrue(text(t, R.id.event_2), text(t, R.id.event_2).matches("1[45]:\\d\\d?"));
        click(t, R.id.even_pay);
        Intent pay = nextStarted(t);
        assertEquals(PayAgainActivity.class.getName(), pay.getComponent().getClassName());
        // One k1 ticket makes the total "80.00", i.e. 8000 cents in the store.
        assertEquals("80.00", pay.getStringExtra("totalmoney"));
        PayAgainActivity p = open(PayAgainActivity.class, pay);
        click(p, R.id.tv_weixinpay);
        assertEquals("暂无可用的支付服务，订单未支付", ShadowToast.getTextOfLatestToast());
        // o is the live store row, so this shows that the failed payment left it unpaid.
        assertEquals(1, o.get("pay_state").getAsInt());
        assertEquals(null, nextStarted(p));
    }

    /** pay_state 1 runs out into 3 ("支付超时"), a free order is paid at once (2), a store-paid one shows its QR link. */
    @Test
    public void payStates() throws Exception {
        TicketDetailsActivity t = details(order("e1", "k1", 1));
        // Advancing the looper clock by 16 minutes runs the countdown past its 15-minute window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals("支付超时", text(t, R.id.even_pay));
        assertEquals(View.VISIBLE, t.findViewById(R.id.event_5).getVisibility());

        JsonObject late = order("e1", "k1", 1);
        // The creation time is moved back before the screen opens, so the screen finds the order
        // expired on load, and the store row becomes state 3.
        late.addProperty("create_date", System.currentTimeMillis() - 16 * 60000);
        TicketDetailsActivity l = details(late);
        assertEquals("支付超时", text(l, R.id.even_pay));
        assertEquals(3, late.get("pay_state").getAsInt());
        click(l, R.id.event_5);
        Intent ev = nextStarted(l);
        assertEquals(EventWebviewActivity.class.getName(), ev.getComponent().getClassName());
        assertEquals("e1", ev.getStringExtra("EVENT_ID"));

        // Ticket k3 of event e2 needs no payment, so its order is created already paid (state 2).
        JsonObject free = order("e2", "k3", 1);
        assertEquals(2, free.get("pay_state").getAsInt());
        assertEquals("查看二维码", text(details(free), R.id.even_pay));

        JsonObject paid = order("e1", "k1", 1);
        // The controller is kept so that the screen can be paused and resumed after the store row
        // changes.
        ActivityController<TicketDetailsActivity> c = Robolectric.buildActivity(TicketDetailsActivity.class,
                new Intent(ctx, TicketDetailsActivity.class).putExtra("indent_id", paid.get("_id").getAsString())).setup();
        settle();
        paid.addProperty("pay_state", 2);
        // Resuming reloads the order, which now shows as paid, with its QR link and no countdown.
        c.pause().resume();
        settle();
        TicketDetailsActivity p = c.get();
        assertEquals("查看二维码", text(p, R.id.even_pay));
        assertEquals(View.GONE, p.findViewById(R.id.layout_timehint).getVisibility());
        // Sixteen more minutes must not bring back "支付超时", so a paid order leaves no countdown
        // running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertEquals("查看二维码", text(p, R.id.even_pay));
        click(p, R.id.even_pay);
        assertEquals(ToDCodeActivity.class.getName(), nextStarted(p).getComponent().getClassName());
    }

    /** A paid order's codes as QR pages with arrows, and the links back to the ticket and the event. */
    @Test
    public void qrCodes() throws Exception {
        // Two tickets yield two codes, hence the two pager pages checked below.
        JsonObject o = order("e1", "k1", 2);
        o.addProperty("pay_state", 2);
        TicketDetailsActivity t = details(o);
        click(t, R.id.even_pay);
        ToDCodeActivity q = open(ToDCodeActivity.class, nextStarted(t));
        ViewPager vp = q.findViewById(R.id.viewpager);
        assertEquals(2, vp.getAdapter().getCount());
        assertNotNull(((ImageView) vp.getChildAt(0).findViewById(R.id.iv_qrcodeimage)).getDrawable());
        // The right arrow shows only while a later page exists; on the last page only the left
        // arrow is visible.
        assertEquals(View.VISIBLE, q.findViewById(R.id.iv_right_arrow).getVisibility());
        vp.setCurrentItem(1);
        settle();
        assertEquals(View.VISIBLE, q.findViewById(R.id.iv_left_arrow).getVisibility());
        assertEquals(View.INVISIBLE, q.findViewById(R.id.iv_right_arrow).getVisibility());
        click(q, R.id.button_ticket_more);
        assertEquals(o.get("_id").getAsString(), nextStarted(q).getStringExtra("indent_id"));
        click(q, R.id.layout_eventdetails);
        assertEquals("e1", nextStarted(q).getStringExtra("EVENT_ID"));
    }

    /** The event map: marker and address, travel time from the location stand-in, navigation without AMap, then with it. */
    @Test
    public void eventMap() throws Exception {
        AmapDetailsActivity m = open(AmapDetailsActivity.class, new Intent().putExtra("lat", 39.930).putExtra("lng", 116.447)
                .putExtra("address", "北京市朝阳区工人体育场").putExtra("eventname", "滑板公开赛").putExtra("eventcity", "北京"));
        assertEquals("北京市朝阳区工人体育场", text(m, R.id.tv_eventlocation));
        assertEquals("滑板公开赛", text(m, R.id.tv_event_location_));
        // Shanghai (the location stand-in's default) to Beijing: about 1068 km at 70 km/h.
        assertEquals("15h17m", text(m, R.id.tv_distance));
        List<Marker> mk = ((MapView) m.findViewById(R.id.mapview)).getMap().getMapScreenMarkers();
        assertEquals(1, mk.size());
        // The single marker sits at the lng extra, within a tolerance of 1e-5.
        assertEquals(116.447, mk.get(0).getPosition().longitude, 1e-5);
        click(m, R.id.imageView_seek);
        // Without the package installed, the seek button only shows a toast and starts nothing.
        assertEquals("你还没有安装高德地图", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering a PackageInfo under the package name is enough for the app's install check;
        // the next tap starts an Intent aimed at that package.
        shadowOf(ctx.getPackageManager()).installPackage(amap);
        click(m, R.id.imageView_seek);
        assertEquals("com.autonavi.minimap", nextStarted(m).getPackage());
    }

    /** The three pay/ticket receivers are declared, not exported, and do nothing. */
    @Test
    public void receivers() throws Exception {
        for (Class<?> c : new Class<?>[]{AddTicketAmountReceiver.class, WxPaySuccessReceiver.class, WxPayForImageSuccessReceiver.class}) {
            // getReceiverInfo throws NameNotFoundException for an undeclared component, so this
            // also checks that each receiver is declared in the manifest.
            assertFalse(ctx.getPackageManager().getReceiverInfo(new ComponentName(ctx, c), PackageManager.GET_META_DATA).exported);
        }
    }
}
