/*
 * Shows a paged, filterable video list. onCreateView builds the views, then requests the category
 * list and the first page of videos. Each later tab, category, sort, pull-down or pull-up gesture
 * updates shared fields (officialType, typeId, sort, page, selectString) and sends a new request.
 * Two request paths fill the one list that FragmentVideoAdapter shows: videoQueryHttp for the
 * general list, and favorQueryHttp, which sends an Authen header built from the stored token, for
 * videos of followed users. A response for page 1 replaces the list and any other page appends to
 * it, while selectString decides which of the two paths a gesture takes.
 */
package com.nortetor.renextop.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.SeekActivity;
import com.nortetor.renextop.activity.PlayVideoActivity;
import com.nortetor.renextop.adapter.FragmentVideoAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.SportType;
import com.nortetor.renextop.entity.Video;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the two source tabs and the search icon, and as the
 * header-refresh and footer-load listener of the pull-to-refresh view.
 */
public class VideoFragment extends AbFragment implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private AbPullToRefreshView pull_refresh_view_videofragment;

    private AbHttpUtil mAbHttpUtil = null;
    /**
     * Request headers for the next HTTP call, stored as name/value maps. Each request method
     * clears and refills this one shared list before it passes it to mAbHttpUtil.get.
     */
    private List<Map> lists = new ArrayList<Map>();
    private FragmentVideoAdapter fvAdapter;
    private String token;
    public LayoutInflater mInflater;
    private ListView listView_Video;
    /**
     * Backing list handed to FragmentVideoAdapter. The response handlers add to it and clear it in
     * place, so notifyDataSetChanged is enough to refresh the rows.
     */
    private ArrayList<Video> list;
    private ImageView imageView2, iv_back, imageView_search, imageView_seek;
    private RelativeLayout rt_search, rt_all;
    private TextView tv_titlename;
    private TextView textView_guangfang, textView_yuanchuang;//广方:1   原创:2
    /**
     * Selection marks, one per category row, collected by typeClick so that a click can hide them
     * all before it shows the one that was tapped.
     */
    private ArrayList<View> list_view = null;
    private ArrayList<SportType> listType = null;
    /**
     * Category _id sent as the "category" parameter. It is set from a row's tag and set to "" when
     * the all-categories row is tapped.
     */
    private String typeId;
    private LayoutInflater inflaterType;
    private TextView textView_all;
    private EditText editText_text;
    private ImageView imageView_all;
    private LinearLayout linear_1;
    private Map<String, String> map = null;
    private Map<String, String> map_1 = null;
    private RadioButton radioButton1, radioButton2, radioButton3;
    /**
     * Remember which sort option was chosen, so showPopupWindow can check the matching radio
     * button each time the popup is rebuilt.
     */
    private boolean radioButtonBoolean1;
    private boolean radioButtonBoolean2;
    private boolean radioButtonBoolean3;
    private CheckBox checkBox;
    /**
     * Empty-list marker. A successful general query hides it and shows it again when the list is
     * still empty after parsing.
     */
    TextView textView111;
    /**
     * Current dropdown choice. Code compares it with "只看关注" to decide whether a gesture calls
     * favorQueryHttp or videoQueryHttp.
     */
    private String selectString = "";
    /**
     * Sent as the "official" parameter. The tab handlers in onClick set it to 1 or 2.
     */
    private int officialType = 1;
    /**
     * Page number of the most recent request. Every filter change sets it back to 1, and
     * onFooterLoad adds one before each load-more request.
     */
    private int page = 1;
    /**
     * Sort key sent by videoQueryHttp. Radio buttons 1 and 2 switch it between "new" and "pv";
     * favorQueryHttp does not send it.
     */
    private String sort = "new";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(1000);
        // Created here, before onCreateView starts sportHttp, so that the category response can
        // clear it and typeClick can fill it.
        list_view = new ArrayList<View>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video, container, false);
        inflaterType = LayoutInflater.from(
                getActivity());
        // initView has to run first: setListener and the checkbox listener below use the views it
        // looks up.
        initView(v);
        pull_refresh_view_videofragment = (AbPullToRefreshView) v.findViewById(R.id.pull_refresh_view_videofragment);
        // Needs pull_refresh_view_videofragment from the line above as well as the tab and search
        // views from initView.
        setListener();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check opens the popup. The popup's dismiss handler unchecks the box
                // again, and that uncheck does nothing here.
                if (isChecked) {
                    showPopupWindow(checkBox);
                }
            }
        });

        listView_Video = (ListView) v.findViewById(R.id.listView_video);
        list = new ArrayList<Video>();
        // The first page is requested with typeId still unset and sort "new". Any rows that come
        // back go into the list object created on the line above.
        videoQueryHttp(officialType, typeId, page);
        fvAdapter = new FragmentVideoAdapter(
                getActivity(), list);
        listView_Video.setAdapter(fvAdapter);
        listView_Video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent VideoDetailsIntent = new Intent();
                // position indexes the same list the adapter was built from, so the extras come
                // from the row that was tapped.
                VideoDetailsIntent.putExtra("video_id", list.get(position).get_id());
                VideoDetailsIntent.putExtra("URL", list.get(position).getVideo_src());
                VideoDetailsIntent.setClass(getActivity(), PlayVideoActivity.class);
                startActivity(VideoDetailsIntent);
            }
        });
        // Read once per view creation. The "只看关注" option and the Authen header of favorQueryHttp
        // depend on it.
        token = PreferenceUtil
                .getInstance(getActivity()).getToken();// 初始化token
        mInflater = LayoutInflater.from(getActivity());

        // Asks for the categories. Its response builds the category row through typeClick.
        sportHttp();

        return v;

    }

    private void initView(View v) {
        setImmerseLayout(v.findViewById(R.id.layout_commtitle));
        iv_back = (ImageView) v.findViewById(R.id.iv_back);
        // Reuses a shared title bar. The back arrow and the title are hidden, while imageView2 and
        // the search icon are shown.
        iv_back.setVisibility(View.INVISIBLE);
        imageView2 = (ImageView) v.findViewById(R.id.imageView2);
        imageView2.setVisibility(View.VISIBLE);

        tv_titlename = (TextView) v.findViewById(R.id.tv_titlename);
        tv_titlename.setVisibility(View.INVISIBLE);
        imageView_seek = (ImageView) v.findViewById(R.id.imageView_seek);
        imageView_seek.setVisibility(View.VISIBLE);

        linear_1 = (LinearLayout) v.findViewById(R.id.linearlayout_1);

        textView_guangfang = (TextView) v.findViewById(R.id.textView_guangfang);
        textView_yuanchuang = (TextView) v.findViewById(R.id.textView_yuanchuang);

        checkBox = (CheckBox) v.findViewById(R.id.checkBox);
        rt_all = (RelativeLayout) v.findViewById(R.id.rt_all);
        textView111 = (TextView) v.findViewById(R.id.textView111);
        textView_all = (TextView) v.findViewById(R.id.textView_all);
        imageView_all = (ImageView) v.findViewById(R.id.imageView_all);
    }

    /**
     * Adds one row per category to linear_1 and wires its click. It does nothing unless there are
     * at least two categories: with one category returned, no row is added and typeId stays as it
     * was.
     */
    public void typeClick() {
        if (listType.size() > 1) {
            for (int i = 0; i < listType.size(); i++) {
                View view = inflaterType.inflate(
                        R.layout.view_video_type, null);

                TextView tvTypes = (TextView) view
                        .findViewById(R.id.textView_types);
                ImageView imageView_1 = (ImageView) view
                        .findViewById(R.id.imageView_1);
                imageView_1.setVisibility(View.GONE);

                // The mark's index in list_view matches the category's index in listType, because
                // both are filled in the same loop.
                list_view.add(imageView_1);
                tvTypes.setText(listType.get(i).getName());
                // The category _id is kept as the mark's tag, and the click handler reads it back
                // from there.
                imageView_1.setTag(listType.get(i).get_id());
                linear_1.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides every category mark and the all-categories mark, so only the
                        // tapped row ends up marked.
                        for (int i = 0; i < list_view.size(); i++) {
                            list_view.get(i)
                                    .setVisibility(View.GONE);
                            imageView_all.setVisibility(View.GONE);
                        }
                        // v is the inflated row that was tapped, so this lookup finds that row's
                        // own mark and not one from the loop variable.
                        ImageView imageView_1 = (ImageView) v
                                .findViewById(R.id.imageView_1);
                        imageView_1.setVisibility(View.VISIBLE);
                        typeId = imageView_1.getTag().toString();
                        page = 1;
                        // In followed mode the category is recorded but does not filter the
                        // request, because favorQueryHttp sends only page and limit.
                        if (selectString.equals("只看关注")) {
                            favorQueryHttp(1);
                        } else {
                            videoQueryHttp(officialType, typeId, 1);
                        }
                    }
                });
                // This is assigned on every pass of the loop. Only the last assignment stays, and
                // each one sets the same behaviour.
                rt_all.setOnClickListener((new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        typeId = "";
                        for (int i = 0; i < list_view.size(); i++) {
                            list_view.get(i)
                                    .setVisibility(View.GONE);
                        }
                        imageView_all.setVisibility(View.VISIBLE);
                        // In followed mode the all-categories tap only resets typeId and the
                        // marks, and no request is sent.
                        if (!selectString.equals("只看关注")) {
                            page = 1;
                            videoQueryHttp(officialType, typeId, 1);
                        }
                    }
                }));
            }
        }
    }

    private void setListener() {
        pull_refresh_view_videofragment.setOnHeaderRefreshListener(this);
        pull_refresh_view_videofragment.setOnFooterLoadListener(this);
        textView_yuanchuang.setOnClickListener(this);
        textView_guangfang.setOnClickListener(this);
        imageView_seek.setOnClickListener(this);
    }

    /**
     * Builds a new dropdown on each open, with three sort choices: newest, most played, and
     * followed only. Any change to a radio button closes the popup.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        radioButton1 = (RadioButton) contentView.findViewById(R.id.radioButton1);
        // The first option is checked whenever the popup opens. The other two take their saved
        // flags, and all of them are set before the listeners are attached, so these setChecked
        // calls do not trigger a query.
        radioButtonBoolean1 = true;
        radioButton1.setChecked(radioButtonBoolean1);
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sort = "new";
                    selectString = "最新发布";
                    page = 1;
                    // The list is emptied at once, so old rows vanish before the page-1 response
                    // arrives; the response clears it again because page is 1.
                    list.clear();
                    videoQueryHttp(officialType, typeId, page);
                    radioButtonBoolean1 = true;
                    radioButtonBoolean2 = false;
                    radioButtonBoolean3 = false;

                    checkBox.setText("   " + selectString);
                }
                // Runs for both check and uncheck events, so the popup also closes when a button
                // is unchecked.
                popupWindow.dismiss();
            }
        });

        radioButton2 = (RadioButton) contentView.findViewById(R.id.radioButton2);
        radioButton2.setChecked(radioButtonBoolean2);
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sort = "pv";
                    selectString = "最多播放";
                    page = 1;
                    list.clear();
                    videoQueryHttp(officialType, typeId, page);
                    radioButtonBoolean2 = isChecked;
                    radioButtonBoolean1 = false;
                    radioButtonBoolean3 = false;
                    checkBox.setText("   " + selectString);
                }
                popupWindow.dismiss();
            }
        });

        radioButton3 = (RadioButton) contentView.findViewById(R.id.radioButton3);
        radioButton3.setChecked(radioButtonBoolean3);
        radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a stored token, the toast asks the user to sign in and the mode, flags
                // and label stay the same. The popup still closes below.
                if (token.equals("")) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    if (isChecked) {
                        page = 1;
                        list.clear();
                        // Page 1 of the followed-users list. selectString is set after this call,
                        // and later gestures use it to stay on the followed path.
                        favorQueryHttp(1);

                        selectString = "只看关注";

                        radioButtonBoolean3 = isChecked;
                        radioButtonBoolean1 = false;
                        radioButtonBoolean2 = false;
                        checkBox.setText("   " + selectString);
                    }
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go through to the popup's own content.
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unchecking the box here lets the next tap check it again and reopen the popup.
                checkBox.setChecked(false);
            }
        });

        // PopupWindow needs a background drawable for the outside-touch dismissal to work.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.reds));

        // Shown below the checkbox, shifted 20 pixels down.
        popupWindow.showAsDropDown(view, 0, 20);
    }

    /**
     * Clears the highlight and restores the red text on both source tabs. onClick calls it first,
     * then highlights only the tab that was tapped.
     */
    private void resetImgs() {
        textView_yuanchuang.setBackgroundDrawable(null);
        textView_yuanchuang.setTextColor(getActivity().getResources().getColor(R.color.reds));
        textView_guangfang.setBackgroundDrawable(null);
        textView_guangfang.setTextColor(getActivity().getResources().getColor(R.color.reds));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_seek://进入搜索页面
                Intent seekIntent = new Intent();
                seekIntent.setClass(getActivity(), SeekActivity.class);
                startActivity(seekIntent);
                break;
            // Selects official = 1. The page goes back to 1, and the request follows the current
            // dropdown mode.
            case R.id.textView_guangfang:
                resetImgs();
                Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.group222x);
                textView_guangfang.setBackgroundDrawable(drawable);
                textView_guangfang.setTextColor(getActivity().getResources().getColor(R.color.white));
                officialType = 1;
                page = 1;
                // favorQueryHttp takes no official value, so in followed mode switching tabs only
                // reloads page 1 of the same feed.
                if (selectString.equals("只看关注")) {
                    favorQueryHttp(1);
                } else {
                    videoQueryHttp(officialType, typeId, page);
                }
                break;
            case R.id.textView_yuanchuang:
                resetImgs();
                Drawable drawable1 = getActivity().getResources().getDrawable(R.mipmap.group222x);
                textView_yuanchuang.setBackgroundDrawable(drawable1);
                textView_yuanchuang.setTextColor(getActivity().getResources().getColor(R.color.white));
                officialType = 2;
                page = 1;
                if (selectString.equals("只看关注")) {
                    favorQueryHttp(1);
                } else {
                    videoQueryHttp(officialType, typeId, page);
                }
                break;
            default:
                break;
        }
    }

    //视频列表
    public void videoQueryHttp(int official, String category, int page) {
        // The general list sends only the Content-Type header. The map created below is not added
        // to the headers.
        lists.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        lists.add(map_1);

        AbRequestParams paramss = new AbRequestParams();
        paramss.put("official", official);
        paramss.put("category", category);
        paramss.put("page", page);
        paramss.put("sort", sort);
        // Pages hold up to 20 items. Page 3, for example, asks for the items after the first 40 in
        // the chosen sort.
        paramss.put("limit", 20);
        mAbHttpUtil.get(HttpConfig.VIDEO_QUERY, paramss, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            // Server codes other than 0 are looked up in ErryType. A known code
                            // shows its message and an unknown one shows the generic failure text.
                            if (ErryType.ErryType(String.valueOf(code)) != null) {
                                Toast.makeText(getActivity(), ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(getActivity(), "获取视频列表失败", Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(getActivity());
                        } else {
                            JSONArray array = jsonObject.getJSONArray("data");
                            textView111.setVisibility(View.GONE);
                            // This page is the method parameter, not the field. A page-1 reply
                            // replaces the rows and later pages append, so loading page 2 after 20
                            // rows gives 40.
                            if (page == 1) {
                                list.clear();
                            }
                            // The "no more data" toast appears only when earlier rows exist. An
                            // empty page 1 shows the empty marker further down instead.
                            if (list.size() != 0 && (array == null || array.toString().isEmpty() || array.toString().equals("[]"))) {
                                AppUtil.showToast(getActivity(), "没有更多数据了");
                            }
                            for (int i = 0; i < array.length(); i++) {
                                Video video = new Video();
                                // Every key read with get* is required. A missing key throws
                                // JSONException, which ends the loop: items already parsed stay in
                                // the list, but notifyDataSetChanged below is skipped.
                                video.set_id(array.getJSONObject(i).getString("_id"));
                                video.setType(array.getJSONObject(i).getInt("type"));
                                video.setNickname(array.getJSONObject(i).getJSONObject("xstar").getString("nickname"));
                                String title = array.getJSONObject(i).getString("title");
                                video.setTitle(title);
                                // video_cover is optional here. Without it the cover is left
                                // unset.
                                if (array.getJSONObject(i).has("video_cover")) {
                                    String video_cover = array.getJSONObject(i).getString("video_cover");
                                    video.setVideo_cover(video_cover);
                                }
                                String video_src = array.getJSONObject(i).getString("video_src");
                                video.setVideo_src(video_src);
                                String type_name = array.getJSONObject(i).getJSONObject("category").getString("name");
                                video.setCategory(type_name);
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
                            // Reached with an empty list only when page 1, or every page so far,
                            // returned no items. The empty marker is then shown.
                            if (list.size() < 1) {
                                textView111.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "数据", Toast.LENGTH_SHORT).show();
                            }
                            fvAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(getActivity(), "没数据");
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // This is the only handler here that checks getActivity before using it, since the
                // fragment may already have left its activity when the failure arrives.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取视频列表失败", Toast.LENGTH_SHORT).show();

                    AbDialogUtil.removeDialog(getActivity());
                }

            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());
            }

        }, lists);


    }

    //关注视频列表
    public void favorQueryHttp(int page) {
        // The followed-users feed needs the Authen header ("Authen " plus the stored token) on top
        // of the Content-Type header. Both are added to the shared header list.
        lists.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");


        map.put("name", "Authen");
        map.put("value", "Authen " + token);

        lists.add(map);
        lists.add(map_1);

        AbRequestParams paramss = new AbRequestParams();
        paramss.put("page", page);
        paramss.put("limit", 20);
        // Sends only page and limit, so the source tab, the category and the sort have no effect
        // on this feed.
        mAbHttpUtil.get(HttpConfig.QUERY_CURRENTUSER_FOLLOWER_VIDEOS, paramss, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code != 0) {
                            // Unlike videoQueryHttp, any non-zero code shows the same failure
                            // message, without an ErryType lookup.
                            AbToastUtil.showToast(getActivity(), "获取视频列表失败");
                            AbDialogUtil.removeDialog(getActivity());
                        } else {
                            JSONArray array = jsonObject.getJSONArray("data");
                            // As in videoQueryHttp, this page is the parameter: 1 replaces the
                            // rows and higher pages append.
                            if (page == 1) {
                                list.clear();
                            }
                            if (list.size() != 0 && (array == null || array.toString().isEmpty() || array.toString().equals("[]"))) {
                                AppUtil.showToast(getActivity(), "没有更多数据了");
                            }
                            for (int i = 0; i < array.length(); i++) {
                                Video video = new Video();
                                video.set_id(array.getJSONObject(i).getString("_id"));
                                video.setNickname(array.getJSONObject(i).getJSONObject("xstar").getString("nickname"));
                                String title = array.getJSONObject(i).getString("title");
                                video.setTitle(title);
                                // video_cover is required here. An item without it ends parsing
                                // with a JSONException, as with any other missing key.
                                String video_cover = array.getJSONObject(i).getString("video_cover");
                                video.setVideo_cover(video_cover);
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
                            // No empty-marker handling here, so textView111 keeps whatever
                            // visibility the last general query left it with.
                            fvAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(getActivity(), "没数据");
                }
            }

            @Override
            public void onStart() {
                // This feed shows a progress dialog while loading. onFinish and onFailure remove
                // it.
                AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(getActivity());
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());
            }

        }, lists);


    }

    /**
     * Fetches the category list with no query parameters and turns each entry into a SportType. It
     * then hands them to typeClick to build the category row.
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
                        if (code != 0) {
                            AbToastUtil.showToast(getActivity(), "查询失败");
                            AbDialogUtil.removeDialog(getActivity());
                        } else {
                            JSONArray array = jsonObject.getJSONArray("data");
                            // A new list is made for each response, and list_view is emptied, so
                            // the marks collected by typeClick match only these categories.
                            listType = new ArrayList<SportType>();
                            listType.clear();
                            list_view.clear();
                            for (int i = 0; i < array.length(); i++) {
                                SportType type = new SportType();
                                JSONObject obj = array.getJSONObject(i);

                                type.set_id(obj.getString("_id"));
                                // create_by, name, state and weight are all required. If one is
                                // missing, parsing stops before typeClick runs, so no category
                                // rows are added.
                                type.setCreate_by(obj.getString("create_by"));
                                type.setName(obj.getString("name"));
                                type.setState(obj.getInt("state"));
                                type.setWeight(obj.getInt("weight"));
                                listType.add(type);
                            }
                            typeClick();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(getActivity(), "没数据");
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(getActivity());
            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());
            }

        }, lists);


    }

    /**
     * Load more: after a 1000 ms delay on a Handler bound to the calling thread's looper, the next
     * page is requested for the current mode. Page 1, for example, becomes a request for page 2,
     * whose rows are appended.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                if (selectString.equals("只看关注")) {
                    favorQueryHttp(page);
                } else {
                    videoQueryHttp(officialType, typeId, page);
                }
                // The footer animation ends as soon as the request is sent, not when its response
                // arrives.
                pull_refresh_view_videofragment.onFooterLoadFinish();
            }
        }, 1000);
    }

    /**
     * Pull to refresh: after the same 1000 ms delay, page goes back to 1 and the current mode is
     * requested again, so its response replaces the list.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                if (selectString.equals("只看关注")) {
                    favorQueryHttp(1);
                } else {
                    videoQueryHttp(officialType, typeId, page);
                }
                pull_refresh_view_videofragment.onHeaderRefreshFinish();
            }
        }, 1000);
    }

}
