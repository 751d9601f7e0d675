/*
 * Shows one shop category's items as either a list or a grid, and keeps that choice in step with
 * the rest of the screen. onCreateView inflates the layout once and calls initView. initView
 * registers a broadcast receiver, attaches both adapters and picks the starting mode from
 * ShopClassifyActivity.listGridSwitch. Later broadcasts carrying a viewType extra flip the same
 * two views, and onDestroy unregisters the receiver.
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

// 店铺类别 -- 人气fragment 窗口
public class ShopClassifyPopularityFragment extends BaseFragment implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Root view cached across onCreateView calls, so the layout is inflated and the receiver
	 * registered at most once per fragment instance. That matches the single unregister in
	 * onDestroy.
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
	 * Mode from the last broadcast: 1 for list, 2 for grid, -1 when the intent has no viewType
	 * extra.
	 */
	private int viewType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_classify_popularity,
					container, false);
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

		// Mode 1 shows only the list and mode 2 only the grid; any other value leaves the
		// visibility the layout file sets.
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
	 * Created by a field initializer, so it exists before initView registers it. Broadcasts arrive
	 * on the main thread, where initView also runs, so onReceive only ever sees the list and grid
	 * fields after they are assigned.
	 */
	private GridViewSwitchReceiver mGridViewSwitchReceiver = new GridViewSwitchReceiver() {
		public void onReceive(Context context,
				Intent intent) {
			super.onReceive(context, intent);
			viewType = intent.getIntExtra("viewType", -1);

			// Same mapping as initView: a missing extra gives -1, which falls to default and keeps
			// the current mode.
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
