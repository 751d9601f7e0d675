/*
 * Binds Video records to item_video_details rows, showing the cover image, nickname, title, view
 * count and duration. The cover is loaded through AbImageLoader, and the duration, read as a count
 * of seconds, is formatted as minutes'seconds".
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.Video;

import java.util.ArrayList;

public class ActivityVideoDetailsAdapter extends BaseAdapter {
	private int position = 0; // 当前选中的列表索引
	private Context context;
	private ArrayList<Video> mlist;
	/**
	 * Fetched again through getInstance on every getView call.
	 */
	private AbImageLoader mAbImageLoader = null;

	public ActivityVideoDetailsAdapter(Context context, ArrayList<Video> list) {
		this.context = context;
		mlist = list;
		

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
	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_video_details,
					null);
			holder = new ViewHolder();
			holder.imageView_videoimg = (ImageView) convertView
					.findViewById(R.id.imageView_videoimg);
			holder.imageView_videoimg_1 = (ImageView) convertView
					.findViewById(R.id.imageView_videoimg_1);

			holder.textView_name = (TextView) convertView
					.findViewById(R.id.tv_nickname);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			
			holder.textView_1 = (TextView) convertView
					.findViewById(R.id.textView1);//时间
			holder.textView_2 = (TextView) convertView
					.findViewById(R.id.textView2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Video video = mlist.get(i);
		String imageUrl = video.getVideo_cover();
		View loadingView = convertView
				.findViewById(R.id.imageView_videoimg_1);
		// 图片下载类
		mAbImageLoader = AbImageLoader.getInstance(context);
		// Loads the cover into imageView_videoimg at 100 by 100, with imageView_videoimg_1 as the
		// loading view.
		mAbImageLoader.display(holder.imageView_videoimg, loadingView,
				imageUrl, 100, 100);
		
		holder.textView_name.setText(video.getNickname());
		
		holder.tv_title.setText(video.getTitle());
		
		// The view count is shown after two leading spaces.
		holder.textView_2.setText("  " + String.valueOf(video.getPv()));
		
		// Only the whole-second part is used, with the fraction dropped rather than rounded; for
		// example, "125.7" shows as 2'5" and "59" as 0'59". Seconds are not zero-padded, and text
		// that is not a number throws NumberFormatException.
		if (video.getVideo_duration().toString().contains(".")) {
			String[] time = video.getVideo_duration().toString().split("\\.");
			System.out.println("----------------"+video.getVideo_duration().toString());
			int minute = Integer.parseInt(time[0]) / 60;
			int second = Integer.parseInt(time[0]) % 60;

			holder.textView_1.setText(minute + "'" + second + "\"");
		} else {
			int minute = Integer.parseInt(video.getVideo_duration().toString()) / 60;
			int second = Integer.parseInt(video.getVideo_duration().toString()) % 60;

			holder.textView_1.setText(minute + "'" + second + "\"");
		}

		mAbImageLoader.cancelAll();
		return convertView;
	}

	/**
	 * 功能：设置选中项
	 * 
	 * @param position
	 */
	public void setSelectItem(int position) {
		this.position = position;
	}

	/**
	 * 功能：获取选中项
	 * 
	 * @return
	 */
	public int getSelectItem() {
		return position;
	}

	static class ViewHolder {
		ImageView imageView_videoimg;
		ImageView imageView_videoimg_1;
		TextView textView_name;
		TextView textView_3;
		TextView tv_title;
		TextView textView_1;
		TextView textView_2;
		TextView textView_4;
	}

}
