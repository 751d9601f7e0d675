/*
 * Lists the cities with a fixed 全国 row in front, so every position is shifted by one: getCount is
 * size + 1, and row n shows citylist.get(n - 1). Rows reuse a ViewHolder stored in the view's tag.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.CityBean;

import java.util.List;

/**
 * City choice list: row 0 is the nationwide entry, row n is citylist.get(n - 1).
 */
public class CityListAdapter extends BaseAdapter {
	private Context context;
	private List<CityBean> citylist;

	public CityListAdapter(Context context, List<CityBean> citylist) {
		super();
		this.context = context;
		this.citylist = citylist;
	}

	@Override
	public int getCount() {
		return citylist.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 has no city behind it and returns null; for example, position 3 returns
		// citylist.get(2).
		return position == 0 ? null : citylist.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets its holder here; a recycled row reuses the holder from its tag, which
		// avoids another findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_city_list, null);
			holder = new ViewHolder();
			holder.tv_cityname = (TextView) convertView.findViewById(R.id.tv_cityname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_cityname.setText(position == 0 ? "全国" : citylist.get(position - 1).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_cityname;
	}
}
