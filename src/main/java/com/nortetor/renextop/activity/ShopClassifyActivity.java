/*
 * Shows a shop category screen with four sort tabs (popularity, sales, newest, price) and a
 * control that switches the item display between a ListView and a GridView. initView finds the
 * views, attaches one adapter to each view, registers this activity as the click listener and
 * marks the first tab as selected. In onClick, a tab click shows a toast, clears every tab's
 * highlight through resetTextView and then colours the chosen tab red; the shown code changes no
 * data when a tab is picked. The display toggle keeps both adapters attached and only swaps which
 * view is visible, tracking the mode in listOrGridType.
 */
package com.nortetor.renextop.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.ShopClassifyDetailGridAdapter;
import com.nortetor.renextop.adapter.ShopClassifyDetailListAdapter;
import com.nortetor.renextop.fragment.ShopClassifyNewFragment;
import com.nortetor.renextop.fragment.ShopClassifyPopularityFragment;
import com.nortetor.renextop.fragment.ShopClassifyPriceFragment;
import com.nortetor.renextop.fragment.ShopClassifySalesFragment;
import com.nortetor.renextop.util.AppUtil;

/**
 * 商城商品分类
 */
public class ShopClassifyActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set to this in onCreate and passed to both adapters.
	 */
	private Context context;
	// 标题
	private TextView tv_back, tv_title;

	// 切换布局（列表和表格显示）
	private ImageView iv_grid_and_list;// 切换图片
	/**
	 * Container around the icon; tapping either one toggles the display.
	 */
	private RelativeLayout rl_grid_and_list;// 单击事件控制

	/**
	 * Both views keep their own adapter for the activity's life; only their visibility changes.
	 */
	private ListView lv_classify_list;
	private GridView gv_classify_grid;
	private ShopClassifyDetailListAdapter mShopClassifyDetailListAdapter;
	private ShopClassifyDetailGridAdapter mShopClassifyDetailGridAdapter;
	private Handler handler;

	// 判断布局格式 1为list布局，2为grid布局
	private int listOrGridType = 1;
	public static int listGridSwitch = 1;

	/* 排序 **/
	private TextView mTabFirstTv, mTabSecondTv, mTabThirdTv, mTabFourthTv;
	/* 按人气排列，按销量排列，按最新排列，按价格排列 **/
	private RelativeLayout id_tab_first_ll, id_tab_second_ll, id_tab_third_ll,
			id_tab_fourth_ll;
	/* 当前页面索引 */
	private int currentIndex;
	/* 屏幕宽度 **/
	private int screenWidth;
	/* 滑动条图片 **/
	private ImageView mTabLineIv;

	/* 人气，销量，最新，价格 **/
	private ShopClassifyPopularityFragment mFirstFg;
	private ShopClassifySalesFragment mSecondFg;
	private ShopClassifyNewFragment mThirdFg;
	private ShopClassifyPriceFragment mFourthFg;

	/**人气，销量，最新，价格 下划线**/
	private View id_first_v,id_second_v,id_third_v,id_fourth_v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shop_classify);

		context = this;

		// initView runs after setContentView so that findViewById can resolve the layout's views.
		initView();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {

		/* 沉浸式布局设置 */
		setImmerseLayout(findViewById(R.id.layout_com_title_shop));

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_back = (TextView) findViewById(R.id.tv_back);

		iv_grid_and_list = (ImageView) findViewById(R.id.iv_grid_and_list);
		rl_grid_and_list = (RelativeLayout) findViewById(R.id.rl_grid_and_list);

		/** 人气，销量，最新，价格 **/
		mTabFirstTv = (TextView) findViewById(R.id.id_first_tv);
		mTabSecondTv = (TextView) findViewById(R.id.id_second_tv);
		mTabThirdTv = (TextView) findViewById(R.id.id_third_tv);
		mTabFourthTv = (TextView) findViewById(R.id.id_fourth_tv);

		/** 人气，销量，最新，价格 **/
		id_tab_first_ll = (RelativeLayout) findViewById(R.id.id_tab_first_ll);
		id_tab_second_ll = (RelativeLayout) findViewById(R.id.id_tab_second_ll);
		id_tab_third_ll = (RelativeLayout) findViewById(R.id.id_tab_third_ll);
		id_tab_fourth_ll = (RelativeLayout) findViewById(R.id.id_tab_fourth_ll);

		id_first_v = findViewById(R.id.id_first_v);
		id_second_v = findViewById(R.id.id_second_v);
		id_third_v = findViewById(R.id.id_third_v);
		id_fourth_v = findViewById(R.id.id_fourth_v);
		
		lv_classify_list = (ListView) findViewById(R.id.lv_classify_list);
		// Both adapters are built and attached up front, so switching the display later needs no
		// rebuild.
		mShopClassifyDetailListAdapter = new ShopClassifyDetailListAdapter(
				context, handler);
		lv_classify_list.setAdapter(mShopClassifyDetailListAdapter);

		gv_classify_grid = (GridView) findViewById(R.id.gv_classify_grid);
		mShopClassifyDetailGridAdapter = new ShopClassifyDetailGridAdapter(
				context, handler);
		gv_classify_grid.setAdapter(mShopClassifyDetailGridAdapter);

		tv_title.setText("类别A");
		tv_back.setText("返回");

		// 添加点击事件
		iv_grid_and_list.setOnClickListener(this);
		rl_grid_and_list.setOnClickListener(this);

		// Each tab's container and its label are both registered; onClick treats a tab's two ids
		// as one case.
		id_tab_first_ll.setOnClickListener(this);
		id_tab_second_ll.setOnClickListener(this);
		id_tab_third_ll.setOnClickListener(this);
		id_tab_fourth_ll.setOnClickListener(this);

		mTabFirstTv.setOnClickListener(this);
		mTabSecondTv.setOnClickListener(this);
		mTabThirdTv.setOnClickListener(this);
		mTabFourthTv.setOnClickListener(this);

		tv_back.setOnClickListener(this);
		
		// 默认选中人气排列
		mTabFirstTv.setTextColor(getResources().getColor(R.color.red));
		id_first_v.setBackgroundResource(R.color.red);

	}

	/**
	 * 重置textview的颜色
	 */
	private void resetTextView() {
		// Sets all four labels black and all four underlines white, so once the caller colours one
		// tab red exactly one tab appears selected.
		mTabFirstTv.setTextColor(getResources().getColor(R.color.black));
		mTabSecondTv.setTextColor(getResources().getColor(R.color.black));
		mTabThirdTv.setTextColor(getResources().getColor(R.color.black));
		mTabFourthTv.setTextColor(getResources().getColor(R.color.black));
		
		id_first_v.setBackgroundResource(R.color.white);
		id_second_v.setBackgroundResource(R.color.white);
		id_third_v.setBackgroundResource(R.color.white);
		id_fourth_v.setBackgroundResource(R.color.white);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		// Fall-through: a tab's container and its label run the same branch.
		case R.id.id_tab_first_ll:
		case R.id.id_first_tv:// 按人气排序
			AppUtil.showToast(ShopClassifyActivity.this, "按人气排列");
			// resetTextView must run before the highlight, otherwise the previously chosen tab
			// would stay red too.
			resetTextView();
			mTabFirstTv.setTextColor(getResources().getColor(R.color.red));
			id_first_v.setBackgroundResource(R.color.red);
			break;

		case R.id.id_tab_second_ll:
		case R.id.id_second_tv: // 按销量排序
			AppUtil.showToast(ShopClassifyActivity.this, "按销量排列");
			resetTextView();
			mTabSecondTv.setTextColor(getResources().getColor(R.color.red));
			id_second_v.setBackgroundResource(R.color.red);
			break;

		case R.id.id_tab_third_ll:
		case R.id.id_third_tv: // 按最新排序
			AppUtil.showToast(ShopClassifyActivity.this, "按最新排列");
			resetTextView();
			mTabThirdTv.setTextColor(getResources().getColor(R.color.red));
			id_third_v.setBackgroundResource(R.color.red);
			break;

		case R.id.id_tab_fourth_ll:
		case R.id.id_fourth_tv: // 按价格排序
			AppUtil.showToast(ShopClassifyActivity.this, "按价格排列");
			resetTextView();
			mTabFourthTv.setTextColor(getResources().getColor(R.color.red));
			id_fourth_v.setBackgroundResource(R.color.red);
			break;

		case R.id.rl_grid_and_list:
		case R.id.iv_grid_and_list:// 列表和表格显示切换
			// The icon shows the mode a tap switches to. From 1 (list), the grid becomes visible,
			// the list goes GONE, the icon becomes the list icon and the type becomes 2; the next
			// tap reverses all of these.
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
		default:
			break;
		}
	}

}
