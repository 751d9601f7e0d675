/*
 * Robolectric tests of the shop screens start each Activity with a bare Intent and drive it by
 * clicks, synthetic touch gestures and popup taps. highlighted() checks the sort-tab state by
 * resolving ids by name, and a suffix selects the duplicate floating bar; sortAndToggle() walks
 * every tab and the list/grid toggle, then leaves the grid showing for openFirstCell(). swipe()
 * and frames() feed MotionEvents to a view and then run the looper and draw the window so that
 * scroller animations finish, since pager positions are read only afterwards. popup() and tap()
 * follow the chain of PopupWindows in the ordering flow through the application's shadow.
 */
package com.nortetor.renextop.shop;

import static com.nortetor.renextop.TestSupport.click;
import static com.nortetor.renextop.TestSupport.nextStarted;
import static com.nortetor.renextop.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.TestSupport;
import com.nortetor.renextop.activity.AddNewAddressActivity;
import com.nortetor.renextop.activity.AddressHarvestActivity;
import com.nortetor.renextop.activity.MyOrdersActivity;
import com.nortetor.renextop.activity.RefundActivity;
import com.nortetor.renextop.activity.ShopClassifyActivity;
import com.nortetor.renextop.activity.ShopClassifyProductDetailActivity;
import com.nortetor.renextop.activity.ShopMineCollectionActivity;
import com.nortetor.renextop.activity.ShopProductNameActivity;
import com.nortetor.renextop.adapter.StoreClassifyGridfirstAdapter;
import com.nortetor.renextop.entity.AllCategoryBean;
import com.nortetor.renextop.util.JsonUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's Activities, each started with the Intent its caller builds (no extras). */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    /**
     * TABS, TVS, LINES and TOASTS are parallel arrays indexed by tab position 0 to 3: container,
     * label, underline and the toast each tab shows.
     */
    private static final int[] TABS = {R.id.id_tab_first_ll, R.id.id_tab_second_ll, R.id.id_tab_third_ll, R.id.id_tab_fourth_ll};
    private static final int[] TVS = {R.id.id_first_tv, R.id.id_second_tv, R.id.id_third_tv, R.id.id_fourth_tv};
    private static final int[] LINES = {R.id.id_first_v, R.id.id_second_v, R.id.id_third_v, R.id.id_fourth_v};
    private static final String[] TOASTS = {"按人气排列", "按销量排列", "按最新排列", "按价格排列"};

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * A null Intent means the bare Intent a caller builds with no extras; the controller is
     * returned so that tests can pause or stop the screen.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> c, Intent it) throws Exception {
        ActivityController<T> ctl = Robolectric.buildActivity(c, it != null ? it
                : new Intent(RuntimeEnvironment.getApplication(), c)).setup();
        settle();
        return ctl;
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    private static int textColor(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    /** The one sort tab whose label and underline are red, or -1 when none is. */
    private static int highlighted(Activity a, String suffix) {
        int red = -1;
        for (int i = 0; i < 4; i++) {
            // Ids are resolved by entry name plus suffix, e.g. TVS[2] with "_top" gives
            // id_third_tv_top, the label on the floating bar.
            int tv = a.getResources().getIdentifier(a.getResources().getResourceEntryName(TVS[i]) + suffix, "id", a.getPackageName());
            int ln = a.getResources().getIdentifier(a.getResources().getResourceEntryName(LINES[i]) + suffix, "id", a.getPackageName());
            ColorDrawable bg = (ColorDrawable) a.findViewById(ln).getBackground();
            boolean on = textColor(a.getWindow().getDecorView(), tv) == color(R.color.red);
            // A tab's label and underline must agree: the label is red exactly when the underline
            // is a red ColorDrawable.
            assertEquals(on, bg != null && bg.getColor() == color(R.color.red));
            if (on) {
                // Fails if a second tab is also red, so at most one tab is ever highlighted.
                assertEquals(-1, red);
                red = i;
            }
        }
        return red;
    }

    private static int icon(Activity a) {
        // Reads the resource id the background drawable was inflated from, via the shadow, to tell
        // the grid icon from the list icon.
        return shadowOf(a.findViewById(R.id.iv_grid_and_list).getBackground()).getCreatedFromResId();
    }

    /** Taps each sort tab (container, then label): it toasts and moves the highlight; the toggle swaps list, grid and icon. */
    private static void sortAndToggle(Activity a, int list, int grid, String suffix) throws Exception {
        // Counting down from 3 moves the highlight at every tap and ends on tab 0. Even positions
        // click the container and odd ones the label, e.g. i=3 clicks id_fourth_tv and i=2 clicks
        // id_tab_third_ll, so both click targets are covered.
        for (int i = 3; i >= 0; i--) {
            click(a, i % 2 == 0 ? TABS[i] : TVS[i]);
            assertEquals(TOASTS[i], ShadowToast.getTextOfLatestToast());
            assertEquals(i, highlighted(a, ""));
            if (!suffix.isEmpty()) assertEquals(i, highlighted(a, suffix));
        }
        assertEquals(View.VISIBLE, a.findViewById(list).getVisibility());
        assertEquals(View.GONE, a.findViewById(grid).getVisibility());
        click(a, R.id.iv_grid_and_list);
        assertEquals(View.GONE, a.findViewById(list).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(grid).getVisibility());
        assertEquals(R.mipmap.classify_list_icon, icon(a));
        // The toggle works from its container as well as from the icon, and each switch swaps the
        // icon.
        click(a, R.id.rl_grid_and_list);
        assertEquals(View.VISIBLE, a.findViewById(list).getVisibility());
        assertEquals(View.GONE, a.findViewById(grid).getVisibility());
        assertEquals(R.mipmap.classify_grid_icon, icon(a));
        // The final toggle leaves the grid visible, which openFirstCell uses next.
        click(a, R.id.iv_grid_and_list);
    }

    /** Clicks the product picture of the first cell of a list or grid: it opens the product detail. */
    private static void openFirstCell(Activity a, int adapterView) throws Exception {
        AdapterView<?> g = (AdapterView<?>) a.findViewById(adapterView);
        // Six products are expected from the store; a child count above zero shows that the view
        // has been laid out.
        assertEquals(6, g.getAdapter().getCount());
        assertTrue(g.getChildCount() > 0);
        g.getChildAt(0).findViewById(R.id.image_view_product_pic).performClick();
        assertEquals(ShopClassifyProductDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void categoryProducts() throws Exception {
        ShopClassifyActivity a = start(ShopClassifyActivity.class, null).get();
        assertEquals("类别A", TestSupport.text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(0, highlighted(a, ""));
        sortAndToggle(a, R.id.lv_classify_list, R.id.gv_classify_grid, "");
        openFirstCell(a, R.id.gv_classify_grid);
        click(a, R.id.tv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void collectedProducts() throws Exception {
        ShopMineCollectionActivity a = start(ShopMineCollectionActivity.class, null).get();
        assertEquals("收藏的商品", TestSupport.text(a.getWindow().getDecorView(), R.id.tv_title));
        // Unlike the category screen, the collection screen starts with no sort tab highlighted.
        assertEquals(-1, highlighted(a, ""));
        sortAndToggle(a, R.id.lv_classify_list, R.id.gv_classify_grid, "");
        openFirstCell(a, R.id.gv_classify_grid);
        click(a, R.id.tv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void brandListSortBarsFollowTheScroll() throws Exception {
        ShopProductNameActivity a = start(ShopProductNameActivity.class, null).get();
        assertEquals("品牌名称", TestSupport.text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(0, highlighted(a, "_top"));
        View inline = a.findViewById(R.id.view_page_title_four), floating = a.findViewById(R.id.top_view_page_title_four);
        ((ScrollView) a.findViewById(R.id.scrollView)).scrollTo(0, 150);
        settle();
        assertEquals(0, inline.getTop());
        assertEquals(150, floating.getTop());
        click(a, R.id.id_tab_third_ll_top);
        assertEquals(TOASTS[2], ShadowToast.getTextOfLatestToast());
        // A tap on the floating bar updates the highlight in both bars.
        assertEquals(2, highlighted(a, ""));
        assertEquals(2, highlighted(a, "_top"));
        ((ScrollView) a.findViewById(R.id.scrollView)).scrollTo(0, 0);
        settle();
        assertEquals(0, floating.getTop());
        sortAndToggle(a, R.id.lv_for_scroll_view_list, R.id.gv_for_scroll_view_grid, "_top");
        openFirstCell(a, R.id.gv_for_scroll_view_grid);
    }

    /** The banner dot showing dot_focused; fails unless exactly one does. */
    private static int focusedDot(Activity a) {
        int f = -1;
        int[] dots = {R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3, R.id.v_dot4};
        for (int i = 0; i < 5; i++) {
            // All five dots must be shown, with exactly one using dot_focused.
            assertTrue(a.findViewById(dots[i]).isShown());
            if (shadowOf(a.findViewById(dots[i]).getBackground()).getCreatedFromResId() == R.drawable.dot_focused) {
                assertEquals(-1, f);
                f = i;
            }
        }
        return f;
    }

    /** A finger dragged across the view from x=from to x=to, then the frames that finish the fling. */
    static void swipe(View v, float from, float to) throws Exception {
        // The drag takes ten MOVE steps 10 ms apart at a fixed y of 50, then lifts at 110 ms, fast
        // enough for the pager to treat it as a fling.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 50, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, 50, 0));
        frames(v);
    }

    /** Robolectric draws no frames: let a second pass and draw the window, so running scrolls finish. */
    static void frames(View v) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = v.getRootView();
        // The bitmap needs the root laid out with a non-zero size; drawing runs the scroll steps
        // that happen in the draw pass, which an idle looper alone does not advance.
        Canvas c = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) root.draw(c);
        settle();
    }

    @Test
    public void productDetailBannerTitleAndLists() throws Exception {
        ActivityController<ShopClassifyProductDetailActivity> ctl = start(ShopClassifyProductDetailActivity.class, null);
        ShopClassifyProductDetailActivity a = ctl.get();
        ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
        assertEquals(5, vp.getAdapter().getCount());
        // From pages 0 to 3 a left swipe targets the next page, and from page 4 a right swipe
        // targets page 3. The banner timer may add one more page, so for p=4, t=3 and either 3 or
        // 4 is accepted.
        int p = vp.getCurrentItem(), t = p < 4 ? p + 1 : 3; // the timer may turn one page meanwhile
        swipe(vp, p < 4 ? 280 : 40, p < 4 ? 40 : 280);
        int q = vp.getCurrentItem();
        assertTrue(q == t || q == (t + 1) % 5);
        assertEquals(q, focusedDot(a));
        // Waits for the timer's next turn, and the focused dot must follow it.
        TestSupport.waitFor(() -> vp.getCurrentItem() == (q + 1) % 5);
        assertEquals((q + 1) % 5, focusedDot(a));
        assertEquals("我和令计划只是同姓", TestSupport.text(vp.getRootView(), R.id.tv_banner_title));
        ScrollView sv = (ScrollView) a.findViewById(R.id.shop_event_scroll_view);
        View bar = a.findViewById(R.id.ll_hide_and_show_title);
        sv.scrollTo(0, 100);
        // The title bar's alpha is 255 * scrollY / pager height, with integer division; for a
        // pager 300 px high, a scroll of 100 gives 85. The title text's alpha byte (>>> 24) must
        // match it.
        assertEquals(255 * 100 / vp.getHeight(), ((ColorDrawable) bar.getBackground()).getAlpha());
        assertEquals(255 * 100 / vp.getHeight(), textColor(bar, R.id.tv_hide_and_show_title) >>> 24);
        sv.scrollTo(0, 1);
        // A scroll of 1 yields 0 because 255 * 1 / height rounds down whenever the pager is taller
        // than 255 px.
        assertEquals(0, ((ColorDrawable) bar.getBackground()).getAlpha());
        assertTrue(((ViewGroup) a.findViewById(R.id.my_horizontal_scrollview)).getChildCount() > 0);
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.my_grid_shop_event)).getChildCount());
        click(a, R.id.image_view_pic);
        assertEquals(ShopProductNameActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.tv_hide_and_show_back);
        assertTrue(a.isFinishing());
        ctl.pause().stop();
    }

    private static PopupWindow popup() {
        // The latest PopupWindow the application shadow has seen; each step of the order flow is
        // read from here right after the click that opens it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    /** Clicks a view in a popup, and returns whether the popup still shows. */
    private static boolean tap(PopupWindow p, int id) throws Exception {
        p.getContentView().findViewById(id).performClick();
        settle();
        return p.isShowing();
    }

    @Test
    public void orderPopupsOpenAndClose() throws Exception {
        ActivityController<ShopClassifyProductDetailActivity> ctl = start(ShopClassifyProductDetailActivity.class, null);
        ShopClassifyProductDetailActivity a = ctl.get();
        click(a, R.id.ll_add_order_car);
        PopupWindow size = popup();
        // Picking M and then XL leaves only XL red, so choosing a size clears the previous choice.
        tap(size, R.id.tv_m);
        tap(size, R.id.tv_xl);
        assertEquals(color(R.color.red), textColor(size.getContentView(), R.id.tv_xl));
        for (int id : new int[] {R.id.tv_s, R.id.tv_m, R.id.tv_l}) assertEquals(color(R.color.black), textColor(size.getContentView(), id));
        assertFalse(tap(size, R.id.itv_backtoforward));
        click(a, R.id.ll_order_now);
        size = popup();
        // Confirming the size closes that popup and opens the order popup, which popup() then
        // returns as the latest.
        assertFalse(tap(size, R.id.tv_addsizerconfirm));
        PopupWindow order = popup();
        assertTrue(order.getContentView().findViewById(R.id.tv_commitorder) != null);

        tap(order, R.id.layout_destaddr);
        PopupWindow addr = popup();
        // The address popup lists two addresses.
        assertEquals(2, ((AdapterView<?>) addr.getContentView().findViewById(R.id.lv_addr)).getAdapter().getCount());
        tap(addr, R.id.layout_toaddaddr);
        // Back on the add-address popup closes only that popup; the address list beneath it stays
        // open.
        assertFalse(tap(popup(), R.id.itv_backtoaddr));
        assertTrue(addr.isShowing());
        assertFalse(tap(addr, R.id.itv_backtoforward));

        tap(order, R.id.layout_toviewdetails);
        PopupWindow details = popup();
        assertEquals(2, ((AdapterView<?>) details.getContentView().findViewById(R.id.lv_amountdetails)).getAdapter().getCount());
        assertFalse(tap(details, R.id.itv_backtoorder));
        tap(order, R.id.tv_commitorder);
        // Tapping pay closes the payment popup, leaves the order popup open and starts no
        // Activity.
        assertFalse(tap(popup(), R.id.tv_topay));
        assertTrue(order.isShowing());
        assertNull(nextStarted(a));
        ctl.pause().stop();
    }

    @Test
    public void addressesAndNewAddress() throws Exception {
        AddressHarvestActivity a = start(AddressHarvestActivity.class, null).get();
        View root = a.getWindow().getDecorView();
        assertEquals("收货地址", TestSupport.text(root, R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.itv_message).getVisibility());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.lv_concern_list)).getChildCount());
        click(a, R.id.button_add_new_address);
        Intent it = nextStarted(a);
        assertEquals(AddNewAddressActivity.class.getName(), it.getComponent().getClassName());
        // The form is opened twice, once for each button, to show that saving and going back both
        // finish it. Every EditText beside the save button is filled first.
        for (int btn : new int[] {R.id.button_save, R.id.itv_backtoaddr}) {
            AddNewAddressActivity f = start(AddNewAddressActivity.class, it).get();
            ViewGroup form = (ViewGroup) f.findViewById(R.id.button_save).getParent();
            for (int i = 0; i < form.getChildCount(); i++) {
                if (form.getChildAt(i) instanceof EditText) ((EditText) form.getChildAt(i)).setText("张三 " + i);
            }
            click(f, btn);
            assertTrue(f.isFinishing());
        }
        click(a, R.id.tv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void refundReasonIsThePickedOne() throws Exception {
        RefundActivity a = start(RefundActivity.class, null).get();
        click(a, R.id.tv_refund_reason);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View wheel = d.findViewById(R.id.Wv_refundreason);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // The wheel is dragged 80 px upward every 100 ms, from y=200 to -600, before confirm is
        // pressed; the field must then show the reason the wheel stopped on.
        for (int i = 1; i <= 10; i++) wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, 200 - i * 80, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, -600, 0));
        d.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertFalse(d.isShowing());
        assertEquals("退款原因7", TestSupport.text(a.getWindow().getDecorView(), R.id.tv_refund_reason));
    }

    @Test
    public void recycledCategoryCellShowsItsOwnPicture() throws Exception {
        List<AllCategoryBean> cats = JsonUtil.Json2Lists("[{\"CategoryImg\":\"drawable://" + R.mipmap.aaa + "\"},{}]", AllCategoryBean.class);
        StoreClassifyGridfirstAdapter ad = new StoreClassifyGridfirstAdapter(RuntimeEnvironment.getApplication(), cats);
        GridView g = new GridView(RuntimeEnvironment.getApplication());
        View cell = ad.getView(0, null, g);
        ImageView iv = (ImageView) cell.findViewById(R.id.imageview_product_pic);
        TestSupport.waitFor(() -> iv.getDrawable() != null);
        assertTrue(shadowOf(iv.getDrawable()).getCreatedFromResId() != R.mipmap.img);
        // Binding position 1 into cell 0's view must replace aaa with the placeholder img rather
        // than keep the recycled picture.
        ad.getView(1, cell, g);
        assertEquals(R.mipmap.img, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    private static int line(Activity a) {
        // The tab indicator is moved by its left margin.
        return ((LinearLayout.LayoutParams) a.findViewById(R.id.id_tab_line_iv).getLayoutParams()).leftMargin;
    }

    @Test
    public void myOrdersTabsFollowTypeTapsAndSwipes() throws Exception {
        // Page equals type for types 0 to 4, and type 9 falls back to page 0: at index k the
        // expected page is max(k - 1, 0), e.g. 9 at k=0 gives 0 and 4 at k=5 gives 4.
        int[] types = {9, 0, 1, 2, 3, 4};
        for (int k = 0; k < types.length; k++) {
            Intent it = new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class).putExtra("ordersType", types[k]);
            MyOrdersActivity a = start(MyOrdersActivity.class, it).get();
            ViewPager vp = (ViewPager) a.findViewById(R.id.id_view_page);
            assertEquals(Math.max(k - 1, 0), vp.getCurrentItem());
            for (int i = 0; i < vp.getChildCount(); i++) {
                // Every page the pager has created lists three orders.
                assertEquals(3, ((ViewGroup) vp.getChildAt(i).findViewById(R.id.lv_orders_list)).getChildCount());
            }
        }
        MyOrdersActivity a = start(MyOrdersActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class)).get();
        ViewPager vp = (ViewPager) a.findViewById(R.id.id_view_page);
        // The indicator is one fifth of the pager width, and its left margin is page × slot, e.g.
        // page 3 gives 3 * slot.
        int slot = vp.getWidth() / 5;
        assertEquals(slot, a.findViewById(R.id.id_tab_line_iv).getWidth());
        // A left swipe moves from page 0 to 1, and a right swipe later moves back from page 3 to
        // 2.
        swipe(vp, 280, 40);
        assertEquals(1, vp.getCurrentItem());
        assertEquals(slot, line(a));
        click(a, R.id.id_tab_fourth_ll);
        frames(vp);
        assertEquals(3, vp.getCurrentItem());
        assertEquals(3 * slot, line(a));
        swipe(vp, 40, 280);
        assertEquals(2, vp.getCurrentItem());
        assertEquals(2 * slot, line(a));
        // Only the shown page's label is lit.
        assertEquals(a.getResources().getColor(R.color.red), ((TextView) a.findViewById(R.id.id_third_tv)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.id_fourth_tv)).getCurrentTextColor());
        // The fifth label selects page 4 and the first label selects page 0, each moving the
        // indicator by whole slots.
        click(a, R.id.id_fifth_tv);
        frames(vp);
        assertEquals(4 * slot, line(a));
        click(a, R.id.id_first_tv);
        frames(vp);
        assertEquals(0, line(a));
        click(a, R.id.tv_back);
        assertTrue(a.isFinishing());
    }
}
