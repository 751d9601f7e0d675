/*
 * Shows the user's withdrawal screen: two totals read from preferences, a list of past withdrawal
 * records fetched from the server, and a popup that sends a new withdrawal request. onCreate
 * prepares the HTTP helper, and onCreateView binds the views, gives the adapter an empty list and
 * starts the records query. Tapping the withdraw text opens the popup, and its button parses the
 * amount and posts it. Both requests share the header list `lists` and the `map` and `map_1`
 * fields, which each request clears and rebuilds before it is sent.
 */
package com.nortetor.renextop.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.ActivityLogAdapter;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.entity.Money;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.view.ListViewForScrollView;
import com.nortetor.renextop.view.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupporterMineFragment extends AbFragment implements View.OnClickListener {
    private LayoutInflater mInflater;
    /**
     * Backing list for logadapter. The records query appends to this same object and then notifies
     * the adapter, so swapping in another list would leave the adapter showing the old one.
     */
    private ArrayList<Money> listMoney = null;
    private View mPlayView1;
    ActivityLogAdapter logadapter;
    private ListView listView_supporter;
    private ListView listView_event;
    private ImageView imageView_seek;
    private TextView textView_tixian;
    /**
     * Set in onCreate and used by both requests, so neither request can be sent before onCreate
     * has run.
     */
    private AbHttpUtil mAbHttpUtil = null;
    /**
     * Holds the popup from the most recent showPopupWindow call. A successful withdrawal dismisses
     * it.
     */
    PopupWindow popupWindow;
    EditText editText_tixian;
    private SelectPicPopupWindow menuWindow;
    /**
     * Request headers passed with every call. Each request method clears it and adds two
     * name/value maps: auth first, then content type.
     */
    private List<Map> lists = new ArrayList<Map>();
    /**
     * Auth header entry. map_1 holds the content-type entry.
     */
    private Map<String, String> map = null;
    private Map<String, String> map_1 = null;
    private TextView textView_money;//可用余额
    private TextView textView_gotmoney;//已提现金额

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        // Set once on the shared helper, so both requests below use this timeout.
        mAbHttpUtil.setTimeout(10000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_supporter, container, false);
        // Inflater taken from the activity rather than from the one passed in.
        mInflater = LayoutInflater.from(getActivity());
        ListViewForScrollView listView_jilu = (ListViewForScrollView) v.findViewById(R.id.listView_jilu);
        mPlayView1 = mInflater.inflate(R.layout.view_me_mine_supporter, null);
        textView_tixian = (TextView) v.findViewById(R.id.textView_tixian);
        textView_money = (TextView) v.findViewById(R.id.textView_money);
        textView_gotmoney = (TextView) v.findViewById(R.id.textView_gotmoney);
        listMoney = new ArrayList<>();
        // The adapter is bound to listMoney before the query starts, so records appended later
        // appear once the adapter is notified.
        logadapter = new ActivityLogAdapter(getActivity(), listMoney);
        listView_jilu.setAdapter(logadapter);
        ViewGroup p = (ViewGroup) v.getParent();
        if (p != null) {
            p.removeAllViews();
        }
        textView_tixian.setOnClickListener(this);
        // Totals come from the preference keys "MONEY" and "GOTMONEY" and show 0 when unset.
        // Neither request below refreshes them.
        textView_money.setText(PreferenceUtil.getInstance(getActivity()).getInt("MONEY", 0) + "");
        textView_gotmoney.setText(PreferenceUtil.getInstance(getActivity()).getInt("GOTMONEY", 0) + "");
        // listMoney is recreated just above, so creating the view again re-queries without
        // duplicating records.
        GetMoneyQueryHttp();
        return v;
    }
    @Override
    public void onClick(View v) {
        // Only the withdraw text has this listener. Any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.textView_tixian:
                showPopupWindow(textView_tixian);
                break;
            default:
                break;
        }

    }
    /**
     * Dims or restores the whole activity window by setting its alpha. It is called with 0.3 when
     * the popup opens and with 1 when the popup is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * A new popup and input field are built on every call, replacing the popupWindow and
     * editText_tixian fields.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(
                getActivity()).inflate(
                R.layout.popupwindow_money, null);
        // The last argument makes the popup focusable, so its EditText can take keyboard input.
        popupWindow = new PopupWindow(
                contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        editText_tixian = (EditText) contentView.findViewById(R.id.editText_tixian);
        TextView textView_tixian_button = (TextView) contentView.findViewById(R.id.textView_tixian_button);
        textView_tixian_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected here, and so is text that does not parse below.
                if (editText_tixian.getText().toString().equals("")) {
                    AbToastUtil.showToast(getActivity(),
                            "请填写提现金额");
                } else {
                    // "00" is appended to the digits, so input 12 is sent as 1200. The suffixed
                    // text must parse as an int, or the amount is refused with a toast.
                    try {
                        int money = Integer.valueOf(editText_tixian.getText().toString() + "00");
                        UserGetMoneyHttp(money);
                    } catch (NumberFormatException e) {
                        AbToastUtil.showToast(getActivity(), "请填写正确的提现金额");
                    }
                }
            }
        });

        popupWindow.setTouchable(true);
        // Returning false lets every touch pass on to the popup as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Restores full window alpha on any kind of close, including the dismiss after a
        // successful request.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The window is dimmed before showing. The popup is centred in the window that holds the
        // anchor view.
        backgroundAlpha(0.3f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }
    /**
     * 申请提现
     */
    public void UserGetMoneyHttp(int money) {
        // Headers are rebuilt from scratch. With a stored token "abc", the auth value becomes
        // "Authen abc".
        lists.clear();
        map_1 = new HashMap<>();
        map = new HashMap<>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen "
                + PreferenceUtil.getInstance(getActivity()).getToken());
        lists.add(map);
        lists.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        // The amount arrives already suffixed, e.g. 1200 for typed 12.
        paramss.put("money",money);
        mAbHttpUtil.post(HttpConfig.USER_GETMONEY,paramss,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // The screen was left while the request was pending: there is nothing to show it on.
                if (getActivity() == null) return;
                // An empty body only shows a toast. Otherwise the JSON field "code" decides the
                // outcome.
                if (!content.equals("")) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(content);
                        int code = object.getInt("code");
                        if (code != 0) {
                            // The code is looked up as text, e.g. 1002 as "1002". A mapped message
                            // is shown, otherwise a generic failure toast.
                            if (ErryType.ErryType(code + "") != null) {
                                Toast.makeText(getActivity(), ErryType.ErryType(code + ""), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "申请提现失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Only code 0 closes the popup. Any other code or a JSON error leaves
                            // it open for another try.
                            AbToastUtil.showToast(getActivity(),
                                    "申请提现成功");
                            popupWindow.dismiss();
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, with no toast.
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(getActivity(),
                            "没数据");
                }
            }

            @Override
            public void onStart() {
                // The progress dialog opens when the request starts. onFinish and onFailure both
                // remove it.
                AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(getActivity(),
                        "获取数据失败，请检查网络");
                AbDialogUtil.removeDialog(getActivity());
            }
            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());
            }
        },lists);
    }
    /**
     * 获取提现记录
     */
    public void GetMoneyQueryHttp() {
        // Same header setup as the withdrawal request, on the same shared list.
        lists.clear();
        map_1 = new HashMap<>();
        map = new HashMap<>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        map.put("value", "Authen "
                + PreferenceUtil.getInstance(getActivity()).getToken());
        lists.add(map);
        lists.add(map_1);
        // A GET with no query parameters, authenticated by the header list.
        mAbHttpUtil.get(HttpConfig.USER_QUERY_CURRENTUSER_GETMONEY_RECORDS, null, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (!content.equals("")) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(content);

                        int code = jsonObject.getInt("code");
                        // A non-zero code shows a toast and leaves the list unchanged.
                        if (code!=0) {
                            AbToastUtil.showToast(getActivity(), "获取提现列表失败");
                        }else {
                            AbToastUtil.showToast(getActivity(), "获取提现列表成功");
                            // Each element of "data" must carry year, month, day, money, state and
                            // create_time. A missing key or a wrong type throws JSONException,
                            // which is only logged.
                            JSONArray array = jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                Money money = new Money();
                                money.setYear(array.getJSONObject(i).getInt("year"));
                                money.setMonth(array.getJSONObject(i).getInt("month"));
                                money.setDay(array.getJSONObject(i).getInt("day"));
                                money.setMoney(array.getJSONObject(i).getInt("money"));
                                money.setState(array.getJSONObject(i).getInt("state"));
                                money.setCreate_time(array.getJSONObject(i).getString("create_time"));
                                // Records are appended to the existing list rather than replacing
                                // it.
                                listMoney.add(money);
                            }
                            // Notified once after the loop, so the list redraws a single time.
                            logadapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(getActivity(),
                            "没数据");
                }
            }

            @Override
            public void onStart() {
                AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(getActivity(),
                        "获取数据失败，请检查网络");
                AbDialogUtil.removeDialog(getActivity());
            }
            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(getActivity());
            }
        },lists);
    }
}
