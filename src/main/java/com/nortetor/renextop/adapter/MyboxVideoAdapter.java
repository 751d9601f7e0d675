/*
 * Supplies list rows for a list of Video entries. A row is inflated only when no recycled view is
 * given; its child views are then cached in a ViewHolder stored as the view's tag, and every
 * getView call refills them from the video at that position. Cover images are read from a local
 * file path and decoded on the calling thread by getLoacalBitmap.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.Video;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MyboxVideoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference rather than copied; getCount treats null as an empty list.
	 */
	private ArrayList<Video> mlist;
	/**
	 * Selected position written by setSelectItem and read back by getSelectItem; starts at 0.
	 */
	private int position = 0;
	private AbImageLoader mAbImageLoader = null;

	public MyboxVideoAdapter(Context context, ArrayList<Video> list) {
		super();
		this.context = context;
		this.mlist = list;
		mAbImageLoader = AbImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder holder;

		// When a recycled view is passed, its holder comes from the tag, so every field below is
		// set on each call to overwrite what the row showed for its previous position.
		if (view == null) {
			view = View.inflate(context, R.layout.item_fragment_videolist, null);
			holder = new ViewHolder();

			holder.imageView_videoimg =  (ImageView) view.findViewById(R.id.imageView_videoimg);
			holder.imageView_videoimg_1 =  (ImageView) view.findViewById(R.id.imageView_videoimg_1);
			holder.textView_name = (TextView) view.findViewById(R.id.textView_name);
			holder.textView_1 = (TextView) view.findViewById(R.id.textView1);
			holder.textView_2 = (LinearLayout) view.findViewById(R.id.textView2);
			holder.tv_2 = (TextView) view.findViewById(R.id.tv_2);
			holder.textView_3 = (TextView) view.findViewById(R.id.textView3);
			holder.textView_4 = (TextView) view.findViewById(R.id.textView4);
			holder.textView_5 = (TextView) view.findViewById(R.id.textView5);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// setAlpha(int) takes 0 to 255, so 240 draws the cover slightly translucent.
		holder.imageView_videoimg.setAlpha(240);

		// 设置资源
		final Video video = mlist.get(i);
		final String imageUrl = video.getVideo_cover();

        // Both cover views take the full screen width and a 16:9 height in integer math: a width
        // of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603 rather than 607.5.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        holder.imageView_videoimg
                .setLayoutParams(new RelativeLayout.LayoutParams(width, width / 16 * 9));
        holder.imageView_videoimg_1
        	.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 16 * 9));

        // Type 2 rows show the category label instead of the sponsor and love counts; both
        // branches set all three views, since a recycled row may come from either kind.
        if(video.getType() == 2)
        {
        	holder.textView_3.setVisibility(View.GONE);
        	holder.textView_4.setVisibility(View.GONE);
        	holder.textView_5.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.textView_3.setVisibility(View.VISIBLE);
        	holder.textView_4.setVisibility(View.VISIBLE);
        	holder.textView_5.setVisibility(View.GONE);
        }
       
        holder.textView_name.setText(video.getNickname());
        holder.textView_1.setText(video.getTitle());
        // Counts are turned into text by string concatenation, each with a two-space prefix; the
        // category gets a # prefix.
        holder.tv_2.setText("  "+ video.getPv());
        holder.textView_3.setText("  "+ video.getSponsor_total());
        holder.textView_4.setText("  "+ video.getLove_total());
        holder.textView_5.setText("#" + video.getCategory());
        
        // A null cover path skips loading and leaves the image the view already held; a path that
        // fails to decode yields null, which clears the image.
        if(null != imageUrl){
        	Bitmap bitmap = getLoacalBitmap(imageUrl); //从本地取图片
			holder.imageView_videoimg.setImageBitmap(bitmap); //设置Bitmap
        }
		

		return view;
	}

	/**
	 * 加载本地图片
	 * @param url
	 * @return
	 */
	public static Bitmap getLoacalBitmap(String url) {
		// Returns null when the file is missing (the stack trace is printed) or when BitmapFactory
		// cannot decode the data. The stream is closed either way.
		Bitmap bitmap = null;
	     try (FileInputStream fis = new FileInputStream(url)) {
			bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

	      } catch (IOException e) {
	    	  e.printStackTrace();
	      }
	    return bitmap;
	}
	
	public void setSelectItem(int selectItem) {
		this.position = selectItem;
	}

	public int getSelectItem() {
		return position;
	}

	/**
	 * Caches the child views found once at inflation so rebinding skips repeated findViewById
	 * lookups.
	 */
	static class ViewHolder {
		ImageView imageView_videoimg;
		ImageView imageView_videoimg_1;
		TextView textView_name;
		TextView textView_1;
		LinearLayout textView_2;
		TextView tv_2;
		TextView textView_3;
		TextView textView_4;
		TextView textView_5;
	}

}
