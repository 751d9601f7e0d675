/*
 * Binds video items into rows. Each row shows a dimmed 16:9 cover from AbImageLoader, the
 * nickname, the title and the view count. Depending on the video's type it also shows either two
 * totals or a category tag. Each row's child views are found once and kept in a ViewHolder stored
 * in the view's tag.
 */
package com.nortetor.renextop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import java.util.ArrayList;

public class FragmentVideoAdapter extends BaseAdapter {
	private Context context;
	private int position = 0;// 选中的位置
	private ArrayList<Video> mlist;
	private AbImageLoader mAbImageLoader = null;

	public FragmentVideoAdapter(Context context, ArrayList<Video> list) {
		this.context = context;
		this.mlist = list;
		mAbImageLoader = AbImageLoader.getInstance(context);
		mAbImageLoader.setCacheMaxAge(1000);
	}

	public int getCount() {
		// A null list counts as empty and shows no rows.
		return mlist == null ? 0 : mlist.size();
	};

	public Object getItem(int position) {
		return mlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("CutPasteId")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_fragment_videolist, null);
			holder = new ViewHolder();

			holder.imageView_videoimg = (ImageView) convertView.findViewById(R.id.imageView_videoimg);
			holder.imageView_videoimg_1 = (ImageView) convertView.findViewById(R.id.imageView_videoimg_1);
			holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);//名字
			holder.textView_1 = (TextView) convertView.findViewById(R.id.textView1);//视频名字
			
			holder.textView_2 = (LinearLayout) convertView.findViewById(R.id.textView2);//热度外层
			holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);//热度
			
			holder.textView_3 = (TextView) convertView.findViewById(R.id.textView3);//收获
			holder.textView_4 = (TextView) convertView.findViewById(R.id.textView4);//打赏
			
			holder.textView_5 = (TextView) convertView.findViewById(R.id.textView5);//类型
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Alpha 120 out of 255 draws the cover at a little under half opacity.
		holder.imageView_videoimg.setAlpha(120);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // For example, 1080 px gives 1080/16 = 67, times 9 = 603 px high.
        holder.imageView_videoimg.setLayoutParams(new RelativeLayout.LayoutParams(width, width/16*9));

		Video video = mlist.get(position);
		// Looks up the same id that holder.imageView_videoimg_1 was taken from; it is passed to
		// the loader as the loading view.
		ImageView loadingView = (ImageView) convertView.findViewById(R.id.imageView_videoimg_1);
		mAbImageLoader.display(holder.imageView_videoimg, loadingView, mlist.get(position).getVideo_cover(), width, width/16*9);
		mAbImageLoader.cancelAll();
		// Type 2 hides both totals with GONE, which frees their layout space, and shows the
		// category. Other types show the totals and make the category INVISIBLE, which keeps its
		// space.
		if (video.getType()==2) {
			holder.textView_3.setVisibility(View.GONE);
			holder.textView_4.setVisibility(View.GONE);
			holder.textView_5.setVisibility(View.VISIBLE);
		}else {
			holder.textView_3.setVisibility(View.VISIBLE);
			holder.textView_4.setVisibility(View.VISIBLE);
			holder.textView_5.setVisibility(View.INVISIBLE);
		}
		holder.textView_name.setText(video.getNickname());
		holder.textView_1.setText(video.getTitle());
		holder.tv_2.setText("  "+String.valueOf(video.getPv()));
		// The sponsor total is shown divided by 100. If getSponsor_total returns an integer type,
		// the remainder is dropped, so 250 shows as 2.
		holder.textView_3.setText("  "+String.valueOf(video.getSponsor_total()/100));
		holder.textView_4.setText("  "+String.valueOf(video.getLove_total()));
		holder.textView_5.setText("#"+video.getCategory());

		return convertView;
	}

	static class ViewHolder {
		TextView textView_name,textView_1,tv_2, textView_3, textView_4, textView_5;
		LinearLayout textView_2;
		ImageView imageView_videoimg,imageView_videoimg_1;
	}

	/**
	 * Stores an index for callers; getView does not read it.
	 */
	public void setSelectItem(int position) {
		this.position = position;
	}

	public int getSelectItem() {
		return position;
	};
}
