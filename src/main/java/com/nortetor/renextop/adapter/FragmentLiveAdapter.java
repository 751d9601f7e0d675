/*
 * Binds collected live items into rows. Each row gets a 16:9 cover loaded by Universal Image
 * Loader with one shared set of display options, the nickname, the title, and a type label. The
 * label's text and the viewer line both depend on the item's type. Rows are recycled through a
 * ViewHolder kept in each view's tag.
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

public class FragmentLiveAdapter extends BaseAdapter {
	private Context context;
	private List<CollectLiveBean> mlist;
	private int position = 0;// 选中的位置
	/**
	 * One options object is shared by every row; an empty URI and a failed load both fall back to
	 * the same placeholder image.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.aaa)
			.showImageOnFail(R.mipmap.aaa)
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
			.build();

	public FragmentLiveAdapter(Context context, List<CollectLiveBean> list) {
		this.context = context;
		this.mlist = list;
	}

	public int getCount() {
		// Calls size() directly on the list from the constructor, so that list must not be null.
		return mlist.size();
	};

	public Object getItem(int position) {
		return mlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collectlive_list, null);
			holder = new ViewHolder();

			holder.imageView_videoimg = (ImageView) convertView.findViewById(R.id.imageView_videoimg);
			holder.tv_livetype = (TextView) convertView.findViewById(R.id.tv_livetype);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			holder.textView_veiweramount = (TextView) convertView.findViewById(R.id.textView_veiweramount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageView_videoimg.setAlpha(240);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Integer division sets the cover height; for example, 720 px gives 720/16 = 45, times 9 =
		// 405.
		holder.imageView_videoimg.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 16 * 9));
		// Runs on every bind, so a recycled row's image is replaced by the current item's image.
		ImageLoader.getInstance().displayImage(mlist.get(position).getImage(), holder.imageView_videoimg, options);
		holder.textView_name.setText(mlist.get(position).getNickname());
		holder.textView1.setText(mlist.get(position).getTitle());
		
		// getType() must not be null, because equals is called on it. "live" shows a live label
		// and appends a watching suffix to lower_right. "forecast" shows a preview label with
		// lower_right unchanged. Any other type shows its raw name.
		if (mlist.get(position).getType().equals("live")) {
			holder.tv_livetype.setText("直播");
			holder.textView_veiweramount.setText(mlist.get(position).getLower_right() + "人正在观看");

		} else if (mlist.get(position).getType().equals("forecast")) {
			holder.tv_livetype.setText("预告");
			holder.textView_veiweramount.setText(mlist.get(position).getLower_right());

		}else {
			holder.tv_livetype.setText(mlist.get(position).getType());
			holder.textView_veiweramount.setText(mlist.get(position).getLower_right());

		}

		return convertView;
	}

	static class ViewHolder {
		TextView textView1, textView_name, textView_veiweramount,tv_livetype;
		ImageView imageView_videoimg;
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
