/*
 * Fills a grid with nine fixed cells from item_event_grid whose content comes from the layout
 * alone. On inflation the picture is sized to a square of half the screen width less 10 pixels,
 * and tapping it opens ShopClassifyProductDetailActivity.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.ShopClassifyProductDetailActivity;

public class StoreEventGridAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;

	private int imagewidth;
	private WindowManager wm;

	public StoreEventGridAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return 9;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			ViewHolder viewHolder = new ViewHolder();
			wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// 获取图片减宽
			imagewidth = wm.getDefaultDisplay().getWidth() - 10;
			convertView = View
					.inflate(context, R.layout.item_event_grid, null);
			viewHolder.image_view_product_pic = (ImageView) convertView
					.findViewById(R.id.image_view_product_pic);

			// The image view itself is sized rather than the cell root; a 1080-pixel display gives
			// (1080 - 10) / 2 = 535 pixels per side.
			viewHolder.image_view_product_pic
					.setLayoutParams(new LinearLayout.LayoutParams(imagewidth / 2, imagewidth / 2));
			viewHolder.image_view_product_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No extras are added, so every cell opens the same detail screen.
					Intent it = new Intent(context, ShopClassifyProductDetailActivity.class);
					context.startActivity(it);

				}
			});

			convertView.setTag(viewHolder);
		} else {

			// Recycled cells are returned as they are, since nothing here depends on position.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	public class ViewHolder {
		private ImageView image_view_product_pic;
	}

}
