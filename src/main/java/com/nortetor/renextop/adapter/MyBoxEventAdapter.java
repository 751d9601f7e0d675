/*
 * Shows a list of events as image cards, each with a date-based status badge and a follow toggle,
 * and keeps the follow state in step with the server. Tapping the toggle records the row through
 * setSelectItem, then posts a follow or unfollow request. The response callbacks read that row
 * back with getSelectItem, flip its care flag and call eventsFavorQueryHttp, which clears mlist
 * and refills it with the followed events. All three requests rebuild the same shared header list
 * before sending. Every callback works on the same list object the adapter renders, so mlist is
 * changed in place rather than swapped.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.Event;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBoxEventAdapter extends BaseAdapter{
	/**
	 * Row last tapped on a follow toggle. The response callbacks read it only when the response
	 * arrives, so a second tap before then moves the update to the newer row.
	 */
	private int position = 0;
	private Context context;
	/**
	 * Same list object the caller passed in. eventsFavorQueryHttp clears and refills it, so the
	 * caller sees those changes too.
	 */
	private ArrayList<Event> mlist;
	Event event;
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Header entries shared by all three requests. Each request clears it and adds an Authen entry
	 * and then a Content-Type entry, each as a map with "name" and "value" keys.
	 */
	private List<Map> lists = new ArrayList<Map>();
	private Map<String, String> map = null;
	private Map<String, String> map_1 = null;
	ViewHolder holder;
	/**
	 * Response code last seen by collectHttp; the other two requests keep theirs in a local
	 * variable.
	 */
	int code = 0;
	Boolean guanzhu;
	private AbImageLoader mAbImageLoader = null;

	public MyBoxEventAdapter(Context context, ArrayList<Event> list) {
		this.context = context;
		this.mlist = list;

		mAbHttpUtil = AbHttpUtil.getInstance(context);
		// A timeout of 1000 applies to every request this adapter sends.
		mAbHttpUtil.setTimeout(1000);
		mAbImageLoader = AbImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView still index mlist directly.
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

	/**
	 * Changes only the local flag. Callers must call notifyDataSetChanged for the row to redraw.
	 */
	public void updateGuanzhu(int position,boolean iscollect) {
		mlist.get(position).setCare_flag(iscollect);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and gets its three views cached in a holder. A recycled row
		// reuses the holder from its tag, so every view property set below must be reset on each
		// bind.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_fragment_eventlistbak, null);
			holder = new ViewHolder();
			holder.textView_1 = (TextView) convertView.findViewById(R.id.textView_1);
			holder.textView_2 = (TextView) convertView.findViewById(R.id.textView_2);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// An alpha of 230 out of 255 leaves the cover slightly translucent.
		holder.img.setAlpha(230);
		event = mlist.get(position);
		// Both branches set a background, so a recycled row never keeps the previous row's follow
		// icon.
		if (mlist.get(position).getCare_flag()) {//已关注
			holder.textView_2.setBackgroundResource(R.mipmap.followed_btn2x);
		} else {//未关注
			holder.textView_2.setBackgroundResource(R.mipmap.follow_btn2x);
		}
		// The listener is rebuilt on every bind so that it captures this row's position. It
		// re-reads the flag at click time to choose between unfollow and follow.
		holder.textView_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setSelectItem(position);
				if (mlist.get(position).getCare_flag()) {//已关注
					RemoveEventHttp(mlist.get(position).get_id());
				} else {//未关注
					collectHttp(mlist.get(position).get_id());
				}
			}
		});

		// from_date and to_date are parsed as millisecond timestamps and compared with the clock.
		// Before the start gives the coming-soon badge, start to end inclusive gives in-progress,
		// and after the end gives over. These cases cover every time, so the badge is always
		// reset. A null or non-numeric date throws NumberFormatException here.
		if (System.currentTimeMillis() < Long.parseLong(event.getFrom_date())) {
			holder.textView_1.setBackgroundResource(R.mipmap.commingsoon_ico2x);// 未开始的
		} else if ((System.currentTimeMillis() >= Long.parseLong(event
				.getFrom_date()) && Long.parseLong(event.getTo_date()) >= System
				.currentTimeMillis())) {// 进行中
			holder.textView_1.setBackgroundResource(R.mipmap.inprogress_ico2x);
		} else if (Long.parseLong(event.getTo_date()) < System
				.currentTimeMillis()) {// 已结束
			holder.textView_1.setBackgroundResource(R.mipmap.over_ico2x);
		}
		
		
		//设置展示大小
		int screenWidth =context.getResources().getDisplayMetrics().widthPixels;
		RelativeLayout.LayoutParams para;
		// Height is the width times 9/16, with the integer division done first. For example, a
		// 1080-pixel screen gives 1080/16 = 67, and 67 × 9 = 603 rather than 607.5. The same width
		// and height go to the image loader below.
		para = new RelativeLayout.LayoutParams(screenWidth, screenWidth/16*9);
		holder.img.setLayoutParams(para);

		// The loading indicator is looked up on every bind and handed to the loader alongside the
		// cover view.
		ImageView loadingView = (ImageView) convertView.findViewById(R.id.imageView_1);
		mAbImageLoader.display(holder.img, loadingView, event.getPost_img(), screenWidth,  screenWidth /16 * 9);
		return convertView;
	}

	static class ViewHolder {
		TextView textView_1,textView_2;
		ImageView img;
	}

	/**
	 * Called by the toggle click before the request is sent; only the response callbacks read it
	 * back.
	 */
	public void setSelectItem(int selectItem){
		position = selectItem;
	}
	public int getSelectItem(){
		return position;
	}
	
	//相行添加收藏 
	public void collectHttp(String  eventID) {
		// Clearing first keeps repeated calls from piling up duplicate header entries in the
		// shared list.
		lists.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");

		map.put("name", "Authen");
		// The token is read from preferences afresh on every call.
		map.put("value", "Authen " + PreferenceUtil.getInstance(context).getToken());
		lists.add(map);
		lists.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("event_id",eventID);
		// Posts the event id to the save endpoint. onStart shows a progress dialog, which
		// onFailure, onFinish and the error branch of onSuccess all remove.
		mAbHttpUtil.post(HttpConfig.EVENTUSER_SAVE, paramss,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(context, 0, "正在加载...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty body shows a no-data toast. Otherwise code 0 means success, and
						// any other code shows the message ErryType maps it to, or a generic
						// follow-failed toast when that mapping is null.
						if (!content.equals("")) {
							try {
								JSONObject response = new JSONObject(content);
								code = response.getInt("code");
								if (code != 0) {
									if (ErryType.ErryType(String
											.valueOf(code)) != null) {
										Toast.makeText(context,
												ErryType.ErryType(String
														.valueOf(code)),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "关注失败",
												Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(context);
								} else {
									// Sets the flag locally and redraws at once. The refetch
									// started just before reports back through its own listener
									// and later replaces mlist with the server's followed list.
									updateGuanzhu(getSelectItem(), true);
									eventsFavorQueryHttp();
									AbToastUtil.showToast(context, "关注成功");
									notifyDataSetChanged();
								}

							} catch (JSONException e1) {
								// A malformed body is only logged: no toast is shown and the flag
								// stays unchanged.
								e1.printStackTrace();
							}

						} else {
							AbToastUtil.showToast(context, "没数据");
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

						AbToastUtil.showToast(context, "收藏失败");
						AbDialogUtil.removeDialog(context);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(context);
					}
				}, lists);
	}

	//取消关注
	public void RemoveEventHttp(String  id) {
		// Builds the same two header entries as collectHttp, then posts the id to the remove
		// endpoint.
		lists.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");

		map.put("name", "Authen");
		map.put("value", "Authen "
				+ PreferenceUtil.getInstance(context).getToken());
		lists.add(map);
		lists.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("event_id", id);
		mAbHttpUtil.post(HttpConfig.EVENTUSER_REMOVE, paramss,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(context, 0, "正在加载...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject response = new JSONObject(content);
								int code = response.getInt("code");
								// Unlike collectHttp, a failed unfollow also refetches the
								// followed list, so the rows resync with the server even though no
								// flag was changed here.
								if(code != 0){
									if (ErryType.ErryType(String.valueOf(code)) != null) {
										Toast.makeText(
												context,
												ErryType.ErryType(String
														.valueOf(code)),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(context);
									eventsFavorQueryHttp();
								}else{
									// No success toast is shown. The flag is cleared locally, and
									// once the refetch returns, mlist holds whatever the server
									// lists as followed.
									updateGuanzhu(getSelectItem(), false);
									eventsFavorQueryHttp();
									notifyDataSetChanged();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

						} else {
							AbToastUtil.showToast(context, "没数据");
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

						// Shows the same failure text as collectHttp.
						AbToastUtil.showToast(context, "收藏失败");
						AbDialogUtil.removeDialog(context);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(context);
					}
				}, lists);
	}
	
	
	//获取已收藏的活动列表
	public void eventsFavorQueryHttp() {
		lists.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");

		map.put("name", "Authen");
		map.put("value", "Authen "
				+ PreferenceUtil.getInstance(context).getToken());
		lists.add(map);
		lists.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		// Only page 1 with a limit of 10 is requested, so mlist holds at most what that one page
		// returns.
		paramss.put("page", 1);
		paramss.put("limit", 10);
		mAbHttpUtil.get(HttpConfig.QUERY_FAVOR_EVENTS, paramss,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(context, 0, "正在加载...");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject obj = new JSONObject(content);
								int code = obj.getInt("code");
								if (code != 0) {
									if (ErryType.ErryType(String
											.valueOf(code)) != null) {
										Toast.makeText(
												context,
												ErryType.ErryType(String
														.valueOf(code)),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context,
												"获取活动列表失败",
												Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(context);
								} else {
									JSONArray data = obj.getJSONArray("data");
									// The refetch replaces mlist, also when it comes back empty
									// (after unfollowing the last event).
									mlist.clear();
									// An empty array still falls through to notifyDataSetChanged,
									// so the list redraws with no rows.
									if (data.length() < 1) {
										Toast.makeText(context, "暂无已收藏的活动", Toast.LENGTH_SHORT).show();
									}
									for (int i = 0; i < data.length(); i++) {
										// Each array entry nests the event under "event_id", and
										// every field read below is required. A missing field
										// throws JSONException, which leaves mlist cleared and
										// only partly refilled, with no redraw.
										JSONObject objs = data.getJSONObject(i)
												.getJSONObject("event_id");
										// This local shadows the event field that getView uses.
										Event event = new Event();

										String from_date = objs
												.getString("from_date");
										event.setFrom_date(from_date);
										String to_date = objs
												.getString("to_date");
										event.setTo_date(to_date);
										Boolean care_flag = objs
												.getBoolean("care_flag");
										event.setCare_flag(care_flag);

										String title = objs.getString("title");
										event.setTitle(title);
										String _id = objs.getString("_id");
										event.set_id(_id);

										String post_img = objs
												.getString("post_img");
										event.setPost_img(post_img);
										
										int state = objs.getInt("state");
										event.setState(state);
										mlist.add(event);		
									}
									notifyDataSetChanged();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

						} else {
							AbToastUtil.showToast(context, "没数据");
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A failure only removes the dialog and shows no toast, unlike the other
						// two requests.
						AbDialogUtil.removeDialog(context);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(context);
					}
				}, lists);
	}

}
