/*
 * Shows one X-Star's profile and video list on a personal home page. When the view is created it
 * reads the X-Star id from the hosting activity's intent and calls xstarOneHttp, whose success
 * callback fills the name, intro and level views and then starts videoQueryHttp with the id of the
 * linked user. videoQueryHttp rebuilds listVideo, which the FragmentVideoAdapter shares, and a tap
 * on a row opens PlayVideoActivity with that video's id and source. Both requests reuse the
 * mAbHttpUtil instance and the lists header field, and the single progress dialog is removed by
 * the callbacks of either request.
 */
package com.nortetor.renextop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.PlayVideoActivity;
import com.nortetor.renextop.adapter.FragmentVideoAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.Event;
import com.nortetor.renextop.entity.User;
import com.nortetor.renextop.entity.Video;
import com.nortetor.renextop.entity.XStar;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名称：ReNextop
 *          个人中心的首页fragment
 */
public class HomePageFragment extends AbFragment implements View.OnClickListener {

    /**
     * Shared by reference with feAdapter, so it must be changed in place (clear and add) and
     * followed by notifyDataSetChanged for the rows to update.
     */
    private ArrayList<Video> listVideo = null;
    FragmentVideoAdapter feAdapter;
    private ListViewForScrollView listView_event;
    private TextView textView_exp;//经验值
    private TextView textView_likes;//点赞数
    private TextView textView_money;//赞助金额
    private TextView textView_nickname;//昵称
    private TextView textView_level_name;//等级名称
    private TextView textView_intro;//自我简介
    private ImageView imageView_exp;
    private ImageView imageView_love;
    private ImageView imageView_money;
    private AbHttpUtil mAbHttpUtil = null;
    private ImageView imageView_seek;
    /**
     * Read from the activity intent extra ID; it is null if the extra is absent, and is then sent
     * as the xstar_id query value.
     */
    private String xstarID;
    /**
     * Header list handed to each GET; each entry is a map with name and value keys. Both request
     * methods clear and refill this same field.
     */
    private List<Map> lists = new ArrayList<Map>();
    private  Map<String,String> map = null;
    private  Map<String,String> map_1 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(10000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_homepage,container,false);
        listView_event = (ListViewForScrollView) v.findViewById(R.id.listView_homepage);
        // Keeps the list from taking focus when the layout is shown.
        listView_event.setFocusable(false);
        textView_exp = (TextView) v.findViewById(R.id.textView_exp);
        textView_likes = (TextView) v.findViewById(R.id.textView_likes);
        textView_money = (TextView) v.findViewById(R.id.textView_money);
        textView_nickname = (TextView) v.findViewById(R.id.textView_nickname);
        textView_level_name= (TextView) v.findViewById(R.id.textView_level_name);
        textView_intro = (TextView) v.findViewById(R.id.textView_intro);
        imageView_exp = (ImageView) v.findViewById(R.id.imageView_exp);
        imageView_love = (ImageView) v.findViewById(R.id.imageView_love);
        imageView_money = (ImageView) v.findViewById(R.id.imageView_money);

        xstarID = getActivity().getIntent().getStringExtra("ID");

        listVideo = new ArrayList<Video>();
        feAdapter = new FragmentVideoAdapter(getActivity(),listVideo);
        listView_event.setAdapter(feAdapter);
        listView_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent VideoDetailsIntent = new Intent();
                // The click position indexes listVideo directly, so the list order must match the
                // adapter rows.
                VideoDetailsIntent.putExtra("video_id",listVideo.get(position).get_id());
                VideoDetailsIntent.putExtra("URL",listVideo.get(position).getVideo_src());
                VideoDetailsIntent.setClass(getActivity(), PlayVideoActivity.class);
                startActivity(VideoDetailsIntent);
            }
        });
        // The profile request runs on each view creation, so recreating the view reloads the data.
        xstarOneHttp();
        return v;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 根据ID获取一个xstar的记录
     */
    public void xstarOneHttp() {
        // Resets the shared header list before this request's two headers are added.
        lists.clear();

        map_1 = new HashMap<>();
        map = new HashMap<>();
        map_1.put("name","Content-Type");
        map_1.put("value","application/x-www-form-urlencoded");
        map.put("name","Authen");
        // The Authen header value is the word Authen, a space, then the stored token.
        map.put("value","Authen "+ PreferenceUtil.getInstance(getActivity()).getToken());
        lists.add(map);
        lists.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("xstar_id", xstarID);
        // The header list is passed as the last argument, after the listener.
        mAbHttpUtil.get(HttpConfig.XSTAR_QUERYONE, paramss, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // This is the only progress dialog shown in the fragment; onFinish here and the
                // callbacks of videoQueryHttp remove it.
                AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                // An empty body shows a toast and leaves all views unchanged.
                if (!content.equals("")) {

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        // Any non-zero code is treated as a failure, and the dialog is removed at
                        // once rather than waiting for onFinish.
                        if (code != 0) {
                            AbToastUtil.showToast(getActivity(), "X-Star详情失败");
                            AbDialogUtil.removeDialog(getActivity());

                        } else {
                            JSONObject obj = jsonObject.getJSONObject("data");
                            XStar xstar = new XStar();

                            // The video request starts before the other fields are read, so it
                            // runs even if a later required key is missing and throws.
                            JSONObject user_idObjs = obj.getJSONObject("user_id");
                            // videoQueryHttp clears the lists field that was passed to this
                            // request and adds only a Content-Type header to it.
                            videoQueryHttp(user_idObjs.getString("_id"));

                            xstar.set_id(obj.getString("_id"));
                            String name = obj.getString("name");
                            textView_nickname.setText(name);
                            xstar.setName(name);
                            String info = obj.getString("info");
                            // The intro is parsed as HTML, so tags in it are rendered instead of
                            // being shown as text.
                            textView_intro.setText(Html
                                    .fromHtml(info));
                            xstar.setInfo(info);

                            String cover = obj.getString("cover");
                            xstar.setCover(cover);

                            // Advice is the only optional key; every other lookup here throws
                            // JSONException when its key is missing.
                            if (obj.has("advice")) {
                                String advice = obj.getString("advice");
                                xstar.setAdvice(advice);
                            }

                            String account_bank = obj.getString("account_bank");
                            xstar.setAccount_bank(account_bank);
                            String account_card_no = obj.getString("account_card_no");
                            xstar.setAccount_card_no(account_card_no);
                            int state = obj.getInt("state");
                            xstar.setState(state);
                            JSONObject user_idObj = obj.getJSONObject("user_id");
                            User user = new User();


                            user.set_id(user_idObj.getString("_id"));
                            user.setNickname(user_idObj.getString("nickname"));
                            user.setAvatar(user_idObj.getString("avatar"));
                            // The level name comes from user_id.levelFlag.level_name; if levelFlag
                            // is missing, the lookup throws and the level text stays unchanged.
                            textView_level_name.setText(user_idObj.getJSONObject("levelFlag").getString("level_name"));

                        }

                    } catch (JSONException e) {
                        // A parse error is only printed; views set before the failing key keep
                        // their new text.
                        e.printStackTrace();
                    }

                } else {
                    AbToastUtil.showToast(getActivity(), "没数据");
                }

            }


            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                AbDialogUtil.removeDialog(getActivity());

            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());

            }
        },lists);
    }
    /**
     * Holds the cover of the last parsed video; each loop pass overwrites it.
     */
    String video_cover;
    /**
     * 查询视频列表
     * @param id
     * X-Star对应用户的id
     */
    public void videoQueryHttp(String id) {
        // After this clear the list carries only the Content-Type entry, so this request sends no
        // Authen header.
        lists.clear();
        map_1 = new HashMap<>();
        map = new HashMap<>();

        map_1.put("name","Content-Type");
        map_1.put("value","application/x-www-form-urlencoded");
        lists.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("xstar", id);//传入xstar对应用户的id
        mAbHttpUtil.get(HttpConfig.VIDEO_QUERY, paramss, new AbStringHttpResponseListener() {

            // Shows no dialog of its own.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                if (!content.equals("")) {

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        // A non-zero code shows a toast and leaves the current list untouched.
                        if (code != 0) {
                            AbToastUtil.showToast(getActivity(), "获取视频列表失败");
                            AbDialogUtil.removeDialog(getActivity());
                        } else {
                            JSONArray array = jsonObject.getJSONArray("data");
                            // Clearing first makes a repeated call replace the list instead of
                            // appending to it; for example, a data array of 3 items yields exactly
                            // 3 rows.
                            listVideo.clear();
                            for (int i = 0; i < array.length(); i++) {
                                Video video = new Video();

                                video.set_id(array.getJSONObject(i).getString("_id"));
                                // Each item's xstar value must be an object with a nickname key,
                                // or the loop stops with a JSONException.
                                video.setNickname(array.getJSONObject(i).getJSONObject("xstar").getString("nickname"));

                                String title = array.getJSONObject(i).getString("title");

                                video.setTitle(title);

                                video_cover = array.getJSONObject(i).getString("video_cover");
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


                                // Items are appended in array order, so row i matches data[i].
                                listVideo.add(video);
                                Event event = new Event();
                                event. setPost_img(video_cover);


                                }


                                // The adapter is refreshed once, after the whole loop rather than
                                // per item. An exception inside the loop skips this call, so the
                                // catch notifies the adapter of the items added before it.
                                feAdapter.notifyDataSetChanged();
                            }

                        }catch(JSONException e){
                            e.printStackTrace();
                            feAdapter.notifyDataSetChanged();
                        }

                    }else{
                        // An empty body leaves the previous list on screen.
                        AbToastUtil.showToast(getActivity(), "没数据");
                    }

                }

                @Override
                public void onFailure ( int statusCode, String content, Throwable error){
                    // Removes the dialog left from xstarOneHttp.
                    AbDialogUtil.removeDialog(getActivity());
                }

                @Override
                public void onFinish () {
                    AbDialogUtil.removeDialog(getActivity());
                }
            }, lists);
        }
    }
