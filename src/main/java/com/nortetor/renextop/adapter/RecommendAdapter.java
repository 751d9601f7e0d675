/*
 * Shows one tag name per cell from the list given to the constructor. The list is read on every
 * call, so the caller's later changes appear once the view is refreshed. Count, item and id all
 * follow the list position.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.MyLiveTagBean;

import java.util.List;

/**
 * Recommended live tags, one name per cell on item_livetag (its delete marks stay hidden).
 */
public class RecommendAdapter extends BaseAdapter {
	private Context context;
	private List<MyLiveTagBean> taglist;

	public RecommendAdapter(Context context, List<MyLiveTagBean> taglist) {
		super();
		this.context = context;
		this.taglist = taglist;
	}

	@Override
	public int getCount() {
		// The list must not be null, since size() is called on it directly; an empty list gives no
		// cells.
		return taglist.size();
	}

	@Override
	public Object getItem(int position) {
		return taglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A cell is inflated once and then reused, and the name is set below on every call, so
			// a recycled cell never keeps an old tag.
			convertView = View.inflate(context, R.layout.item_livetag, null);
		}
		((TextView) convertView.findViewById(R.id.tv_tag)).setText(taglist.get(position).getName());
		return convertView;
	}
}
