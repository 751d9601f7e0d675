/*
 * Fills cells for a list of LiveBean items, each showing a cover, title, a label for its type and
 * a viewer or premiere line, sized two per screen width with mirrored padding for even and odd
 * positions. Covers load through the shared Universal Image Loader with the options2 settings,
 * which cache in memory and on disk and show the same placeholder for an empty or failed URL.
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
import com.nortetor.renextop.entity.LiveBean;

import java.util.List;

public class LiveVideoAdapter extends BaseAdapter
{
	private Context context;
	private List<LiveBean> livelist;
	public LiveVideoAdapter(Context context, List<LiveBean> livelist)
	{
		this.context = context;
		this.livelist=livelist;
	}
	@Override
	public int getCount() {
		// The list must be non-null; its size sets the number of cells.
		return livelist.size();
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
		// A fresh view is inflated on every call and convertView is ignored, so no cell is
		// recycled.
		View view=View.inflate(context,R.layout.item_livevideo,null);
		ImageView iv_live_cover = (ImageView) view.findViewById(R.id.iv_live_cover);
		TextView tv_livename = (TextView) view.findViewById(R.id.tv_livename);
		TextView tv_viewer_amount = (TextView) view.findViewById(R.id.tv_viewer_amount);
		RelativeLayout layout_livevideo = (RelativeLayout) view.findViewById(R.id.layout_livevideo);
		TextView tv_livetype=(TextView) view.findViewById(R.id.tv_livetype);
		TextView tv_viewer=(TextView) view.findViewById(R.id.tv_viewer);


		// Even positions leave a 12-pixel gap on the right and odd ones on the left, so
		// neighbouring cells sit 24 pixels apart; every cell also gets 45 pixels below.
		if ((position % 2) == 0)
		{
			layout_livevideo.setPadding(0, 0, 12, 45);
		} else
		{
			layout_livevideo.setPadding(12, 0, 0, 45);
		}
		int screenwith = context.getResources().getDisplayMetrics().widthPixels;
		// The cover is half the screen minus 12 pixels wide, at a 4:3 ratio: a 1080-pixel screen
		// gives 540 - 12 = 528 wide and 528/4*3 = 396 high.
		iv_live_cover.setLayoutParams(new RelativeLayout.LayoutParams(screenwith / 2 - 12, (screenwith / 2 - 12) / 4 * 3));

		ImageLoader.getInstance().displayImage(livelist.get(position).getImage(), iv_live_cover, options2);

		// The type must be non-null. Live and record show lower_right as the viewer amount,
		// forecast turns the viewer line red as a premiere line, and any other type leaves the
		// labels as inflated.
		if(livelist.get(position).getType().equals("live")){
			tv_livetype.setText("直播");
			tv_viewer.setVisibility(View.VISIBLE);
			tv_viewer_amount.setText(livelist.get(position).getLower_right());
		}else if(livelist.get(position).getType().equals("forecast")){
			tv_livetype.setText("预告");
			tv_viewer.setTextColor(context.getResources().getColor(R.color.reds));
			tv_viewer.setText("首播");
			// Shows the first 9 characters, or all of a shorter lower_right.
			tv_viewer_amount.setText(livelist.get(position).getLower_right().substring(0,Math.min(9, livelist.get(position).getLower_right().length())));
		}else if(livelist.get(position).getType().equals("record")){
			tv_livetype.setText("录播");
			tv_viewer.setVisibility(View.VISIBLE);
			tv_viewer_amount.setText(livelist.get(position).getLower_right());
		}

		tv_livename.setText(livelist.get(position).getTitle());
		livelist.get(position).getLower_right();
		return view;
	}

	/**
	 * RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, at the cost of alpha.
	 */
	DisplayImageOptions options2 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.aaa).showImageOnFail(R.mipmap.aaa).cacheInMemory(true).
			cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

}
