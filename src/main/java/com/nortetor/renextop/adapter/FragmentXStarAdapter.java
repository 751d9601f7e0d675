/*
 * Binds users into rows. Each row shows a background image loaded through AbImageLoader along with
 * a loading view, the name, the level name, and three numeric stats, each prefixed with a space.
 * Row views are found once per inflated row and reused through the ViewHolder stored in the tag.
 */
package com.nortetor.renextop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.User;

import java.util.ArrayList;

public class FragmentXStarAdapter extends BaseAdapter {
	private Context context;
	private int position = 0;// 选中的位置
	private ArrayList<User> mlist;
	private AbImageLoader mAbImageLoader = null;

	public FragmentXStarAdapter(Context context, ArrayList<User> list) {
		this.context = context;
		this.mlist = list;
		mAbImageLoader = AbImageLoader.getInstance(context);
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
			convertView = View.inflate(context, R.layout.item_fragment_xstarlist, null);
			holder = new ViewHolder();

			holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			holder.textView_1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.textView_2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.textView_3 = (TextView) convertView.findViewById(R.id.textView3);
			holder.textView_4 = (TextView) convertView.findViewById(R.id.textView4);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView_xstar);
			holder.img_1=(ImageView) convertView.findViewById(R.id.imageView_xstar_1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The height is derived from the screen width at 16:9 with integer division; for example,
        // 1440 px gives 1440/16 = 90, times 9 = 810.
        holder.img.setLayoutParams(new RelativeLayout.LayoutParams(width,width/16*9));
        // ImageView.setAlpha(int) takes 0 to 255, so 230 leaves the background slightly
        // see-through.
        holder.img.setAlpha(230);
		User user = mlist.get(position);
		ImageView loadingView = (ImageView) convertView.findViewById(R.id.imageView_xstar_1);
		// Runs on every bind, recycled rows included, so a reused row is pointed at the current
		// user's image.
		mAbImageLoader.display(holder.img, loadingView,user.getBack_img(), width, width/16*9);
		holder.textView_name.setText(user.getName());
		holder.textView_1.setText(user.getLevel_name());
		holder.textView_2.setText(" "+String.valueOf(user.getExp()));
		holder.textView_3.setText(" "+String.valueOf(user.getGotMoney()));
		holder.textView_4.setText(" "+String.valueOf(user.getGotLoves()));
		return convertView;
	}

	static class ViewHolder {
		ImageView img,img_1;
		TextView textView_name, textView_1, textView_3,textView_2, textView_4;
	}

	/**
	 * Stores an index for callers; getView does not read it.
	 */
	public void setSelectItem(int position) {
		this.position = position;
	}

	public int getSelectItem() {
		return position;
	}
}
