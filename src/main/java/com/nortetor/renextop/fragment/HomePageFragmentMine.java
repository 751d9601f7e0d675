/*
 * Shows a star profile and its videos, using two chained GET requests that send the token stored
 * by PreferenceUtil. onCreateView binds the views, attaches an adapter over minexstarlist and
 * calls xstarHttp. On a reply with code 0, xstarHttp puts the intro text into textView_jianjie and
 * passes the nested user id to VideosHttp. VideosHttp loads page 1 with up to 10 videos into the
 * same list and notifies the adapter. Both requests reuse the header list in lists, and tapping a
 * row opens PlayVideoActivity for that video.
 */
package com.nortetor.renextop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.PlayVideoActivity;
import com.nortetor.renextop.adapter.HomePageFragmentMineAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.Event;
import com.nortetor.renextop.entity.MineXStar;
import com.nortetor.renextop.entity.User;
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

public class HomePageFragmentMine extends AbFragment implements View.OnClickListener{
    private ArrayList<Event> list=null;
    /**
     * Backing list for feAdapter. It is created in onCreate so that it exists before onCreateView
     * hands this same reference to the adapter, and VideosHttp then edits it in place.
     */
    private ArrayList<MineXStar> minexstarlist=null;
    private AbHttpUtil mAbHttpUtil=null;
    /**
     * Request headers as maps, each with a "name" and a "value" key. It is passed as the last
     * argument of mAbHttpUtil.get, and each request method clears it and refills it before
     * sending.
     */
    private List<Map> lists =new ArrayList<Map>();
    private Map<String, String> map =null;
    private Map<String, String> map_1 =null;
    private  String id;
    private ListViewForScrollView listView_event;
    HomePageFragmentMineAdapter feAdapter;
    private ImageView imageView_up,imageView_delete,imageView_bianji,imageView_add;//个人信息栏的按钮

    /**
     * Filled from data.user_id._id in the first reply and used as the xstar query value for the
     * video request.
     */
    String xstar_id;

    /**
     * Intro text box, which stays read-only until the imageView_bianji button is pressed.
     */
    EditText textView_jianjie;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbHttpUtil= AbHttpUtil.getInstance(getActivity());
        // Timeout of 10000 ms, which is 10 seconds per request.
        mAbHttpUtil.setTimeout(10000);
        minexstarlist=new ArrayList<MineXStar>();
        id=getActivity().getIntent().getStringExtra("ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_homepage_mine, container, false);
        listView_event=(ListViewForScrollView) v.findViewById(R.id.listView_homepage);
        imageView_up=(ImageView) v.findViewById(R.id.imageView_up);
        imageView_up=(ImageView) v.findViewById(R.id.imageView_up);
        imageView_delete=(ImageView) v.findViewById(R.id.imageView_delete);
        imageView_bianji=(ImageView) v.findViewById(R.id.imageView_bianji);
        imageView_add=(ImageView) v.findViewById(R.id.imageView_add);
        textView_jianjie=(EditText) v.findViewById(R.id.textView_jianjie);

        // Without focusable-in-touch-mode, a tap cannot focus the box or raise the keyboard, so
        // the intro can't be edited until onClick turns these flags back on.
        textView_jianjie.clearFocus();
        textView_jianjie.setFocusableInTouchMode(false);


        imageView_up.setOnClickListener(this);
        imageView_delete.setOnClickListener(this);
        imageView_bianji.setOnClickListener(this);
        imageView_add.setOnClickListener(this);
        // The adapter keeps the minexstarlist reference, so the later clear and add calls followed
        // by notifyDataSetChanged are what refresh the rows.
        feAdapter=new HomePageFragmentMineAdapter(getActivity(), minexstarlist);
        listView_event.setAdapter(feAdapter);
        listView_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent VideoDetailsIntent=new Intent();
                // The position indexes minexstarlist directly, which lines up with the rows only
                // because the adapter was built over this same list.
                VideoDetailsIntent.putExtra("video_id",minexstarlist.get(position).get_id());
                VideoDetailsIntent.putExtra("URL",minexstarlist.get(position).getVideo_src());
                VideoDetailsIntent.setClass(getActivity(), PlayVideoActivity.class);
                startActivity(VideoDetailsIntent);

            }
        });

        // The request runs on every onCreateView, so recreating the view fetches the profile and
        // videos again.
        xstarHttp();

        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the edit button has a case here. The up, delete and add buttons are registered too,
        // but they fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.imageView_bianji:
                textView_jianjie.setFocusable(true);
                textView_jianjie.setEnabled(true);
                textView_jianjie.setFocusableInTouchMode(true);
                // Puts the cursor after the last character, so typing continues the existing
                // intro.
                textView_jianjie.setSelection(textView_jianjie.getText().length());
                textView_jianjie.requestFocus();
                InputMethodManager m = (InputMethodManager)textView_jianjie.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the soft keyboard open even though it was requested from code
                // and not by a direct tap on the field.
                m.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);

                break;

            default:
                break;
        }
    }

    /**
     * Sends a GET with no query parameters and the Authen and Content-Type headers. On a reply
     * with code 0 it reads data and calls VideosHttp, so the video list is only requested after
     * the profile parses up to user_id._id.
     */
    public void xstarHttp() {
        lists.clear();
        map_1=new HashMap<String, String>();
        map=new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        // The header value is the word Authen, a space, and then the stored token.
        map.put("value", "Authen "+PreferenceUtil.getInstance(getActivity()).getToken());
        lists.add(map);
        lists.add(map_1);
        mAbHttpUtil.get(HttpConfig.CURRENTUSER_XSTAR, null,new AbStringHttpResponseListener() {

            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // A reply that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // An empty body shows a toast and parses nothing, so no video request follows.
                if (!(content.equals(""))) {
                    try {
                        JSONObject  jsonObject=new JSONObject(content);
                        int code=jsonObject.getInt("code");
                        // With a nonzero code only a generic toast is shown, and the loading
                        // dialog is removed.
                        if (code != 0) {
                            AbToastUtil.showToast(getActivity(), "X-Star详情失败");
                            AbDialogUtil.removeDialog(getActivity());
                        } else {
                            JSONObject obj=jsonObject.getJSONObject("data");
                            XStar xstar = new XStar();
                            xstar.set_id(obj.getString("_id"));
                            String name=obj.getString("name");
                            xstar.setName(name);
                            String info=obj.getString("info");
                            // 去掉简介外层的 <p></p>
                            textView_jianjie.setText(info.length() >= 7 ? info.substring(3,info.length()-4) : info);

                            xstar.setInfo(info);
                            String cover = obj.getString("cover");
                            xstar.setCover(cover);
                            // advice is the only optional field. The other getString and getInt
                            // calls throw JSONException when a key is missing, which ends parsing
                            // in the catch. For example, a missing account_bank means VideosHttp
                            // is never called.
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
                            // user_id is a nested object here. If it is a plain string,
                            // getJSONObject throws and the video list stays empty.
                            JSONObject user_idObj = obj.getJSONObject("user_id");

                            User user=new User();
                            user.set_id(user_idObj.getString("_id"));
                            user_idObj.getString("_id");
                            //全局变量，作第二部分的查询Videos的接口
                            xstar_id= user_idObj.getString("_id");
                            // The video request starts before nickname and avatar are read, so if
                            // those keys are missing the videos still load.
                            VideosHttp(xstar_id);

                            user.setNickname(user_idObj.getString("nickname"));
                            user.setAvatar(user_idObj.getString("avatar"));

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
            public void onFailure(int statusCode, String content,Throwable error) {
                // Only the dialog is removed on failure; the user sees no message here, unlike the
                // failure handler of VideosHttp.
                AbDialogUtil.removeDialog(getActivity());

            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());

            }

        }, lists);
    }

    /**
     * Requests page 1 with limit 10 for the given id and turns each element of data into a
     * MineXStar row.
     */
    public void VideosHttp(String id) {
        // Empties the same header list that xstarHttp filled and rebuilds the same two headers.
        lists.clear();
        map_1=new HashMap<String, String>();
        map=new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen "+PreferenceUtil.getInstance(getActivity()).getToken());
        lists.add(map);
        lists.add(map_1);
        AbRequestParams paramss=new AbRequestParams();
        paramss.put("xstar", id);
        paramss.put("page", 1);
        paramss.put("limit", 10);


        mAbHttpUtil.get(HttpConfig.VIDEO_QUERY, paramss,new AbStringHttpResponseListener() {

            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // A reply that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                if (!(content.equals(""))) {
                    try {
                        JSONObject  jsonObject=new JSONObject(content);
                        int code=jsonObject.getInt("code");
                        // The dialog is removed as soon as the JSON and code parse, before the
                        // code is checked.
                        AbDialogUtil.removeDialog(getActivity());
                        if (code != 0) {
                            // ErryType maps the code, as a string, to a message. When it returns
                            // null, a generic failure text is shown.
                            if(ErryType.ErryType(String.valueOf(code))!=null) {
                                Toast.makeText(getActivity(), ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();

                            }
                            AbDialogUtil.removeDialog(getActivity());
                        } else {
                            // A missing data array or a data value that is not an array throws
                            // here, before the list is cleared, so the previous rows stay as they
                            // are.
                            JSONArray array=jsonObject.getJSONArray("data");
                            // The list is cleared before refilling, so a reload replaces the items
                            // instead of appending to them. If an item is missing a field, the
                            // list keeps only the items before it, and the catch below notifies
                            // the adapter.
                            minexstarlist.clear();
                            for(int i=0;i<array.length();i++) {
                                MineXStar minexstar=new MineXStar();
                                JSONObject obj=array.getJSONObject(i);
                                // The nickname is read from a nested xstar object in each element,
                                // not from the top level of the element.
                                String nickname=obj.getJSONObject("xstar").getString("nickname");
                                String title=obj.getString("title");
                                String video_cover=obj.getString("video_cover");
                                String _id=obj.getString("_id");
                                int pv=obj.getInt("pv");
                                int sponsor_total=obj.getInt("sponsor_total");
                                int love_total=obj.getInt("love_total");
                                minexstar.set_id(_id);
                                minexstar.setVideo_cover(video_cover);
                                minexstar.setNickname(nickname);
                                minexstar.setTitle(title);
                                minexstar.setPv(pv);
                                minexstar.setSponsor_total(sponsor_total);
                                minexstar.setLove_total(love_total);
                                // video_src is the URL that the row click later passes to
                                // PlayVideoActivity.
                                minexstar.setVideo_src(obj.getString("video_src"));
                                minexstarlist.add(minexstar);
                            }
                 feAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The notification also runs after a parse error, so the rows added before
                        // the bad element, or an emptied list, are shown and not left stale.
                        feAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty body leaves the current rows unchanged.
                    AbToastUtil.showToast(getActivity(), "没数据");
                }

            }
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content,Throwable error) {
                // A network or HTTP failure shows a toast and leaves the current rows unchanged.
                AbToastUtil.showToast(getActivity(), "获取X-Star列表失败");
                AbDialogUtil.removeDialog(getActivity());
            }

            @Override
            public void onFinish() {
                // The dialog is removed again at the end of the request, whether or not the
                // success or failure handler already did so.
                AbDialogUtil.removeDialog(getActivity());

            }

        }, lists);
    }

}
