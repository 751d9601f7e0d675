/*
 * Lists the fixed labels in ITEMS, one row each on item_shop_amount_details. The row count is the
 * array length, so adding a label adds a row.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortetor.renextop.R;

/**
 * Fixed rows of the amount-details popup, one label each. No amounts are bound.
 */
public class ShopAmountDetailsAddrAdapter extends BaseAdapter {
	/**
	 * Row order follows this array: position 0 is the goods amount label and position 1 the
	 * shipping fee label.
	 */
	private static final String[] ITEMS = {"商品金额", "运费"};
	private Context context;

	public ShopAmountDetailsAddrAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return ITEMS.length;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shop_amount_details, null);
		}
		((TextView) convertView.findViewById(R.id.tv_amount_item)).setText(ITEMS[position]);
		return convertView;
	}
}
