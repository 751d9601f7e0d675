/*
 * Feeds a list with three rows inflated from item_orders_list. Nothing in a row is set from data,
 * so every row looks the same, and getItem and getItemId return null and 0 for every position.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortetor.renextop.R;

/**
 * Three fixed order rows. No data is bound.
 */
public class OrdersAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;

	public OrdersAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is handed back untouched, because no row carries content that depends on
		// its position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_orders_list, null);
		}
		return convertView;
	}
}
