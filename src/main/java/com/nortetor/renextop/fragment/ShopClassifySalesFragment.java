/*
 * Shows one shop category's items by sales as either a list or a grid. onCreateView inflates
 * fragment_classify_sales on its first call only and hands it to initView. initView registers a
 * receiver for the grid-switch action, binds list and grid adapters, and sets the starting
 * visibility from ShopClassifyActivity.listGridSwitch. Each later broadcast swaps the two views by
 * its viewType extra, and onDestroy unregisters the receiver.
 */
package com.nortetor.renextop.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.ShopClassifyActivity;
import com.nortetor.renextop.adapter.ShopClassifyDetailGridAdapter;
import com.nortetor.renextop.adapter.ShopClassifyDetailListAdapter;
import com.nortetor.renextop.service.GridViewSwitchReceiver;

// 店铺类别 -- 销量fragment 窗口
public class ShopClassifySalesFragment extends BaseFragment implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Non-null after the first onCreateView, which stops later calls from inflating again and from
	 * registering the receiver twice.
	 */
	private View v;
	private Context context;
	private View root;
	private ListView lv_classify_list;
	private GridView gv_classify_grid;
	private Handler handler;
	private ShopClassifyDetailListAdapter mShopClassifyDetailListAdapter;
	private ShopClassifyDetailGridAdapter mShopClassifyDetailGridAdapter;
	private IntentFilter mIntentFilter = new IntentFilter();
	/**
	 * Latest viewType extra read by the receiver; -1 when the broadcast did not carry one.
	 */
	private int viewType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_classify_sales, container,
					false);
			context = getActivity();
			initView(v);
		}
		return v;
	}

	private void initView(View v) {

		mIntentFilter.addAction("com.nortetor.renextop.gridviewswitch");
		// 注册广播接收器
		context.registerReceiver(mGridViewSwitchReceiver, mIntentFilter);

		lv_classify_list = (ListView) v.findViewById(R.id.lv_classify_list);
		mShopClassifyDetailListAdapter = new ShopClassifyDetailListAdapter(
				context, handler);
		lv_classify_list.setAdapter(mShopClassifyDetailListAdapter);

		gv_classify_grid = (GridView) v.findViewById(R.id.gv_classify_grid);
		mShopClassifyDetailGridAdapter = new ShopClassifyDetailGridAdapter(
				context, handler);
		gv_classify_grid.setAdapter(mShopClassifyDetailGridAdapter);

		// Value 1 selects the list and value 2 the grid; anything else keeps the layout's own
		// visibility.
		switch (ShopClassifyActivity.listGridSwitch) {
		case 1:
			lv_classify_list.setVisibility(View.VISIBLE);
			gv_classify_grid.setVisibility(View.GONE);
			break;
		case 2:
			lv_classify_list.setVisibility(View.GONE);
			gv_classify_grid.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(mGridViewSwitchReceiver);
	}

	/**
	 * Exists from construction because it is a field initializer, so registration in initView has
	 * an object to register. onReceive runs on the main thread once initView has returned, when
	 * both views are already found.
	 */
	private GridViewSwitchReceiver mGridViewSwitchReceiver = new GridViewSwitchReceiver() {
		public void onReceive(Context context,
				Intent intent) {
			super.onReceive(context, intent);
			viewType = intent.getIntExtra("viewType", -1);
			// viewType 1 shows the list and hides the grid; a missing extra yields -1 and the
			// default branch keeps the current mode.
			switch (viewType) {
			case 1:
				lv_classify_list.setVisibility(View.VISIBLE);
				gv_classify_grid.setVisibility(View.GONE);
				break;
			case 2:
				lv_classify_list.setVisibility(View.GONE);
				gv_classify_grid.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		};
	};

}
