/*
 * Binds a list of CollectLiveBean entries to rows built from item_collectlive_list, reusing
 * recycled rows through a ViewHolder stored in the view's tag. Each bind sizes the cover image to
 * screen width at a 16:9 ratio and hands the image URL to the shared ImageLoader. The item's type
 * string picks the badge text and the form of the viewer-count line.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.CollectLiveBean;

import java.util.List;

public class CollectLiveListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shows R.mipmap.aaa when the URL is empty or loading fails, caches in memory and on disk, and
	 * decodes as RGB_565, which uses two bytes per pixel and has no alpha channel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.aaa).showImageOnFail(R.mipmap.aaa)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private List<CollectLiveBean> mlist;

	/**
	 * Selected index kept for callers through setSelectItem and getSelectItem; it starts at 0.
	 */
	private int position = 0;

	public CollectLiveListAdapter(Context context, List<CollectLiveBean> list) {
		super();
		this.context = context;
		this.mlist = list;
	}

	public int getCount() {
		
		return mlist.size();
	}

	public Object getItem(int position) {
		return mlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;

		if (view == null) {

			view = View.inflate(context, R.layout.item_collectlive_list, null);

			holder = new ViewHolder();
			holder.imageView_videoimg = ((ImageView) view
					.findViewById(R.id.imageView_videoimg));
			holder.tv_livetype = (TextView) view
					.findViewById(R.id.tv_livetype);
			holder.textView1 = (TextView) view.findViewById(R.id.textView1);
			holder.textView_name = (TextView) view
					.findViewById(R.id.textView_name);
			holder.textView_veiweramount = (TextView) view.findViewById(R.id.textView_veiweramount);


			// Storing the holder in the tag lets a recycled row skip the findViewById lookups on
			// later binds.
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Uses the 0–255 alpha scale, so 240 leaves the cover slightly translucent.
		holder.imageView_videoimg.setAlpha(240);
		int w = context.getResources().getDisplayMetrics().widthPixels;
		// Height uses integer division before multiplying, so a 1080 px wide screen gives 1080/16
		// = 67, then 67*9 = 603 px rather than 607.
		holder.imageView_videoimg.setLayoutParams(new RelativeLayout.LayoutParams(w,w/16*9));
		ImageLoader.getInstance().displayImage(mlist.get(i).getImage(),
				holder.imageView_videoimg, options);
		holder.textView_name.setText(mlist.get(i).getNickname());
		holder.textView1.setText(mlist.get(i).getTitle());
		// "live" gets a fixed badge and a suffix after the count, "forecast" gets another badge
		// and the raw value, and any other type is shown as its own badge text.
		if(mlist.get(i).getType().equals("live")){
			holder.tv_livetype.setText("直播");
			holder.textView_veiweramount.setText(mlist.get(i).getLower_right()+"人正在观看");
		}else if(mlist.get(i).getType().equals("forecast")){
			holder.tv_livetype.setText("预告");
			holder.textView_veiweramount.setText(mlist.get(i).getLower_right());
		}else{
			holder.tv_livetype.setText(mlist.get(i).getType());
			holder.textView_veiweramount.setText(mlist.get(i).getLower_right());
		}

		return view;
	}

	static class ViewHolder {
		TextView textView1;
		TextView tv_livetype;
		TextView textView_name;
		TextView textView_veiweramount;
		ImageView imageView_videoimg;

	}

	public void setSelectItem(int position) {

		this.position = position;
	}

	public int getSelectItem() {
		return this.position;
	}
}
