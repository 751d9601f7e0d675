/*
 * Loads and shows a profile summary and three ranked supporter boards for the item whose ID
 * arrives in the host activity's intent extra "ID". onCreateView inflates the layout, writes the
 * current time into two labels, and then starts four GET requests. One request fills two totals
 * labels. The other three each parse a JSON array into the shared listSupporter and render it five
 * rows per page into its own sliding view. Every request carries the same two name/value maps
 * through the shared lists field. Every callback treats code 0 as success and shows a toast when
 * the body is empty or the code is non-zero.
 */
package com.nortetor.renextop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.Supporter;
import com.nortetor.renextop.entity.User;
import com.nortetor.renextop.entity.XStar;
import com.nortetor.renextop.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are plain references that the request callbacks overwrite as they build pages, so
 * their values only reflect the page that was built most recently.
 */
public class SupporterFragment extends AbFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every findViewById for the fixed labels and sliding
     * views runs against it.
     */
    View v;

    /**
     * Holds the pages built by usertoSponsorsHttp; mSlidingClassifyPlayView_1 gets the
     * LatastSponsorsHttp pages and mSlidingClassifyPlayView_2 gets the loveUsertoSponsorsHttp
     * pages.
     */
    AbSlidingPlayView mSlidingClassifyPlayView;
    AbSlidingPlayView mSlidingClassifyPlayView_1;
    AbSlidingPlayView mSlidingClassifyPlayView_2;
    /**
     * Taken from the activity intent; the three ranking requests send it as "xstar" and
     * xstarOneHttp sends it as "xstar_id".
     */
    String xstarID;
    private ListView listView_supporter;
    private ListView listView_event;
    private LayoutInflater mInflater;

    private ArrayList<String> list = null;
    /**
     * Scratch list shared by the three ranking callbacks. Each one clears it, refills it from its
     * own "data" array, and pages through it within the same onSuccess call.
     */
    private ArrayList<Supporter> listSupporter = null;
    /**
     * Each field is reassigned to a freshly inflated page on every loop pass, so after a callback
     * it points at that board's last page.
     */
    private View mPlayView1 = null;
    private View mPlayView2 = null;
    private View mPlayView3 = null;
    /**
     * Page cells indexed as textView_column_row. Column 1 holds the rank label or the date, column
     * 2 the nickname, and column 3 the amount; rows 1 to 5 match rt_1 to rt_5.
     */
    TextView textView_1_1;
    TextView textView_1_2;
    TextView textView_1_3;
    TextView textView_1_4;
    TextView textView_1_5;
    TextView textView_2_1;
    TextView textView_2_2;
    TextView textView_2_3;
    TextView textView_2_4;
    TextView textView_2_5;
    TextView textView_3_1;
    TextView textView_3_2;
    TextView textView_3_3;
    TextView textView_3_4;
    TextView textView_3_5;
    /**
     * Row containers of the current page. A row with no supporter behind it is set to INVISIBLE
     * through relativeLayoutList.
     */
    RelativeLayout rt_1;
    RelativeLayout rt_2;
    RelativeLayout rt_3;
    RelativeLayout rt_4;
    RelativeLayout rt_5;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Rebuilt on every page so that index i in each list addresses row i+1 of that page. The fill
     * loop relies on that index alignment.
     */
    private List<TextView> textViewList_1;
    private List<TextView> textViewList_2;
    private List<TextView> textViewList_3;
    ArrayList<RelativeLayout> relativeLayoutList;

    /**
     * Created in onCreateView before any request method runs. The request methods call it
     * directly, so they must not be called before onCreateView.
     */
    private AbHttpUtil mAbHttpUtil = null;
    /**
     * The totals labels that xstarOneHttp fills from the nested "user_id" object.
     */
    TextView textView_gotmoney;
    TextView textView_gotlove;
    /**
     * Raw values as parsed; gotMoney is shown divided by 100 and gotLoves is shown unchanged.
     */
    int gotMoney;
    int gotLoves;
    /**
     * One list object reused by all four request methods. Each method clears it and adds map and
     * then map_1 before passing it as the last argument of mAbHttpUtil.get.
     */
    private List<Map> lists = new ArrayList<>();
    /**
     * Each request method replaces both maps with new instances. Each map holds a "name" key and a
     * "value" key, for Authen and Content-Type respectively.
     */
    private Map<String, String> map = null;
    private Map<String, String> map_1 = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        // The timeout of 10000 applies to every request this fragment makes through mAbHttpUtil.
        mAbHttpUtil.setTimeout(10000);
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_supporter, container, false);
        // The request callbacks use this inflater to create the page views; it is set here, before
        // any request is sent.
        mInflater = LayoutInflater.from(getActivity());
        mSlidingClassifyPlayView = (AbSlidingPlayView) v.findViewById(R.id.mAbSlidingClassifyPlayView);
        mSlidingClassifyPlayView_1 = (AbSlidingPlayView) v.findViewById(R.id.mAbSlidingClassifyPlayView_1);
        mSlidingClassifyPlayView_2 = (AbSlidingPlayView) v.findViewById(R.id.mAbSlidingClassifyPlayView_2);
        TextView textView_times =(TextView) v.findViewById(R.id.textView_times);
        TextView textView_time =(TextView) v.findViewById(R.id.textView_time);

        textView_gotmoney=(TextView) v.findViewById(R.id.textView_gotmoney);
        textView_gotlove=(TextView) v.findViewById(R.id.textView_gotlove);
        // Stamps the device's current time as "yyyy-MM-dd HH:mm:ss" into both time labels once, at
        // view creation; nothing in this code refreshes it.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
       textView_times.setText(date);
       textView_time.setText(date);
        // Must exist before the requests below, because their onSuccess callbacks call clear() and
        // add() on it.
        listSupporter = new ArrayList<>();
        // 虚拟数据
        list = new ArrayList<String>();
        list.add("a");
        list.add("a");
        list.add("a");
        list.add("a");
        list.add("a");
        list.add("a");
        list.add("a");
        list.add("a");
        list.add("a");

        // Only does anything if v already has a parent; in that case every child of that parent is
        // removed.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // Read before the requests are built, because each request puts this value into its
        // parameters. If the extra is absent, the value is null.
        xstarID = getActivity().getIntent().getStringExtra("ID");
        // The four calls run in this order on the same lists field. Each call clears lists and
        // refills it before handing it to its own get call.
        xstarOneHttp();
        usertoSponsorsHttp();
        LatastSponsorsHttp();
        loveUsertoSponsorsHttp();
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 贡献榜（使用）
     */
    public void usertoSponsorsHttp() {
        // Requests the contribution ranking. Each entry gives a nickname from "user_from" and a
        // "sponsor_total", which is shown divided by 100 next to a "TopN" rank.
        lists.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        // The Authen value is the literal prefix "Authen " followed by the token stored through
        // PreferenceUtil.
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(getActivity()).getToken());
        lists.add(map);
        lists.add(map_1);
        // The only parameter is the ID under the key "xstar".
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("xstar", xstarID);
        // The listener's methods are called back by the library. The body is handled as a string,
        // and the shared lists is passed as the last argument.
        mAbHttpUtil.get(HttpConfig.USERTO_SPONSORS, paramss, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // This is the only one of the four requests that opens a progress dialog on start.
                // The onFinish or onFailure of any of the four removes a dialog.
                AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");

            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // An empty body skips parsing and shows the "no data" toast; a body that is not
                // valid JSON lands in the JSONException handler.
                if(!content.equals("")){
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // Only code 0 leads to parsing. Any other code shows a failure toast, and
                        // a missing "code" key throws JSONException.
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            {
                                // 获取返回数据
                                JSONArray jsonarray = jsonObject.getJSONArray("data");
                                // Clearing here discards whatever an earlier ranking callback
                                // left, so each board pages only its own entries.
                                listSupporter.clear();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    Supporter supporter = new Supporter();
                                    JSONObject user_from_jsonObject = obj.getJSONObject("user_from");
                                    String nickname = user_from_jsonObject.getString("nickname");
                                    // getInt throws JSONException if a field is missing or is not
                                    // numeric. That aborts the whole board, including the entries
                                    // already parsed.
                                    int sponsor_total = obj.getInt("sponsor_total");
                                    supporter.setNickname(nickname);
                                    supporter.setSponsor_total(sponsor_total);
                                    listSupporter.add(supporter);
                                }

                                // The page count is the size over 5, rounded up. For example, 12
                                // entries give ceil(2.4) = 3 pages, and 0 entries give 0 pages, so
                                // nothing is added.
                                int length = listSupporter.size();
                                for (int pageNum = 0; pageNum < Math.ceil(listSupporter.size() / 5.0); pageNum++) {
                                    // 通过布局加载器获取布局实例
                                    mPlayView1 = mInflater.inflate(R.layout.item_fragment_supporter, null);
                                    ImageView imageView_1_1 = (ImageView) mPlayView1.findViewById(R.id.imageView_1_1);
                                    ImageView imageView_1_2 = (ImageView) mPlayView1.findViewById(R.id.imageView_1_2);
                                    ImageView imageView_1_3 = (ImageView) mPlayView1.findViewById(R.id.imageView_1_3);
                                    // The three image views are visible on page 0 only and are set
                                    // to GONE on every later page.
                                    if(pageNum==0){
                                        imageView_1_1.setVisibility(View.VISIBLE);
                                        imageView_1_2.setVisibility(View.VISIBLE);
                                        imageView_1_3.setVisibility(View.VISIBLE);
                                    }else{
                                        imageView_1_1.setVisibility(View.GONE);
                                        imageView_1_2.setVisibility(View.GONE);
                                        imageView_1_3.setVisibility(View.GONE);
                                    }
                                    rt_1 = (RelativeLayout) mPlayView1.findViewById(R.id.rt_1);
                                    rt_2 = (RelativeLayout) mPlayView1.findViewById(R.id.rt_2);
                                    rt_3 = (RelativeLayout) mPlayView1.findViewById(R.id.rt_3);
                                    rt_4 = (RelativeLayout) mPlayView1.findViewById(R.id.rt_4);
                                    rt_5 = (RelativeLayout) mPlayView1.findViewById(R.id.rt_5);

                                    textView_1_1 = (TextView) mPlayView1.findViewById(R.id.textView_1_1);
                                    textView_1_2 = (TextView) mPlayView1.findViewById(R.id.textView_1_2);
                                    textView_1_3 = (TextView) mPlayView1.findViewById(R.id.textView_1_3);
                                    textView_1_4 = (TextView) mPlayView1.findViewById(R.id.textView_1_4);
                                    textView_1_5 = (TextView) mPlayView1.findViewById(R.id.textView_1_5);
                                    textView_2_1 = (TextView) mPlayView1.findViewById(R.id.textView_2_1);
                                    textView_2_2 = (TextView) mPlayView1.findViewById(R.id.textView_2_2);
                                    textView_2_3 = (TextView) mPlayView1.findViewById(R.id.textView_2_3);
                                    textView_2_4 = (TextView) mPlayView1.findViewById(R.id.textView_2_4);
                                    textView_2_5 = (TextView) mPlayView1.findViewById(R.id.textView_2_5);
                                    textView_3_1 = (TextView) mPlayView1.findViewById(R.id.textView_3_1);
                                    textView_3_2 = (TextView) mPlayView1.findViewById(R.id.textView_3_2);
                                    textView_3_3 = (TextView) mPlayView1.findViewById(R.id.textView_3_38);
                                    textView_3_4 = (TextView) mPlayView1.findViewById(R.id.textView_3_4);
                                    textView_3_5 = (TextView) mPlayView1.findViewById(R.id.textView_3_5);

                                    // The three lists and relativeLayoutList are rebuilt on each
                                    // page from the fields just looked up, so each list refers to
                                    // this page's cells.
                                    textViewList_2 = new ArrayList<>();
                                    textViewList_2.add(textView_2_1);
                                    textViewList_2.add(textView_2_2);
                                    textViewList_2.add(textView_2_3);
                                    textViewList_2.add(textView_2_4);
                                    textViewList_2.add(textView_2_5);
                                    textViewList_1 = new ArrayList<>();
                                    textViewList_1.add(textView_1_1);
                                    textViewList_1.add(textView_1_2);
                                    textViewList_1.add(textView_1_3);
                                    textViewList_1.add(textView_1_4);
                                    textViewList_1.add(textView_1_5);
                                    textViewList_3 = new ArrayList<>();
                                    textViewList_3.add(textView_3_1);
                                    textViewList_3.add(textView_3_2);
                                    textViewList_3.add(textView_3_3);
                                    textViewList_3.add(textView_3_4);
                                    textViewList_3.add(textView_3_5);
                                    relativeLayoutList = new ArrayList<>();
                                    relativeLayoutList.add(rt_1);
                                    relativeLayoutList.add(rt_2);
                                    relativeLayoutList.add(rt_3);
                                    relativeLayoutList.add(rt_4);
                                    relativeLayoutList.add(rt_5);

                                    // Row i on page pageNum shows entry pageNum*5+i. For example,
                                    // with 12 entries, page 2 fills rows 0 and 1 from entries 10
                                    // and 11, and then hides rows 2 to 4.
                                    for (int i = 0; i < 5; i++) {
                                        if (length > pageNum * 5 + i) {
                                            Supporter sup = listSupporter.get(pageNum * 5 + i);
                                            // The rank label counts from 1 across all pages: page
                                            // 1, row 2 gives "Top8".
                                            textViewList_1.get(i).setText("Top" + String.valueOf(pageNum * 5 + i + 1));
                                            textViewList_2.get(i).setText(sup.getNickname());
                                            // Integer division truncates. A sponsor_total of 1234
                                            // shows as "12", and any value below 100 shows as "0".
                                            textViewList_3.get(i).setText(String.valueOf(Integer.valueOf(sup.getSponsor_total())/100));
                                        } else {
                                            // INVISIBLE hides the row but keeps its space, so a
                                            // short last page keeps the same height as the full
                                            // pages.
                                            relativeLayoutList.get(i).setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    // stopPlay runs after each page is added, so this board does
                                    // not auto-advance.
                                    mSlidingClassifyPlayView.addView(mPlayView1);
                                    mSlidingClassifyPlayView.stopPlay();
                                }
                            }
                        } else {
                            // Reached for any code other than 0. The parsed list and the sliding
                            // view are left as they were.
                            AbToastUtil.showToast(getActivity(),"X-Star详情失败");
                        }
                    } catch (JSONException e) {
                        // A parse failure only prints the stack trace; pages added before the
                        // failing line remain in the sliding view.
                        e.printStackTrace();
                    }
                }else {
                    AbToastUtil.showToast(getActivity(), "没数据");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Only removes the dialog; no toast or message is shown on a failed request.
                AbDialogUtil.removeDialog(getActivity());
            }
        },lists);
    }

    /**
     * 最新上贡榜（使用）
     */
    public void LatastSponsorsHttp() {
        // Requests the latest sponsorships. Each row shows the "deal_date" formatted as "MM-dd
        // HH:mm", the nickname, and "money" divided by 100.
        lists.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(getActivity()).getToken());
        lists.add(map);
        lists.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("xstar", xstarID);
        mAbHttpUtil.get(HttpConfig.LATEST_SPONSORS, paramss, new AbStringHttpResponseListener() {

            // No dialog is opened here. The removeDialog in onFinish still runs, and it may close
            // the dialog opened by usertoSponsorsHttp.
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if(!content.equals("")){
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            {
                                // 获取返回数据
                                JSONArray jsonarray = jsonObject.getJSONArray("data");
                                listSupporter.clear();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    Supporter supporter = new Supporter();
                                    JSONObject user_from_jsonObject = obj.getJSONObject("user_from");
                                    String nickname = user_from_jsonObject.getString("nickname");
                                    // "money" is read as an int and "deal_date" as a long; a value
                                    // that is missing or not numeric throws and stops this board.
                                    int money = obj.getInt("money");
                                    long deal_date = obj.getLong("deal_date");
                                    supporter.setNickname(nickname);
                                    supporter.setMoney(money);
                                    supporter.setDeal_date(deal_date);
                                    listSupporter.add(supporter);
                                }

                                int length = listSupporter.size();
                                // Paging follows the same five-rows-per-page rule as the
                                // contribution board; for example, 7 entries give 2 pages, with 2
                                // rows visible on the second.
                                for (int pageNum = 0; pageNum < Math.ceil(listSupporter.size() / 5.0); pageNum++) {
                                    // 通过布局加载器获取布局实例
                                    mPlayView2 = mInflater.inflate(R.layout.item_fragment_new_supporter, null);
                                    rt_1 = (RelativeLayout) mPlayView2.findViewById(R.id.rt_1);
                                    rt_2 = (RelativeLayout) mPlayView2.findViewById(R.id.rt_2);
                                    rt_3 = (RelativeLayout) mPlayView2.findViewById(R.id.rt_3);
                                    rt_4 = (RelativeLayout) mPlayView2.findViewById(R.id.rt_4);
                                    rt_5 = (RelativeLayout) mPlayView2.findViewById(R.id.rt_5);

                                    textView_1_1 = (TextView) mPlayView2.findViewById(R.id.textView_1_1);
                                    textView_1_2 = (TextView) mPlayView2.findViewById(R.id.textView_1_2);
                                    textView_1_3 = (TextView) mPlayView2.findViewById(R.id.textView_1_3);
                                    textView_1_4 = (TextView) mPlayView2.findViewById(R.id.textView_1_4);
                                    textView_1_5 = (TextView) mPlayView2.findViewById(R.id.textView_1_5);
                                    textView_2_1 = (TextView) mPlayView2.findViewById(R.id.textView_2_1);
                                    textView_2_2 = (TextView) mPlayView2.findViewById(R.id.textView_2_2);
                                    textView_2_3 = (TextView) mPlayView2.findViewById(R.id.textView_2_3);
                                    textView_2_4 = (TextView) mPlayView2.findViewById(R.id.textView_2_4);
                                    textView_2_5 = (TextView) mPlayView2.findViewById(R.id.textView_2_5);
                                    textView_3_1 = (TextView) mPlayView2.findViewById(R.id.textView_3_1);
                                    textView_3_2 = (TextView) mPlayView2.findViewById(R.id.textView_3_2);
                                    textView_3_3 = (TextView) mPlayView2.findViewById(R.id.textView_3_3);
                                    textView_3_4 = (TextView) mPlayView2.findViewById(R.id.textView_3_4);
                                    textView_3_5 = (TextView) mPlayView2.findViewById(R.id.textView_3_5);

                                    textViewList_2 = new ArrayList<>();
                                    textViewList_2.add(textView_2_1);
                                    textViewList_2.add(textView_2_2);
                                    textViewList_2.add(textView_2_3);
                                    textViewList_2.add(textView_2_4);
                                    textViewList_2.add(textView_2_5);
                                    textViewList_1 = new ArrayList<>();
                                    textViewList_1.add(textView_1_1);
                                    textViewList_1.add(textView_1_2);
                                    textViewList_1.add(textView_1_3);
                                    textViewList_1.add(textView_1_4);
                                    textViewList_1.add(textView_1_5);
                                    textViewList_3 = new ArrayList<>();
                                    textViewList_3.add(textView_3_1);
                                    textViewList_3.add(textView_3_2);
                                    textViewList_3.add(textView_3_3);
                                    textViewList_3.add(textView_3_4);
                                    textViewList_3.add(textView_3_5);
                                    relativeLayoutList = new ArrayList<>();
                                    relativeLayoutList.add(rt_1);
                                    relativeLayoutList.add(rt_2);
                                    relativeLayoutList.add(rt_3);
                                    relativeLayoutList.add(rt_4);
                                    relativeLayoutList.add(rt_5);

                                    for (int i = 0; i < 5; i++) {
                                        if (length > pageNum * 5 + i) {
                                            Supporter sup = listSupporter.get(pageNum * 5 + i);
                                            // The formatter reads the date value as milliseconds
                                            // since the epoch and renders it in the device's
                                            // default time zone.
                                            SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                                            String date = sDateFormat.format(sup.getDeal_date());
                                            textViewList_1.get(i).setText(date);
                                            textViewList_2.get(i).setText(sup.getNickname());
                                            // Same truncating division as the contribution board:
                                            // a money value of 250 shows as "2".
                                            textViewList_3.get(i).setText(String.valueOf(Integer.valueOf(sup.getMoney())/100));
                                        } else {
                                            relativeLayoutList.get(i).setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    // Pages go to the second sliding view, and auto-play is
                                    // stopped after each page is added.
                                    mSlidingClassifyPlayView_1.addView(mPlayView2);
                                    mSlidingClassifyPlayView_1.stopPlay();
                                }
                            }
                        } else {
                            AbToastUtil.showToast(getActivity(),"X-Star详情失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    AbToastUtil.showToast(getActivity(), "没数据");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(getActivity());
            }
        },lists);
    }

    /**
     * X星赞贡榜（使用）
     */
    public void loveUsertoSponsorsHttp() {
        // Requests the like ranking. Each entry gives a nickname and a "love_total", which is
        // shown unchanged next to a "TopN" rank.
        lists.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(getActivity()).getToken());
        lists.add(map);
        lists.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("xstar", xstarID);
        // Sends the same "xstar" parameter and the same shared lists as the two other ranking
        // requests, to a different endpoint.
        mAbHttpUtil.get(HttpConfig.LOVEUSER_USERTO_SPONSORS, paramss, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if(!content.equals("")){
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            {
                                // 获取返回数据
                                JSONArray jsonarray = jsonObject.getJSONArray("data");
                                listSupporter.clear();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    Supporter supporter = new Supporter();
                                    JSONObject user_from_jsonObject = obj.getJSONObject("user_from");
                                    String nickname = user_from_jsonObject.getString("nickname");
                                    // "love_total" is read as an int; a missing key throws
                                    // JSONException and stops this board.
                                    int love_total = obj.getInt("love_total");
                                    supporter.setNickname(nickname);
                                    supporter.setLove_total(love_total);
                                    listSupporter.add(supporter);
                                }

                                int length = listSupporter.size();
                                for (int pageNum = 0; pageNum < Math.ceil(listSupporter.size() / 5.0); pageNum++) {
                                    // 通过布局加载器获取布局实例
                                    mPlayView3 = mInflater.inflate(R.layout.item_fragment_supporter_love, null);
                                    // This layout uses different image ids, but they get the same
                                    // rule: shown on page 0 and GONE on later pages.
                                    ImageView imageView_1_1 = (ImageView) mPlayView3.findViewById(R.id.imageView4_1);
                                    ImageView imageView_1_2 = (ImageView) mPlayView3.findViewById(R.id.imageView4_2);
                                    ImageView imageView_1_3 = (ImageView) mPlayView3.findViewById(R.id.imageView4_3);
                                    if(pageNum==0){
                                        imageView_1_1.setVisibility(View.VISIBLE);
                                        imageView_1_2.setVisibility(View.VISIBLE);
                                        imageView_1_3.setVisibility(View.VISIBLE);
                                    }else{
                                        imageView_1_1.setVisibility(View.GONE);
                                        imageView_1_2.setVisibility(View.GONE);
                                        imageView_1_3.setVisibility(View.GONE);
                                    }
                                    rt_1 = (RelativeLayout) mPlayView3.findViewById(R.id.rt_1);
                                    rt_2 = (RelativeLayout) mPlayView3.findViewById(R.id.rt_2);
                                    rt_3 = (RelativeLayout) mPlayView3.findViewById(R.id.rt_3);
                                    rt_4 = (RelativeLayout) mPlayView3.findViewById(R.id.rt_4);
                                    rt_5 = (RelativeLayout) mPlayView3.findViewById(R.id.rt_5);

                                    textView_1_1 = (TextView) mPlayView3.findViewById(R.id.textView_1_1);
                                    textView_1_2 = (TextView) mPlayView3.findViewById(R.id.textView_1_2);
                                    textView_1_3 = (TextView) mPlayView3.findViewById(R.id.textView_1_3);
                                    textView_1_4 = (TextView) mPlayView3.findViewById(R.id.textView_1_4);
                                    textView_1_5 = (TextView) mPlayView3.findViewById(R.id.textView_1_5);
                                    textView_2_1 = (TextView) mPlayView3.findViewById(R.id.textView_2_1);
                                    textView_2_2 = (TextView) mPlayView3.findViewById(R.id.textView_2_2);
                                    textView_2_3 = (TextView) mPlayView3.findViewById(R.id.textView_2_3);
                                    textView_2_4 = (TextView) mPlayView3.findViewById(R.id.textView_2_4);
                                    textView_2_5 = (TextView) mPlayView3.findViewById(R.id.textView_2_5);
                                    textView_3_1 = (TextView) mPlayView3.findViewById(R.id.textView_3_1);
                                    textView_3_2 = (TextView) mPlayView3.findViewById(R.id.textView_3_2);
                                    textView_3_3 = (TextView) mPlayView3.findViewById(R.id.textView_3_3);
                                    textView_3_4 = (TextView) mPlayView3.findViewById(R.id.textView_3_4);
                                    textView_3_5 = (TextView) mPlayView3.findViewById(R.id.textView_3_5);

                                    textViewList_2 = new ArrayList<>();
                                    textViewList_2.add(textView_2_1);
                                    textViewList_2.add(textView_2_2);
                                    textViewList_2.add(textView_2_3);
                                    textViewList_2.add(textView_2_4);
                                    textViewList_2.add(textView_2_5);
                                    textViewList_1 = new ArrayList<>();
                                    textViewList_1.add(textView_1_1);
                                    textViewList_1.add(textView_1_2);
                                    textViewList_1.add(textView_1_3);
                                    textViewList_1.add(textView_1_4);
                                    textViewList_1.add(textView_1_5);
                                    textViewList_3 = new ArrayList<>();
                                    textViewList_3.add(textView_3_1);
                                    textViewList_3.add(textView_3_2);
                                    textViewList_3.add(textView_3_3);
                                    textViewList_3.add(textView_3_4);
                                    textViewList_3.add(textView_3_5);

                                    relativeLayoutList = new ArrayList<>();
                                    relativeLayoutList.add(rt_1);
                                    relativeLayoutList.add(rt_2);
                                    relativeLayoutList.add(rt_3);
                                    relativeLayoutList.add(rt_4);
                                    relativeLayoutList.add(rt_5);
                                    for (int i = 0; i < 5; i++) {
                                        if (length > pageNum * 5 + i) {
                                            Supporter sup = listSupporter.get(pageNum * 5 + i);
                                            textViewList_1.get(i).setText("Top" + String.valueOf(pageNum * 5 + i + 1));
                                            textViewList_2.get(i).setText(sup.getNickname());
                                            // No division here, unlike the two money-based boards:
                                            // a love_total of 37 shows as "37".
                                            textViewList_3.get(i).setText(String.valueOf(sup.getLove_total()));
                                        } else {
                                            relativeLayoutList.get(i).setVisibility(View.INVISIBLE);
                                        }
                                    }

                                    // Pages go to the third sliding view, and auto-play is stopped
                                    // after each page is added.
                                    mSlidingClassifyPlayView_2.addView(mPlayView3);
                                    mSlidingClassifyPlayView_2.stopPlay();
                                }
                            }
                        } else {
                            AbToastUtil.showToast(getActivity(),"X-Star详情失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    AbToastUtil.showToast(getActivity(), "没数据");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(getActivity());
            }
        },lists);
    }


    /**
     * 博主个人信息查询（使用）
     */
    public void xstarOneHttp() {
        // Fetches the profile. Of the parsed values, only gotMoney and gotLoves reach the screen,
        // through the two totals labels.
        lists.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen " + PreferenceUtil.getInstance(getActivity()).getToken());
        lists.add(map);
        lists.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        // This endpoint takes the ID under "xstar_id", not under "xstar" as the three ranking
        // requests do.
        paramss.put("xstar_id", xstarID);
        mAbHttpUtil.get(HttpConfig.XSTAR_QUERYONE, paramss, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if(!content.equals("")){
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            // 获取返回数据
                            JSONObject obj = jsonObject.getJSONObject("data");
                            XStar xstar = new XStar();
                            String _id = obj.getString("_id");
                            xstar.set_id(_id);
                            String name = obj.getString("name");
                            xstar.setName(name);
                            String info = obj.getString("info");
                            xstar.setInfo(info);
                            String cover = obj.getString("cover");
                            xstar.setCover(cover);
                            String account_bank = obj.getString("account_bank");
                            xstar.setAccount_bank(account_bank);
                            String account_card_no = obj.getString("account_card_no");
                            xstar.setAccount_card_no(account_card_no);
                            // "state" is read with getInt, so a non-numeric value ends parsing
                            // before the totals labels are updated.
                            int state = obj.getInt("state");
                            xstar.setState(state);
                            // 获取user_id下对象
                            JSONObject user_idObj = obj.getJSONObject("user_id");
                            User user = new User();
                            String user_id = user_idObj.getString("_id");
                            user.set_id(user_id);
                            // The money total is shown truncated by integer division: 98765 shows
                            // as "987".
                            gotMoney = user_idObj.getInt("gotMoney");
                            textView_gotmoney.setText( String.valueOf(Integer.valueOf(gotMoney)/100));
                            // The like total is shown as parsed, with no scaling.
                            gotLoves = user_idObj.getInt("gotLoves");
                            textView_gotlove.setText(String.valueOf(gotLoves));
                            String back_img = user_idObj.getString("back_img");
                            user.setBack_img(back_img);
                            String avatar = user_idObj.getString("avatar");
                            user.setAvatar(avatar);

                        } else {
                            // On a non-zero code, the dialog is removed here as well as in
                            // onFinish.
                            AbToastUtil.showToast(getActivity(), "X-Star详情失败");
                            AbDialogUtil.removeDialog(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    AbToastUtil.showToast(getActivity(), "没数据");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Removes the dialog without informing the user; both totals labels keep their
                // layout text.
                AbDialogUtil.removeDialog(getActivity());
            }
        },lists);
    }
}
