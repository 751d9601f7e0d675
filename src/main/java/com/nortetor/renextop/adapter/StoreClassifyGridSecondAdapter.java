/*
 * Fills a grid with thirteen fixed category cells whose content comes from the layout alone. Each
 * newly inflated cell is made square at a quarter of the screen width less 10 pixels, and tapping
 * its picture opens ShopProductNameActivity.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.ShopProductNameActivity;

public class StoreClassifyGridSecondAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private int imagewidth;
	private WindowManager wm;
	public StoreClassifyGridSecondAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return  13;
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
		if(convertView==null){
			ViewHolder vh =	new ViewHolder();
			wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// 获取图片减宽
			imagewidth = wm.getDefaultDisplay().getWidth() - 10;
			convertView = View.inflate(context, R.layout.item_grid_classify_second, null);
			// The params go on the cell root as AbsListView.LayoutParams because the grid is its
			// parent; a 1080-pixel display gives 1070 / 4 = 267 pixels per side in integer
			// division.
			convertView.setLayoutParams(new AbsListView.LayoutParams(imagewidth/4,imagewidth/4));
			vh.imageview_product_pic = (ImageView)convertView.findViewById(R.id.imageview_product_pic);
			vh.imageview_product_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The Intent has no extras, so every cell opens the same screen.
					Intent it = new Intent(context,ShopProductNameActivity.class);
					context.startActivity(it);
				}
			});
			convertView.setTag(vh);
		}else{
			ViewHolder vh = (ViewHolder)convertView.getTag();
		}
		return convertView;
	}
	
	public	class  ViewHolder{
		private ImageView imageview_product_pic;
	}
}
