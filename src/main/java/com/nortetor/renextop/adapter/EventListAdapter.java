/*
 * Binds EventBean entries to event rows showing the cover, title, location, start date, price and
 * an invalid marker, reusing rows through a tagged ViewHolder. Each row has a share panel toggled
 * by a button; tapping a share target collapses the panel and posts a Message to the handler given
 * to the constructor. The collect icon starts a collect or cancel-collect task on ThreadUtil,
 * which receives the same handler, and flips the bean's care_flag. Both actions need a non-empty
 * stored token, or else they show a toast and open LoginOrRegisterActivity.
 */
package com.nortetor.renextop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.LoginOrRegisterActivity;
import com.nortetor.renextop.entity.EventBean;
import com.nortetor.renextop.entity.EventShareBean;
import com.nortetor.renextop.runnable.CancelCollectEventRunnable;
import com.nortetor.renextop.runnable.CollectEventRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;
import com.nortetor.renextop.view.MyAnimations;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventListAdapter extends BaseAdapter {
	private Context context;
	private List<EventBean> eventlist;
	private Handler mhandler;
	public class ViewHolder {
		ImageView iv_eventcover, iv_loadingimage, iv_collect, iv_invalidimage;
		TextView tv_eventname, tv_fromdate, tv_ticketprice, tv_todate,
				tv_location;
		ImageButton ib_weixin, ib_friendcircle, ib_weibo, ib_facebook;
		RelativeLayout composer_buttons_show_hide_button;
		ImageView composer_buttons_show_hide_button_icon;
		RelativeLayout layout_sharebtn;

	}

	private int position = 0;
	/**
	 * Formats day-month-year, so an event starting on the 5th of March shows as 05-03-2024 for
	 * that year.
	 */
	private SimpleDateFormat simpledateformat = new SimpleDateFormat(
			"dd-MM-yyyy");
	DisplayImageOptions options1 = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.mipmap.img).showImageOnFail(R.mipmap.img)
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public EventListAdapter(Context context, List<EventBean> eventlist,
			Handler handler) {
		super();
		this.context = context;
		this.eventlist = eventlist;
		this.mhandler = handler;
	}

	public int getCount() {

		// A null list is treated as empty so the list view shows no rows.
		return eventlist == null ? 0 : eventlist.size();
	}

	public Object getItem(int position) {
		return eventlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("CutPasteId")
	public View getView(final int i, View view, ViewGroup viewgroup) {

		final ViewHolder holder;

		// A one-element array lets the anonymous listeners change the flag; it is created on every
		// bind, so each rebind starts with the panel treated as hidden.
		final boolean[] isbtnshowing = { false };// 按钮初始不出现
		if (view == null) {

			view = View.inflate(context, R.layout.item_fragment_eventlist, null);

			holder = new ViewHolder();
			holder.iv_eventcover = ((ImageView) view
					.findViewById(R.id.iv_eventcover));
			holder.iv_loadingimage = (ImageView) view
					.findViewById(R.id.iv_loadingimage);
			holder.tv_ticketprice = ((TextView) view
					.findViewById(R.id.tv_ticketprice));
			holder.tv_eventname = (TextView) view
					.findViewById(R.id.tv_eventname);
			holder.tv_fromdate = ((TextView) view
					.findViewById(R.id.tv_fromdate));
			holder.tv_location = ((TextView) view
					.findViewById(R.id.tv_location));

			holder.ib_weixin = ((ImageButton) view.findViewById(R.id.ib_weixin));
			holder.ib_friendcircle = ((ImageButton) view
					.findViewById(R.id.ib_friendcircle));
			holder.ib_weibo = ((ImageButton) view.findViewById(R.id.ib_weibo));
			holder.ib_facebook = ((ImageButton) view
					.findViewById(R.id.ib_facebook));
			holder.composer_buttons_show_hide_button = (RelativeLayout) view
					.findViewById(R.id.composer_buttons_show_hide_button);
			holder.composer_buttons_show_hide_button_icon = (ImageView) view
					.findViewById(R.id.composer_buttons_show_hide_button_icon);
			holder.layout_sharebtn = (RelativeLayout) view
					.findViewById(R.id.layout_sharebtn);
			holder.iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
			holder.iv_invalidimage = (ImageView) view
					.findViewById(R.id.iv_invalidimage);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 设置分享信息
		final EventShareBean eventShareBean = new EventShareBean();
		eventShareBean.setEventid(eventlist.get(i).get_id());
		eventShareBean.setCoverurl(eventlist.get(i).getPost_img());
		eventShareBean.setEventtitle(eventlist.get(i).getTitle());

		ImageLoader.getInstance().displayImage(eventlist.get(i).getPost_img(),
				holder.iv_eventcover, options1);
		holder.tv_eventname.setText(eventlist.get(i).getTitle());
		// Dates are stored as epoch-millisecond strings; Long.valueOf throws NumberFormatException
		// if the string is not numeric.
		Date eventfromdate = new Date(Long.valueOf(eventlist.get(i)
				.getFrom_date()));
		Date eventtodate = new Date(Long.valueOf(eventlist.get(i).getTo_date()));
		holder.tv_location.setText(eventlist.get(i).getSite_id().getName());
		DecimalFormat df = new DecimalFormat("###.00");

		// Price is stored in hundredths. 1250 shows as "￥ 12.50". For values under 1, "###.00"
		// drops the leading zero, so 50 gives ".50", and the "0" prefix makes "￥ 0.50".
		if (!eventlist.get(i).is_pay_image()) {
			// The price line is shown only for events without a pay image; otherwise it is hidden.
			holder.tv_ticketprice.setVisibility(View.VISIBLE);
			// A price of 0 shows "FREE" instead of an amount.
			if (eventlist.get(i).getPrice() != 0) {
				if ((double) eventlist.get(i).getPrice() / 100 < 1) {
					holder.tv_ticketprice.setText("￥ 0"
							+ df.format((double) eventlist.get(i).getPrice()
									/ 100));
				} else {
					holder.tv_ticketprice.setText("￥ "
							+ df.format((double) eventlist.get(i).getPrice()
									/ 100));
				}
			} else {
				holder.tv_ticketprice.setText("FREE");
			}
		} else {
			holder.tv_ticketprice.setVisibility(View.GONE);
		}

		holder.tv_fromdate.setText(simpledateformat.format(eventfromdate));
		// A bean whose valid flag is false gets the invalid overlay; a recycled row has it hidden
		// again otherwise.
		if (!eventlist.get(i).getValid()) {
			holder.iv_invalidimage.setVisibility(View.VISIBLE);
		} else {
			holder.iv_invalidimage.setVisibility(View.GONE);
		}

		// 分享按钮
		MyAnimations.initOffset(context);

		// On a bean's first bind the flag is false, so the panel is animated out over 300 ms and
		// the flag is set; later binds of the same bean skip this.
		if (!eventlist.get(i).isFlag()) {
			MyAnimations.startAnimationsOut(holder.layout_sharebtn, 300);
			eventlist.get(i).setFlag(!eventlist.get(i).isFlag());
		}

		holder.composer_buttons_show_hide_button
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A blank token sends the user to log in instead of toggling the panel.
						if (!PreferenceUtil.getInstance(context).getToken()
								.isEmpty()
								&& PreferenceUtil.getInstance(context)
										.getToken() != null) {
							// The first tap slides the panel in and swaps the icon to the close
							// image; the next tap slides it out and restores the normal icon.
							if (isbtnshowing[0] == false) {
								MyAnimations.startAnimationsIn(
										holder.layout_sharebtn, 300);
								holder.composer_buttons_show_hide_button_icon
										.setImageResource(R.mipmap.share_close_btn);

							} else if (isbtnshowing[0] == true) {
								MyAnimations.startAnimationsOut(
										holder.layout_sharebtn, 300);
								holder.composer_buttons_show_hide_button_icon
										.setImageResource(R.mipmap.share_normal_btn2x);
							}
							isbtnshowing[0] = !isbtnshowing[0];
						} else {
							AppUtil.showToast(context, "未授权或未登陆");
							context.startActivity(new Intent(context,
									LoginOrRegisterActivity.class));
						}
					}
				});
		// Every child of the share panel gets the same listener, which tells the targets apart by
		// view id.
		for (int j = 0; j < holder.layout_sharebtn.getChildCount(); j++) {
			holder.layout_sharebtn.getChildAt(j).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 收回分享按钮
							MyAnimations
									.startAnimationsOut(holder.layout_sharebtn,
											300);
							holder.composer_buttons_show_hide_button_icon
									.setImageResource(R.mipmap.share_normal_btn2x);

							// The panel was open when a target was tapped, so flipping returns the
							// flag to hidden and keeps it in step with the collapse above.
							isbtnshowing[0] = !isbtnshowing[0];
							Message sharemsg = Message.obtain();
							// Codes are 101 for weixin, 102 for friendcircle, 103 for weibo and
							// 104 for facebook; arg1 is 1 when the event has a pay image and 0
							// otherwise.
							switch (v.getId()) {
							case R.id.ib_weixin:
								sharemsg.what = 101;
								if (eventlist.get(i).is_pay_image()) {
									sharemsg.arg1 = 1;
								} else {
									sharemsg.arg1 = 0;
								}
								break;
							case R.id.ib_friendcircle:
								sharemsg.what = 102;
								if (eventlist.get(i).is_pay_image()) {
									sharemsg.arg1 = 1;
								} else {
									sharemsg.arg1 = 0;
								}
								break;
							case R.id.ib_weibo:
								sharemsg.what = 103;
								if (eventlist.get(i).is_pay_image()) {
									sharemsg.arg1 = 1;
								} else {
									sharemsg.arg1 = 0;
								}
								break;
							case R.id.ib_facebook:
								sharemsg.what = 104;
								if (eventlist.get(i).is_pay_image()) {
									sharemsg.arg1 = 1;
								} else {
									sharemsg.arg1 = 0;
								}
								break;
							}
							sharemsg.obj = eventShareBean;
							// The handler receives the message on its own looper with the share
							// bean in obj.
							mhandler.sendMessage(sharemsg);
						}
					});
		}

		// 收藏
		if (eventlist.get(i).getCare_flag()) {
			// The background shows the favourite state held in care_flag at bind time.
			holder.iv_collect
					.setBackgroundResource(R.mipmap.favourate_pressed_btn2x);
		} else {
			holder.iv_collect
					.setBackgroundResource(R.mipmap.favourate_normal_btn2x);
		}
		holder.iv_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!PreferenceUtil.getInstance(context).getToken().isEmpty()
						&& PreferenceUtil.getInstance(context).getToken() != null) {
					// An already collected event starts the cancel task, and any other event
					// starts the collect task; both get the event id, token and handler.
					if (eventlist.get(i).getCare_flag()) {

						ThreadUtil.execute(new CancelCollectEventRunnable(
								eventlist.get(i).get_id(), PreferenceUtil
										.getInstance(context).getToken(),
								mhandler));
					} else {

						ThreadUtil.execute(new CollectEventRunnable(eventlist
								.get(i).get_id(), PreferenceUtil.getInstance(
								context).getToken(), mhandler));
					}

					// The flag flips right away without waiting for the task's result, and the
					// icon changes only when the row is bound again, for example after
					// notifyDataSetChanged.
					eventlist.get(i).setCare_flag(
							!eventlist.get(i).getCare_flag());
				} else {
					AppUtil.showToast(context, "未授权或未登陆");
					context.startActivity(new Intent(context,
							LoginOrRegisterActivity.class));
				}
			}
		});

		return view;
	}

	/**
	 * Stores a selected index that getSelectItem returns; getView does not read it.
	 */
	public void setSelectItem(int position) {

		this.position = position;
	}

	public int getSelectItem() {
		return this.position;
	}
}
