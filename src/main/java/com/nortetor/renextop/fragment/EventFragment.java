/*
 * Shows a paged, filterable list of events with a city drop-down, a row of category buttons and
 * per-row sharing. Views are built and listeners attached in onCreateView, which also starts
 * background loads of categories, cities and the first page of events. Every load and share runs
 * on a worker thread or in the list adapter, and its result comes back to mHandler as a Message
 * whose "what" code picks the branch. The fields page, currentcityid and currenttypeid hold the
 * state that each event request reads. Every filter change or refresh resets page to 1, which
 * makes the handler replace the list rather than append to it.
 */
package com.nortetor.renextop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.util.AbDialogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.EventWebviewActivity;
import com.nortetor.renextop.activity.SeekActivity;
import com.nortetor.renextop.adapter.CityListAdapter;
import com.nortetor.renextop.adapter.EventListAdapter;
import com.nortetor.renextop.entity.CityBean;
import com.nortetor.renextop.entity.EventBean;
import com.nortetor.renextop.entity.EventShareBean;
import com.nortetor.renextop.entity.EventTypeBean;
import com.nortetor.renextop.runnable.GetCityListRunnable;
import com.nortetor.renextop.runnable.GetEventListRunnable;
import com.nortetor.renextop.runnable.GetEventTypeListRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.JsonUtil;
import com.nortetor.renextop.util.ThreadUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fragment handles its own title-bar clicks and both pull gestures of the refresh view, so the
 * header refresh and footer load callbacks below are where paging is driven.
 */
public class EventFragment extends AbFragment implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private View view;
    private RelativeLayout title_layout;
    private CheckBox cb_choosecity;
    private TextView tv_titlename;
    private ImageView imageView_seek, iv_back, imageView2;
    private AbPullToRefreshView pull_refresh_view_eventfragment;
    private ListView listView_event;
    private LayoutInflater inflaterType;
    private LinearLayout linearlayout_1;
    private ImageView imageView_all;
    private RelativeLayout rt_all;
    /**
     * Collects the check-mark ImageView of every category button that typeClick builds, so that a
     * click can hide all of them before showing its own.
     */
    private List<View> list_view;
    private PopupWindow popupwindow;
    private ListView lv_citylist;
    private EventListAdapter eventadapter;
    private TextView textView111;
    /**
     * Read by every GetEventListRunnable and tested in the handler's list branch: 1 means replace
     * the list, any higher value means append the rows of the next page.
     */
    int page = 1;//页码，
    /**
     * Replaced as a whole by the category branch of mHandler, not filled in place, and read
     * afterwards by typeClick.
     */
    private List<EventTypeBean> eventtypelist = new ArrayList<EventTypeBean>();
    private List<CityBean> citylist = new ArrayList<CityBean>();
    /**
     * Owned by the fragment and shared with eventadapter, so the handler changes this exact list
     * and then calls notifyDataSetChanged.
     */
    private List<EventBean> eventlist = new ArrayList<EventBean>();
    private Context context;
    private String currentcityid = "";//当前城市id
    private String currenttypeid = "";//当前类型id
    private EventListAdapter eventlistadapter;
    private int displayWidth, displayHeight;
    private int ispayshare = 0;
    private boolean ispayimage;
    private EventShareBean shareinfobean;
    private UMImage image;
    private String shareurl;


    /**
     * Creates the share listener before the views and loads are set up, so that sharelistener is
     * already set when a share message reaches mHandler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_event, container, false);
        this.inflaterType = LayoutInflater.from(getActivity());
        context = this.getActivity();
        //分享结果回调监听
         sharelistener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                AppUtil.showToast(getActivity(),"分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                AppUtil.showToast(getActivity(),"分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                AppUtil.showToast(getActivity(),"取消分享");
            }
        };
        // The order matters: initView creates the adapter and views, setListener attaches handlers
        // to them, and only then does initData start the requests whose results touch those views.
        initView(v);
        setListener();
        initData();
        return v;
    }

    /**
     * Looks up the shared title-bar views and shows only the controls this screen needs: back and
     * title hidden, city picker and search shown.
     */
    private void initView(View v) {
        setImmerseLayout(v.findViewById(R.id.layout_commtitle));
        iv_back = (ImageView) v.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.INVISIBLE);
        cb_choosecity = (CheckBox) v.findViewById(R.id.cb_choosecity);
        cb_choosecity.setVisibility(View.VISIBLE);
        imageView_seek = (ImageView) v.findViewById(R.id.imageView_seek);
        imageView_seek.setVisibility(View.VISIBLE);
        tv_titlename = (TextView) v.findViewById(R.id.tv_titlename);
        tv_titlename.setVisibility(View.INVISIBLE);
        imageView2 = (ImageView) v.findViewById(R.id.imageView2);
        imageView2.setVisibility(View.VISIBLE);
        textView111 = (TextView) v.findViewById(R.id.textView111);
        pull_refresh_view_eventfragment = (AbPullToRefreshView) v.findViewById(R.id.pull_refresh_view_eventfragment);
        listView_event = (ListView) v.findViewById(R.id.listView_event);
        // The adapter is given mHandler as well, so share and favourite actions started from a row
        // report back through the same message codes as the loaders.
        eventadapter = new EventListAdapter(getActivity(), eventlist,mHandler);
        listView_event.setAdapter(eventadapter);
        linearlayout_1 = (LinearLayout) v.findViewById(R.id.linearlayout_1);
        imageView_all = (ImageView) v.findViewById(R.id.imageView_all);
        rt_all = (RelativeLayout) v.findViewById(R.id.rt_all);
        list_view = new ArrayList<View>();
        title_layout = (RelativeLayout) v.findViewById(R.id.title_layout);
        cb_choosecity.setOnClickListener(this);
        // Screen size is read from the default display once, when the views are created.
        displayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

    }

    private void setListener() {
        imageView_seek.setOnClickListener(this);
        pull_refresh_view_eventfragment.setOnHeaderRefreshListener(this);
        pull_refresh_view_eventfragment.setOnFooterLoadListener(this);
        // The row position is used directly as an index into eventlist, which holds as long as the
        // list view shows eventlist rows with no header in front.
        listView_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detailit = new Intent(getActivity(), EventWebviewActivity.class);
                // The detail screen receives the event id, title, city name and is_pay_image flag
                // as intent extras read from the tapped bean.
                detailit.putExtra("EVENT_ID", eventlist.get(position).get_id());
                detailit.putExtra("EVENT_TITLE", eventlist.get(position).getTitle());
                detailit.putExtra("EVENT_CITY", eventlist.get(position).getSite_id().getName());
                detailit.putExtra("is_pay_image", eventlist.get(position).is_pay_image());
                startActivity(detailit);
            }
        });
    }

    /**
     * Without a network only a toast is shown and nothing is fetched, so the list stays empty
     * until a refresh gesture.
     */
    private void initData() {
        if (AppUtil.isNetworkConnected()) {
            // The progress dialog is removed only in the event-list branch of mHandler, so it
            // stays up until the event results arrive, whatever order the three loads finish in.
            AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
            //获取活动类型列表
            ThreadUtil.execute(new GetEventTypeListRunnable(mHandler));
            //获取城市列表
            ThreadUtil.execute(new GetCityListRunnable(mHandler));
            //获取活动列表
            page = 1;
            // The three requests run in parallel on ThreadUtil's workers, and the first asks for
            // page 1, 10 rows, with the current city and type ids, both empty at start.
            ThreadUtil.execute(new GetEventListRunnable(getActivity(), page, 10, currentcityid, currenttypeid, mHandler));
        } else {
            AppUtil.showToast(getActivity(), "未连接网络");
        }
    }

    @Override
    public void onClick(View v) {
        // Click routing by view id: the search icon opens SeekActivity and the city checkbox drops
        // the city list down under the title bar.
        switch (v.getId()) {
            case R.id.imageView_seek://搜索按钮
                Intent seekIntent = new Intent();
                seekIntent.setClass(getActivity(), SeekActivity.class);
                startActivity(seekIntent);
                break;
            case R.id.cb_choosecity://选择城市列表
                showPopupWindow(title_layout);
                break;

            default:
                break;
        }
    }


    //获取城市列表框
    private void showPopupWindow(View parent) {
        // The popup and its list are built once and then reused; the adapter holds the citylist
        // field itself, so later city results show up through notifyDataSetChanged without
        // rebuilding anything.
        if (popupwindow == null) {
            //得到布局
            LayoutInflater layout = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layout.inflate(R.layout.popupwindow_citylist, null);
            lv_citylist = (ListView) view.findViewById(R.id.lv_citylist);
            CityListAdapter citylistadapter = new CityListAdapter(getActivity(), citylist);
            lv_citylist.setAdapter(citylistadapter);
            //PopupWindow(View contentView, int width, int height, boolean focusable) 宽，高，是否获取点击事件
            popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Focusable plus outside-touchable with a background drawable set lets a tap outside or
        // the back key close the popup.
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.showAsDropDown(parent, 0, 0);
        // The item listener is set again on each show; it replaces the earlier one, so only one is
        // active.
        lv_citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the whole-country choice, which clears the city filter, and any
                // other position maps to citylist[position - 1]; for example, tapping position 3
                // selects citylist.get(2).
                if (position == 0) {
                    cb_choosecity.setText("全国 ");
                    currentcityid = "";
                    page = 1;
                    ThreadUtil.execute(new GetEventListRunnable(getActivity(), page, 10, currentcityid, currenttypeid, mHandler));
                } else {
                    // A trailing space is added to the checkbox label, as in the whole-country
                    // branch, and page goes back to 1 so the new city's results replace the list.
                    cb_choosecity.setText(citylist.get(position - 1).getName() + " ");
                    currentcityid = citylist.get(position - 1).get_id();
                    page = 1;
                    ThreadUtil.execute(new GetEventListRunnable(getActivity(), page, 10, currentcityid, currenttypeid, mHandler));
                }
                if (popupwindow != null) {
                    popupwindow.dismiss();
                }
            }
        });
    }


    /**
     * Builds one button per category in linearlayout_1 and wires the separate "all" button; it is
     * called from the category branch of mHandler once the list has been parsed.
     */
    public void typeClick() {
        // Buttons are created only when there is more than one category; with zero or one, no row
        // is built.
        if (eventtypelist.size() > 1) {
            for (int i = 0; i < eventtypelist.size(); i++) {
                // Each button is a fresh inflated view whose check-mark starts hidden, and that
                // check-mark is recorded in list_view.
                final View view = inflaterType.inflate(R.layout.view_video_type, null);
                TextView tvTypes = (TextView) view.findViewById(R.id.textView_types);
                final ImageView imageView_1 = (ImageView) view.findViewById(R.id.imageView_1);
                imageView_1.setVisibility(View.GONE);
                list_view.add(imageView_1);
                //设置每个类别按钮上的文字
                tvTypes.setText(eventtypelist.get(i).getName());
                // The category id is kept in the check-mark's tag, so the click listener reads the
                // id from the view instead of the loop index.
                imageView_1.setTag(eventtypelist.get(i).get_id());
                linearlayout_1.addView(view);
                //选择按钮点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides every category check-mark and the "all" check-mark, so exactly one
                        // selection mark shows after the click.
                        for (int i = 0; i < list_view.size(); i++) {
                            list_view.get(i).setVisibility(View.GONE);
                            imageView_all.setVisibility(View.GONE);
                        }
                        //如果不是“全部”按钮点击，就获取列表
                        page = 1;
                        // Switching category resets page to 1 and keeps the current city, so the
                        // two filters combine in the request.
                        currenttypeid = imageView_1.getTag().toString();
                        ThreadUtil.execute(new GetEventListRunnable(getActivity(), page, 10, currentcityid, currenttypeid, mHandler));
                        ((ImageView) v.findViewById(R.id.imageView_1)).setVisibility(View.VISIBLE);
                    }
                });
                //全部按钮点击事件
                rt_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "all" button clears the type filter but keeps currentcityid, so it
                        // shows every category within the chosen city.
                        for (int i = 0; i < list_view.size(); i++) {
                            list_view.get(i).setVisibility(View.GONE);
                        }
                        //如果是全部按钮点击，就获取所有列表内容
                        page = 1;
                        currenttypeid = "";
                        ThreadUtil.execute(new GetEventListRunnable(getActivity(), page, 10, currentcityid, currenttypeid, mHandler));
                        imageView_all.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Loading more waits one second on the UI thread, then asks for the next page; the footer
     * animation stops right after the request is dispatched, not when its data arrives.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // 加载操作
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // page goes up by one, for example from 1 to 2, so the handler appends the rows of
                // page 2 after the first 10.
                page += 1;
                ThreadUtil.execute(new GetEventListRunnable(getActivity(), page, 10, currentcityid, currenttypeid, mHandler));
                //停止加载
                pull_refresh_view_eventfragment.onFooterLoadFinish();
            }

        }, 1000);
    }

    /**
     * A header refresh also waits one second, then reloads page 1, which makes the handler clear
     * the list before adding results.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                ThreadUtil.execute(new GetEventListRunnable(getActivity(), page, 10, currentcityid, currenttypeid, mHandler));
                //停止刷新
                pull_refresh_view_eventfragment.onHeaderRefreshFinish();
            }

        }, 1000);
    }

    /**
     * Built as a field initializer on the UI thread, so it exists before onCreateView and hands
     * every result back to the main thread for view updates.
     */
    private Handler mHandler = new Handler() {
        // Codes 0, 1 and 2 carry a JSON string in obj for categories, cities and events; 101 to
        // 104 carry an EventShareBean; 3, 4, 111 and 1002 only trigger a toast and, for 3 and 4, a
        // redraw.
        public void handleMessage(Message msg) {
            // A fresh map per message holds the analytics attributes that the share branches send.
            HashMap<String,String> map=new HashMap<>();
            switch (msg.what) {
                case 0:
                    //获取活动类型列表数据
                    String eventtypeliststr = (String) msg.obj;
                    // The parser builds the beans, then the loop copies each "_id" from the raw
                    // JSON array by index, which assumes the parser returns one bean per array
                    // element in the same order.
                    eventtypelist = JsonUtil.Json2Lists(eventtypeliststr, EventTypeBean.class);
                    if (eventtypelist.size() > 0) {
                        try {
                            JSONArray jsonArray = new JSONArray(eventtypeliststr);
                            for (int i = 0; i < eventtypelist.size(); i++) {
                                // A missing "_id" or a shorter array throws JSONException, which
                                // is printed and ends the copy loop, leaving the remaining ids as
                                // the parser set them.
                                eventtypelist.get(i).set_id(jsonArray.getJSONObject(i).getString("_id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //生成活动类型列表按钮
                    typeClick();
                    break;
                case 1:
                    //获取城市列表数据
                    citylist.clear();
                    String cityliststr = (String) msg.obj;
                    // Filled in place: the city popup's adapter holds this list.
                    citylist.addAll(JsonUtil.Json2Lists(cityliststr, CityBean.class));
                    if (citylist.size() > 0) {
                        try {
                            JSONArray jsonArray = new JSONArray(cityliststr);
                            for (int i = 0; i < citylist.size(); i++) {
                                citylist.get(i).set_id(jsonArray.getJSONObject(i).getString("_id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // lv_citylist exists only after the popup has been opened once; before that,
                    // the adapter is created over the filled list when the popup is first built.
                    if (lv_citylist != null) {
                        ((CityListAdapter) lv_citylist.getAdapter()).notifyDataSetChanged();
                    }
                    break;
                case 2:
                    //获取活动列表数据
                    AbDialogUtil.removeDialog(getActivity());
                    // Only a page-1 result clears the list, so a refresh or filter change replaces
                    // rows while a footer load appends them.
                    if (page == 1) {
                        eventlist.clear();
                    }
                    String eventliststr = (String) msg.obj;
                    // The "no more data" toast appears only when rows are already shown and this
                    // page came back null, empty or "[]"; an empty first page instead reaches the
                    // empty-state text below.
                    if (eventlist.size() != 0 && (eventliststr == null || eventliststr.isEmpty() || eventliststr.equals("[]"))) {
                        AppUtil.showToast(getActivity(), "没有更多数据了");
                    }
                    //解析活动列表
                    try {
                        // Each event is mapped field by field from the JSON; any absent key
                        // throws, and the catch ends the loop, so events parsed before the failing
                        // one stay in the list.
                        JSONArray jsonArray = new JSONArray(eventliststr);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {//遍历json的列表名。
                                EventBean eventbean = new EventBean();
                                eventbean.setValid(jsonArray.getJSONObject(i).getBoolean("valid"));
                                eventbean.set_id(jsonArray.getJSONObject(i).getString("_id"));
                                eventbean.setTo_date(jsonArray.getJSONObject(i).getString("to_date"));
                                eventbean.setUpdate_date(jsonArray.getJSONObject(i).getString("update_date"));
                                eventbean.setCount(jsonArray.getJSONObject(i).getInt("count"));
                                eventbean.setPost_img(jsonArray.getJSONObject(i).getString("post_img"));
                                eventbean.setEvent_info(jsonArray.getJSONObject(i).getString("event_info"));
                                eventbean.setPosition(jsonArray.getJSONObject(i).getString("position"));
                                eventbean.set__v(jsonArray.getJSONObject(i).getInt("__v"));
                                eventbean.setCollect_count(jsonArray.getJSONObject(i).getInt("collect_count"));
                                eventbean.setIsFree(jsonArray.getJSONObject(i).getInt("isFree"));
                                eventbean.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                eventbean.setHost(jsonArray.getJSONObject(i).getString("host"));
                                eventbean.setCreate_date(jsonArray.getJSONObject(i).getString("create_date"));
                                eventbean.setEmail(jsonArray.getJSONObject(i).getString("email"));
                                eventbean.setState(jsonArray.getJSONObject(i).getInt("state"));
                                eventbean.setCare_flag(jsonArray.getJSONObject(i).getBoolean("care_flag"));
                                eventbean.setPrice(jsonArray.getJSONObject(i).getInt("price"));
                                eventbean.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                eventbean.setTel(jsonArray.getJSONObject(i).getString("tel"));
                                eventbean.setFrom_date(jsonArray.getJSONObject(i).getString("from_date"));
                                eventbean.setVideo_url(jsonArray.getJSONObject(i).getString("video_url"));

                                eventbean.setIs_pay_image(jsonArray.getJSONObject(i).getBoolean("is_pay_image"));

                                // The nested "category" object becomes an EventTypeBean attached
                                // to the event.
                                EventTypeBean eventtypebean = new EventTypeBean();
                                eventtypebean.setCreate_date(jsonArray.getJSONObject(i).getJSONObject("category").getString("create_date"));
                                eventtypebean.setName(jsonArray.getJSONObject(i).getJSONObject("category").getString("name"));
                                eventtypebean.setUpdate_date(jsonArray.getJSONObject(i).getJSONObject("category").getString("update_date"));
                                eventtypebean.setState(jsonArray.getJSONObject(i).getJSONObject("category").getInt("state"));
                                eventtypebean.set_id(jsonArray.getJSONObject(i).getJSONObject("category").getString("_id"));
                                eventtypebean.setWeight(jsonArray.getJSONObject(i).getJSONObject("category").getInt("weight"));
                                eventtypebean.set__v(jsonArray.getJSONObject(i).getJSONObject("category").getInt("__v"));
                                eventbean.setCategory(eventtypebean);

                                // The nested "site_id" object becomes a CityBean; its name is what
                                // the row click passes to the detail screen as the city.
                                CityBean citybean = new CityBean();
                                citybean.setCreate_date(jsonArray.getJSONObject(i).getJSONObject("site_id").getString("create_date"));
                                citybean.setName(jsonArray.getJSONObject(i).getJSONObject("site_id").getString("name"));
                                citybean.setUpdate_date(jsonArray.getJSONObject(i).getJSONObject("site_id").getString("update_date"));
                                citybean.set_id(jsonArray.getJSONObject(i).getJSONObject("site_id").getString("_id"));
                                citybean.setWeight(jsonArray.getJSONObject(i).getJSONObject("site_id").getInt("weight"));
                                citybean.set__v(jsonArray.getJSONObject(i).getJSONObject("site_id").getInt("__v"));
                                eventbean.setSite_id(citybean);
                                eventlist.add(eventbean);

                            }
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // The adapter is refreshed even when parsing failed, so the list always shows
                    // what was added before the error.
                    eventadapter.notifyDataSetChanged();
                    // The empty-state text shows only when no events are held after this result,
                    // for example after a page-1 load that returned "[]".
                    if (eventlist.size() > 0) {
                        textView111.setVisibility(View.GONE);
                    } else {
                        textView111.setVisibility(View.VISIBLE);
                        textView111.setText("暂无相关活动");
                    }
                    break;
                // Share to WeChat: arg1 equal to 1 picks the second base URL, and the target link
                // is that base followed by the event id.
                case 101://分享到微信
                    AppUtil.showToast(getActivity(),"分享到微信");
                    shareinfobean = (EventShareBean) msg.obj;
                    image = new UMImage(getActivity(), shareinfobean.getCoverurl());
                    // Any arg1 other than 1 falls back to the first base URL.
                    if (msg.arg1==1){
                        shareurl="http://share.example/event2/";
                    }else{
                        shareurl="http://share.example/event/";
                    }
                    // Title and text are both the event title with the suffix appended; the
                    // outcome is reported through sharelistener, which shows a toast for success,
                    // error or cancel.
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withTitle(shareinfobean.getEventtitle() + "| Renextop")
                            .setCallback(sharelistener)
                            .withText(shareinfobean.getEventtitle() + "| Renextop")
                            .withMedia(image)
                            .withTargetUrl(shareurl + shareinfobean.getEventid())
                            .share();
                    // Each share also logs a "share" analytics event, whose type attribute names
                    // the platform chosen.
                    map.put("content", "video");
                    map.put("type", "weixin");
                    MobclickAgent.onEvent(getActivity(), "share", map);
                    break;
                // Same flow as the WeChat branch, sent to WeChat Moments.
                case 102://分享到朋友圈
                    AppUtil.showToast(getActivity(),"分享到朋友圈");
                    shareinfobean = (EventShareBean) msg.obj;
                    image = new UMImage(getActivity(), shareinfobean.getCoverurl());
                    if (msg.arg1==1){
                        shareurl="http://share.example/event2/";
                    }else{
                        shareurl="http://share.example/event/";
                    }
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withTitle(shareinfobean.getEventtitle() + "| Renextop")
                            .setCallback(sharelistener)
                            .withText(shareinfobean.getEventtitle() + "| Renextop")
                            .withMedia(image)
                            .withTargetUrl(shareurl + shareinfobean.getEventid())
                            .share();
                    map.put("content", "video");
                    map.put("type", "friendcircle");
                    MobclickAgent.onEvent(getActivity(), "share", map);
                    break;
                // Same flow sent to Weibo; here the URL is chosen before the image is built, which
                // changes nothing in the result.
                case 103: //分享到微博
                    AppUtil.showToast(getActivity(),"分享到微博");
                    shareinfobean = (EventShareBean) msg.obj;
                    if (msg.arg1==1){
                        shareurl="http://share.example/event2/";
                    }else{
                        shareurl="http://share.example/event/";
                    }
                    image = new UMImage(getActivity(), shareinfobean.getCoverurl());
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)
                            .withTitle(shareinfobean.getEventtitle() + "| Renextop")
                            .setCallback(sharelistener)
                            .withText(shareinfobean.getEventtitle() + "| Renextop")
                            .withMedia(image)
                            .withTargetUrl(shareurl + shareinfobean.getEventid())
                            .share();
                    map.put("content", "video");
                    map.put("type", "weibo");
                    MobclickAgent.onEvent(getActivity(), "share", map);
                    break;
                // Same flow sent to Facebook.
                case 104: //分享到facebook
                    AppUtil.showToast(getActivity(),"分享到facebook");
                    shareinfobean = (EventShareBean) msg.obj;
                    image = new UMImage(getActivity(), shareinfobean.getCoverurl());
                    if (msg.arg1==1){
                        shareurl="http://share.example/event2/";
                    }else{
                        shareurl="http://share.example/event/";
                    }
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.FACEBOOK)
                            .withTitle(shareinfobean.getEventtitle() + "| Renextop")
                            .setCallback(sharelistener)
                            .withText(shareinfobean.getEventtitle() + "| Renextop")
                            .withMedia(image)
                            .withTargetUrl(shareurl+shareinfobean.getEventid())
                            .share();
                    map.put("content", "video");
                    map.put("type", "facebook");
                    MobclickAgent.onEvent(getActivity(), "share", map);
                    break;
                // Favouriting an event that is already favourited only shows a toast; the list is
                // not redrawn.
                case 1002://已收藏过该内容 1002
                    AppUtil.showToast(getActivity(),"已收藏过该活动");
                    break;
                case 111:
                    AppUtil.showToast(getActivity(),"操作失败");
                    break;
                // Favourite added: the adapter is told to redraw so the rows show the current
                // state.
                case 3:
                    AppUtil.showToast(getActivity(),"收藏活动成功");
                    eventadapter.notifyDataSetChanged();
                    break;
                // Favourite removed: the same redraw, with a different toast.
                case 4:
                    AppUtil.showToast(getActivity(),"取消收藏");
                    eventadapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Assigned in onCreateView and read only when a share message is handled, which happens after
     * the view exists.
     */
    private UMShareListener sharelistener;
    /**
     * Passes every activity result on to the share SDK so it can finish share or login flows that
     * returned through this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
