/*
 * Shows sport type names, one per row. The caller marks a selection with setSelectItem, and
 * getView draws that row with red text and the red background drawable, and every other row in
 * black.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.SportType;

import java.util.ArrayList;

/**
 * Sport type grid: one name per cell; the selected cell is drawn red, the others black.
 */
public class ActivitySportTypeAdapter extends BaseAdapter {
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectItem is called.
	 */
	private int position = -1; //当前选中的列表索引
	private Context context;
	private ArrayList<SportType> mlist;

	public ActivitySportTypeAdapter(Context context, ArrayList<SportType> list) {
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
			convertView = View.inflate(context, R.layout.item_sport_type, null);
		}
		TextView tv_sport_type = (TextView) convertView.findViewById(R.id.tv_sport_type);
		tv_sport_type.setText(mlist.get(position).getName());
		// Colour and background are set on every call because convertView may be a recycled row
		// that was highlighted before.
		boolean selected = position == this.position;
		tv_sport_type.setTextColor(context.getResources().getColor(selected ? R.color.red : R.color.black));
		tv_sport_type.setBackgroundResource(selected ? R.drawable.multiline_orders_text_red
				: R.drawable.multiline_orders_text_bg_black);
		return convertView;
	}

	/**
	 * Only stores the index; the adapter view must be refreshed, for example with
	 * notifyDataSetChanged, before the highlight moves.
	 */
	public void setSelectItem(int position) {
		this.position = position;
	}
}
