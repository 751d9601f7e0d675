/*
 * Shows a pull-to-refresh list of X-Star entries fetched over HTTP, with category chips, a
 * sort/follow popup and a prompt to join. onCreateView wires the views, then starts the list
 * request (xstarAllHttp) and the category request (sportHttp), whose reply builds the chips
 * through typeClick. Chips, the "all" row, the popup's radio buttons and the pull gestures all
 * re-query through one of two loaders: xstarAllHttp, which is paged, sorted and filtered by
 * category, or FollowXstarHttp, which sends an auth header. The fields page, sort, typeId and
 * selectString carry the current query between these handlers. Both loaders fill the parallel
 * lists list and listUser.
 */
package com.nortetor.renextop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.MyActivity;
import com.nortetor.renextop.activity.SeekActivity;
import com.nortetor.renextop.activity.SetJoinXStarActivity;
import com.nortetor.renextop.adapter.FragmentXStarAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.SportType;
import com.nortetor.renextop.entity.User;
import com.nortetor.renextop.entity.XStar;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XStarFragment extends AbFragment implements OnClickListener,
		OnHeaderRefreshListener, OnFooterLoadListener {
	/**
	 * Built over listUser, so it shows the User half of each parsed row; notifyDataSetChanged is
	 * called after every successful load.
	 */
	private FragmentXStarAdapter feAdapter;
	private LayoutInflater inflaterType;
	private ImageView iv_back;
	private RelativeLayout rt_all;
	private LinearLayout linear_1;
	/**
	 * Parallel to listUser: the loaders add one XStar and one User per JSON record, in the same
	 * order. The item-click handler depends on this to read the id at the clicked position.
	 */
	private ArrayList<XStar> list = null;
	/**
	 * Holds the per-category marker ImageViews created in typeClick, so a chip click can hide
	 * every marker before showing its own.
	 */
	private ArrayList<View> list_view = null;
	private ArrayList<SportType> listType = null;
	private ArrayList<User> listUser = null;

	private ListView listView_XStar;

	private ImageView imageView2;
	private TextView textView111;
	// 标题
	private TextView tv_titlename;
	//搜索
	private ImageView  imageView_seek;
	private ImageView  imageView_xstar;
	private AbPullToRefreshView pull_refresh_view_videofragment;

	private CheckBox checkBox;

	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;

	private ImageView imageView_all;


	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Request header list shared by all three requests; each request method clears it and refills
	 * it before its call.
	 */
	private List<Map> lists = new ArrayList<Map>();
	private Map<String, String> map = null;
	private Map<String, String> map_1 = null;
	/**
	 * Empty until a popup option is chosen. While it equals "只看关注", every reload goes to
	 * FollowXstarHttp instead of xstarAllHttp.
	 */
	private String selectString = "";
	/**
	 * 1-based page for xstarAllHttp. Every filter or sort change resets it to 1, and only the
	 * non-follow footer load increments it.
	 */
	private int page = 1;
	/**
	 * Sort key sent to xstarAllHttp; set to "new" or "hot" by the first two popup options.
	 */
	private String sort = "new";

	/**
	 * Category id taken from the tag of the tapped chip; null means no category filter, as set by
	 * the "all" row.
	 */
	private String typeId ;
	/**
	 * These three flags remember which popup option to show as checked the next time the popup is
	 * built.
	 */
	private boolean radioButtonBoolean1 ;
	private boolean radioButtonBoolean2 ;
	private boolean radioButtonBoolean3 ;
	/**
	 * Read once, at the end of onCreateView; the follow option in the popup tests this copy rather
	 * than reading the preference again.
	 */
	private String token;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every request in this fragment goes through this one client, configured here with a
		// timeout value of 1000.
		mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		mAbHttpUtil.setTimeout(1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The data lists must exist before the adapter is built and before any response arrives,
		// so they are created here on each view creation.
		View v = inflater.inflate(R.layout.fragment_xstar, container, false);
		list = new ArrayList<XStar>();
		listUser = new ArrayList<User>();
		list_view = new ArrayList<View>();
		// initView must run first, because the listeners below use the views it looks up.
		initView(v);

		// Only the checked state opens the popup; the popup's dismiss listener unchecks the box,
		// which does nothing here and lets the next tap open it again.
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {// 如果选中，显示二级菜单
					showPopupWindow(checkBox);
				}

			}
		});

		// A stored XSTAR value of 1 hides the join icon; onClick shows the join popup only when
		// the value is 0.
		if (PreferenceUtil.getInstance(getActivity()).getInt("XSTAR", 0) == 1) {
			imageView_xstar.setVisibility(View.INVISIBLE);
		} else {
			imageView_xstar.setVisibility(View.VISIBLE);
		}

		listView_XStar = (ListView) v.findViewById(R.id.listView_xstar);
		feAdapter = new FragmentXStarAdapter(getActivity(), listUser);
		listView_XStar.setAdapter(feAdapter);
		listView_XStar
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent xstarIntent = new Intent();
						// Reads the id from list, not from the adapter's listUser; this is correct
						// only because both lists are filled in step.
						xstarIntent.putExtra("ID", list.get(position).get_id());
						xstarIntent.setClass(getActivity(), MyActivity.class);
						startActivity(xstarIntent);
					}

				});

		setListener();
		page = 1;
		// The list and category requests are started one after the other. Each one rebuilds the
		// shared header list lists before its own call.
		xstarAllHttp(null, page);
		sportHttp();
		AbDialogUtil.removeDialog(getActivity());
		token =	PreferenceUtil.getInstance(getActivity()).getToken();
		return v;
	}

	private void initView(View v) {
	    // Passes the title bar to AbFragment's setImmerseLayout.
	    setImmerseLayout(v.findViewById(R.id.layout_commtitle));
		iv_back = (ImageView) v.findViewById(R.id.iv_back);
		iv_back.setVisibility(View.INVISIBLE);
		imageView2 = (ImageView) v.findViewById(R.id.imageView2);
		imageView2.setVisibility(View.VISIBLE);

		tv_titlename = (TextView) v.findViewById(R.id.tv_titlename);
		tv_titlename.setVisibility(View.INVISIBLE);

		imageView_seek = (ImageView) v.findViewById(R.id.imageView_seek);
		imageView_seek.setVisibility(View.VISIBLE);

		pull_refresh_view_videofragment = (AbPullToRefreshView) v
				.findViewById(R.id.pull_refresh_view_videofragment);
		checkBox = (CheckBox) v.findViewById(R.id.checkBox);
		linear_1 = (LinearLayout) v.findViewById(R.id.linear_1);

		imageView_all = (ImageView) v.findViewById(R.id.imageView_all);
		imageView_xstar = (ImageView) v.findViewById(R.id.imageView_xstar);
		rt_all = (RelativeLayout) v.findViewById(R.id.rt_all);
		textView111  = (TextView) v.findViewById(R.id.textView111);
		inflaterType = LayoutInflater.from(getActivity());
	}

	private void setListener() {
		pull_refresh_view_videofragment.setOnHeaderRefreshListener(this);
		pull_refresh_view_videofragment.setOnFooterLoadListener(this);
		imageView_seek.setOnClickListener(this);
		imageView_xstar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.imageView_seek:
				android.content.Intent seekIntent = new  android.content.Intent();
				seekIntent.setClass(getActivity(), SeekActivity.class);
				startActivity(seekIntent);
				break;
			case R.id.imageView_xstar:
				// A token equal to the empty string is treated as logged out, and only a toast is
				// shown.
				if(PreferenceUtil.getInstance(getActivity()).getToken().equals("")){
					AbToastUtil.showToast(getActivity(), "请先去登录");
				}else{
					int xstar = PreferenceUtil.getInstance(getActivity()).getInt("XSTAR", 0);
					if (xstar == 0) {
						showJoinPopupWindow(imageView_xstar);
					}

				}

				break;
			default:
				break;
		}
	}

	/**
	 * 增加类型
	 */
	public void typeClick(){
		// Chips are added only when there are at least two categories; with zero or one, linear_1
		// is left as it is and rt_all gets no click handler.
		if(listType.size() > 1){
			for (int i = 0; i < listType.size(); i++) {
				// Each category inflates its own chip row. Its marker ImageView stores the
				// category id as a tag, so the click handler can recover typeId from the view
				// alone.
				View view = inflaterType.inflate(R.layout.view_video_type, null);
				TextView tvType = (TextView) view.findViewById(R.id.textView_types);
				ImageView imageView_1 = (ImageView) view.findViewById(R.id.imageView_1);
				imageView_1.setVisibility(View.GONE);
				list_view.add(imageView_1);
				tvType.setText(listType.get(i).getName());
				imageView_1.setTag(listType.get(i).get_id());
				linear_1.addView(view);
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v1) {
						// Hides every marker and the "all" marker, so that only the tapped chip
						// ends up marked.
						for (int j = 0; j < list_view.size(); j++) {
							list_view.get(j).setVisibility(View.GONE);
							imageView_all.setVisibility(View.GONE);
						}
						ImageView imageView_1 = (ImageView) v1.findViewById(R.id.imageView_1);
						imageView_1.setVisibility(View.VISIBLE);
						typeId = imageView_1.getTag().toString();
						page = 1;
						// The followed list ignores the category; only the marker and typeId
						// change before it is reloaded.
						if(selectString.equals("只看关注")){
							FollowXstarHttp();
						}else{
							xstarAllHttp(typeId, 1);
						}
					}

				});

				// Assigned again on every pass with the same handler. It clears typeId to null, so
				// the next list request carries no category.
				rt_all.setOnClickListener(new OnClickListener() {
					public void onClick(View v1) {
						for (int a = 0; a < list_view.size(); a++) {
							list_view.get(a).setVisibility(View.GONE);
						}
						imageView_all.setVisibility(View.VISIBLE);
						page = 1;
						typeId = null;
						if(selectString.equals("只看关注")){
							FollowXstarHttp();
						}
						else{
							xstarAllHttp(null, 1);
						}

					}

				});
			}
		}

	}



	/**
	 * 二级菜单弹出框
	 */
	private void showPopupWindow(View view) {

		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow, null);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// Each call builds a fresh popup, restoring the options' checked states from the three
		// flags. Option 1 is forced to checked first.
		radioButton1 = (RadioButton) contentView
				.findViewById(R.id.radioButton1);

		radioButtonBoolean1 =true;
		// setChecked runs before the listener is attached, so restoring the state does not itself
		// trigger a reload.
		radioButton1.setChecked(radioButtonBoolean1);
		radioButton1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (isChecked) {
					sort = "new";
					selectString = "最新";
					page = 1;

						// The sort is changed before the call, so the request sends "new" together
						// with the current typeId.
						xstarAllHttp(typeId, page);

					radioButtonBoolean1 = isChecked;
					radioButtonBoolean2 = false;
					radioButtonBoolean3 = false;

					checkBox.setText("   " + selectString);
				}

				// Dismissal also runs when isChecked is false. The dismiss listener then unchecks
				// the checkBox.
				popupWindow.dismiss();

			}

		});

		radioButton2 = (RadioButton) contentView

				.findViewById(R.id.radioButton2);
		radioButton2.setChecked(radioButtonBoolean2);
		radioButton2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (isChecked) {
					sort = "hot";
					selectString = "最热";
					page = 1;

						// Same as option 1, but with sort "hot". Note that selectString is set
						// before the call here, while for the follow option it is set after
						// FollowXstarHttp is called.
						xstarAllHttp(typeId, page);

					radioButtonBoolean2 = isChecked;
					radioButtonBoolean1 = false;
					radioButtonBoolean3 = false;
					checkBox.setText("   " + selectString);
				}

				popupWindow.dismiss();

			}

		});

		radioButton3 = (RadioButton) contentView
				.findViewById(R.id.radioButton3);
		radioButton3.setChecked(radioButtonBoolean3);
		radioButton3.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Without a token the popup stays open and nothing is loaded; with one, the popup
				// is dismissed whether or not the button became checked.
				if(token.equals("")){
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				}
				else{
					if (isChecked) {
						page = 1;
						// page is set to 1 first, so the loader clears the existing rows when its
						// response arrives.
						FollowXstarHttp();
						selectString = "只看关注";
						radioButtonBoolean3 = isChecked;
						radioButtonBoolean1 = false;
						radioButtonBoolean2 = false;
						checkBox.setText("   " + selectString);
					}
					popupWindow.dismiss();
				}

			}

		});

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch pass through to the popup's normal handling.
				return false;
			}

		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {

				checkBox.setChecked(false);
			}

		});

		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(R.color.reds));

		// Opens below the checkBox, shifted 200 to the left and 20 down.
		popupWindow.showAsDropDown(view, -200, 20);
	}

	/**
	 * 引导弹出框
	 */
	private void showJoinPopupWindow(View view) {

		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_join, null);

		// A full-screen, focusable overlay. Tapping rt_11 closes it, and both images open
		// SetJoinXStarActivity without closing it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		ImageView imageView1 = (ImageView) contentView
				.findViewById(R.id.imageView1);
		ImageView imageView2 = (ImageView) contentView
				.findViewById(R.id.imageView2);
		RelativeLayout rt_11 = (RelativeLayout) contentView
				.findViewById(R.id.rt_11);
		rt_11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}

		});
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				android.content.Intent joinIntent = new android.content.Intent();
				joinIntent.setClass(getActivity(), SetJoinXStarActivity.class);
				startActivity(joinIntent);
			}

		});

		imageView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				android.content.Intent joinIntent = new android.content.Intent();
				joinIntent.setClass(getActivity(), SetJoinXStarActivity.class);
				startActivity(joinIntent);
			}

		});

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}

		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
			}

		});

		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(R.color.halftransparents));

		popupWindow.showAsDropDown(view, 0, 0);

	}

	/**
	 * x_star 列表
	 */
	public void xstarAllHttp(String typeId, int page) {

		lists.clear();
		map_1 = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		lists.add(map_1);

		AbRequestParams paramss = new AbRequestParams();
		// The typeId and page parameters shadow the fields, so the request and the page == 1 check
		// in the callback use the values passed in.
		paramss.put("category", typeId);
		paramss.put("page", page);
		paramss.put("sort", sort);
		paramss.put("limit", 20);

		mAbHttpUtil.get(HttpConfig.XSTAR_QUERYALL, paramss, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (!content.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						AbDialogUtil.removeDialog(getActivity());
						if (code == 0) {
							JSONArray array = jsonObject.getJSONArray("data");

							// An empty data array shows textView111 and a toast, and leaves the
							// current rows in place, including when page is 1.
							if (array.length() < 1) {
								textView111.setVisibility(View.VISIBLE);
								Toast.makeText(getActivity(), "暂无结果", Toast.LENGTH_SHORT).show();
							} else {
								textView111.setVisibility(View.GONE);

								// Page 1 replaces the rows; later pages append to them. Example:
								// two pages of 20 leave 40 rows in each list.
								if (page == 1) {
									list.clear();
									listUser.clear();
								}
								for (int i = 0; i < array.length(); i++) {
									XStar xstar = new XStar();
									// The result is not stored, but the call throws JSONException
									// if user_id, levelFlag or level_name is missing. That ends
									// the loop, leaving the rows parsed so far and skipping
									// notifyDataSetChanged.
									array.getJSONObject(i).getJSONObject("user_id").getJSONObject("levelFlag").getString("level_name");
									xstar.set_id(array.getJSONObject(i).getJSONObject("user_id").getString("_id"));
									xstar.setName(array.getJSONObject(i).getString("name"));
									// info and advice are optional and are read only when present;
									// every other field read in this loop must exist, or the loop
									// stops with a JSONException.
									if (array.getJSONObject(i).has("info")) {
										xstar.setInfo(array.getJSONObject(i).getString("info"));
									}
									xstar.setCredit_card_up(array.getJSONObject(i).getString("credit_card_up"));
									xstar.setCredit_card_down(array.getJSONObject(i).getString("credit_card_down"));
									xstar.setAccount_bank(array.getJSONObject(i).getString("account_bank"));
									xstar.setAccount_card_no(array.getJSONObject(i).getString("account_card_no"));
									if (array.getJSONObject(i).has("advice")) {
										xstar.setAdvice(array.getJSONObject(i).getString("advice"));
									}
									xstar.setCover(array.getJSONObject(i).getString("cover"));
									xstar.setState(array.getJSONObject(i).getInt("state"));
									list.add(xstar);

									User user = new User();
									user.setLevel_name(array.getJSONObject(i).getJSONObject("user_id").getJSONObject("levelFlag").getString("level_name"));
									user.setName(array.getJSONObject(i).getString("name"));
									user.setBack_img(array.getJSONObject(i).getJSONObject("user_id").getString("back_img"));
									JSONObject object = array.getJSONObject(i).getJSONObject("user_id");
									user.set_id(object.getString("_id"));
									user.setNickname(object.getString("nickname"));
									user.setExp(object.getInt("exp"));
									user.setGotLoves(object.getInt("gotLoves"));
									// Integer division: a gotMoney of 250 is stored as 2.
									user.setGotMoney(object.getInt("gotMoney") / 100);
									user.setNickname(object.getString("nickname"));
									user.setAvatar(object.getString("avatar"));
									user.set__v(object.getInt("__v"));
									user.setRole(object.getInt("role"));
									listUser.add(user);
								}
							}
							feAdapter.notifyDataSetChanged();
						} else {
							// A non-zero code is looked up in ErryType. If there is a match, that
							// text is shown; otherwise a generic failure toast is shown.
							if (ErryType.ErryType(String.valueOf(code)) != null) {
								Toast.makeText(getActivity(), ErryType
										.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();

							} else {
								Toast.makeText(getActivity(), "获取X-star列表失败", Toast.LENGTH_SHORT).show();
							}

							AbDialogUtil.removeDialog(getActivity());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AbToastUtil.showToast(getActivity(), "没数据");
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(getActivity(), "获取X-Star列表失败");
				AbDialogUtil.removeDialog(getActivity());
			}

			@Override
			public void onStart() {
				// The progress dialog shown here is removed in onFinish, and also on parse, on
				// error and on failure.
				AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(getActivity());
			}


		}, lists);
	}

	/**
	 * 关注列表
	 */
	public void FollowXstarHttp() {
		lists.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		// The Authen header carries the stored token after the prefix "Authen ". It is read from
		// preferences at call time, not from the token field.
		map.put("name", "Authen");
		map.put("value", "Authen " + PreferenceUtil.getInstance(getActivity())
				.getToken());
		lists.add(map);
		lists.add(map_1);

		// No query parameters are sent, so the followed list is neither paged nor filtered by
		// typeId or sort.
		mAbHttpUtil.get(HttpConfig.FOLLOW_QUERY_CURRENTUSER_FOLLOWERS,null, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (!content.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						AbDialogUtil.removeDialog(getActivity());
						if (code == 0) {
							JSONArray array = jsonObject.getJSONArray("data");

								// Uses the page field. It is 1 whenever the follow mode is entered
								// or refreshed, so each response replaces the rows.
								if (page == 1) {
									list.clear();
									listUser.clear();
								}
								// Parses each record exactly as xstarAllHttp does, but with no
								// empty-array branch: an empty reply just clears the rows and
								// shows nothing.
								for (int i = 0; i < array.length(); i++) {
									XStar xstar = new XStar();
									array.getJSONObject(i).getJSONObject("user_id").getJSONObject("levelFlag").getString("level_name");
									xstar.set_id(array.getJSONObject(i).getJSONObject("user_id").getString("_id"));
									xstar.setName(array.getJSONObject(i).getString("name"));
									if (array.getJSONObject(i).has("info")) {
										xstar.setInfo(array.getJSONObject(i).getString("info"));
									}
									xstar.setCredit_card_up(array.getJSONObject(i).getString("credit_card_up"));
									xstar.setCredit_card_down(array.getJSONObject(i).getString("credit_card_down"));
									xstar.setAccount_bank(array.getJSONObject(i).getString("account_bank"));
									xstar.setAccount_card_no(array.getJSONObject(i).getString("account_card_no"));
									if (array.getJSONObject(i).has("advice")) {
										xstar.setAdvice(array.getJSONObject(i).getString("advice"));
									}
									xstar.setCover(array.getJSONObject(i).getString("cover"));
									xstar.setState(array.getJSONObject(i).getInt("state"));
									list.add(xstar);

									User user = new User();
									user.setLevel_name(array.getJSONObject(i).getJSONObject("user_id").getJSONObject("levelFlag").getString("level_name"));
									user.setName(array.getJSONObject(i).getString("name"));
									user.setBack_img(array.getJSONObject(i).getJSONObject("user_id").getString("back_img"));
									JSONObject object = array.getJSONObject(i).getJSONObject("user_id");
									user.set_id(object.getString("_id"));
									user.setNickname(object.getString("nickname"));
									user.setExp(object.getInt("exp"));
									user.setGotLoves(object.getInt("gotLoves"));
									user.setGotMoney(object.getInt("gotMoney") / 100);
									user.setNickname(object.getString("nickname"));
									user.setAvatar(object.getString("avatar"));
									user.set__v(object.getInt("__v"));
									user.setRole(object.getInt("role"));
									listUser.add(user);
								}
							feAdapter.notifyDataSetChanged();
						} else {
							AbToastUtil.showToast(getActivity(), "获取X-Star列表失败");
							AbDialogUtil.removeDialog(getActivity());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AbToastUtil.showToast(getActivity(), "没数据");
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(getActivity(), "获取X-Star列表失败");
				AbDialogUtil.removeDialog(getActivity());
			}

			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(getActivity());
			}


		}, lists);
	}


	/**
	 * 运动类型列表
	 */
	public void sportHttp() {
		lists.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		lists.add(map_1);
		mAbHttpUtil.get(HttpConfig.TYPE, null, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (!content.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						if (code == 0) {
							JSONArray array = jsonObject.getJSONArray("data");
							// A fresh category list is built on each success, and the old markers
							// are dropped, before typeClick adds chips for the new list.
							listType = new ArrayList<SportType>();
							listType.clear();
							list_view.clear();
							for (int i = 0; i < array.length(); i++) {
								SportType type = new SportType();
								JSONObject object = array.getJSONObject(i);
								type.set_id(object.getString("_id"));
								type.setCreate_by(object.getString("create_by"));
								type.setName(object.getString("name"));
								type.setState(object.getInt("state"));
								type.setWeight(object.getInt("weight"));
								listType.add(type);
							}

							typeClick();
						} else {
							AbToastUtil.showToast(getActivity(), "查询失败");
							AbDialogUtil.removeDialog(getActivity());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AbToastUtil.showToast(getActivity(), "没数据");
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Failure shows no message; only the dialog is removed, and no chips are added.
				AbDialogUtil.removeDialog(getActivity());
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(getActivity());
			}


		}, lists);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The Handler is bound to the calling thread's looper, so run executes there about 1000
		// later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A size that is a multiple of 10 is taken as a full last page: 20 rows asks for
				// page 2, 25 rows stops. An empty list also asks for the next page. The followed
				// list has no pages and is loaded again whole.
				if (selectString.equals("只看关注")) {
					FollowXstarHttp();
				} else if (list.size() % 10 == 0) {
					page++;
						xstarAllHttp(typeId, page);
				} else {
					Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
				}

				// The footer is released as soon as the request is issued, not when its response
				// arrives.
				pull_refresh_view_videofragment.onFooterLoadFinish();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resets to page 1 so that xstarAllHttp replaces the rows instead of appending to
				// them.
				page = 1;
				if(selectString.equals("只看关注")){
					FollowXstarHttp();
				}
				else{
					xstarAllHttp(typeId, page);
				}

				pull_refresh_view_videofragment.onHeaderRefreshFinish();
			}
		}, 1000);
	}
}
