/*
 * Supplies two identical rows from item_address_list. No address data reaches the rows, and
 * getItem and getItemId give null and 0 for every position.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortetor.renextop.R;

/**
 * Two fixed rows of the choose-address popup. No data is bound.
 */
public class ShopCartDestAddrAdapter extends BaseAdapter {
	private Context context;

	public ShopCartDestAddrAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return 2;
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
		// A recycled row is returned as it is, because nothing differs between rows.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_address_list, null);
		}
		return convertView;
	}
}
