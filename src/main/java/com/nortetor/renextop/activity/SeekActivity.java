/*
 * Runs a search screen with four tabs (video, X-Star, event, live), where the `type` field picks
 * the tab whose list, adapter and query are used. The search button and the tab clicks rebind
 * `listView_seek` to that tab's list and start a query. Video, X-Star and event queries go through
 * `AbHttpUtil` GET calls with page, keyword and a limit of 15, and their listeners parse the JSON
 * reply into the tab's list and notify its adapter. The live search runs `SeekLiveListRunnable` on
 * `ThreadUtil` and gets its reply back through `handler`. Pull-to-refresh resets `page` to 1 and
 * pull-up loading raises it, and item clicks open a detail screen chosen by `type`.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.FragmentEventAdapter;
import com.nortetor.renextop.adapter.FragmentLiveAdapter;
import com.nortetor.renextop.adapter.FragmentVideoAdapter;
import com.nortetor.renextop.adapter.FragmentXStarAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.CollectLiveBean;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.Event;
import com.nortetor.renextop.entity.User;
import com.nortetor.renextop.entity.Video;
import com.nortetor.renextop.entity.XStar;
import com.nortetor.renextop.runnable.SeekLiveListRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ProjectName： RenexTop
 * ClassName： SeekActivity 
 * Description:搜索页(动态)
 *
 */
public class SeekActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private EditText edit_seek;
	private ImageView imageView_goback,imageView_seek;
	private ImageView imageView_1,imageView_2,imageView_3,imageView_4;
	private TextView textView_video,textView_X_Star,textView111,textView_event,textView_live;
	private ListView listView_seek;
	private FragmentVideoAdapter seekListAdapter;
	private FragmentXStarAdapter feAdapter;
	private FragmentEventAdapter eventAdapter;
	private FragmentLiveAdapter liveAdapter;
	/**
	 * Video rows for the video tab, shared by every `FragmentVideoAdapter` made here. Video item
	 * clicks index into it, so it must stay the list bound to the shown adapter.
	 */
	private ArrayList<Video> list = null;
	private AbHttpUtil mAbHttpUtil = null;
	// 头标
	private List<Map> lists = new ArrayList<Map>();
	// 全局的自定义头信息
	private Map<String, String> map = null;
	/**
	 * `map_1` holds the Content-Type header as a name/value pair. `map` holds the Authen header,
	 * which only `eventQueryHttp` adds to `lists`.
	 */
	private Map<String,String> map_1 = null;
	/**
	 * Selects the tab: "video", "xstar", "event" or "live". `onItemClick`, the search button,
	 * `seekHttp` and `onFooterLoad` all branch on it.
	 */
	private String type = "video";
	/**
	 * Next page to request. The search button and the video, X-Star and event tab clicks set it to
	 * 1, a header refresh sets it to 1, and a footer load increments it.
	 */
	private int page = 1;
	/**
	 * Set only by the search button. The X-Star, event and live queries read this field, while the
	 * video queries read the edit box text.
	 */
	private String keyword;
	/**
	 * X-Star tab rows, held as `User` objects whose `_id` the item click passes on.
	 */
	private ArrayList<User> listUser;
	private ArrayList<Event> Eventlist;
	private AbPullToRefreshView pull_refresh_view_videofragment;
	/**
	 * Live tab rows. The handler's case 0 clears and refills it, and its `getType()` decides which
	 * screen a click opens.
	 */
	private List<CollectLiveBean> livelist=new ArrayList<CollectLiveBean>();
	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, so the live
	 * search replies are handled on the UI thread. Any message first removes the progress dialog
	 * shown when the live search began.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AbDialogUtil.removeDialog(SeekActivity.this);
			switch (msg.what) {
			case 0:
				// Cleared before parsing, so each live reply replaces the rows instead of adding
				// to them.
				livelist.clear();
				String liveseekresult = (String) msg.obj;
				try {
					// msg.obj holds the live search reply as a bare JSON array, with no code/data
					// wrapper. A missing field or a non-JSON reply throws, skips the adapter swap,
					// and leaves the rows parsed so far in livelist, which the live adapter is told of.
					JSONArray jsonArray = new JSONArray(liveseekresult);
					for (int i = 0; i < jsonArray.length(); i++) {
						CollectLiveBean collectLiveBean=new CollectLiveBean();
						collectLiveBean.setId(jsonArray.getJSONObject(i).getInt("id"));
						collectLiveBean.setType(jsonArray.getJSONObject(i).getString("type"));
						collectLiveBean.setLower_right(jsonArray.getJSONObject(i).getString("lower_right"));
						collectLiveBean.setImage(jsonArray.getJSONObject(i).getString("image"));
						collectLiveBean.setTitle(jsonArray.getJSONObject(i).getString("title"));
						livelist.add(collectLiveBean);
					}
					// A new adapter is bound on each reply, so the list shows the live rows even
					// if another tab was bound meanwhile.
					liveAdapter=new FragmentLiveAdapter(SeekActivity.this, livelist);
					listView_seek.setAdapter(liveAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
					liveAdapter.notifyDataSetChanged();
				}
				break;
			case 111:
				// Message 111 is treated as a failed live request: only a toast is shown, and
				// `livelist` keeps its rows.
				AppUtil.showToast(SeekActivity.this, "请求数据失败");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 初始化界面
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek);
		listUser = new ArrayList<User>();
		Eventlist = new ArrayList<Event>();
		// One `AbHttpUtil` instance serves every query made from this screen.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置超时时间
		mAbHttpUtil.setTimeout(1000);
		// `initView` must run before `setListeners`, which attaches listeners to the views found
		// there.
		initView();
		setListeners();

	}

	// 初始化界面
	private void initView() {
		setImmerseLayout(findViewById(R.id.layout_title));
		edit_seek = (EditText) findViewById(R.id.edit_seek);

		imageView_1 = (ImageView) findViewById(R.id.imageView_1);//下方的线，表示在哪一个上面被选中了
		imageView_2 = (ImageView) findViewById(R.id.imageView_2);
		imageView_3 = (ImageView) findViewById(R.id.imageView_3);
		imageView_4 = (ImageView) findViewById(R.id.imageView_4);
		imageView_seek = (ImageView) findViewById(R.id.imageView_seek);//放大镜 搜索
		textView_video = (TextView) findViewById(R.id.textView_video);
		textView_X_Star = (TextView) findViewById(R.id.textView_X_Star);
		textView_event = (TextView) findViewById(R.id.textView_event);
		textView_live = (TextView) findViewById(R.id.textView_live);
		textView111 = (TextView) findViewById(R.id.textView111);
		pull_refresh_view_videofragment = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view_videofragment);		
	}

	/**
	 * 监听事件
	 */
	private void setListeners() {
		textView_video.setOnClickListener(this);
		textView_X_Star.setOnClickListener(this);
		textView_event.setOnClickListener(this);
		imageView_seek.setOnClickListener(this);
		textView_live.setOnClickListener(this);
		textView111.setOnClickListener(this);
		pull_refresh_view_videofragment.setOnHeaderRefreshListener(this);
		pull_refresh_view_videofragment.setOnFooterLoadListener(this);
		imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
		// The list view is looked up here rather than in `initView`, and everything that rebinds
		// it runs after this point.
		listView_seek = (ListView) findViewById(R.id.listView_seek);
		// The video tab is the default, matching `type`'s initial value. Its list and adapter are
		// bound now, so the screen starts with an empty video list.
		list = new ArrayList<Video>();
        seekListAdapter = new FragmentVideoAdapter(this,list);
        listView_seek.setAdapter(seekListAdapter);
		imageView_goback.setOnClickListener(this);
		//listView  监听
		listView_seek.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// `position` indexes the list of the current `type`. Each tab click binds that
				// same list, which keeps the index and the shown row in step.
				if(type.equals("video")){
					Intent VideoDetailsIntent = new Intent();
					// The video id and its source URL go to `PlayVideoActivity`.
					VideoDetailsIntent.putExtra("video_id", list.get(position).get_id());
					VideoDetailsIntent.putExtra("URL", list.get(position).getVideo_src());
					VideoDetailsIntent.setClass(SeekActivity.this, PlayVideoActivity.class);
					SeekActivity.this.startActivity(VideoDetailsIntent);
				}
				else if(type.equals("xstar")){
					Intent xstarIntent = new Intent();
					// An X-Star row opens `MyActivity` with the user's id under "ID".
					xstarIntent.putExtra("ID", listUser.get(position).get_id());
					xstarIntent.setClass(SeekActivity.this, MyActivity.class);
					SeekActivity.this.startActivity(xstarIntent);
				}else if(type.equals("event")){
					Intent intent=new Intent();
					intent.putExtra("EVENT_ID", Eventlist.get(position).get_id());
					intent.putExtra("EVENT_TITLE", Eventlist.get(position).getTitle());
					// The event's id, title and `is_pay_image` flag travel together to
					// `EventWebviewActivity`.
					intent.putExtra("is_pay_image", Eventlist.get(position).is_pay_image());
					intent.setClass(SeekActivity.this, EventWebviewActivity.class);					
					SeekActivity.this.startActivity(intent);
				}else if(type.equals("live")){
					// The item's type picks the screen, each with its own extra key, as in LiveFragment.
					if(livelist.get(position).getType().equals("live")){
						Intent liveintent=new Intent(SeekActivity.this, PlayLiveVideoActivity.class);
						liveintent.putExtra("liveid", livelist.get(position).getId());
						startActivity(liveintent);
					}else if(livelist.get(position).getType().equals("record")){
						Intent recordintent=new Intent(SeekActivity.this, RecordVideoDetailsActivity.class);
						recordintent.putExtra("recordid", livelist.get(position).getId());
						startActivity(recordintent);
					}else if(livelist.get(position).getType().equals("forecast")){
						Intent forecastintent=new Intent(SeekActivity.this, ForecastDetailsActivity.class);
						forecastintent.putExtra("forecastid", livelist.get(position).getId());
						startActivity(forecastintent);
					}
				}
			}
		});
		// Hides every underline, then shows the first one to match the default video tab.
		resetImg();
		imageView_1.setVisibility(View.VISIBLE);//	下方的线  
		if(getIntent().getStringExtra("TEXT")!=null){
		}
	}

	// 重新设置指引图片(下划线)
	private void resetImg() {

		// All four underlines are hidden, then each tab click shows only its own, so exactly one
		// stays visible.
		imageView_1.setVisibility(View.GONE);
		imageView_2.setVisibility(View.GONE);
		imageView_3.setVisibility(View.GONE);
		imageView_4.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_goback://返回
			finish();
			break;
		case R.id.imageView_seek://搜索
			// Only the exact empty string is rejected. Text made of spaces passes and is sent as
			// the keyword.
			keyword= edit_seek.getText().toString();
			if(keyword.equals("")){
				Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
				return;
			}
			// The adapter is rebuilt on the shared list of the current tab, so rows already loaded
			// for that tab show at once while the new query runs. A new search starts at page 1.
			page = 1;
			if(type.equals("video")){
		        seekListAdapter = new FragmentVideoAdapter(this,list);
		        listView_seek.setAdapter(seekListAdapter);
			    // The video query takes the box text directly, which equals `keyword` at this
			    // point.
			    videoQueryHttp(page,edit_seek.getText().toString());				
			}else if(type.equals("xstar")){
				feAdapter = new FragmentXStarAdapter(this, listUser);
				listView_seek.setAdapter(feAdapter);
				xstarAllHttp(page);
			}else if(type.equals("event")){
				eventAdapter = new FragmentEventAdapter(this, Eventlist);
				listView_seek.setAdapter(eventAdapter);
				eventQueryHttp(page);
			}else if(type.equals("live")){
				liveAdapter=new FragmentLiveAdapter(this, livelist);
				listView_seek.setAdapter(liveAdapter);
				// The runnable runs off the UI thread. The dialog shown next stays up until the
				// handler receives a message.
				ThreadUtil.execute(new SeekLiveListRunnable(handler,keyword));
				AbDialogUtil.showProgressDialog(SeekActivity.this, 0,"正在加载...");
			}
			break;
		// Switching to the video tab queries at once with whatever is in the box, even if it is
		// empty.
		case R.id.textView_video:
			resetImg();
			imageView_1.setVisibility(View.VISIBLE);
			type = "video";
			page = 1;
	        // Rebinding the shared video list shows rows from an earlier video search until the
	        // new reply arrives.
	        seekListAdapter = new FragmentVideoAdapter(this,list);
	        listView_seek.setAdapter(seekListAdapter);
		    videoQueryHttp(page,edit_seek.getText().toString());
			break;
		case R.id.textView_live:
			resetImg();
			imageView_4.setVisibility(View.VISIBLE);
			// The live tab leaves `page` unchanged, since the live search has no pages.
			type = "live";
			liveAdapter=new FragmentLiveAdapter(this, livelist);
			listView_seek.setAdapter(liveAdapter);
			// The live tab searches with `keyword` from the last search button press, not the
			// box's current text.
			ThreadUtil.execute(new SeekLiveListRunnable(handler,keyword));
			AbDialogUtil.showProgressDialog(SeekActivity.this, 0,"正在加载...");
			break;
		case R.id.textView_X_Star:
			resetImg();
			imageView_2.setVisibility(View.VISIBLE);
			type = "xstar";
			page = 1;
			// The X-Star query reads the `keyword` field rather than the edit box.
			feAdapter = new FragmentXStarAdapter(this, listUser);
			listView_seek.setAdapter(feAdapter);
			xstarAllHttp(page);
			break;
		case R.id.textView_event:
			resetImg();
			imageView_3.setVisibility(View.VISIBLE);
			type = "event";
			page = 1;
			// The event tab reuses `Eventlist`, so earlier event rows show until the reply
			// replaces them on page 1.
			eventAdapter = new FragmentEventAdapter(this, Eventlist);
			listView_seek.setAdapter(eventAdapter);
			eventQueryHttp(page);
			break;
		default:
			break;
		}
	}
	/**
	 * 视频搜索
	 */
	public void videoQueryHttp(int page,String keyword){
		// `lists` is shared by all three HTTP queries. It is cleared and refilled here so this
		// request carries only the Content-Type header.
		lists.clear();
		//全局头信息
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		lists.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		// Page, keyword and a fixed limit of 15 rows go with the GET. The footer load's
		// divide-by-5 check relies on that limit.
		paramss.put("page", page);
		paramss.put("keyword", keyword );
		paramss.put("limit", 15);
		mAbHttpUtil.get(HttpConfig.VIDEO_QUERY,paramss, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				// An empty body only shows a toast, and the list keeps its current rows.
				if(!content.equals("")){
					try {
						JSONObject jsonObject = new JSONObject(content);
						// A code of 0 means success. Any other code shows the `ErryType` text for
						// that code when there is one, else a generic message, and ends the
						// handling.
						int code = jsonObject.getInt("code");
						if(code!=0){
							if(ErryType.ErryType(String.valueOf(code))!=null){
								Toast.makeText(SeekActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(SeekActivity.this, "获取视频列表失败", Toast.LENGTH_SHORT).show();
							}
							// The dialog is removed here and again in `onFinish`.
							AbDialogUtil.removeDialog(SeekActivity.this);
							return;
						}
						JSONArray array = jsonObject.getJSONArray("data");
						// Page 1 clears the list before checking for rows, so an empty first
						// page leaves the list empty.
						if(page==1){
							list.clear();
						}
						if(array.length()<1){
							// `textView111` is shown only when a reply has no rows and is hidden
							// again by the next reply with rows.
							textView111.setVisibility(View.VISIBLE);
							Toast.makeText(SeekActivity.this, "暂无搜索结果",Toast.LENGTH_SHORT).show();
						}else{
							textView111.setVisibility(View.GONE);
							for (int i = 0; i < array.length(); i++) {
								Video video = new Video();
								String _id = array.getJSONObject(i).getString("_id");
								video.set_id(_id);
								// This local `type` is the video's numeric type from the reply. It
								// shadows the tab field only inside the loop.
								int type = array.getJSONObject(i).getInt("type");
								video.setType(type);
								String nickname = array.getJSONObject(i).getJSONObject("xstar").getString("nickname");
								video.setNickname(nickname);
								String title = array.getJSONObject(i).getString("title");
								video.setTitle(title);
								// video_cover is the only optional field. Any other missing key,
								// including xstar.nickname, throws and ends the loop. Rows added
								// before that stay and are shown.
								if(array.getJSONObject(i).has("video_cover")){
									String video_cover = array.getJSONObject(i).getString("video_cover");
									video.setVideo_cover(video_cover);
								}
								String video_src = array.getJSONObject(i).getString("video_src");
								video.setVideo_src(video_src);
								int pv = array.getJSONObject(i).getInt("pv");
								video.setPv(pv);
								int sponsor_total = array.getJSONObject(i).getInt("sponsor_total");
								video.setSponsor_total(sponsor_total);
								int love_total = array.getJSONObject(i).getInt("love_total");
								video.setLove_total(love_total);
								String video_info = array.getJSONObject(i).getString("video_info");
								video.setVideo_info(video_info);
								int likes = array.getJSONObject(i).getInt("likes");
								video.setLikes(likes);
								int favors = array.getJSONObject(i).getInt("favors");
								video.setFavors(favors);
								list.add(video);
							}
						}
						// Notifies the adapter sharing `list`, which shows page 1 as a replacement
						// and later pages appended.
						seekListAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						seekListAdapter.notifyDataSetChanged();
					}
				}else{
					AbToastUtil.showToast(SeekActivity.this,"没数据");
				}
			}
			@Override
			public void onStart() {
				// The progress dialog shows when the request starts. `onFinish` and `onFailure`
				// both remove it.
				AbDialogUtil.showProgressDialog(SeekActivity.this, 0,"正在加载...");
			}
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				// A failed video request shows no message and leaves `list` as it was.
				AbDialogUtil.removeDialog(SeekActivity.this);
			}
			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(SeekActivity.this);
			}
		},lists);
	}
	
	/**
	 * x-star搜索
	 */
	public void xstarAllHttp(int page){
		// The X-Star request also carries only the Content-Type header.
		lists.clear();
		//全局头信息
		map_1 = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		lists.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("page", page);
		paramss.put("keyword", keyword );
		paramss.put("limit", 15);
		mAbHttpUtil.get(HttpConfig.XSTAR_QUERYALL,paramss, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				if(!content.equals("")){
					try {
						JSONObject jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						// In this query the dialog is removed as soon as the reply parses, before
						// the code is checked.
						AbDialogUtil.removeDialog(SeekActivity.this);
						if(code!=0){
							if(ErryType.ErryType(String.valueOf(code))!=null){
								Toast.makeText(SeekActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(SeekActivity.this, "获取x-star列表失败", Toast.LENGTH_SHORT).show();
							}
								AbDialogUtil.removeDialog(SeekActivity.this);
							return;
						}
						JSONArray array = jsonObject.getJSONArray("data");
						// Page 1 clears `listUser` before the row check, so an empty first page
						// leaves the tab empty.
						if(page==1){
							listUser.clear();
						}
						if(array.length()<1){
							textView111.setVisibility(View.VISIBLE);
							Toast.makeText(SeekActivity.this, "暂无搜索结果",	Toast.LENGTH_SHORT).show();
						}else{
							textView111.setVisibility(View.GONE);
							for (int i = 0; i < array.length(); i++) {
								XStar xstar = new XStar();
								// Each row needs `user_id.levelFlag.level_name`. If it is missing,
								// the row throws and ends the loop, and earlier rows stay.
								String levelname = array.getJSONObject(i).getJSONObject("user_id").getJSONObject("levelFlag").getString("level_name");
								String _id = array.getJSONObject(i).getJSONObject("user_id").getString("_id");
								xstar.set_id(_id);
								String name = array.getJSONObject(i).getString("name");
								xstar.setName(name);
								String info = array.getJSONObject(i).getString("info");
								xstar.setInfo(info);
								String credit_card_up = array.getJSONObject(i).getString("credit_card_up");
								xstar.setCredit_card_up(credit_card_up);
								String credit_card_down = array.getJSONObject(i).getString("credit_card_down");
								xstar.setCredit_card_down(credit_card_down);
								String account_bank = array.getJSONObject(i).getString("account_bank");
								xstar.setAccount_bank(account_bank);
								String account_card_no = array.getJSONObject(i).getString("account_card_no");
								xstar.setAccount_card_no(account_card_no);
								// `advice` is optional, while every other key read here must be
								// present.
								if(array.getJSONObject(i).has("advice")){
									String info1 = array.getJSONObject(i).getString("advice");
									xstar.setAdvice(info1);
								}
								String cover = array.getJSONObject(i).getString("cover");
								xstar.setCover(cover);
								int state = array.getJSONObject(i).getInt("state");
								xstar.setState(state);
								// The row added to `listUser` is a `User` built from the row's
								// `name` and its nested `user_id` object.
								User user=new User();
								user.setLevel_name(array.getJSONObject(i).getJSONObject("user_id").getJSONObject("levelFlag").getString("level_name"));
								user.setName(array.getJSONObject(i).getString("name"));
								String back_img = array.getJSONObject(i).getJSONObject("user_id").getString("back_img");
								user.setBack_img(back_img);
								JSONObject obj=array.getJSONObject(i).getJSONObject("user_id");
								String id = obj.getString("_id");
								user.set_id(id);
								String nickname = obj.getString("nickname");
								user.setNickname(nickname);
								int exp = obj.getInt("exp");
								user.setExp(exp);
								int gotLoves = obj.getInt("gotLoves");
								user.setGotLoves(gotLoves);
								// Integer division by 100 drops the remainder, so a `gotMoney` of
								// 1250 is stored as 12.
								int gotMoney = obj.getInt("gotMoney")/100;
								user.setGotMoney(gotMoney);
								String nickname1 = obj.getString("nickname");
								user.setNickname(nickname1);
								String avatar = obj.getString("avatar");
								user.setAvatar(avatar);
								int __v = obj.getInt("__v");
								user.set__v(__v);
								int role = obj.getInt("role");
								user.setRole(role);
								listUser.add(user);
							}
						}
						// `feAdapter` shares `listUser`, so notifying it shows the rows just
						// added.
						feAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						feAdapter.notifyDataSetChanged();
					}
				}else{
					AbToastUtil.showToast(SeekActivity.this,"没数据");
				}

			}
			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(SeekActivity.this, 0,"正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				// Unlike the video and event queries, a failed X-Star request shows a toast.
				AbToastUtil.showToast(SeekActivity.this, "获取X-Star列表失败");
				AbDialogUtil.removeDialog(SeekActivity.this);
			}
			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(SeekActivity.this);
			}
		},lists);
	}
	
	/**
	 * 搜索event
	 */
	public void eventQueryHttp(int page){
		// The event query is the only one that sends two headers.
		lists.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		//全局头信息
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		// The Authen header value is "Authen " followed by the token from `PreferenceUtil`, and it
		// is added ahead of Content-Type.
		map.put("name", "Authen");
		map.put("value", "Authen "+ PreferenceUtil.getInstance(this).getToken());
		lists.add(map);
		lists.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("page", page);
		paramss.put("keyword", keyword);
		paramss.put("limit", 15);
		mAbHttpUtil.get(HttpConfig.EVENT_QUERY,paramss, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				if(!content.equals("")){
					try {
						JSONObject jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						if(code!=0){
							if(ErryType.ErryType(String.valueOf(code))!=null){
								Toast.makeText(SeekActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(SeekActivity.this, "获取活动列表失败", Toast.LENGTH_SHORT).show();
							}
							AbDialogUtil.removeDialog(SeekActivity.this);
							return;
						}
						JSONArray array = jsonObject.getJSONArray("data");
						// As with the other tabs, page 1 clears `Eventlist` before the row check.
						if(page==1){
							Eventlist.clear();
						}
						if(array.length()<1){
							textView111.setVisibility(View.VISIBLE);
							Toast.makeText(SeekActivity.this, "暂无搜索结果",Toast.LENGTH_SHORT).show();
						}else{
							textView111.setVisibility(View.GONE);
							for (int i = 0; i < array.length(); i++) {
								Event event = new Event();
								String from_date = array.getJSONObject(i).getString("from_date");
								event.setFrom_date(from_date);
								String to_date = array.getJSONObject(i).getString("to_date");
								event.setTo_date(to_date);
								// `care_flag` and `is_pay_image` are read with `getBoolean`, so a
								// row missing either throws and ends the loop.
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
								// This flag is what the item click passes on to
								// `EventWebviewActivity`.
								event.setIs_pay_image(array.getJSONObject(i).getBoolean("is_pay_image"));
								Eventlist.add(event);
							}
						}
						// `eventAdapter` shares `Eventlist`, so this shows page 1 as a replacement
						// or a later page appended.
						eventAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						eventAdapter.notifyDataSetChanged();
					}
				}else{
					AbToastUtil.showToast(SeekActivity.this,"没数据");
				}
			}
			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(SeekActivity.this, 0,"正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				// A failed event request only removes the dialog, and `Eventlist` keeps its rows.
				AbDialogUtil.removeDialog(SeekActivity.this);
			}
			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(SeekActivity.this);
			}
		},lists);
	}
	/**
	 * Runs the query of the tab shown. The live search has no pages and runs again whole.
	 */
	private void seekHttp(int page){
		// Any `type` other than xstar, event or live falls to the video query, which gets the
		// `keyword` field here.
		if(type.equals("xstar")){
			xstarAllHttp(page);
		}else if(type.equals("event")){
			eventQueryHttp(page);
		}else if(type.equals("live")){
			// No progress dialog is shown here. The handler's removal of the dialog then has
			// nothing to close.
			ThreadUtil.execute(new SeekLiveListRunnable(handler,keyword));
		}else{
			videoQueryHttp(page,keyword);
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The new Handler posts to the UI thread's looper, so the check and the query start 1000
		// ms after the pull.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each page asks for 15 rows, so a count that divides by 5 is taken as "more may
				// follow". For example, 30 rows loads page 3 and 17 rows stops. Zero rows also
				// divides by 5, so another page is requested. The rows and query are the shown tab's.
				List<?> rows = type.equals("xstar") ? listUser : type.equals("event") ? Eventlist : type.equals("live") ? livelist : list;
				if(rows.size()%5==0){
					// `page` is raised before the call, so the request fetches the next page,
					// which the reply appends because it is not page 1.
					page++;
					seekHttp(page);
				}else{
					Toast.makeText(SeekActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}
				// The footer is marked finished right after the request starts, not when its reply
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
				// Page 1 makes the reply clear the list before adding rows, so a refresh
				// replaces the rows instead of adding to them.
				page = 1;
				seekHttp(page);
				// The header is marked finished as soon as the query starts, while the reply and
				// list update come later.
				pull_refresh_view_videofragment.onHeaderRefreshFinish();
			}
		}, 1000);
	}
}
