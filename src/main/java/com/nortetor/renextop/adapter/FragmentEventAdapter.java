/*
 * Backs a list of events. Each row shows a poster, a status badge worked out from the event's
 * start and end times, and a follow button whose image follows the event's care flag. Tapping the
 * button posts a follow or unfollow request for that event id. On a zero result code the button is
 * repainted and eventQueryHttp(1) fetches the first page again, which clears the list and refills
 * it from the server before notifyDataSetChanged redraws. All three requests rebuild the same
 * shared header list before sending. The row holder field is shared between getView and the reply
 * callbacks.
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

public class FragmentEventAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Index stored by setSelectItem and returned by getSelectItem; it starts at 0 and is not
	 * range-checked.
	 */
	private int position = 0;// 选中的位置
	/**
	 * This is the caller's own list object, since the constructor keeps the reference. When
	 * eventQueryHttp clears or appends, the owner sees the same changes.
	 */
	private ArrayList<Event> mlist;
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Header list passed to every request. Each request method clears it and then adds the Authen
	 * map followed by the Content-Type map, so it holds just those two entries when sent.
	 */
	private List<Map> lists = new ArrayList<Map>();
	private Map<String, String> map = null;
	private Map<String, String> map_1 = null;
	/**
	 * Result code of the last follow reply; the unfollow and query replies use a local code
	 * instead.
	 */
	int code = 0;
	/**
	 * Holder of the row bound most recently, or of the tapped row once its button is clicked; the
	 * follow replies repaint this holder's button.
	 */
	ViewHolder holder;
	Event event;
	Boolean guanzhu ;
	private AbImageLoader mAbImageLoader = null;

	public FragmentEventAdapter(Context context, ArrayList<Event> list) {
		this.context = context;
		this.mlist = list;
		mAbHttpUtil = AbHttpUtil.getInstance(context);
		mAbHttpUtil.setTimeout(1000);

		mAbImageLoader = AbImageLoader.getInstance(context);
	}

	public int getCount() {
		// An unset list counts as empty, so a null list shows no rows instead of throwing.
		return mlist == null ? 0 : mlist.size();
	}

	public Object getItem(int position) {
		return mlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Changes only the model flag. The row keeps its old button image until the list is redrawn,
	 * for example after notifyDataSetChanged.
	 */
	public void updateGuanzhu(int position,boolean t) {
		mlist.get(position).setCare_flag(t);
	}

	/**
	 * Reuses the given row view when there is one, looking up its child views only once and
	 * keeping them in the tag. It then binds the follow button, the status badge and the poster
	 * from the event at this position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_fragment_eventlistbak, null);
			holder = new ViewHolder();
			holder.textView_1 = (TextView) convertView.findViewById(R.id.textView_1);
			holder.textView_2 = (TextView) convertView.findViewById(R.id.textView_2);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// ImageView.setAlpha(int) takes 0 to 255, so 230 leaves the poster slightly see-through.
		holder.img.setAlpha(230);

		event = mlist.get(position);
		// Both branches set a background, so a recycled row never keeps the previous event's
		// button image.
		if (mlist.get(position).getCare_flag()) {
			holder.textView_2.setBackgroundResource(R.mipmap.followed_btn2x);
		} else {
			holder.textView_2.setBackgroundResource(R.mipmap.follow_btn2x);
		}
		// 点击关注或取消关注
		final ViewHolder tapped = holder;
		holder.textView_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The replies repaint holder's button, so it must be this row's.
				holder = tapped;
				// The flag is read at tap time, so a tap after a refresh acts on the current
				// state. A followed event is removed; any other is saved.
				if (mlist.get(position).getCare_flag()) {
					RemoveEventHttp(mlist.get(position).get_id());
				} else {
					collectHttp(mlist.get(position).get_id());
				}
			}
		});
		
		// Both dates are epoch-millisecond strings compared with the clock. For from 1000 and to
		// 2000: now 999 gives the coming-soon badge, 1000 through 2000 gives in progress (both
		// ends inclusive), and 2001 gives over. Long.parseLong throws NumberFormatException on a
		// non-numeric date.
		if (System.currentTimeMillis() < Long.parseLong(event.getFrom_date())) {
			holder.textView_1.setBackgroundResource(R.mipmap.commingsoon_ico2x);
		} else if (System.currentTimeMillis() >= Long.parseLong(event.getFrom_date())
				&& Long.parseLong(event.getTo_date()) >= System.currentTimeMillis()) {
			holder.textView_1.setBackgroundResource(R.mipmap.inprogress_ico2x);
		} else if (Long.parseLong(event.getTo_date()) < System.currentTimeMillis()) {
			holder.textView_1.setBackgroundResource(R.mipmap.over_ico2x);
		}

        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Sizes the poster to the screen width at 16:9 using integer division. For example, 1080
        // px gives 1080/16 = 67, times 9 = 603 rather than 607.
        holder.img.setLayoutParams(new RelativeLayout.LayoutParams(width,width/16*9));
		// Second view handed to the image loader together with the poster; it is looked up on
		// every bind rather than kept in the holder.
		ImageView loadingView = (ImageView) convertView.findViewById(R.id.imageView_1);
		// A null or empty poster URL skips loading and shows the default image, so a recycled row
		// does not keep the last event's poster.
		if (event.getPost_img()!=null&&!event.getPost_img().isEmpty()) {
			mAbImageLoader.display(holder.img, loadingView, event.getPost_img(), width, width/16*9);
		}else{
			holder.img.setImageResource(R.mipmap.img);
		}
		return convertView;
	}

	/**
	 * Child views found once per inflated row and stored in that row's tag.
	 */
	static class ViewHolder {
		ImageView img;
		TextView textView_1;
		TextView textView_2;
	}

	public void setSelectItem(int position) {
		this.position = position;
	}

	public int getSelectItem() {
		return position;
	};

//收藏
	public void collectHttp(String eventID) {
		lists.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");

		map.put("name", "Authen");
		// The token is read from preferences on every call, so a new token takes effect on the
		// next request.
		map.put("value", "Authen " + PreferenceUtil.getInstance(context).getToken());
		lists.add(map);
		lists.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("event_id", eventID);
		mAbHttpUtil.post(HttpConfig.EVENTUSER_SAVE, paramss, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// 获取数据
				if (!content.equals("")) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						code = jsonObject.getInt("code");
						// A nonzero code shows the message ErryType returns for it, or a generic
						// failure text when that lookup gives null.
						if (code != 0) {
							if (ErryType.ErryType(String.valueOf(code)) != null) {
								Toast.makeText(context, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
							}
							AbDialogUtil.removeDialog(context);
						} else {
							// On success this repaints the holder set by the tap, then reloads
							// page one so care_flag comes back from the server for every row.
							holder.textView_2.setBackgroundResource(R.mipmap.followed_btn2x);
							eventQueryHttp(1);
							AbToastUtil.showToast(context, "关注成功");
							notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AbToastUtil.showToast(context, "没数据");
				}
			}

			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(context, 0, "正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(context, "收藏失败");
				AbDialogUtil.removeDialog(context);
			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(context);
			}
		}, lists);
	}
	
	//取消收藏
		public void RemoveEventHttp(String id) {
			lists.clear();
			map_1 = new HashMap<String, String>();
			map = new HashMap<String, String>();
			map_1.put("name", "Content-Type");
			map_1.put("value", "application/x-www-form-urlencoded");

			map.put("name", "Authen");
			map.put("value", "Authen " + PreferenceUtil.getInstance(context).getToken());
			lists.add(map);
			lists.add(map_1);
			AbRequestParams paramss = new AbRequestParams();
			paramss.put("event_id", id);
			mAbHttpUtil.post(HttpConfig.EVENTUSER_REMOVE, paramss, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					// 获取数据
					if (!content.equals("")) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(content);
							int code = jsonObject.getInt("code");
							if (code != 0) {
								if (ErryType.ErryType(String.valueOf(code)) != null) {
									Toast.makeText(context, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
								}
								AbDialogUtil.removeDialog(context);
							} else {
								holder.textView_2.setBackgroundResource(R.mipmap.follow_btn2x);
								eventQueryHttp(1);
								notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						AbToastUtil.showToast(context, "没数据");
					}
				}

				@Override
				public void onStart() {
					AbDialogUtil.showProgressDialog(context, 0, "正在加载...");
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					AbToastUtil.showToast(context, "收藏失败");
					AbDialogUtil.removeDialog(context);
				}

				@Override
				public void onFinish() {
					AbDialogUtil.removeDialog(context);
				}
			}, lists);
		}
		
	// 查询活动列表
	public void eventQueryHttp(int page) {
		lists.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();

		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");

		map.put("name", "Authen");
		map.put("value", "Authen " + PreferenceUtil.getInstance(context).getToken());
		lists.add(map);
		lists.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("page", page);
		paramss.put("limit", 10);
		mAbHttpUtil.get(HttpConfig.EVENT_QUERY, paramss, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// 获取数据
				if (!content.equals("")) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						if (code != 0) {
							if (ErryType.ErryType(String.valueOf(code)) != null) {
								Toast.makeText(context, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "获取活动列表失败", Toast.LENGTH_SHORT).show();
							}
							AbDialogUtil.removeDialog(context);
						} else {

							JSONArray array = jsonObject.getJSONArray("data");
							// The list is cleared only after a zero code, so the old rows stay
							// when the request fails or returns an error code.
							if (page == 1) {
								mlist.clear();
							}
							// Every key below is required. A missing one throws JSONException,
							// which stops the loop with the earlier events already added; the catch
							// still calls notifyDataSetChanged.
							for (int i = 0; i < array.length(); i++) {
								Event event = new Event();
								String from_date = array.getJSONObject(i).getString("from_date");
								event.setFrom_date(from_date);

								String to_date = array.getJSONObject(i).getString("to_date");
								event.setTo_date(to_date);

								Boolean care_flag = array.getJSONObject(i).getBoolean("care_flag");
								event.setCare_flag(care_flag);

								String title = array.getJSONObject(i).getString("title");
								event.setTitle(title);

								String _id = array.getJSONObject(i).getString("_id");
								event.set_id(_id);

								String post_img = array.getJSONObject(i).getString("post_img");
								event.setPost_img(post_img);

								int state = array.getJSONObject(i).getInt("state");
								event.setState(state);

								mlist.add(event);
							}
							notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						notifyDataSetChanged();
					}
				} else {
					AbToastUtil.showToast(context, "没数据");
				}
			}

			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(context, 0, "正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A network failure only closes the dialog; the list stays as it was.
				AbDialogUtil.removeDialog(context);
			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(context);
			}
		}, lists);
	}

}
