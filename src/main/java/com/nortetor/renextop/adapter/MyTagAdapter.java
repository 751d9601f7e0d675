/*
 * Shows a set of tag labels whose delete icons appear only in edit mode, and removes a tag from
 * the backing list when its icon is tapped. openEdit and closeEdit set every tag's deletable flag.
 * getView reads these flags only at bind time, so the caller needs notifyDataSetChanged for the
 * icons to change.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.MyLiveTagBean;
import com.nortetor.renextop.view.IconTextView;

import java.util.List;

public class MyTagAdapter extends BaseAdapter{
	private Context context;
	private List<MyLiveTagBean> mytaglist;
	
	
	
	public MyTagAdapter(Context context, List<MyLiveTagBean> taglist) {
		super();
		this.context = context;
		this.mytaglist = taglist;
		// Every tag starts out non-deletable, so edit mode stays off until openEdit is called.
		initTaglist();
	}

	private void initTaglist()
	{
		for(int i=0;i<mytaglist.size();i++)
		{
			mytaglist.get(i).setIsdeletable(false);
		}
	}
	public void closeEdit()
	{
		for(int i=0;i<mytaglist.size();i++)
		{
			mytaglist.get(i).setIsdeletable(false);
		}
	}
	public void openEdit()
	{
		for(int i=0;i<mytaglist.size();i++)
		{
			mytaglist.get(i).setIsdeletable(true);
		}
	}
	@Override
	public int getCount() {
		return mytaglist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, and getItemId returns 0, for every row, so callers must take tags from
		// their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	 class ViewHolder
	  {
         TextView tv_tag;
     	 IconTextView tv_deletetag;
     	 ImageView iv_icon_bg;
		  
	  }
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_livetag, null);
			holder.tv_tag = ((TextView) convertView.findViewById(R.id.tv_tag));
			holder.tv_deletetag=((IconTextView) convertView.findViewById(R.id.tv_deletetag));
			holder.iv_icon_bg=((ImageView) convertView.findViewById(R.id.iv_icon_bg));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	      
		    // This check runs after the deletable one, so a needed tag keeps its delete icon
		    // hidden even in edit mode.
		    if(!mytaglist.get(position).isdeletable())
			{
				holder.tv_deletetag.setVisibility(View.INVISIBLE);
				holder.iv_icon_bg.setVisibility(View.INVISIBLE);
			}
			else {
				holder.tv_deletetag.setVisibility(View.VISIBLE);
				holder.iv_icon_bg.setVisibility(View.VISIBLE);
			}
		   if(mytaglist.get(position).isNeeded())
		    {
		    	holder.tv_deletetag.setVisibility(View.INVISIBLE);
		    	holder.iv_icon_bg.setVisibility(View.INVISIBLE);
		    }
		holder.tv_tag.setText(mytaglist.get(position).getName());
		
	     holder.tv_deletetag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the index captured at bind time from the caller's list.
				// notifyDataSetChanged then rebinds every row, so later rows get their shifted
				// positions.
				mytaglist.remove(position);
				notifyDataSetChanged();
			
			}
		});
	     
		return convertView;
	}

}
