/*
 * Shows a grid of live, recorded and forecast videos, filtered by a category tag and by an
 * official/original switch. On creation, and on resume when a token is stored, a background
 * runnable fetches the tags and posts the JSON to mHandler. The fetch uses the user's own tags
 * when a token is stored and the general tags otherwise. Parsing that JSON rebuilds the tag row,
 * selects the first tag and calls getData, which requests videos for the current isofficial and
 * currenttypeid. mHandler turns that reply into livelist and a fresh adapter. Tapping a tag or the
 * switch, or pulling down, repeats the request with the updated state, and tapping a grid item
 * opens the screen that matches its type.
 */
package com.nortetor.renextop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.util.AbDialogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.EditLiveTagActivity;
import com.nortetor.renextop.activity.ForecastDetailsActivity;
import com.nortetor.renextop.activity.LoginOrRegisterActivity;
import com.nortetor.renextop.activity.PlayLiveVideoActivity;
import com.nortetor.renextop.activity.RecordVideoDetailsActivity;
import com.nortetor.renextop.activity.SeekActivity;
import com.nortetor.renextop.adapter.LiveVideoAdapter;
import com.nortetor.renextop.entity.LiveBean;
import com.nortetor.renextop.entity.LiveTagBean;
import com.nortetor.renextop.runnable.GetLiveListRunnable;
import com.nortetor.renextop.runnable.GetLiveTagsRunnable;
import com.nortetor.renextop.runnable.GetMyLiveTagsRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment extends AbFragment implements View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	/**
	 * Page counter: reset to 1 by a tag tap or a pull-down refresh, and raised by one after each
	 * pull-up load.
	 */
	int page = 1;
	/**
	 * Holds the marker ImageView of each tag cell in tag order, so index 0 is the first tag's
	 * marker; it is cleared together with the tag row whenever tags are reloaded.
	 */
	private List<View> list_view;// 存放分类选中标记的集合
	private LayoutInflater inflaterType;
	private ImageView iv_back,iv_angle1,iv_angle2,imageView2,imageView_seek;
	private TextView tv_titlename,tv_toadd,tv_official,tv_yuanchuang;
	private RelativeLayout layout_official,layout_yuanchuang;
	private LinearLayout linearlayout_1;
	private GridView gv_livevideo;
	private List<LiveTagBean> taglist = new ArrayList<LiveTagBean>();
	private List<LiveBean> livelist = new ArrayList<LiveBean>();
	private LiveVideoAdapter liveVideoAdapter;
	private int isofficial = 0;//0为官方，1为原创
	/**
	 * The _id of the selected tag; it stays null if the first tag reply is empty, and getData
	 * still runs with that value.
	 */
	private String currenttypeid;
	private String token;
	private Context context;
	private AbPullToRefreshView pull_refresh_view_livefragment;
    private View view;
    /**
     * Dispatches on msg.what: 0 carries a JSON array of tags, 1 a JSON array of videos, and 111
     * reports a failure; every case first removes the progress dialog.
     */
    private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AbDialogUtil.removeDialog(getActivity());
				String resultstr = (String) msg.obj;
				// Clears the tag list, the markers and the row views before parsing, so a reload
				// such as the one from onResume replaces the row instead of adding to it.
				taglist.clear();
				list_view.clear();
				linearlayout_1.removeAllViews();
				// A JSONException stops parsing at the bad entry, but the tags parsed before it
				// stay in taglist and are still shown.
				try {
					JSONArray jsonArray = new JSONArray(resultstr);
					for (int i = 0; i < jsonArray.length(); i++) {
						LiveTagBean liveTagBean = new LiveTagBean();
						JSONObject jsonObject =jsonArray.getJSONObject(i);
						liveTagBean.set_id(jsonObject.getString("_id"));
						liveTagBean.set__v(jsonObject.getString("__v"));
						liveTagBean.setWeight(jsonObject.getInt("weight"));
						liveTagBean.setState(jsonObject.getInt("state"));
						liveTagBean.setUpdate_date(jsonObject.getString("update_date"));
						liveTagBean.setCreate_date(jsonObject.getString("create_date"));
						liveTagBean.setName(jsonObject.getString("name"));
						liveTagBean.setNeeded(jsonObject.getBoolean("needed"));
						taglist.add(liveTagBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each tag reload resets the selection to the first tag; for example, a reply with
				// tags A and B sets currenttypeid to A's _id, shows A's marker and loads A's
				// videos.
				typeClick();
				if (taglist.size()>0) {
					currenttypeid = taglist.get(0).get_id();
				}
				getData();
				break;
			case 1:
				AbDialogUtil.removeDialog(getActivity());
				String resultstr2 = (String) msg.obj;
				// Cleared before parsing so the grid shows only the latest reply.
				livelist.clear();
				try {
					JSONArray jsonArray = new JSONArray(resultstr2);
					for (int i = 0; i < jsonArray.length(); i++) {
						LiveBean liveBean = new LiveBean();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						liveBean.setId(jsonObject.getInt("id"));
						liveBean.setImage(jsonObject.getString("image"));
						liveBean.setTitle(jsonObject.getString("title"));
						liveBean.setLower_right(jsonObject.getString("lower_right"));
						liveBean.setType(jsonObject.getString("type"));
						liveBean.setIs_record(jsonObject.getString("is_record"));
						livelist.add(liveBean);
					}
					// A new adapter is built for each reply instead of updating the old one.
					liveVideoAdapter = new LiveVideoAdapter(getActivity(), livelist);
					gv_livevideo.setAdapter(liveVideoAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 111:
				AbDialogUtil.removeDialog(getActivity());
				AppUtil.showToast(getActivity(), "数据获取失败");
				break;
			default:
				break;
			}
		}
    };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    // initView must run first, because setListener uses the views it finds and the replies to
	    // initData fill list_view and linearlayout_1, which it creates.
	    View v = inflater.inflate(R.layout.fragment_live, container, false); 
		inflaterType = LayoutInflater.from(getActivity());
		context = getActivity();
	    initView(v);
	    setListener();
	    initData();
		return v;
	}

	private void initView(View v) {
		setImmerseLayout(v.findViewById(R.id.layout_commtitle));
		iv_back =(ImageView)v.findViewById(R.id.iv_back);
		// INVISIBLE keeps the back button's space in the title bar, while the title text is
		// removed with GONE.
		iv_back.setVisibility(View.INVISIBLE);
		imageView_seek =(ImageView)v.findViewById(R.id.imageView_seek);
		tv_titlename =(TextView)v.findViewById(R.id.tv_titlename);
		tv_titlename.setVisibility(View.GONE);
		imageView2 =(ImageView)v.findViewById(R.id.imageView2);
		imageView2.setVisibility(View.VISIBLE);
		// 搜索
		imageView_seek = (ImageView)v.findViewById(R.id.imageView_seek);
		imageView_seek.setVisibility(View.VISIBLE);
		// 官方
		layout_official =(RelativeLayout)v.findViewById(R.id.layout_official);
		layout_official.setVisibility(View.VISIBLE);
		layout_official.setOnClickListener(this);
		// 原创
		layout_yuanchuang =(RelativeLayout)v.findViewById(R.id.layout_yuanchuang);
		layout_yuanchuang.setVisibility(View.VISIBLE);
		layout_yuanchuang.setOnClickListener(this);
		// 倒三角
		iv_angle1 =(ImageView)v.findViewById(R.id.iv_angle1);
		iv_angle1.setVisibility(View.VISIBLE);
		// 倒三角
		iv_angle2 =(ImageView)v.findViewById(R.id.iv_angle2);
		// Official is the starting mode (isofficial 0), so only its marker is shown and the
		// original label is grayed below.
		iv_angle2.setVisibility(View.INVISIBLE); 
		// 分类编辑
		tv_toadd =(TextView)v.findViewById(R.id.tv_toadd);
		tv_toadd.setOnClickListener(this);
		// 官方
		tv_official =(TextView)v.findViewById(R.id.tv_official);
		tv_official.setOnClickListener(this);
		// 原创
		tv_yuanchuang =(TextView)v.findViewById(R.id.tv_yuanchuang);
		tv_yuanchuang.setOnClickListener(this);
		tv_yuanchuang.setTextColor(getResources().getColor(R.color.gray));
		list_view = new ArrayList<View>();
		linearlayout_1 = (LinearLayout)v.findViewById(R.id.linearlayout_1);
		gv_livevideo = (GridView)v.findViewById(R.id.gv_livevideo);
		pull_refresh_view_livefragment = (AbPullToRefreshView)v.findViewById(R.id.pull_refresh_view_livefragment);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		imageView_seek.setOnClickListener(this);
		//监听视频列表跳转视频详情
		gv_livevideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The type string picks the destination: "live" passes liveid, "record" passes
				// recordid and "forecast" passes forecastid, each set to the item id; any other
				// type does nothing.
				if (livelist.get(position).getType().equals("live")) {
					Intent detailsit = new Intent(getActivity(), PlayLiveVideoActivity.class);
					detailsit.putExtra("liveid", livelist.get(position).getId());
					startActivity(detailsit);
				} else if (livelist.get(position).getType().equals("record")) {
					Intent detailsit = new Intent(getActivity(), RecordVideoDetailsActivity.class);
					detailsit.putExtra("recordid", livelist.get(position).getId());
					startActivity(detailsit);
				} else if (livelist.get(position).getType().equals("forecast")) {
					Intent forecastit = new Intent(getActivity(), ForecastDetailsActivity.class);
					forecastit.putExtra("forecastid", livelist.get(position).getId());
					startActivity(forecastit);
				}
			}
		});
		pull_refresh_view_livefragment.setOnHeaderRefreshListener(this);
		pull_refresh_view_livefragment.setOnFooterLoadListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		token = PreferenceUtil.getInstance(context).getToken();
		if (AppUtil.isNetworkConnected()) {
			// Without a token the public tags are requested; with one, the user's tags are
			// requested. With no network only a toast appears, and nothing retries until onResume.
			if (token==null||token.isEmpty()) {
				ThreadUtil.execute(new GetLiveTagsRunnable(mHandler));
			} else {
				ThreadUtil.execute(new GetMyLiveTagsRunnable(mHandler,token));
			}
		} else {
			AppUtil.showToast(getActivity(),"未连接网络");
		}
	}

	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_seek:
			//搜索
			Intent seekIntent = new Intent();
			seekIntent.setClass(getActivity(), SeekActivity.class);
			startActivity(seekIntent);
			break;
		// Both the layout and its label switch the mode. isofficial is set before getData so the
		// request uses the new mode, while currenttypeid stays as it was.
		case R.id.layout_official://官方
		case R.id.tv_official:
			isofficial = 0;
			getData();
			tv_official.setTextColor(Color.WHITE);
			iv_angle1.setVisibility(View.VISIBLE);
			iv_angle2.setVisibility(View.INVISIBLE);
			tv_yuanchuang.setTextColor(getResources().getColor(R.color.gray));
			break;
		case R.id.layout_yuanchuang://原创
		case R.id.tv_yuanchuang:
			isofficial = 1;
			getData();
			tv_yuanchuang.setTextColor(Color.WHITE);
			iv_angle2.setVisibility(View.VISIBLE);
			iv_angle1.setVisibility(View.INVISIBLE);
			tv_official.setTextColor(getResources().getColor(R.color.gray));
			break;
		case R.id.tv_toadd://分类编辑
			// Editing tags needs a login: without a token this opens the login screen and returns.
			// Back here, onResume reloads the tags once a token exists.
			if (PreferenceUtil.getInstance(context).getToken()==null || PreferenceUtil.getInstance(context).getToken().isEmpty()) {
				AppUtil.showToast(context, "未授权或未登陆");
				context.startActivity(new Intent(context,LoginOrRegisterActivity.class));
				return;
			}
			Intent addtagit = new Intent(getActivity(), EditLiveTagActivity.class);
			startActivity(addtagit);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求数据
	 */
	private void getData() {
		if (AppUtil.isNetworkConnected()) {
			// The progress dialog shown here is removed by mHandler in cases 0, 1 and 111.
			AbDialogUtil.showProgressDialog(getActivity(), 0,"正在加载...");
			ThreadUtil.execute(new GetLiveListRunnable(mHandler,isofficial,currenttypeid));
		} else {
			AppUtil.showToast(getActivity(),"未连接网络");
		}
	}

	/**
	 * 切换分类
	 */
	public void typeClick() {
		if (taglist.size()>0) {
			for (int i = 0; i < taglist.size(); i++) {
				// Each cell is inflated without a parent. Its marker starts hidden and is tagged
				// with the tag's _id, which the click listener reads back as currenttypeid.
				final View view = inflaterType.inflate(R.layout.view_video_type, null);
				TextView textView_types =(TextView)view.findViewById(R.id.textView_types);
				final ImageView imageView_1 = (ImageView)view.findViewById(R.id.imageView_1);
				imageView_1.setVisibility(View.GONE);
				list_view.add(imageView_1);
				textView_types.setText(taglist.get(i).getName());
				imageView_1.setTag(taglist.get(i).get_id());
				linearlayout_1.addView(view);
				// 默认选中第一个分类
				list_view.get(0).findViewById(R.id.imageView_1).setVisibility(View.VISIBLE);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//隐藏其他的View
						for (int i = 0; i < list_view.size(); i++) {
							// Hides every marker and then shows only the tapped cell's marker; for
							// example, tapping the third of four tags leaves only marker 2 visible
							// and sets currenttypeid to that tag's _id.
							list_view.get(i).setVisibility(View.GONE);
						}
						//显示选中
						page = 1;
						currenttypeid = imageView_1.getTag().toString();
						getData();
						ImageView iv_1 = (ImageView)v.findViewById(R.id.imageView_1);
						iv_1.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}


	//上拉加载与下拉刷新接口实现
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// After a one-second delay this only raises page and closes the footer indicator.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				page++;
				pull_refresh_view_livefragment.onFooterLoadFinish();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// After one second this resets page and requests the list again for the current mode and
		// tag, without a progress dialog; the header indicator closes right after posting, before
		// the reply arrives.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				page = 1;
				ThreadUtil.execute(new GetLiveListRunnable(mHandler,isofficial,currenttypeid));
				pull_refresh_view_livefragment.onHeaderRefreshFinish();
			}
		}, 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 分享回调交由友盟处理
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This local token shadows the field, which is not updated here. Since onResume follows
		// onCreateView, a logged-in user's tags are requested both by initData and here on first
		// display.
		String token = PreferenceUtil.getInstance(context).getToken();
		if(AppUtil.isNetworkConnected()){
			if (token != null && !token.isEmpty() ) {
				ThreadUtil.execute(new GetMyLiveTagsRunnable(mHandler, token));
			}
		}else {
			AppUtil.showToast(getActivity(), "未连接网络");
		}
	}
}
