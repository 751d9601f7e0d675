/*
 * Fills a grid with six fixed product cells whose content comes from the layout alone. On
 * inflation each cell's picture container is sized to a square of half the screen width less 10
 * pixels, and tapping the picture opens ShopClassifyProductDetailActivity; recycled views are
 * returned unchanged.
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
import android.widget.RelativeLayout;

import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.ShopClassifyProductDetailActivity;

public class ShopClassifyDetailGridAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private int imagewidth;
	private WindowManager wm;

	public ShopClassifyDetailGridAdapter(Context context, Handler handler) {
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
			ViewHolder viewHolder = new ViewHolder();
			// The window manager and screen width are fetched again on every inflation,
			// overwriting the fields; a 1080-pixel display gives imagewidth 1070.
			wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			imagewidth = wm.getDefaultDisplay().getWidth() - 10;
			convertView = View.inflate(context,
					R.layout.item_classify_detail_grid, null);
			viewHolder.image_view_product_pic = (ImageView) convertView
					.findViewById(R.id.image_view_product_pic);
			viewHolder.rl_product_pic = (RelativeLayout)convertView.findViewById(R.id.rl_product_pic);
			// Half of 1070 in integer division is 535, so each container becomes 535 by 535
			// pixels.
			viewHolder.rl_product_pic.setLayoutParams(new LinearLayout.LayoutParams(imagewidth/2,imagewidth/2));
			viewHolder.image_view_product_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No extras are put on the Intent, so every cell opens the same detail screen.
					Intent it = new Intent(context,ShopClassifyProductDetailActivity.class);
					context.startActivity(it);
				}
			});
			convertView.setTag(viewHolder);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;

	}

	public class ViewHolder {

		private ImageView image_view_product_pic;
		private RelativeLayout rl_product_pic;
	}
}
