/*
 * Shows a brand's products with the same four sort tabs and list/grid toggle as the collection
 * screen, but the content sits inside a custom scroll view, and the tab bar exists twice. One copy
 * scrolls with the content. The other copy (the `_top` views) is repositioned by onScroll so that
 * it covers the inline copy until that copy scrolls away, then stays at the top edge. A click on
 * either copy reaches the same onClick case, and that case recolours both copies, so the two
 * always show the same selection. A global layout listener reapplies the floating position after
 * each layout pass, and onResume scrolls the content back to the top.
 */
package com.nortetor.renextop.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.FragmentAdapter;
import com.nortetor.renextop.adapter.ShopClassifyDetailGridAdapter;
import com.nortetor.renextop.adapter.ShopClassifyDetailListAdapter;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.view.ListViewForScrollView;
import com.nortetor.renextop.view.MyGridView;
import com.nortetor.renextop.view.MyLTScrollView;

import java.util.ArrayList;
import java.util.List;

public class ShopProductNameActivity extends BaseActivity implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,MyLTScrollView.OnScrollListener {
    private Context context;
    private Handler handler;
    private ImageView iv_grid_and_list;
    private TextView tv_title,tv_back;
    /** 改版后部分***/
    private ImageView mTabLineIv;
    private TextView mTabFirstTv;
    private TextView mTabSecondTv;
    private TextView mTabThirdTv;
    private TextView mTabFourthTv;

    private TextView mTabFirstTv_top;
    private TextView mTabSecondTv_top;
    private TextView mTabThirdTv_top;
    private TextView mTabFourthTv_top;
    private ViewPager mPageVp;
    private RelativeLayout id_tab_first_ll,id_tab_second_ll,id_tab_third_ll,id_tab_fourth_ll;
    private View id_first_v,id_second_v,id_third_v,id_fourth_v;

    /**
     * Containers and indicator bars of the floating copy of the tab bar. They mirror the inline
     * fields above one for one, and every recolouring step updates both sets.
     */
    private RelativeLayout id_tab_first_ll_top,id_tab_second_ll_top,id_tab_third_ll_top,id_tab_fourth_ll_top;
    private View id_first_v_top,id_second_v_top,id_third_v_top,id_fourth_v_top;


    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    private ShopClassifyDetailListAdapter mShopClassifyDetailListAdapter;
    private ShopClassifyDetailGridAdapter mShopClassifyDetailGridAdapter;
    private MyLTScrollView myLTScrollView;
    private ListViewForScrollView lv_for_scroll_view_list;
    private MyGridView gv_for_scroll_view_grid;
    private RelativeLayout rl_grid_and_list;

    /**
     * The inline tab bar and its floating twin. onScroll positions the second relative to the
     * first.
     */
    private LinearLayout view_page_title_four,top_view_page_title_four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_shop_productname);
        context = this;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        setImmerseLayout(findViewById(R.id.layout_com_title_shop));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_grid_and_list = (ImageView) findViewById(R.id.iv_grid_and_list);
        rl_grid_and_list = (RelativeLayout) findViewById(R.id.rl_grid_and_list);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_view_page);
        mTabFirstTv = (TextView) findViewById(R.id.id_first_tv);
        mTabSecondTv = (TextView) findViewById(R.id.id_second_tv);
        mTabThirdTv = (TextView) findViewById(R.id.id_third_tv);
        mTabFourthTv = (TextView) findViewById(R.id.id_fourth_tv);

        mTabFirstTv_top = (TextView) findViewById(R.id.id_first_tv_top);
        mTabSecondTv_top = (TextView) findViewById(R.id.id_second_tv_top);
        mTabThirdTv_top = (TextView) findViewById(R.id.id_third_tv_top);
        mTabFourthTv_top = (TextView) findViewById(R.id.id_fourth_tv_top);

        id_tab_first_ll = (RelativeLayout) findViewById(R.id.id_tab_first_ll);
        id_tab_second_ll = (RelativeLayout) findViewById(R.id.id_tab_second_ll);
        id_tab_third_ll = (RelativeLayout) findViewById(R.id.id_tab_third_ll);
        id_tab_fourth_ll = (RelativeLayout) findViewById(R.id.id_tab_fourth_ll);

        id_tab_first_ll_top = (RelativeLayout) findViewById(R.id.id_tab_first_ll_top);
        id_tab_second_ll_top = (RelativeLayout) findViewById(R.id.id_tab_second_ll_top);
        id_tab_third_ll_top = (RelativeLayout) findViewById(R.id.id_tab_third_ll_top);
        id_tab_fourth_ll_top = (RelativeLayout) findViewById(R.id.id_tab_fourth_ll_top);

        id_first_v_top = findViewById(R.id.id_first_v_top);
        id_second_v_top = findViewById(R.id.id_second_v_top);
        id_third_v_top = findViewById(R.id.id_third_v_top);
        id_fourth_v_top = findViewById(R.id.id_fourth_v_top);

        id_first_v = findViewById(R.id.id_first_v);
        id_second_v = findViewById(R.id.id_second_v);
        id_third_v = findViewById(R.id.id_third_v);
        id_fourth_v = findViewById(R.id.id_fourth_v);
        /** 下面部分代码**/
        myLTScrollView = (MyLTScrollView) findViewById(R.id.scrollView);
        view_page_title_four = (LinearLayout) findViewById(R.id.view_page_title_four);
        top_view_page_title_four  = (LinearLayout) findViewById(R.id.top_view_page_title_four);

        gv_for_scroll_view_grid = (MyGridView) findViewById(R.id.gv_for_scroll_view_grid);
        // Both adapters are attached once, up front. The toggle in onClick only swaps visibility
        // between these two views and never rebuilds either adapter.
        mShopClassifyDetailGridAdapter = new ShopClassifyDetailGridAdapter(context,handler);
        gv_for_scroll_view_grid.setAdapter(mShopClassifyDetailGridAdapter);

        lv_for_scroll_view_list = (ListViewForScrollView) findViewById(R.id.lv_for_scroll_view_list);
        mShopClassifyDetailListAdapter = new ShopClassifyDetailListAdapter(context,handler);
        lv_for_scroll_view_list.setAdapter(mShopClassifyDetailListAdapter);

        // Each scroll position reported by the scroll view goes to onScroll, which moves the
        // floating tab bar to match.
        myLTScrollView.setOnScrollListener(this);
        // A layout pass places children from their layout parameters, so any position set earlier
        // by a direct layout() call can be lost. Re-running onScroll after each global layout puts
        // the floating bar back where the current scroll offset needs it.
        findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                  ShopProductNameActivity.this.onScroll(myLTScrollView.getScrollY());
                System.out.println(myLTScrollView.getScrollY());
            }
        });
        tv_title.setText("品牌名称");
        tv_back.setText("返回");
        iv_grid_and_list.setOnClickListener(this);
        rl_grid_and_list.setOnClickListener(this);
        /** 标题处点击事件变监听**/
        id_tab_first_ll.setOnClickListener(this);
        id_tab_second_ll.setOnClickListener(this);
        id_tab_third_ll.setOnClickListener(this);
        id_tab_fourth_ll.setOnClickListener(this);
        id_tab_first_ll_top.setOnClickListener(this);
        id_tab_second_ll_top.setOnClickListener(this);
        id_tab_third_ll_top.setOnClickListener(this);
        id_tab_fourth_ll_top.setOnClickListener(this);
        mTabFirstTv.setOnClickListener(this);
        mTabSecondTv.setOnClickListener(this);
        mTabThirdTv.setOnClickListener(this);
        mTabFourthTv.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        // Opens with the first tab marked on both copies. This is the same look as the first tab
        // branch in onClick, but without the toast.
        mTabFirstTv.setTextColor(getResources().getColor(R.color.red));
        mTabFirstTv_top.setTextColor(getResources().getColor(R.color.red));
        id_first_v_top.setBackgroundResource(R.color.red);
        id_first_v.setBackgroundResource(R.color.red);
    }


    private int listOrGridType = 1;//1   列表样式    2  网格样式

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            /*****   标题部分   ******/
            case R.id.id_first_tv:
            // The floating container joins the inline ids here. A click from either copy runs the
            // same reset and highlight.
            case R.id.id_tab_first_ll_top:
            case R.id.id_tab_first_ll:/** 第一个*/
                AppUtil.showToast(context,"按人气排列");
                // The reset clears both copies first. The next four lines then paint the chosen
                // tab red in both, so the two bars never disagree.
                resetTextView();
                mTabFirstTv.setTextColor(getResources().getColor(R.color.red));
                mTabFirstTv_top.setTextColor(getResources().getColor(R.color.red));
                id_first_v_top.setBackgroundResource(R.color.red);
                id_first_v.setBackgroundResource(R.color.red);
                break;
            case R.id.id_second_tv:
            case R.id.id_tab_second_ll_top:
            case R.id.id_tab_second_ll:/** 第二个*/
                AppUtil.showToast(context,"按销量排列");
                resetTextView();
                mTabSecondTv.setTextColor(getResources().getColor(R.color.red));
                mTabSecondTv_top.setTextColor(getResources().getColor(R.color.red));
                id_second_v_top.setBackgroundResource(R.color.red);
                id_second_v.setBackgroundResource(R.color.red);
                break;
            case R.id.id_third_tv:
            case R.id.id_tab_third_ll_top:
            case R.id.id_tab_third_ll:/** 第三个*/
                AppUtil.showToast(context,"按最新排列");
                resetTextView();
                mTabThirdTv.setTextColor(getResources().getColor(R.color.red));
                mTabThirdTv_top.setTextColor(getResources().getColor(R.color.red));
                id_third_v_top.setBackgroundResource(R.color.red);
                id_third_v.setBackgroundResource(R.color.red);
                break;
            case R.id.id_fourth_tv:
            case R.id.id_tab_fourth_ll_top:
            case R.id.id_tab_fourth_ll:/** 第四个*/
                AppUtil.showToast(context,"按价格排列");
                resetTextView();
                mTabFourthTv.setTextColor(getResources().getColor(R.color.red));
                mTabFourthTv_top.setTextColor(getResources().getColor(R.color.red));
                id_fourth_v_top.setBackgroundResource(R.color.red);
                id_fourth_v.setBackgroundResource(R.color.red);
                break;
            case R.id.iv_grid_and_list:
            case R.id.rl_grid_and_list:
                // Example: starting at 1 (list), a tap shows the grid, hides the list, switches
                // the icon to the list image and stores 2. The next tap reverses each step and
                // stores 1.
                if (listOrGridType == 1) {
                    iv_grid_and_list.setBackgroundResource(R.mipmap.classify_list_icon);
                    listOrGridType = 2;
                    gv_for_scroll_view_grid.setVisibility(View.VISIBLE);
                    lv_for_scroll_view_list.setVisibility(View.GONE);
                } else {
                    iv_grid_and_list.setBackgroundResource(R.mipmap.classify_grid_icon);
                    listOrGridType = 1;
                    gv_for_scroll_view_grid.setVisibility(View.GONE);
                    lv_for_scroll_view_list.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    // 重置
    private void resetTextView(){
        // Turns every label in both copies black and every indicator bar white, so exactly one tab
        // is red once the calling branch finishes.
        mTabFirstTv.setTextColor(getResources().getColor(R.color.black));
        mTabSecondTv.setTextColor(getResources().getColor(R.color.black));
        mTabThirdTv.setTextColor(getResources().getColor(R.color.black));
        mTabFourthTv.setTextColor(getResources().getColor(R.color.black));

        mTabFirstTv_top.setTextColor(getResources().getColor(R.color.black));
        mTabSecondTv_top.setTextColor(getResources().getColor(R.color.black));
        mTabThirdTv_top.setTextColor(getResources().getColor(R.color.black));
        mTabFourthTv_top.setTextColor(getResources().getColor(R.color.black));

        id_first_v_top.setBackgroundResource(R.color.white);
        id_second_v_top.setBackgroundResource(R.color.white);
        id_third_v_top.setBackgroundResource(R.color.white);
        id_fourth_v_top.setBackgroundResource(R.color.white);

        id_first_v.setBackgroundResource(R.color.white);
        id_second_v.setBackgroundResource(R.color.white);
        id_third_v.setBackgroundResource(R.color.white);
        id_fourth_v.setBackgroundResource(R.color.white);

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

    }

    @Override
    public void onScroll(int scrollY) {
        // Keep the floating tab bar pinned at the top once the inline one scrolls past it
        int mBuyLayout2ParentTop = Math.max(scrollY, view_page_title_four.getTop());
        // The floating bar keeps its left edge at 0 and its current width and height. Only its
        // vertical position changes.
        top_view_page_title_four.layout(0, mBuyLayout2ParentTop, top_view_page_title_four.getWidth(), mBuyLayout2ParentTop + top_view_page_title_four.getHeight());
    }

    @Override
    protected void onResume() {
        // Each time the screen returns to the foreground, the content scrolls back to the top.
        myLTScrollView.smoothScrollTo(0,0);

        super.onResume();
    }
}
