/*
 * Shows a screen of collected products with a title bar, four sort tabs and a content area that
 * can switch between a list and a grid. onCreate inflates the layout, and initView looks up the
 * views, attaches both adapters and registers this activity as the click listener for every
 * clickable part. After that, onClick drives all interaction. A tab click shows a toast naming the
 * sort order and recolours the tabs: resetTextView first paints all four in the unselected look,
 * then the chosen one is painted red. The layout toggle flips listOrGridType between 1 and 2 and
 * swaps which of the two views is visible.
 */
package com.nortetor.renextop.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.ShopClassifyDetailGridAdapter;
import com.nortetor.renextop.adapter.ShopClassifyDetailListAdapter;
import com.nortetor.renextop.fragment.ShopMineCollectionNewFragment;
import com.nortetor.renextop.fragment.ShopMineCollectionPopularityFragment;
import com.nortetor.renextop.fragment.ShopMineCollectionPriceFragment;
import com.nortetor.renextop.fragment.ShopMineCollectionSalesFragment;
import com.nortetor.renextop.util.AppUtil;

public class ShopMineCollectionActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Handler handler;
    private ImageView iv_grid_and_list;
    private TextView tv_title,tv_back;
    /** 改版后部分***/
    private ImageView mTabLineIv;
    private ShopMineCollectionPopularityFragment mFirstFg;
    private ShopMineCollectionSalesFragment mSecondFg;
    private ShopMineCollectionNewFragment mThirdFg;
    private ShopMineCollectionPriceFragment mFourthFg;
    private TextView mTabFirstTv;
    private TextView mTabSecondTv;
    private TextView mTabThirdTv;
    private TextView mTabFourthTv;
    private ViewPager mPageVp;
    private int currentIndex;
    private int screenWidth;
    private RelativeLayout id_tab_first_ll,id_tab_second_ll,id_tab_third_ll,id_tab_fourth_ll;
    private View id_first_v,id_second_v,id_third_v,id_fourth_v;

    private ShopClassifyDetailListAdapter mShopClassifyDetailListAdapter;
    private ShopClassifyDetailGridAdapter mShopClassifyDetailGridAdapter;
    private ListView lv_classify_list;
    private GridView gv_classify_grid;
    private RelativeLayout rl_grid_and_list;
    public static int listGridSwitchCollection = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView runs, because every findViewById there needs
        // these views to exist already.
        setContentView(R.layout.activity_shop_classify);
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
        mTabFirstTv = (TextView) findViewById(R.id.id_first_tv);
        mTabSecondTv = (TextView) findViewById(R.id.id_second_tv);
        mTabThirdTv = (TextView) findViewById(R.id.id_third_tv);
        mTabFourthTv = (TextView) findViewById(R.id.id_fourth_tv);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.id_view_page);
        id_tab_first_ll = (RelativeLayout) findViewById(R.id.id_tab_first_ll);
        id_tab_second_ll = (RelativeLayout) findViewById(R.id.id_tab_second_ll);
        id_tab_third_ll = (RelativeLayout) findViewById(R.id.id_tab_third_ll);
        id_tab_fourth_ll = (RelativeLayout) findViewById(R.id.id_tab_fourth_ll);
        id_first_v = findViewById(R.id.id_first_v);
        id_second_v = findViewById(R.id.id_second_v);
        id_third_v = findViewById(R.id.id_third_v);
        id_fourth_v = findViewById(R.id.id_fourth_v);
        /** 下面部分代码**/
        lv_classify_list = (ListView) findViewById(R.id.lv_classify_list);
        // Both adapters are built and attached once, up front. Switching between list and grid
        // later only changes visibility and never rebuilds or reloads either adapter.
        mShopClassifyDetailListAdapter = new ShopClassifyDetailListAdapter(context, handler);
        lv_classify_list.setAdapter(mShopClassifyDetailListAdapter);
        gv_classify_grid = (GridView) findViewById(R.id.gv_classify_grid);
        mShopClassifyDetailGridAdapter = new ShopClassifyDetailGridAdapter(context, handler);
        gv_classify_grid.setAdapter(mShopClassifyDetailGridAdapter);
        tv_title.setText("收藏的商品");
        tv_back.setText("返回");
        // The icon and the container around it both hit the same case in onClick, so a tap on
        // either one toggles the layout once.
        iv_grid_and_list.setOnClickListener(this);
        rl_grid_and_list.setOnClickListener(this);
        /** 标题处点击事件变监听**/
        id_tab_first_ll.setOnClickListener(this);
        id_tab_second_ll.setOnClickListener(this);
        id_tab_third_ll.setOnClickListener(this);
        id_tab_fourth_ll.setOnClickListener(this);
        mTabFirstTv.setOnClickListener(this);
        mTabSecondTv.setOnClickListener(this);
        mTabThirdTv.setOnClickListener(this);
        mTabFourthTv.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    /**
     * The toggle reads this value to pick the next mode. Its starting value must therefore match
     * whichever of the list and grid is visible when the layout loads, or the first tap will seem
     * to do nothing.
     */
    private int listOrGridType = 1;//1   列表样式    2  网格样式

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Ids not listed here fall through the switch
        // with no effect.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            /*****   标题部分   ******/
            case R.id.id_first_tv:
            // The label id falls through to the container id, so both run this branch.
            case R.id.id_tab_first_ll:/** 第一个*/
                AppUtil.showToast(this,"按人气排列");
                // The reset must come before the highlight. If the order were reversed, the reset
                // would turn the chosen tab back to black and white, leaving no tab marked.
                resetTextView();
                mTabFirstTv.setTextColor(getResources().getColor(R.color.red));
                id_first_v.setBackgroundResource(R.color.red);
                break;
            case R.id.id_second_tv:
            case R.id.id_tab_second_ll:/** 第二个*/
                AppUtil.showToast(this,"按销量排列");
                resetTextView();
                mTabSecondTv.setTextColor(getResources().getColor(R.color.red));
                id_second_v.setBackgroundResource(R.color.red);
                break;
            case R.id.id_third_tv:
            case R.id.id_tab_third_ll:/** 第三个*/
                AppUtil.showToast(this,"按最新排列");
                resetTextView();
                mTabThirdTv.setTextColor(getResources().getColor(R.color.red));
                id_third_v.setBackgroundResource(R.color.red);
                break;
            case R.id.id_fourth_tv:
            case R.id.id_tab_fourth_ll:/** 第四个*/
                AppUtil.showToast(this, "按价格排列");
                resetTextView();
                mTabFourthTv.setTextColor(getResources().getColor(R.color.red));
                id_fourth_v.setBackgroundResource(R.color.red);
                break;
            case R.id.iv_grid_and_list:
            case R.id.rl_grid_and_list:
                // Example: starting at 1 (list), a tap shows the grid, hides the list, sets the
                // icon to the list image as a cue for the next tap, and stores 2. A second tap
                // reverses each step and stores 1.
                if (listOrGridType == 1) {
                    iv_grid_and_list.setBackgroundResource(R.mipmap.classify_list_icon);
                    listOrGridType = 2;
                    gv_classify_grid.setVisibility(View.VISIBLE);
                    lv_classify_list.setVisibility(View.GONE);
                } else {
                    iv_grid_and_list.setBackgroundResource(R.mipmap.classify_grid_icon);
                    listOrGridType = 1;
                    gv_classify_grid.setVisibility(View.GONE);
                    lv_classify_list.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    // 重置
    private void resetTextView(){
        // Gives every label the black, unselected colour and every indicator bar a white
        // background. Each tab branch in onClick then repaints exactly one tab red.
        mTabFirstTv.setTextColor(getResources().getColor(R.color.black));
        mTabSecondTv.setTextColor(getResources().getColor(R.color.black));
        mTabThirdTv.setTextColor(getResources().getColor(R.color.black));
        mTabFourthTv.setTextColor(getResources().getColor(R.color.black));

        id_first_v.setBackgroundResource(R.color.white);
        id_second_v.setBackgroundResource(R.color.white);
        id_third_v.setBackgroundResource(R.color.white);
        id_fourth_v.setBackgroundResource(R.color.white);

    }
}
