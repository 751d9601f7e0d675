/*
 * Binds Money records to item_log rows, showing each record's amount divided by 100 followed by
 * "RMB", a status text chosen from its state code, and a year-month-day date.
 */
package com.nortetor.renextop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.Money;

import java.util.ArrayList;

public class ActivityLogAdapter extends BaseAdapter {
	/**
	 * Holds the index set by setSelectItem and returned by getSelectItem; nothing else in this
	 * adapter reads it.
	 */
	private int position = 0; //当前选中的列表索引
	private Context context;
	private ArrayList<Money> mlist;
	boolean flag = false;
	String id;

	public ActivityLogAdapter(Context context, ArrayList<Money> list) {
		this.context = context;
		// The caller's list is kept by reference, so changes the caller makes appear after
		// notifyDataSetChanged.
		mlist = list;

	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list.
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_log, null);
			holder = new ViewHolder();
			holder.textView_leiji=(TextView) convertView.findViewById(R.id.textView_leiji);
			holder.textView_time1=(TextView) convertView.findViewById(R.id.textView_time1);
			holder.textView_time=(TextView) convertView.findViewById(R.id.textView_time);
			holder.textView_state=(TextView) convertView.findViewById(R.id.textView_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		Money monry= mlist.get(position);
		// The amount is divided by 100 before "RMB" is appended.
		holder.textView_leiji.setText(String.valueOf(monry.getMoney()/100)+"RMB");

		// The state is compared as text: 1 is processing, 2 approved, 3 rejected and 4 paid; any
		// other value sets no text, so a recycled row keeps whatever status it showed before.
		if(String.valueOf(monry.getState()).equals("1")){
			holder.textView_state.setText("处理中");
		}else if (String.valueOf(monry.getState()).equals("2")){
			holder.textView_state.setText("申请成功");
		}else if (String.valueOf(monry.getState()).equals("3")){
			holder.textView_state.setText("驳回申请");
		}else if(String.valueOf(monry.getState()).equals("4")){
			holder.textView_state.setText("已付款");
		}
		// Parts are joined without padding, so month 3 prints as 3, not 03.
		holder.textView_time.setText(String.valueOf(monry.getYear())+"-"+String.valueOf(monry.getMonth())+"-"+String.valueOf(monry.getDay()));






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
		TextView textView_leiji;
		TextView textView_time1;
		TextView textView_time;
		TextView textView_state;

		
	}


}
