/*
 * Shows a second collection page as either a list or a grid with the same adapters and switching
 * logic, inflating its own layout. onCreateView builds the view once and initView registers the
 * list/grid broadcast receiver and applies the starting mode from
 * ShopMineCollectionActivity.listGridSwitchCollection. Each later broadcast flips which of the two
 * views is visible, and onDestroy unregisters the receiver.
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
import com.nortetor.renextop.activity.ShopMineCollectionActivity;
import com.nortetor.renextop.adapter.ShopClassifyDetailGridAdapter;
import com.nortetor.renextop.adapter.ShopClassifyDetailListAdapter;
import com.nortetor.renextop.service.GridViewSwitchCollectionReceiver;

/**
 * 商城-我的-收藏-销量
 *
 */

public class ShopMineCollectionSalesFragment extends BaseFragment implements View.OnClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Cached root, so every call after the first returns the same tree without registering the
	 * receiver again.
	 */
	private View v;
	/**
	 * Activity used both to build the adapters and to register and unregister the receiver.
	 */
	private Context context;
	private Handler handler;

	private ListView lv_classify_list;
	private GridView gv_classify_grid;

	private ShopClassifyDetailListAdapter mShopClassifyDetailListAdapter;
	private ShopClassifyDetailGridAdapter mShopClassifyDetailGridAdapter;

	private IntentFilter mIntentFilter = new IntentFilter();
	/**
	 * Holds 1 for list, 2 for grid, or -1 when a broadcast lacks the extra.
	 */
	private int viewType; // 用于切换listview与gridview

	private View root;
	private GridViewSwitchCollectionReceiver mGridViewSwitchReceiver = new GridViewSwitchCollectionReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			// Example: viewType 1 makes the list visible and hides the grid; any other number,
			// including the -1 default, changes nothing.
			viewType = intent.getIntExtra("viewType", -1);

			switch (viewType) {
			case 1: // 1 列表 ，2表格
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Building only once keeps registerReceiver and the unregister in onDestroy one to one.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_mine_collection_sales, container, false);
			context = getActivity();
			initView(v);
		}

		return v;
	}

	private void initView(View v) {
		mIntentFilter.addAction("com.nortetor.renextop.gridviewswitchcollection");// 点击列表和表格切换按钮的action
		// The receiver listens for the same action as the other collection fragment, so one
		// broadcast switches every registered page at once.
		context.registerReceiver(mGridViewSwitchReceiver, mIntentFilter);
		lv_classify_list = (ListView) v.findViewById(R.id.lv_classify_list);
		mShopClassifyDetailListAdapter = new ShopClassifyDetailListAdapter(context, handler);
		lv_classify_list.setAdapter(mShopClassifyDetailListAdapter);

		gv_classify_grid = (GridView) v.findViewById(R.id.gv_classify_grid);
		mShopClassifyDetailGridAdapter = new ShopClassifyDetailGridAdapter(context, handler);
		gv_classify_grid.setAdapter(mShopClassifyDetailGridAdapter);

		// Starting mode is read from the activity's static field, so a page created after a switch
		// matches the pages that received the broadcast.
		switch (ShopMineCollectionActivity.listGridSwitchCollection) {
		case 1: // 1 列表 ，2表格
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
	public void onHeaderRefresh(AbPullToRefreshView mAbPullToRefreshView) {
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView mAbPullToRefreshView) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must use the same context as registerReceiver in initView, otherwise the receiver stays
		// registered with the activity.
		context.unregisterReceiver(mGridViewSwitchReceiver);
	}
}
