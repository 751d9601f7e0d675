/*
 * Lists the user's orders on five ViewPager pages (all, to pay, to ship, to receive, to evaluate)
 * with a tab row and a sliding indicator under it. findById reads the starting order type and
 * wires the tab containers and labels as click targets, initView builds the fragments and adapter
 * and selects the starting page, and initTabLineWidth measures the screen. The page-change
 * listener moves the indicator by one fifth of the screen width per page in proportion to the
 * scroll offset, and it recolors the labels when a page is selected. currentIndex records the last
 * selected page and decides which indicator formula applies.
 */
package com.nortetor.renextop.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.FragmentAdapter;
import com.nortetor.renextop.fragment.OrdersAllFragment;
import com.nortetor.renextop.fragment.OrdersWaitEvaluateFragment;
import com.nortetor.renextop.fragment.OrdersWaitPayFragment;
import com.nortetor.renextop.fragment.OrdersWaitReceivePaymentFragment;
import com.nortetor.renextop.fragment.OrdersWaitShipFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */

public class MyOrdersActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title,tv_back;
    private LinearLayout id_tab_first_ll,id_tab_second_ll,id_tab_third_ll,id_tab_fourth_ll,id_tab_fifth_ll;
    private TextView mTabFirstTv,mTabSecondTv,mTabThirdTv,mTabFourthTv,mTabFifthTv;
    private ImageView mTabLineIv; // 引导线
    private ViewPager mPageVp; // 内容

    private OrdersAllFragment mFirstFg;// 第一个
    private OrdersWaitPayFragment mSecondFg; // 第二个
    private OrdersWaitShipFragment mThirdFg; // 第三个
    private OrdersWaitReceivePaymentFragment mFourthFg; // 第四个
    private OrdersWaitEvaluateFragment mFifthFg; // 第五个
    /**
     * List order is the page order and matches the tab order 0 to 4.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();// 存放fragment
    private FragmentAdapter mFragmentAdapter;// 适配器

    /**当前选中的页*/
    private int currentIndex;
    /**
     * Display width in pixels, set by initTabLineWidth; the indicator's width and offsets are
     * fifths of it.
     */
    private int screenWidth;
    private int ordersType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTabLineWidth runs last, so screenWidth stays 0 until then; indicator updates come
        // only from later page scrolls.
        setContentView(R.layout.activity_my_orders);
        findById();
        initView();
        initTabLineWidth();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void findById() {

        // A missing extra gives 0, which later selects the all-orders page.
        ordersType=getIntent().getIntExtra("ordersType",0);

        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_back=(TextView)findViewById(R.id.tv_back);

        mTabFirstTv = (TextView) findViewById(R.id.id_first_tv);
        mTabSecondTv = (TextView) findViewById(R.id.id_second_tv);
        mTabThirdTv = (TextView) findViewById(R.id.id_third_tv);
        mTabFourthTv = (TextView) findViewById(R.id.id_fourth_tv);
        mTabFifthTv = (TextView) findViewById(R.id.id_fifth_tv);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp=(ViewPager) findViewById(R.id.id_view_page);

        id_tab_first_ll=(LinearLayout)findViewById(R.id.id_tab_first_ll);
        id_tab_second_ll=(LinearLayout)findViewById(R.id.id_tab_second_ll);
        id_tab_third_ll=(LinearLayout)findViewById(R.id.id_tab_third_ll);
        id_tab_fourth_ll=(LinearLayout)findViewById(R.id.id_tab_fourth_ll);
        id_tab_fifth_ll=(LinearLayout)findViewById(R.id.id_tab_fifth_ll);


        tv_title.setText("我的订单");
        tv_back.setText("返回");

        id_tab_first_ll.setOnClickListener(this);
        id_tab_second_ll.setOnClickListener(this);
        id_tab_third_ll.setOnClickListener(this);
        id_tab_fourth_ll.setOnClickListener(this);
        id_tab_fifth_ll.setOnClickListener(this);
        mTabFirstTv.setOnClickListener(this);
        mTabSecondTv.setOnClickListener(this);
        mTabThirdTv.setOnClickListener(this);
        mTabFourthTv.setOnClickListener(this);
        mTabFifthTv.setOnClickListener(this);

        tv_back.setOnClickListener(this);

    }

    // 设置Fragement适配器
    private void initView() {
        //沉浸式标题栏
        setImmerseLayout(findViewById(R.id.layout_comtitle_shop));

        mFirstFg = new OrdersAllFragment();
        mSecondFg = new OrdersWaitPayFragment();
        mThirdFg = new OrdersWaitShipFragment();
        mFourthFg = new OrdersWaitReceivePaymentFragment();
        mFifthFg = new OrdersWaitEvaluateFragment();
        mFragmentList.add(mFirstFg);
        mFragmentList.add(mSecondFg);
        mFragmentList.add(mThirdFg);
        mFragmentList.add(mFourthFg);
        mFragmentList.add(mFifthFg);

        // The adapter gets the five fragments in tab order through the support fragment manager.
        mFragmentAdapter=new FragmentAdapter(getSupportFragmentManager(),mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        //订单状态
        switch (ordersType) {
            case 1: //待付款
                mPageVp.setCurrentItem(1);
                currentIndex=1;
                break;
            case 2: //待发货
                mPageVp.setCurrentItem(2);
                currentIndex=2;
                break;
            case 3: //待收货
                mPageVp.setCurrentItem(3);
                currentIndex=3;
                break;
            case 4: //待评价
                mPageVp.setCurrentItem(4);
                currentIndex=4;
                break;
            default: //全部订单
                mPageVp.setCurrentItem(0);
                currentIndex=0;
                break;
        }

        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) { }

            @Override
            public void onPageScrolled(int position, float offset,int offsetPixels) {
                // position is the left page of the pair on screen and offset runs from 0 toward 1
                // as the next page slides in. Moving forward from page n gives position n and
                // margin offset*w + n*w, and moving back gives position n-1 and margin n*w -
                // (1-offset)*w, where w is screenWidth/5.
                LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                Log.e("offset:", offset + "");

                // Forward example with screenWidth 1080 (w 216), currentIndex 1, position 1 and
                // offset 0.5: 0.5*216 + 1*216 = 324 pixels, halfway between tabs 1 and 2.
                if(currentIndex==0&&position==0){//0->1
                    lp.leftMargin=(int) (offset*(screenWidth*1.0 /5)+currentIndex*(screenWidth/5));
                }
                else if(currentIndex==1&&position==0){//1->0
                    // Backward example with w 216, currentIndex 1, position 0 and offset 0.25:
                    // -(0.75)*216 + 216 = 54 pixels, a quarter of the way from tab 0 toward tab 1.
                    lp.leftMargin=(int) (-(1-offset)*(screenWidth*1.0 /5)+currentIndex*(screenWidth/5));
                }
                else if(currentIndex==1&&position==1){//1-->2
                    lp.leftMargin=(int) (offset*(screenWidth*1.0 /5)+currentIndex*(screenWidth/5));
                }
                else if(currentIndex==2&&position==1){//2-->1
                    lp.leftMargin=(int) (-(1-offset)*(screenWidth*1.0 /5)+currentIndex*(screenWidth/5));
                }
                else if(currentIndex==2&&position==2){//2-->3
                    lp.leftMargin=(int) (offset*(screenWidth*1.0 /5)+currentIndex*(screenWidth/5));
                }
                else if(currentIndex==3&&position==2){//3-->2
                    lp.leftMargin=(int) (-(1-offset)*(screenWidth*1.0 /5)+currentIndex*(screenWidth/5));
                }
                else if(currentIndex==3&&position==3){//3-->4
                    lp.leftMargin=(int) (offset*(screenWidth*1.0 /5)+currentIndex*(screenWidth/5));
                }
                else if(currentIndex==4&&position==3){//4->3
                    lp.leftMargin=(int) (-(1-offset)*(screenWidth*1.0 /5)+currentIndex*(screenWidth/5));
                }
                else if(currentIndex==4&&position==4){//4
                    lp.leftMargin=(int) (offset*(screenWidth*1.0 /5)+currentIndex*(screenWidth/5));
                }
                // Any other combination, such as a tab tap that jumps several pages, leaves
                // leftMargin as it was for that callback before the params are set back.
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onPageSelected(int position) {
                // All five labels go back to black before currentIndex moves to the new page, whose
                // label is then painted red.
                resetTextView();
                currentIndex=position;
                new TextView[]{mTabFirstTv,mTabSecondTv,mTabThirdTv,mTabFourthTv,mTabFifthTv}[position].setTextColor(getResources().getColor(R.color.red));
            }
        });
    }

    // 初始化滑动条的宽度
    private void initTabLineWidth() {
        // Width is taken in pixels from the default display; for example, 1080 gives an indicator
        // 216 wide, one per tab.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width=screenWidth/5;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 颜色恢复
     *
     */
    private void resetTextView() {
        mTabFirstTv.setTextColor(Color.BLACK);
        mTabSecondTv.setTextColor(Color.BLACK);
        mTabThirdTv.setTextColor(Color.BLACK);
        mTabFourthTv.setTextColor(Color.BLACK);
        mTabFifthTv.setTextColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        // Tab taps only move the pager; label colors and currentIndex change in onPageSelected,
        // the same path a swipe takes.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.id_tab_first_ll:
            case R.id.id_first_tv:
                mPageVp.setCurrentItem(0);
                break;
            case R.id.id_tab_second_ll:
            case R.id.id_second_tv:
                mPageVp.setCurrentItem(1);
                break;
            case R.id.id_tab_third_ll:
            case R.id.id_third_tv:
                mPageVp.setCurrentItem(2);
                break;
            case R.id.id_tab_fourth_ll:
            case R.id.id_fourth_tv:
                mPageVp.setCurrentItem(3);
                break;
            case R.id.id_tab_fifth_ll:
            case R.id.id_fifth_tv:
                mPageVp.setCurrentItem(4);
                break;
        }
    }

}
