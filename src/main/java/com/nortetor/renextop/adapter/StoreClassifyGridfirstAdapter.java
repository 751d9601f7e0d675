/*
 * Binds a list of AllCategoryBean to grid cells, each a square one third of the screen width less
 * 10 pixels, and shows each category's image through Universal Image Loader with the shared
 * options. The image request is made on both the inflate and the recycle path, so a reused cell is
 * given the image of its new position. Tapping a cell's picture opens ShopClassifyActivity.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.ShopClassifyActivity;
import com.nortetor.renextop.entity.AllCategoryBean;

import java.util.List;

public class StoreClassifyGridfirstAdapter extends BaseAdapter {
	private Context context;
	private List<AllCategoryBean> allCategoryBeanList;
	private int imagewidth;
	private WindowManager wm;
	/**
	 * One options object is shared by every cell; RGB_565 stores each pixel in 2 bytes instead of
	 * the 4 of ARGB_8888 and keeps no alpha channel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.img) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.mipmap.img) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)			//设置下载的图片是否缓存在SD卡中
			.considerExifParams(true)					//是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565)	//设置图片的解码类型
			.build();


	public StoreClassifyGridfirstAdapter(Context context, List<AllCategoryBean> allCategoryBeanList) {
		super();
		this.context = context;
		this.allCategoryBeanList = allCategoryBeanList;

	}

	@Override
	public int getCount() {

		// The list from the constructor is read directly, so it must not be null.
		return  allCategoryBeanList.size();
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
			ViewHolder vh = new ViewHolder();
			wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// 获取图片减宽
			imagewidth = wm.getDefaultDisplay().getWidth() - 10;
			convertView = View.inflate(context, R.layout.item_grid_classify_first, null);
			// A 1080-pixel display gives 1070 / 3 = 356 pixels per side in integer division.
			convertView.setLayoutParams(new AbsListView.LayoutParams(imagewidth/3,imagewidth/3));
			vh.imageview_product_pic = (ImageView)convertView.findViewById(R.id.imageview_product_pic);
			vh.imageview_product_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No category is put on the Intent, so every cell opens the same screen.
					Intent it = new Intent(context,ShopClassifyActivity.class);
					context.startActivity(it);

				}
			});
			ImageLoader.getInstance().displayImage(allCategoryBeanList.get(position).getCategoryImg(), vh.imageview_product_pic, options);

			convertView.setTag(vh);
		} else {
			ViewHolder vh = (ViewHolder) convertView.getTag();
			ImageLoader.getInstance().displayImage(allCategoryBeanList.get(position).getCategoryImg(), vh.imageview_product_pic, options);
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView imageview_product_pic;
	}
}
