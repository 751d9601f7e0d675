/*
 * Shows classified items either as a list or as a grid, switching between them when a broadcast
 * arrives. The root view is inflated once and cached, so later onCreateView calls return the same
 * view, and initView, which registers the receiver, runs once per instance. The starting mode
 * comes from ShopClassifyActivity.listGridSwitch and later changes come from the broadcast's
 * viewType extra, where 1 shows the list and 2 the grid. The receiver stays registered until
 * onDestroy unregisters it through the same context.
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

public class ShopClassifyNewFragment extends BaseFragment implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	private View v;
	private Context context;
	private Handler handler;
	private ListView lv_classify_list;
	private ShopClassifyDetailListAdapter mShopClassifyDetailListAdapter;
	private GridView gv_classify_grid;
	private ShopClassifyDetailGridAdapter mShopClassifyDetailGridAdapter;
	private int viewType;
	private View root;

	private IntentFilter mIntentFilter = new IntentFilter();
	private GridViewSwitchReceiver mGridViewSwitchReceiver = new GridViewSwitchReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			// A missing extra yields -1, which, like any value other than 1 or 2, leaves both
			// views unchanged.
			viewType = intent.getIntExtra("viewType", -1);
			// 1: 列表显示, 2: 宫格显示
			switch (viewType) {
			case 1:
				lv_classify_list.setVisibility(View.VISIBLE);
				gv_classify_grid.setVisibility(View.GONE);
				break;
			case 2:
				lv_classify_list.setVisibility(View.GONE);
				gv_classify_grid.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating only when v is null keeps one view per instance and stops initView from
		// registering the receiver twice.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_classify_new, container, false);
			context = this.getActivity();
			initView(v);
		}
		return v;
	}
	private void initView (View v) {
		// The action string has to match the one the sender broadcasts, or onReceive never fires.
		mIntentFilter.addAction("com.nortetor.renextop.gridviewswitch");
		// Broadcasts to a receiver registered without a handler arrive on the main thread, so the
		// view fields assigned below are set before onReceive can run.
		context.registerReceiver(mGridViewSwitchReceiver, mIntentFilter);
		lv_classify_list = (ListView)v.findViewById(R.id.lv_classify_list);
		mShopClassifyDetailListAdapter = new ShopClassifyDetailListAdapter(context,handler);
		lv_classify_list.setAdapter(mShopClassifyDetailListAdapter);
		gv_classify_grid = (GridView)v.findViewById(R.id.gv_classify_grid);
		mShopClassifyDetailGridAdapter = new ShopClassifyDetailGridAdapter(context, handler);
		gv_classify_grid.setAdapter(mShopClassifyDetailGridAdapter);

		// Any value other than 1 or 2 leaves both views with the visibility they had when
		// inflated.
		switch (ShopClassifyActivity.listGridSwitch) {
		case 1:
			lv_classify_list.setVisibility(View.VISIBLE);
			gv_classify_grid.setVisibility(View.GONE);
			break;
		case 2:
			lv_classify_list.setVisibility(View.GONE);
			gv_classify_grid.setVisibility(View.VISIBLE);
			break;
		}
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView; it uses the context stored there, since the
		// receiver was registered on that object.
		context.unregisterReceiver(mGridViewSwitchReceiver);
	}

}
