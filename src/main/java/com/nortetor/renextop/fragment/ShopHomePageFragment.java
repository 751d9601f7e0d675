/*
 * Shop home page with a search box and three swipeable pages (recommend, equip, live style) under
 * a tab row with a sliding underline. onCreateView runs initView, init and initTabLineWidth in
 * that order. initView finds the views the other two use, init builds the pager and its listener,
 * and initTabLineWidth sizes the underline and stores screenWidth. Tab taps jump to a page, drags
 * slide the underline, and selecting a page resets the tab colours and records currentIndex.
 */
package com.nortetor.renextop.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.FragmentAdapter;
import com.nortetor.renextop.view.IconTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ShopHomePageFragment extends BaseFragment implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private ImageView mTabLineIv;
	private ViewPager mPageVp;
	private TextView mTabFirstTv, mTabSecondTv, mTabThirdTv, tv_title, back;
	private LinearLayout id_tab_first_ll, id_tab_second_ll, id_tab_third_ll;
	private EditText et_shopseek;
	private ShopHomePageRecommendFragment mFirstFg;
	private ShopHomePageEquipFragment mSecondFg;
	private ShopHomePageLiveStyleFragment mThirdFg;
	private IconTextView itv_left_titlebtn;
	private FragmentAdapter mFragmentAdapter;
	/**
	 * Same list instance for the fragment's whole life; init refills it each time the view is
	 * rebuilt.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	private int currentIndex;// 当前页卡编号
	private int screenWidth;// 屏幕的宽度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view is inflated on every call, unlike the fragments that cache theirs, so init
		// rebuilds the pages and the adapter each time.
		View v = inflater.inflate(R.layout.fragment_shop_hompage, container, false);
		initView(v);
		init();
		initTabLineWidth();
		return v;
	}

	private void initView(View v) {
		setImmerseLayout(v.findViewById(R.id.layout_comtitle_shop));
		itv_left_titlebtn = (IconTextView) v.findViewById(R.id.itv_left_titlebtn);
		et_shopseek = (EditText) v.findViewById(R.id.et_shopseek);
		itv_left_titlebtn.setText("<");
		et_shopseek.setVisibility(View.VISIBLE);
		et_shopseek.clearFocus();
		// A tap doesn't focus the search box by itself; onClick focuses it and raises the keyboard.
		et_shopseek.setFocusableInTouchMode(false);
		et_shopseek.setOnClickListener(this);
		mPageVp = (ViewPager) v.findViewById(R.id.id_view_page);
		mTabFirstTv = (TextView) v.findViewById(R.id.id_first_tv);
		mTabSecondTv = (TextView) v.findViewById(R.id.id_second_tv);
		mTabThirdTv = (TextView) v.findViewById(R.id.id_third_tv);
		mTabLineIv = (ImageView) v.findViewById(R.id.id_tab_line_iv);
		id_tab_first_ll = (LinearLayout) v.findViewById(R.id.id_tab_first_ll);
		id_tab_second_ll = (LinearLayout) v.findViewById(R.id.id_tab_second_ll);
		id_tab_third_ll = (LinearLayout) v.findViewById(R.id.id_tab_third_ll);
		id_tab_first_ll.setOnClickListener(this);
		id_tab_second_ll.setOnClickListener(this);
		id_tab_third_ll.setOnClickListener(this);
		mTabFirstTv.setOnClickListener(this);
		mTabSecondTv.setOnClickListener(this);
		mTabThirdTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_shopseek:
			// Makes the box focusable again, takes focus and toggles the soft keyboard; because
			// toggleSoftInput flips the keyboard's state, a tap while it is showing can hide it.
			et_shopseek.setFocusable(true);
			et_shopseek.setEnabled(true);
			et_shopseek.setFocusableInTouchMode(true);
			et_shopseek.requestFocus();
			InputMethodManager imm = (InputMethodManager) et_shopseek.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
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
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}

	private void init() {
		mFirstFg = new ShopHomePageRecommendFragment();
		mSecondFg = new ShopHomePageEquipFragment();
		mThirdFg = new ShopHomePageLiveStyleFragment();
		// Insertion order fixes page indices: 0 recommend, 1 equip, 2 live style. onClick's
		// setCurrentItem values rely on it. A recreated view starts the list afresh.
		mFragmentList.clear();
		mFragmentList.add(mFirstFg);
		mFragmentList.add(mSecondFg);
		mFragmentList.add(mThirdFg);
		mFragmentAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				// Moves the underline through its left margin. currentIndex is the page the drag
				// began on, and position is the page at the left edge of the view.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
				Log.e("offset:", offset + "");
				if (currentIndex == 0 && position == 0)// 0->1
				{
					// Example: screenWidth 1080 gives thirds of 360, so going 0->1 at offset 0.5
					// sets 0.5*360 + 0 = 180. The base term uses integer division, so width 1081
					// gives a base of 360 but 360.33 per unit of offset.
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));

				} else if (currentIndex == 1 && position == 0) // 1->0
				{
					// Dragging back, position is the lower page and offset falls toward 0. From
					// page 1 at offset 0.25: -(0.75*360) + 360 = 90, the same spot as 0->1 at
					// 0.25.
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));

				} else if (currentIndex == 1 && position == 1) // 1->2
				{
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
				} else if (currentIndex == 2 && position == 1) // 2->1
				{
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
				}
				// Pairs not matched above, such as a drag past the first or last page, keep the
				// previous margin, which is set again here.
				mTabLineIv.setLayoutParams(lp);
			}

			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onPageSelected(int position) {
				resetTextView();
				resetbgView();
				switch (position) {
				}
				// Updated last, so the next drag's branch in onPageScrolled starts from the newly
				// selected page.
				currentIndex = position;
			}
		});
	}

	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		// Set after init attaches the listener, but before any drag is possible, since the view is
		// not on screen until onCreateView returns.
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// One third of the screen per tab, e.g. 1080 -> 360; integer division drops any remainder.
		lp.width = screenWidth / 3;
		mTabLineIv.setLayoutParams(lp);
	}

	private void resetTextView() {
		mTabFirstTv.setTextColor(Color.BLACK);
		mTabSecondTv.setTextColor(Color.BLACK);
		mTabThirdTv.setTextColor(Color.BLACK);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void resetbgView() {
	}

	/**
	 * Uses reflection to read the status_bar_height resource id from the platform's internal dimen
	 * class, then resolves that id to pixels. Any exception is printed and 0 is returned.
	 */
	public int getStatusBarHeight(Context context) { // 获取状态栏高度
		int statusBarHeight = 0;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object obj = clazz.newInstance();
			Field field = clazz.getField("status_bar_height");
			int temp = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	protected void setImmerseLayout(View view) {
		// 4.4的全透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// With the flag set, the window draws under the status bar; the top padding moves the
			// title bar's contents below it, and it is 0 when getStatusBarHeight fails.
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = getStatusBarHeight(getActivity());
			// 设置状态栏的高度
			view.setPadding(0, statusBarHeight, 0, 0);
		}
	}
}
