/*
 * Shows a product collection either as a ListView or as a GridView, keeping both populated and
 * switching only their visibility. The first choice comes from the static
 * ShopMineCollectionActivity.listGridSwitchCollection when the view is first built. Later switches
 * arrive as broadcasts for the action registered in initView, carrying an int "viewType" extra. A
 * value of 1 shows the list and hides the grid, 2 does the reverse, and any other value leaves
 * both as they are. The receiver is created in the constructor, registered on the activity context
 * once, and unregistered in onDestroy.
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
 * 我喜欢-最新
 */
public class ShopMineCollectionNewFragment extends BaseFragment implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * v caches the inflated view, so initView and the receiver registration happen only once per
	 * fragment instance.
	 */
	private View root, v;
	private Context context;
	private Handler handler;
	private IntentFilter mIntentFilter = new IntentFilter();
	private GridViewSwitchCollectionReceiver mGridViewSwitchReceiver;
	private ListView lv_classify_list;
	private GridView gv_classify_grid;
	/**
	 * Last value received; it is -1 when a broadcast lacks the "viewType" extra, which falls to
	 * the default branch and changes nothing.
	 */
	private int viewType;
	private ShopClassifyDetailListAdapter mShopClassifyDetailListAdapter;
	private ShopClassifyDetailGridAdapter mShopClassifyDetailGridAdapter;

	public ShopMineCollectionNewFragment() {
		// Created in the constructor so the receiver already exists when initView registers it; it
		// uses the list and grid fields that initView assigns.
		mGridViewSwitchReceiver = new GridViewSwitchCollectionReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				viewType = intent.getIntExtra("viewType", -1);
				// 1: 列表显示, 2: 网格显示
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
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == v) {
			v = inflater.inflate(R.layout.fragment_mine_collection_new, container, false);
			// Stored so onDestroy unregisters from the same context the receiver was registered
			// on.
			context = getActivity();
			initView(v);
		}
		return v;
	}

	private void initView(View v) {
		mIntentFilter.addAction("com.nortetor.renextop.gridviewswitchcollection");
		// Paired with unregisterReceiver in onDestroy; because v is cached, this registration
		// happens at most once.
		context.registerReceiver(mGridViewSwitchReceiver, mIntentFilter);

		lv_classify_list = (ListView) v.findViewById(R.id.lv_classify_list);
		mShopClassifyDetailListAdapter = new ShopClassifyDetailListAdapter(context, handler);
		lv_classify_list.setAdapter(mShopClassifyDetailListAdapter);

		gv_classify_grid = (GridView) v.findViewById(R.id.gv_classify_grid);
		mShopClassifyDetailGridAdapter = new ShopClassifyDetailGridAdapter(context, handler);
		gv_classify_grid.setAdapter(mShopClassifyDetailGridAdapter);

		// Sets the initial form from the activity's static value, using the same 1 = list, 2 =
		// grid codes as the broadcast.
		switch (ShopMineCollectionActivity.listGridSwitchCollection) {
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
		// Uses the context captured in onCreateView, so the receiver is removed from the context
		// that registered it.
		context.unregisterReceiver(mGridViewSwitchReceiver);
	}

}
