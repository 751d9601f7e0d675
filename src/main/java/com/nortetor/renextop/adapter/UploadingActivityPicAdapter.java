/*
 * Shows one bitmap per cell from the list given, and marks the cell whose index was last passed to
 * setSelectItem with a red background behind the image. The caller must refresh the view after
 * setSelectItem for the mark to move.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nortetor.renextop.R;

import java.util.ArrayList;

/**
 * Frames taken from the chosen video; the frame picked as cover is framed in red.
 */
public class UploadingActivityPicAdapter extends BaseAdapter {
	/**
	 * -1 matches no cell, so nothing is marked until a selection is made.
	 */
	private int position = -1; //当前选中的列表索引
	private Context context;
	private ArrayList<Bitmap> mlist;

	public UploadingActivityPicAdapter(Context context, ArrayList<Bitmap> list) {
		this.context = context;
		mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_uploading_pic, null);
		}
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		iv_pic.setImageBitmap(mlist.get(position));
		// A background is set in both cases, so a recycled cell loses any stale red mark. For
		// example, after setSelectItem(2) only position 2 is red.
		iv_pic.setBackgroundResource(position == this.position ? R.color.red : R.color.transparent);
		return convertView;
	}

	public void setSelectItem(int position) {
		// An index past the end of the list, or a negative one, simply marks no cell.
		this.position = position;
	}
}
