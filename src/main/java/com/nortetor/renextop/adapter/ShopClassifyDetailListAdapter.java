/*
 * Feeds a list with six identical rows from item_classify_detail_list. Tapping a row's product
 * picture starts ShopClassifyProductDetailActivity through the stored context. The Intent carries
 * no extras, so the detail screen gets nothing about which row was tapped.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.ShopClassifyProductDetailActivity;

/**
 * Six fixed list rows, each opening the product detail screen: the list twin of
 * ShopClassifyDetailGridAdapter. No data is bound.
 */
public class ShopClassifyDetailListAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;

	public ShopClassifyDetailListAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return 6;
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
			// The click listener is attached only when a row is first inflated. Reused rows keep
			// it, and that is enough because the listener does not depend on position.
			convertView = View.inflate(context, R.layout.item_classify_detail_list, null);
			ImageView image_view_product_pic = (ImageView) convertView.findViewById(R.id.image_view_product_pic);
			image_view_product_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The Intent sets no FLAG_ACTIVITY_NEW_TASK, so the constructor's context
					// needs to be an Activity for startActivity to open the screen.
					Intent it = new Intent(context, ShopClassifyProductDetailActivity.class);
					context.startActivity(it);
				}
			});
		}
		return convertView;
	}
}
