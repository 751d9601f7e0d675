/*
 * Builds the shop events screen: a horizontal strip and a vertical list inside one scroll view,
 * plus a title bar and an image that opens ShopEnergyActivity. onCreateView inflates and wires the
 * view on its first call only and returns the cached view afterwards. onResume returns the scroll
 * view to the top each time the fragment comes back.
 */
package com.nortetor.renextop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.ShopEnergyActivity;
import com.nortetor.renextop.adapter.StoreEventHorizantalListAdapter;
import com.nortetor.renextop.adapter.StoreEventListViewAdapter;
import com.nortetor.renextop.view.HorizontalListView;
import com.nortetor.renextop.view.IconTextView;
import com.nortetor.renextop.view.ListViewForScrollView;

public class ShopEventFragment extends BaseFragment implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Cached root view; once set, later onCreateView calls skip inflation and initView.
	 */
	private View v;
	private Context context;
	private Handler handler;
	private StoreEventHorizantalListAdapter mStoreEventHorizantalListAdapter;
	private StoreEventListViewAdapter mStoreEventListViewAdapter;
	private HorizontalListView my_event_horizontal_scrollview;
	private ListViewForScrollView my_list_view_event;
	private ScrollView scroll_view_event;
	private IconTextView itv_left_titlebtn;
	private ImageView iv_energy;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (v == null) {
			v = inflater.inflate(R.layout.fragment_shop_event, container, false);
			context = getActivity();
			this.initView(v);
		}
		return v;
	}

	private void initView(View v) {
		setImmerseLayout(v.findViewById(R.id.layout_comtitle_shop));
		itv_left_titlebtn = (IconTextView) v.findViewById(R.id.itv_left_titlebtn);
		itv_left_titlebtn.setText("<");
		scroll_view_event = (ScrollView) v.findViewById(R.id.scroll_view_event);
		
		iv_energy = (ImageView) v.findViewById(R.id.iv_energy);
		my_event_horizontal_scrollview = (HorizontalListView) v.findViewById(R.id.my_event_horizontal_scrollview);
		mStoreEventHorizantalListAdapter = new StoreEventHorizantalListAdapter(context, handler);
		my_event_horizontal_scrollview.setAdapter(mStoreEventHorizantalListAdapter);
		my_list_view_event = (ListViewForScrollView) v.findViewById(R.id.my_list_view_event);
		mStoreEventListViewAdapter = new StoreEventListViewAdapter(context, handler);
		my_list_view_event.setAdapter(mStoreEventListViewAdapter);
		// Only iv_energy gets this fragment as its click listener, so onClick's single case covers
		// every click it receives.
		iv_energy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_energy:
			// Started from the hosting activity with no extras, so ShopEnergyActivity receives no
			// data from this screen.
			Intent it = new Intent(getActivity(), ShopEnergyActivity.class);
			getActivity().startActivity(it);
			break;

		default:
			break;
		}

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Runs on every resume, not just the first, so returning from ShopEnergyActivity shows the
		// events from the top. The scroll view exists by now because onCreateView comes before
		// onResume in the fragment lifecycle.
		scroll_view_event.smoothScrollTo(0, 0);
		super.onResume();
	}
}
