/*
 * Shows the signed-in user's saved content in six tabs that share one list view, one empty-state
 * label and one pull-to-refresh view. Favourite videos, favourite events and music are fetched
 * through mAbHttpUtil. Each of those requests carries an Authen header built from the stored
 * token, and each reply is parsed into the list behind that tab's adapter. Downloaded videos are
 * read from the "VIDEO" preferences and filtered by the stored user ID. Tickets and collected live
 * items are loaded by runnables on ThreadUtil that post their results to mhandler, while the
 * fields tab and page decide what clicks, refreshes and footer loads act on.
 */
package com.nortetor.renextop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.ActivityMyBOXMusicAdapter;
import com.nortetor.renextop.adapter.CollectLiveListAdapter;
import com.nortetor.renextop.adapter.FragmentVideoAdapter;
import com.nortetor.renextop.adapter.MyBoxEventAdapter;
import com.nortetor.renextop.adapter.MyTicketAdapter;
import com.nortetor.renextop.adapter.MyboxVideoAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.CollectLiveBean;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.Event;
import com.nortetor.renextop.entity.Music;
import com.nortetor.renextop.entity.OrderBean;
import com.nortetor.renextop.entity.OrderEventBean;
import com.nortetor.renextop.entity.OrderTicketBean;
import com.nortetor.renextop.entity.Video;
import com.nortetor.renextop.runnable.GetCollectLiveListRunnable;
import com.nortetor.renextop.runnable.GetMyTicketsListRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "My BOX" screen with six tabs sharing one ListView, one empty-state view (textView_111) and
 * one pull-to-refresh view. The field tab selects which list and adapter are active.
 */
public class MyBOXActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * The six labels are the tab buttons, all routed to onClick; textView111 is the single
     * empty-state label that the loaders show or hide depending on what they found.
     */
    private TextView textView_shoucangshipin, textView_xiazaishipin, textView_xiazaiyinyue, textView_wodehuodong, textView_zhiboshoucang, textView111, textView_wodepiaoquan;
    private ListView listView_mybox;
    /**
     * Music rows behind myBOXMusicAdapte, refilled by the reply to MusicHttp.
     */
    private ArrayList<Music> lists;
    private ActivityMyBOXMusicAdapter myBOXMusicAdapte;
    /**
     * Favourite events behind myBOXAdapter; each successful reply to eventsFavorQueryHttp clears
     * and refills this same list object.
     */
    private ArrayList<Event> Eventlists;
    /**
     * Favourite videos behind myBOXVideoAdapter; a page-1 reply to videoQueryHttps replaces the
     * contents and later pages append to them.
     */
    private ArrayList<Video> favorVideos;
    private ArrayList<Video> VideoList;
    /**
     * Request headers for mAbHttpUtil, one map per header with "name" and "value" keys. Every
     * request method clears this same list and adds map and map_1 to it before sending.
     */
    private List<Map> list = new ArrayList<Map>();
    private MyBoxEventAdapter myBOXAdapter;
    private FragmentVideoAdapter myBOXVideoAdapter;
    private Map<String, String> map = null;
    private Map<String, String> map_1 = null;
    /**
     * Set up in onCreate; every HTTP request of this screen goes through this one object.
     */
    private AbHttpUtil mAbHttpUtil = null;
    /**
     * imageView_1 to imageView_6 mark the selected tab, one per tab in the same order as tab
     * values 1 to 6; resetImg hides them all before one is shown again.
     */
    private ImageView imageView_1, imageView_2, imageView_3, imageView_4, imageView_5, imageView_6, iv_back;
    private AbPullToRefreshView pull_refresh_view_videofragment;
    /**
     * Every downloaded entry that carries a user_id, kept at the same index as its owner's ID in
     * userIDlist.
     */
    private ArrayList<Video> list_videos = null;
    /**
     * The downloaded entries whose owner matches the current user; myBOXVideoAdapters shows this
     * list, so row positions on tab 2 index it.
     */
    private ArrayList<Video> list_videos_1 = null;
    private TextView tv_titlename;
    private Map<String, String> map_video = null;
    /**
     * Starts at 1 to match the tab initView opens on; onClick, onItemClick, both refresh callbacks
     * and onResume all branch on it.
     */
    private int tab = 1;
    private SharedPreferences settings = null;
    private MyboxVideoAdapter myBOXVideoAdapters;
    /**
     * One page counter shared by favourite-video paging and ticket paging; the ticket paths set it
     * back to 1 on tab open, header refresh and onResume.
     */
    private int page = 1;
    private String user_id;
    /**
     * Owner IDs paired index by index with list_videos, rebuilt each time the downloaded tab
     * opens.
     */
    private List<String> userIDlist = null;
    /**
     * Holds the nested video _id last parsed by videoQueryHttps.
     */
    private String _id;
    /**
     * Ticket orders behind myticketadapter, filled by mhandler message 0. The list object itself
     * is kept and only cleared or appended to, so the adapter built over it in initView keeps
     * showing it.
     */
    private List<OrderBean> orderlist = new ArrayList<OrderBean>();
    private MyTicketAdapter myticketadapter;
    /**
     * Collected live items, cleared and refilled by mhandler message 1. collectLiveListAdapter is
     * only built once such a reply arrives, so it is null until then.
     */
    private List<CollectLiveBean> collectLiveList = new ArrayList<CollectLiveBean>();
    private CollectLiveListAdapter collectLiveListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_mybox);
        userIDlist = new ArrayList<String>();
        // These lists are created before initView, because initView builds adapters over
        // Eventlists and favorVideos.
        Eventlists = new ArrayList<Event>();
        list_videos = new ArrayList<Video>();
        list_videos_1 = new ArrayList<Video>();
        map_video = new HashMap<String, String>();
        // Every request this screen sends goes through this instance, so the timeout set on the
        // next line covers all of them.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(1000);
        favorVideos = new ArrayList<Video>();
        VideoList = new ArrayList<Video>();
        // initView attaches the first adapter and starts the first favourite-video request;
        // setListeners has to follow it because it registers on listView_mybox, which initView
        // looks up.
        initView(); // 初始化 View
        setListeners();// 初始化Listener

    }

    private void initView() {
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        tv_titlename.setText("我的BOX");
        textView_shoucangshipin = (TextView) findViewById(R.id.textView_shoucangshipin);
        textView_xiazaishipin = (TextView) findViewById(R.id.textView_xiazaishipin);
        textView_xiazaiyinyue = (TextView) findViewById(R.id.textView_xiazaiyinyue);
        textView_wodehuodong = (TextView) findViewById(R.id.textView_wodehuodong);
        textView_wodepiaoquan = (TextView) findViewById(R.id.textView_wodepiaoquan);
        textView_zhiboshoucang = (TextView) findViewById(R.id.textView_zhiboshoucang);
        pull_refresh_view_videofragment = (AbPullToRefreshView) findViewById(R.id.pull_refresh_view_videofragment);
        imageView_1 = (ImageView) findViewById(R.id.imageView_1);
        imageView_2 = (ImageView) findViewById(R.id.imageView_2);
        imageView_3 = (ImageView) findViewById(R.id.imageView_3);
        imageView_4 = (ImageView) findViewById(R.id.imageView_4);
        imageView_5 = (ImageView) findViewById(R.id.imageView_5);
        imageView_6 = (ImageView) findViewById(R.id.imageView_6);
        textView111 = (TextView) findViewById(R.id.textView111);
        textView_shoucangshipin.setOnClickListener(this);
        textView_xiazaishipin.setOnClickListener(this);
        textView_xiazaiyinyue.setOnClickListener(this);
        textView_wodehuodong.setOnClickListener(this);
        textView_wodepiaoquan.setOnClickListener(this);
        textView_zhiboshoucang.setOnClickListener(this);
        pull_refresh_view_videofragment.setOnHeaderRefreshListener(this);
        pull_refresh_view_videofragment.setOnFooterLoadListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listView_mybox = (ListView) findViewById(R.id.listView_mybox);
        lists = new ArrayList<Music>();
        // Each adapter is built once over its list field. The loaders later change those lists in
        // place and call notifyDataSetChanged, which only reaches the adapter while the same list
        // objects are kept.
        myBOXMusicAdapte = new ActivityMyBOXMusicAdapter(this, lists);
        myBOXAdapter = new MyBoxEventAdapter(this, Eventlists);
        myBOXVideoAdapter = new FragmentVideoAdapter(this, favorVideos);
        myticketadapter=new MyTicketAdapter(this,orderlist);//我的票券适配器
        // The screen opens on the favourite-video tab. The request is only started here; its reply
        // fills favorVideos and notifies the adapter attached just below.
        videoQueryHttps(1); // 我的收藏-视频列表请求
        tab = 1;
        listView_mybox.setAdapter(myBOXVideoAdapter);
        iv_back.setOnClickListener(this);
        // Hide every tab marker, then show the marker of the favourite-video tab whose adapter was
        // just attached.
        resetImg();
        imageView_1.setVisibility(View.VISIBLE);
        // Built last; only the downloaded tab attaches it, after refilling list_videos_1 in place.
        myBOXVideoAdapters = new MyboxVideoAdapter(this, list_videos_1);
    }

    private void setListeners() {
        // Row taps open a detail screen for the tapped item; long presses offer deletion on tabs 1
        // and 2 only.
        listView_mybox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {// 单击短事件
                // tab records which tab is showing: 1 favourite videos, 2 downloaded videos, 3
                // music, 4 events, 5 tickets, 6 collected live items. The position indexes the
                // list behind that tab's adapter, so tab and the attached adapter have to change
                // together. Mode 3 has no click action.
                if (tab == 2) {
                    // Downloaded rows pass their stored video_src under the extra "URLS", along
                    // with the video_id read from storage when one was present.
                    Intent intent = new Intent();
                    intent.putExtra("URLS",
                            list_videos_1.get(position).getVideo_src());
                    intent.putExtra("video_id", list_videos_1.get(position)
                            .get_id());
                    intent.setClass(MyBOXActivity.this, PlayVideoActivity.class);
                    startActivity(intent);
                } else if (tab == 1) {
                    // Favourite rows pass the nested video id and its source under "video_id" and
                    // "URL".
                    Intent intent = new Intent();
                    intent.putExtra("video_id", favorVideos.get(position).get_id());
                    intent.putExtra("URL", favorVideos.get(position).getVideo_src());
                    intent.setClass(MyBOXActivity.this, PlayVideoActivity.class);
                    startActivity(intent);
                } else if (tab == 4) {
                    // Events open in EventWebviewActivity with the event's id, title and its
                    // is_pay_image flag.
                    Intent intent = new Intent();
                    intent.putExtra("EVENT_ID", Eventlists.get(position)
                            .get_id());// 活动ID
                    intent.putExtra("EVENT_TITLE", Eventlists.get(position)
                            .getTitle());// 标题
                    intent.putExtra("is_pay_image",Eventlists.get(position).is_pay_image());//判断是否是图片付款
                    intent.setClass(MyBOXActivity.this,
                            EventWebviewActivity.class);
                    startActivity(intent);
                } else if (tab == 5) {
                    // A ticket row passes its order's _id under "indent_id".
                    Intent intent = new Intent(MyBOXActivity.this, TicketDetailsActivity.class);//我的票券详情
                    intent.putExtra("indent_id",orderlist.get(position).get_id());
                    startActivity(intent);
                }else if(tab==6){//点击收藏直播
                    // The item's type picks both the target screen and the extra key: live, record
                    // and forecast each pass the same integer id, under liveid, recordid or
                    // forecastid.
                    Intent intent=null;
                    if(collectLiveList.get(position).getType().equals("live")){
                        intent = new Intent(MyBOXActivity.this, PlayLiveVideoActivity.class);
                        intent.putExtra("liveid", collectLiveList.get(position).getId());
                    }else if(collectLiveList.get(position).getType().equals("record")){
                        intent = new Intent(MyBOXActivity.this, RecordVideoDetailsActivity.class);
                        intent.putExtra("recordid",collectLiveList.get(position).getId());
                    }else if(collectLiveList.get(position).getType().equals("forecast")){
                        intent = new Intent(MyBOXActivity.this, ForecastDetailsActivity.class);
                        intent.putExtra("forecastid", collectLiveList.get(position).getId());
                    }
                    startActivity(intent);
                }
            }
        });
        // Returning true at the end consumes every long press on every tab, so no click follows
        // it, even on tabs where no dialog opens.
        listView_mybox
                .setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, final int position, long id) {
                        if (tab == 2) {// 删除视频
                            new AlertDialog.Builder(MyBOXActivity.this)
                                    .setTitle("确认")
                                    .setMessage("是否删除视频")
                                    .setPositiveButton(
                                            "确认",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // The cover file is deleted first when a cover path
                                                    // is set; whether the success message appears
                                                    // depends only on deleting the video file itself.
                                                    if (list_videos_1.get(position)
                                                            .getVideo_cover() != null) {
                                                        String Video_cover = list_videos_1
                                                                .get(position)
                                                                .getVideo_cover();
                                                        File file = new File(
                                                                Video_cover);
                                                        AbFileUtil.deleteFile(file);
                                                    }
                                                    File file = new File(
                                                            list_videos_1.get(
                                                                    position)
                                                                    .getVideo_src());
                                                    boolean deleted = AbFileUtil
                                                            .deleteFile(file);
                                                    if (deleted) {
                                                        Toast.makeText(
                                                                MyBOXActivity.this,
                                                                "删除成功",
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                        // The row leaves list_videos_1 only after its file
                                                        // is gone; list_videos keeps its copy until the
                                                        // downloaded tab is opened again and rebuilds it.
                                                        String src = list_videos_1
                                                                .remove(position).getVideo_src();
                                                        // The stored list is rewritten under the same "VIDEO" /
                                                        // "VIDEO_JSON" key that the download tab reads, less the
                                                        // deleted entry; the others keep their own keys (user_id,
                                                        // video_id). commit writes synchronously on the UI thread.
                                                        settings = MyBOXActivity.this
                                                                .getSharedPreferences(
                                                                        "VIDEO",
                                                                        Context.MODE_PRIVATE);
                                                        // If the key is missing, the fallback is an empty
                                                        // array, so the loop below has nothing to remove.
                                                        JsonArray left = JsonParser.parseString(settings.getString("VIDEO_JSON", "[]")).getAsJsonArray();
                                                        // The loop walks backwards so that removing index i
                                                        // does not shift entries still to be checked. It
                                                        // drops every stored entry with this video_src,
                                                        // whatever user_id it carries. For example, with
                                                        // sources a, b, a stored and a deleted, both copies
                                                        // of a go and only b remains.
                                                        for (int i = left.size() - 1; i >= 0; i--) if (left.get(i).getAsJsonObject().get("video_src").getAsString().equals(src)) left.remove(i);
                                                        String video_JSON_NEW = left.toString();
                                                        SharedPreferences.Editor editor = settings
                                                                .edit();
                                                        editor.putString(
                                                                "VIDEO_JSON",
                                                                video_JSON_NEW);
                                                        editor.commit();
                                                        // Redraws the downloaded tab from the shortened
                                                        // list_videos_1.
                                                        myBOXVideoAdapters
                                                                .notifyDataSetChanged();
                                                    } else {
                                                        // When the file could not be deleted, both the row
                                                        // and the stored entry are left as they were.
                                                        Toast.makeText(
                                                                MyBOXActivity.this,
                                                                "删除失败",
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                    }

                                                }
                                            })
                                    .setNegativeButton(
                                            "取消",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                        } else if (tab == 1) {// 删除收藏的视频数据
                            new AlertDialog.Builder(MyBOXActivity.this)
                                    .setTitle("确认")
                                    .setMessage("是否移除收藏")
                                    .setPositiveButton(
                                            "确认",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Only the request is sent here; on success,
                                                    // removeHttp reloads page 1, which rebuilds
                                                    // favorVideos without the removed item.
                                                    removeHttp(favorVideos.get(position).get_id());//移除收藏
                                                }
                                            })
                                    .setNegativeButton(
                                            "取消",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                        }
                        return true;
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // Every click first hides all tab markers, the back button included, before the matching
        // case shows one again.
        resetImg();
        switch (v.getId()) {
            case R.id.textView_shoucangshipin:// 我收藏的视频列表
                imageView_1.setVisibility(View.VISIBLE);
                // The request runs asynchronously, so tab and the adapter are set before its reply
                // fills favorVideos.
                videoQueryHttps(1);
                tab = 1;
                listView_mybox.setAdapter(myBOXVideoAdapter);
                break;
            case R.id.textView_zhiboshoucang:      //我收藏的直播
                imageView_6.setVisibility(View.VISIBLE);
                tab = 6;
                if (textView111.getVisibility() == View.VISIBLE) {
                    textView111.setVisibility(View.GONE);
                }
                // The live adapter (none before the first reply) is attached with tab, so a row tapped
                // before the reply indexes collectLiveList.
                listView_mybox.setAdapter(collectLiveListAdapter);
                // The progress dialog opened here is removed by mhandler when the runnable's
                // message arrives.
                if(AppUtil.isNetworkConnected()){
                    AbDialogUtil.showProgressDialog(this,0, "正在加载...");
                    // This resets the shared page counter, although the live-list runnable is not
                    // given a page.
                    page=1;
                    ThreadUtil.execute(new GetCollectLiveListRunnable(this,mhandler));
                }else{
                    AppUtil.showToast(this,"未连接网络");
                }
                break;
            case R.id.textView_xiazaishipin:// 我下载的视频
                imageView_2.setVisibility(View.VISIBLE);
                tab = 2;
                // Downloaded videos come from local preferences rather than the network, so this
                // tab is built at once, without a reply to wait for.
                settings = getApplicationContext().getSharedPreferences("VIDEO",
                        Context.MODE_PRIVATE);
                // Without a stored value, the default string is not a JSON array, so the
                // constructor below throws and the catch only logs it; the filtering after the
                // catch still runs.
                String json = settings.getString("VIDEO_JSON", "");
                try {
                    JSONArray arr = new JSONArray(json);
                    // Both lists are cleared together, after a successful parse, so their indexes
                    // stay paired.
                    list_videos.clear();
                    userIDlist.clear();
                    if (arr.length() < 1) {
                        textView111.setVisibility(View.VISIBLE);
                        Toast.makeText(this, "暂无已下载的视频",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        textView111.setVisibility(View.GONE);
                        for (int i = 0; i < arr.length(); i++) {
                            Video video = new Video();
                            JSONObject obj = arr.getJSONObject(i);
                            // video_src, title, money, likes and pv are read with getString or
                            // getInt and throw if absent, which ends the loop at that entry;
                            // video_img and video_id are optional.
                            String video_src = obj.getString("video_src");
                            String video_img;
                            String video_id;
                            if (obj.has("video_img")) {
                                video_img = obj.getString("video_img");
                                video.setVideo_cover(video_img);
                            }
                            String title = obj.getString("title");
                            if (obj.has("video_id")) {
                                video_id = obj.getString("video_id");
                                video.set_id(video_id);
                            }
                            int money = obj.getInt("money");
                            int likes = obj.getInt("likes");
                            int pv = obj.getInt("pv");
                            video.setVideo_src(video_src);
                            video.setTitle(title);
                            video.setPv(pv);
                            video.setLikes(likes);
                            video.setMoney(money);
                            // Only entries that carry a user_id are kept. They go into list_videos
                            // and userIDlist in the same step, which keeps index i the same in
                            // both lists.
                            if (obj.has("user_id")) {
                                user_id = obj.getString("user_id");
                                userIDlist.add(user_id);
                                list_videos.add(video);

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Keeps the entries whose owner equals the stored "ID" preference. For example,
                // stored owners u1, u2, u1 with ID u1 put entries 0 and 2 into list_videos_1, in
                // that order.
                list_videos_1.clear();
                for (int i = 0; i < userIDlist.size(); i++) {
                    PreferenceUtil.getInstance(this).getString("ID", "");
                    if (userIDlist.get(i).equals(
                            PreferenceUtil.getInstance(this).getString("ID",
                                    ""))) {
                        list_videos_1.add(list_videos.get(i));
                    }
                }
                // myBOXVideoAdapters was built over list_videos_1, which was refilled in place, so
                // attaching it shows the new rows.
                listView_mybox.setAdapter(myBOXVideoAdapters);
                break;
            case R.id.textView_xiazaiyinyue:// 我收藏的音乐
                imageView_3.setVisibility(View.VISIBLE);
                tab = 3;
                // MusicHttp replies asynchronously into lists, which sits behind the adapter
                // attached next.
                MusicHttp();
                listView_mybox.setAdapter(myBOXMusicAdapte);
                break;
            case R.id.textView_wodehuodong:
                imageView_4.setVisibility(View.VISIBLE);
                tab = 4;
                // The reply refills Eventlists, which sits behind myBOXAdapter attached next.
                eventsFavorQueryHttp();
                listView_mybox.setAdapter(myBOXAdapter);
                break;
            case R.id.textView_wodepiaoquan:
                imageView_5.setVisibility(View.VISIBLE);
                tab = 5;
                if (textView111.getVisibility() == View.VISIBLE) {
                    textView111.setVisibility(View.GONE);
                }
                // The ticket adapter is attached before loading, so the reply only needs
                // notifyDataSetChanged. Because page is set to 1 first, mhandler clears orderlist
                // before adding the new orders.
                listView_mybox.setAdapter(myticketadapter);
                if(AppUtil.isNetworkConnected()) {
                    AbDialogUtil.showProgressDialog(this, 0, "正在加载...");
                    page=1;
                    // Runs on ThreadUtil, and mhandler turns the message it posts into rows.
                    ThreadUtil.execute(new GetMyTicketsListRunnable(mhandler,page,10, PreferenceUtil.getInstance(this).getToken()));
                }else{
                    AppUtil.showToast(this, "未连接网络");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hides all six tab markers; the callers show the selected one afterwards.
     */
    private void resetImg() {
        imageView_1.setVisibility(View.GONE);
        imageView_2.setVisibility(View.GONE);
        imageView_3.setVisibility(View.GONE);
        imageView_4.setVisibility(View.GONE);
        imageView_5.setVisibility(View.GONE);
        imageView_6.setVisibility(View.GONE);
    }

    /***
     * 移除收藏
     */
    public void removeHttp(String _id) {
        // The header list is shared with the other request methods, so it is cleared and rebuilt
        // with two maps: Authen carrying "Authen " plus the stored token, and a form-urlencoded
        // Content-Type.
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());
        list.add(map);
        list.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        // The id comes from favorVideos, where videoQueryHttps stored the nested video's _id.
        paramss.put("video_id", _id);
        mAbHttpUtil.post(HttpConfig.VIDEOFAVOR_REMOVE, paramss,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // The reply is JSON with an integer code, where 0 means success; a body that is
                // not JSON or has no code is only logged by the catch.
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            // ErryType maps a known code to a message; any other non-zero code
                            // gets the fixed failure text.
                            if (ErryType.ErryType(String.valueOf(code)) != null) {
                                Toast.makeText(MyBOXActivity.this,
                                        ErryType.ErryType(String.valueOf(code)),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyBOXActivity.this, "取消收藏失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AbToastUtil.showToast(MyBOXActivity.this, "移除收藏成功");
                            // Reloading page 1 clears favorVideos first, so the removed video
                            // drops out of the list.
                            videoQueryHttps(1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(MyBOXActivity.this, "没数据");
                }
            }

            @Override
            public void onStart() {
                // The dialog opened here is removed again in onFinish, and also in onFailure.
                AbDialogUtil.showProgressDialog(MyBOXActivity.this, 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbToastUtil.showToast(MyBOXActivity.this, "收藏失败");
                AbDialogUtil.removeDialog(MyBOXActivity.this);
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(MyBOXActivity.this);
            }
        }, list);

    }

    /**
     * 我收藏的活动//我的活动数据
     */
    public void eventsFavorQueryHttp() {
        // Builds the same two-header set as removeHttp.
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());
        list.add(map);
        list.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        // Page 1 with limit 5 is always requested; onFooterLoad asks for no further pages on this
        // tab.
        paramss.put("page", 1);
        paramss.put("limit", 5);
        mAbHttpUtil.get(HttpConfig.QUERY_FAVOR_EVENTS, paramss,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            if (ErryType.ErryType(String.valueOf(code)) != null) {
                                Toast.makeText(MyBOXActivity.this,
                                        ErryType.ErryType(String.valueOf(code)),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyBOXActivity.this, "获取活动列表失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // On an error code the dialog is removed here, and onFinish removes it
                            // again.
                            AbDialogUtil.removeDialog(MyBOXActivity.this);
                        } else {

                            JSONArray array = jsonObject.getJSONArray("data");
                            // The reply replaces Eventlists, also when it comes back empty.
                            Eventlists.clear();
                            if (array.length() < 1) {
                                textView111.setVisibility(View.VISIBLE);
                                Toast.makeText(MyBOXActivity.this, "暂无已收藏的活动",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                textView111.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < array.length(); i++) {
                                // Each data item wraps the event under event_id. from_date,
                                // to_date, care_flag, title, _id, post_img, state and is_pay_image
                                // are all required, and a missing one throws and ends parsing at
                                // that item.
                                JSONObject objs = array.getJSONObject(i).getJSONObject("event_id");
                                Event event = new Event();
                                String from_date = objs.getString("from_date");
                                event.setFrom_date(from_date);
                                String to_date = objs.getString("to_date");
                                event.setTo_date(to_date);
                                Boolean care_flag = objs.getBoolean("care_flag");
                                event.setCare_flag(care_flag);
                                String title = objs.getString("title");
                                event.setTitle(title);
                                String _id = objs.getString("_id");
                                event.set_id(_id);
                                String post_img = objs.getString("post_img");
                                event.setPost_img(post_img);
                                int state = objs.getInt("state");
                                event.setState(state);
                                event.setIs_pay_image(objs.getBoolean("is_pay_image"));

                                Eventlists.add(event);
                            }
                            // Eventlists was changed in place, so notifying the adapter is enough
                            // to redraw the tab.
                            myBOXAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(MyBOXActivity.this, "没数据");
                }
            }

            @Override
            public void onStart() {
                AbDialogUtil.showProgressDialog(MyBOXActivity.this, 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbDialogUtil.removeDialog(MyBOXActivity.this);
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(MyBOXActivity.this);
            }
        }, list);

    }

    /**
     * 我收藏的音乐
     */
    public void MusicHttp() {
        // Builds the same two-header set as removeHttp.
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());
        list.add(map);
        list.add(map_1);
        // This request sends no paging parameters, and onFooterLoad loads no more pages for this
        // tab.
        mAbHttpUtil.get(HttpConfig.MUSICUSER_MUSICLIS, null,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            if (ErryType.ErryType(String.valueOf(code)) != null) {
                                Toast.makeText(MyBOXActivity.this,
                                        ErryType.ErryType(String.valueOf(code)),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyBOXActivity.this, "获取音乐列表失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(MyBOXActivity.this);
                        } else {
                            JSONArray array = jsonObject.getJSONArray("data");
                            if (array.length() < 1) {
                                textView111.setVisibility(View.VISIBLE);
                                Toast.makeText(MyBOXActivity.this, "暂无已下载音乐",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                textView111.setVisibility(View.GONE);
                                lists.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                Music music = new Music();
                                JSONObject obj = array.getJSONObject(i);
                                // Each row reads music_id.user_id.nickname, music_id.link and
                                // music_id.title; any missing key throws and ends the loop at that
                                // item.
                                music.setNickname(obj.getJSONObject("music_id")
                                        .getJSONObject("user_id").getString(
                                                "nickname"));
                                music.setLink(obj.getJSONObject("music_id")
                                        .getString("link"));
                                music.setTitle(obj
                                        .getJSONObject("music_id")
                                        .getString("title"));
                                lists.add(music);
                            }
                            myBOXMusicAdapte.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(MyBOXActivity.this, "没数据");
                }
            }

            @Override
            public void onStart() {
                AbDialogUtil.showProgressDialog(MyBOXActivity.this, 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbDialogUtil.removeDialog(MyBOXActivity.this);
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(MyBOXActivity.this);
            }
        }, list);
    }

    /**
     * 我收藏的视频列表
     *
     * @param page 页码
     */
    public void videoQueryHttps(final int page) {
        // The parameter page shadows the field of the same name, so the page-1 check in the reply
        // uses the value passed in here, not whatever the field holds when the reply arrives.
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(this).getToken());
        list.add(map);
        list.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("page", page);
        // Pages hold 15 items; onFooterLoad asks for the next page only while favorVideos.size()
        // is a multiple of 15.
        paramss.put("limit", 15);
        mAbHttpUtil.get(HttpConfig.VIDEOFAVOR_QUERY, paramss,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            if (ErryType.ErryType(String.valueOf(code)) != null) {
                                Toast.makeText(MyBOXActivity.this,
                                        ErryType.ErryType(String.valueOf(code)),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyBOXActivity.this, "获取收藏视频列表失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(MyBOXActivity.this);
                        } else {

                            JSONArray array = jsonObject.getJSONArray("data");
                            // Only the first page replaces favorVideos (also when it comes back empty,
                            // as after removing the last favourite). Later pages append to it,
                            // which is what the footer load relies on.
                            if (page == 1) {
                                favorVideos.clear();
                            }
                            if (array.length() < 1) {
                                textView111.setVisibility(View.VISIBLE);
                                Toast.makeText(MyBOXActivity.this, "暂无已收藏的视频",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                textView111.setVisibility(View.GONE);
                            }
                            // Each item nests the video under video_id. type, xstar.nickname,
                            // title, video_src, _id, category.name, pv, sponsor_total, love_total,
                            // video_info, likes and favors are required, while video_cover is
                            // optional.
                            for (int i = 0; i < array.length(); i++) {
                                Video video = new Video();
                                video.set_id(array.getJSONObject(i).getString(
                                        "_id"));
                                video.setType(array.getJSONObject(i)
                                        .getJSONObject("video_id").getInt(
                                                "type"));
                                video.setNickname(array
                                        .getJSONObject(i)
                                        .getJSONObject("video_id")
                                        .getJSONObject("xstar")
                                        .getString("nickname"));
                                String title = array.getJSONObject(i)
                                        .getJSONObject("video_id").getString(
                                                "title");
                                video.setTitle(title);

                                if (array.getJSONObject(i).getJSONObject(
                                        "video_id").has("video_cover")) {
                                    String video_cover = array.getJSONObject(i)
                                            .getJSONObject("video_id")
                                            .getString("video_cover");
                                    video.setVideo_cover(video_cover);
                                }
                                String video_src = array.getJSONObject(i)
                                        .getJSONObject("video_id").getString(
                                                "video_src");
                                video.setVideo_src(video_src);
                                // The outer record's _id set a few lines up is overwritten here,
                                // so each item ends up keyed by the nested video's own _id.
                                // removeHttp posts this value as video_id, and the click handler
                                // passes it to PlayVideoActivity.
                                _id = array.getJSONObject(i).getJSONObject(
                                        "video_id").getString("_id");
                                video.set_id(_id);
                                String type_name = array.getJSONObject(i)
                                        .getJSONObject("video_id").getJSONObject(
                                                "category").getString("name");
                                video.setCategory(type_name);
                                int pv = array.getJSONObject(i).getJSONObject(
                                        "video_id").getInt("pv");
                                video.setPv(pv);
                                int sponsor_total = array.getJSONObject(i)
                                        .getJSONObject("video_id").getInt(
                                                "sponsor_total");
                                video.setSponsor_total(sponsor_total);
                                int love_total = array.getJSONObject(i)
                                        .getJSONObject("video_id").getInt(
                                                "love_total");
                                video.setLove_total(love_total);
                                String video_info = array.getJSONObject(i)
                                        .getJSONObject("video_id").getString(
                                                "video_info");
                                video.setVideo_info(video_info);
                                int likes = array.getJSONObject(i)
                                        .getJSONObject("video_id").getInt(
                                                "likes");
                                video.setLikes(likes);
                                int favors = array.getJSONObject(i)
                                        .getJSONObject("video_id").getInt(
                                                "favors");
                                video.setFavors(favors);
                                favorVideos.add(video);
                            }
                            // favorVideos was changed in place, so notifying myBOXVideoAdapter
                            // redraws the favourite tab.
                            myBOXVideoAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(MyBOXActivity.this, "没数据");
                }
            }

            @Override
            public void onStart() {
                AbDialogUtil.showProgressDialog(MyBOXActivity.this, 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbDialogUtil.removeDialog(MyBOXActivity.this);
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(MyBOXActivity.this);
            }
        }, list);
    }
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resets the shared page counter before reloading. The reload runs after 1000 ms on a
        // Handler created in this callback, so it runs on the same thread.
        page = 1;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Only tabs 1 and 5 reload; on the other tabs the pull just ends the refresh
                // animation.
                if(tab==1){
                    videoQueryHttps(page);
                }
                if(tab==5){
                    ThreadUtil.execute(new GetMyTicketsListRunnable(mhandler,page,10,
                            PreferenceUtil.getInstance(MyBOXActivity.this).getToken()));
                }
                // The refresh indicator ends as soon as the requests are started, before any reply
                // arrives.
                pull_refresh_view_videofragment.onHeaderRefreshFinish();
            }

        }, 1000);

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Tab 5 always asks for the next ticket page, and mhandler appends it because page
                // is no longer 1.
                if (tab != 5) {
                    // A full set of pages is taken as a sign of more data. For example, 15 items
                    // after page 1 give 15 % 15 = 0, so page 2 is requested; if it returns 7, the
                    // size 22 leaves a remainder of 7 and later pulls show the no-more message.
                    // Tabs 2, 3, 4 and 6 always get that message.
                    if (tab == 1 && favorVideos.size() % 15 == 0) {
                        page++;
                        videoQueryHttps(page);
                    } else {
                        Toast.makeText(MyBOXActivity.this, "没有更多数据了",
                                Toast.LENGTH_SHORT).show();
                    }
                }else{//我的票券上拉加载更多
                    page++;
                    ThreadUtil.execute(new GetMyTicketsListRunnable(mhandler,page,10,
                            PreferenceUtil.getInstance(MyBOXActivity.this).getToken()));
                }
                // Like the header refresh, the footer indicator ends right after the request
                // starts.
                pull_refresh_view_videofragment.onFooterLoadFinish();
            }

        }, 1000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the adapter and its mp field are checked for null before release is called.
        if (myBOXMusicAdapte != null && myBOXMusicAdapte.mp != null) {
            myBOXMusicAdapte.mp.release();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but tab is 1 then, so only a return to the
        // ticket tab reloads. page is set to 1 inside the argument list, so mhandler clears
        // orderlist before refilling it.
        if(tab==5){//从我的票券详情返回时直接刷消息，不用刷新整个页面
            if(AppUtil.isNetworkConnected()) {
                AbDialogUtil.showProgressDialog(MyBOXActivity.this, 0, "正在加载...");
                ThreadUtil.execute(new GetMyTicketsListRunnable(mhandler,page=1,10,
                        PreferenceUtil.getInstance(MyBOXActivity.this).getToken()));
            }else{
                AppUtil.showToast(this, "未连接网络");
            }
        }
    }
    /**
     * Created on the UI thread when the activity is built, so the messages posted by the
     * ThreadUtil runnables are handled on that thread, where views and adapters may be changed.
     * what 0 carries the ticket JSON string, 1 carries the collected live JSON string, and 111
     * marks a failed load.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message ends the loading dialog that was shown before its runnable started.
            AbDialogUtil.removeDialog(MyBOXActivity.this);
            switch (msg.what) {
                case 0:
                    String orderliststr= (String) msg.obj;
                    // Only page 1 replaces the tickets; later pages append to them.
                    if(page==1){
                        orderlist.clear();
                    }
                    // orderlist can only be non-empty here on a later page, since page 1 has just
                    // cleared it; an empty reply then means the pages are used up.
                    if(orderlist.size()!=0&&(orderliststr.equals("")||orderliststr.equals("[]")||orderliststr==null)){
                        AppUtil.showToast(MyBOXActivity.this,"没有更多数据了");
                    }
                    JSONArray jsonArray;
                    try {
                        // An empty string is not a JSON array and throws into the catch; "[]"
                        // parses to zero items and reaches the empty-list check below.
                        jsonArray = new JSONArray(orderliststr);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            OrderBean orderBean = new OrderBean();
                            // Every key read for the order is required; getString or getInt throws
                            // on a missing one and stops parsing at that order.
                            orderBean.set__v(jsonArray.getJSONObject(i).getInt("__v"));
                            orderBean.set_id(jsonArray.getJSONObject(i).getString("_id"));
                            orderBean.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
                            orderBean.setUpdate_date(jsonArray.getJSONObject(i).getString("update_date"));
                            orderBean.setCreate_date(jsonArray.getJSONObject(i).getString("create_date"));
                            orderBean.setTotal(jsonArray.getJSONObject(i).getInt("total"));
                            orderBean.setDeal_date(jsonArray.getJSONObject(i).getString("deal_date"));
                            orderBean.setPay_state(jsonArray.getJSONObject(i).getInt("pay_state"));
                            orderBean.setPay_type(jsonArray.getJSONObject(i).getInt("pay_type"));
                            orderBean.setNumber(jsonArray.getJSONObject(i).getString("number"));
                            orderBean.setMark(jsonArray.getJSONObject(i).getString("mark"));
                            orderBean.setTel(jsonArray.getJSONObject(i).getString("tel"));
                            orderBean.setEmail(jsonArray.getJSONObject(i).getString("email"));
                            orderBean.setName(jsonArray.getJSONObject(i).getString("name"));

                            OrderEventBean ordereventbean = new OrderEventBean();
                            // The order's event nests its venue under site_id; the venue name is
                            // stored on the order itself as addressshort.
                            JSONObject jsonobject = jsonArray.getJSONObject(i).getJSONObject("event_id");
                            JSONObject jsonobject1 = jsonobject.getJSONObject("site_id");
                            orderBean.setAddressshort(jsonobject1.getString("name"));
                            ordereventbean.setTitle(jsonobject.getString("title"));
                            ordereventbean.setFrom_date(jsonobject.getString("from_date"));
                            ordereventbean.setTo_date(jsonobject.getString("to_date"));
                            ordereventbean.setPost_img(jsonobject.getString("post_img"));
                            ordereventbean.set_id(jsonobject.getString("_id"));
                            orderBean.setEvent_id(ordereventbean);
                            // Each entry of indent_ticket becomes one OrderTicketBean, and all of
                            // them are attached to the order as one list.
                            JSONArray jsonArray1=jsonArray.getJSONObject(i).getJSONArray("indent_ticket");
                            List<OrderTicketBean> orderticketslist=new ArrayList<>();
                            for (int j = 0; j <jsonArray1.length() ; j++) {
                                OrderTicketBean orderTicketBean=new OrderTicketBean();
                                orderTicketBean.setTicket_id(jsonArray1.getJSONObject(j).getString("ticket_id"));
                                orderTicketBean.setIndent_id(jsonArray1.getJSONObject(j).getString("indent_id"));
                                orderTicketBean.set_id(jsonArray1.getJSONObject(j).getString("_id"));
                                orderTicketBean.set__v(jsonArray1.getJSONObject(j).getInt("__v"));
                                orderTicketBean.setUpdate_date(jsonArray1.getJSONObject(j).getString("update_date"));
                                orderTicketBean.setState(jsonArray1.getJSONObject(j).getInt("state"));
                                orderTicketBean.setCreate_date(jsonArray1.getJSONObject(j).getString("create_date"));
                                orderTicketBean.setNumber(jsonArray1.getJSONObject(j).getInt("number"));
                                orderticketslist.add(orderTicketBean);
                            }
                            orderBean.setIndent_ticket(orderticketslist);
                            orderlist.add(orderBean);
                        }
                        myticketadapter.notifyDataSetChanged();
                        // An empty list after parsing, meaning no orders at all, shows the
                        // no-tickets message and the empty label.
                        if(orderlist==null||orderlist.size()==0){
                            AppUtil.showToast(MyBOXActivity.this,"没有票券数据");
                            textView111.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    String collectliveliststr= (String) msg.obj;
                    // The live list has no paging, so every reply replaces its contents.
                    collectLiveList.clear();
                    //请求收藏返回的数据json转成对象
                    try{
                        // Each item needs type, image, lower_right, title, an integer id and
                        // nickname; a missing one throws and ends parsing at that item.
                        JSONArray jsonArray2=new JSONArray(collectliveliststr);
                        for (int i = 0; i <jsonArray2.length() ; i++) {
                             JSONObject jsonObject=jsonArray2.getJSONObject(i);
                             CollectLiveBean collectLiveBean=new CollectLiveBean();
                            collectLiveBean.setType(jsonObject.getString("type"));
                            collectLiveBean.setImage(jsonObject.getString("image"));
                            collectLiveBean.setLower_right(jsonObject.getString("lower_right"));
                            collectLiveBean.setTitle(jsonObject.getString("title"));
                            collectLiveBean.setId(jsonObject.getInt("id"));
                            collectLiveBean.setNickname(jsonObject.getString("nickname"));
                            collectLiveList.add(collectLiveBean);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    if(collectLiveList==null||collectLiveList.size()==0){
                        AppUtil.showToast(MyBOXActivity.this,"没有直播数据");
                        textView111.setVisibility(View.VISIBLE);
                    }
                    //把List<CollectLiveBean>放入适配器生成adapter
                    collectLiveListAdapter=new CollectLiveListAdapter(MyBOXActivity.this,collectLiveList);
                    //把适配器放入展示控件
                    listView_mybox.setAdapter(collectLiveListAdapter);
                    break;
                case 111:
                    // A failure leaves the current rows in place and shows the empty label on top
                    // of them.
                    AppUtil.showToast(MyBOXActivity.this,"获取数据失败");
                    textView111.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
