/*
 * Renders a list of ticket orders. Each row shows the event title, order number, payment state,
 * date range, short address, ticket count and cover image. getView reads every field straight from
 * the OrderBean list passed in and formats the event timestamps through one shared date format. It
 * hands the cover URL to the global image loader with fixed display options.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.OrderBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyTicketAdapter extends BaseAdapter {

	private Context context;
	private List<OrderBean> orderlist;
	/**
	 * Output starts with a four-digit year and 年, so substring(5) drops those five characters and
	 * leaves month, 月 and day. It uses the default time zone and locale.
	 */
	private SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy年MM月dd");
	/**
	 * Empty and failed image URLs show the same placeholder. Results are cached in memory and on
	 * disk. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and has no alpha.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.mipmap.aaa)
	.showImageOnFail(R.mipmap.aaa)
	.cacheInMemory(true)
	.cacheOnDisc(true)
    .considerExifParams(true)
    .bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	public MyTicketAdapter(Context context, List<OrderBean> orderlist) {
		super();
		this.context = context;
		this.orderlist = orderlist;
	}

	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, and getItemId returns 0, for every row; nothing here looks rows up through
		// these methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public class ViewHolder
	{
		  public ImageView iv_eventcover;
		  public TextView tv_title;
		  public TextView tv_date;
		  public TextView tv_location;
		  public TextView tv_amount;
		  public TextView tv_paystate;
		  public TextView tv_orderserial;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_myticket, null);
			holder.tv_title=((TextView) convertView.findViewById(R.id.tv_title));
			holder.tv_date=((TextView) convertView.findViewById(R.id.tv_date));
			holder.tv_location =(TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_amount =((TextView) convertView.findViewById(R.id.tv_amount));
			holder.iv_eventcover =((ImageView) convertView.findViewById(R.id.iv_eventcover));
			holder.tv_paystate=((TextView) convertView.findViewById(R.id.tv_paystate));
			holder.tv_orderserial=((TextView) convertView.findViewById(R.id.tv_orderserial));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		  holder.tv_title.setText(orderlist.get(position).getEvent_id().getTitle());
		  holder.tv_orderserial.setText(orderlist.get(position).getNumber());
		  // Only states 1, 2 and 3 set the text and color. Any other value leaves whatever a
		  // recycled row last showed.
		  if(orderlist.get(position).getPay_state() == 1)
		  {
			  holder.tv_paystate.setText("等待支付");
			  holder.tv_paystate.setTextColor(context.getResources().getColor(R.color.white));
		  }
		  else if(orderlist.get(position).getPay_state() == 2){
			  holder.tv_paystate.setText("支付成功");
			  holder.tv_paystate.setTextColor(context.getResources().getColor(R.color.white));
		  }
		  else if(orderlist.get(position).getPay_state() == 3){ 
			  holder.tv_paystate.setText("支付超时");
			  holder.tv_paystate.setTextColor(context.getResources().getColor(R.color.red));
		  }
		  // from_date must be a numeric millisecond string, or Long.valueOf throws
		  // NumberFormatException.
		  Date fromdate = new Date(Long.valueOf(orderlist.get(position).getEvent_id().getFrom_date()));

		  // A missing or empty to_date shows a single day with 日 appended. Otherwise both dates
		  // are shown as month and day joined by a dash, without the trailing 日.
		  if(orderlist.get(position).getEvent_id().getTo_date() == null||orderlist.get(position).getEvent_id().getTo_date().equals(""))
		  {
			  holder.tv_date.setText(simpledateformat.format(fromdate).substring(5)+"日");
		  }
		  else {
			  Date todate = new Date(Long.valueOf(orderlist.get(position).getEvent_id().getTo_date()));
			  holder.tv_date.setText(simpledateformat.format(fromdate).substring(5)+"-"+simpledateformat.format(todate).substring(5));
		  }
		  holder.tv_location.setText(orderlist.get(position).getAddressshort());
		  // The count comes only from the first entry of the ticket list, so an empty list throws
		  // IndexOutOfBoundsException.
		  holder.tv_amount.setText(orderlist.get(position).getIndent_ticket().get(0).getNumber()+"张");
	      ImageLoader.getInstance().displayImage(orderlist.get(position).getEvent_id().getPost_img(), holder.iv_eventcover,options);
		  
		return convertView;
	}

}
