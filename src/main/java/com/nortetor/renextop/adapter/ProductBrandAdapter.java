/*
 * Shows three fixed brand product rows whose content comes from the layout alone; no data is bound
 * by position. Each row is built once on inflation, with the old price struck through and a tap on
 * the detail image opening ShopClassifyProductDetailActivity.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.ShopClassifyProductDetailActivity;

public class ProductBrandAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;

	public ProductBrandAdapter(Context context, Handler handler) {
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
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_product_brand_detail_comm, null);
			viewHolder.tv_overdue_price = (TextView)convertView.findViewById(R.id.tv_overdue_price);
			// The strike-through flag is applied once when the row is inflated, so recycled rows
			// keep it.
			viewHolder.tv_overdue_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.imageview_detail = (ImageView)convertView.findViewById(R.id.imageview_detail);
			
			viewHolder.ll_notice = (LinearLayout)convertView.findViewById(R.id.ll_notice);
			// The notice block's visibility is chosen only on the inflation path, so a recycled
			// view keeps the visibility of the position it was created for.
			if(position == 0)
			{
				viewHolder.ll_notice.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.ll_notice.setVisibility(View.GONE);
			}
			
			
			viewHolder.imageview_detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The Intent carries no extras, so the detail screen is not told which row was
					// tapped.
					Intent it = new Intent(context,ShopClassifyProductDetailActivity.class);
					context.startActivity(it);

				}
			});
			convertView.setTag(viewHolder);
		} else {
			// Recycled views are returned as they are, since rows hold no per-position data.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}
	
	public	class  ViewHolder{
		private ImageView imageview_detail;
		private TextView tv_overdue_price;
		private LinearLayout ll_notice;
	}

}
