/*
 * Loads one event's details on a worker thread, then fills in the title, date range, address, HTML
 * description and ticket list. From this screen the user can open the address on a map, like the
 * event, or order a ticket with one of two payment types. Each request is a runnable handed to
 * ThreadUtil together with this activity's handler, and handleMessage switches on msg.what to
 * update the views. The map, like and order actions read fields (lat, lng, address, user_to,
 * ticketid) that only handler cases 0 and 1 fill in. Buyer details are prefilled from
 * PreferenceUtil and written back to it on each order attempt.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.adapter.TicketListAdapter;
import com.nortetor.renextop.entity.TicketsBean;
import com.nortetor.renextop.runnable.AddEventLikeenergeRunnable;
import com.nortetor.renextop.runnable.GenerateOrderRunnable;
import com.nortetor.renextop.runnable.GetEventDetaisRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.JsonUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 活动详情: the event page, its address on the map, likes, and ordering one of its tickets.
 */
public class EventWebviewActivity extends BaseActivity {
    private TextView tv_titlename, tv_eventtime, tv_eventaddress;
    private WebView webView1;
    private ListView lv_tickets;
    private EditText et_number, et_name, et_tel, et_email, et_remark;
    /**
     * The details reply sets address and user_to; user_to is the event owner's user_id and is the
     * target of a like. ticketid stays null until a ticket row reports its index to handler case
     * 1.
     */
    private String eventid, eventtitle, eventcity, address, user_to, ticketid;
    /**
     * Set from the details reply's position string, and 0.0 until then; they are what the map
     * screen receives.
     */
    private double lat, lng;
    private JSONArray tickets;
    /**
     * Two-digit day, two-digit month, four-digit year, used for both ends of the event's date
     * range.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_webview);
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        // EVENT_CITY may be missing from the intent; handler case 0 then takes the city from
        // site_id's name in the reply.
        eventid = getIntent().getStringExtra("EVENT_ID");
        eventtitle = getIntent().getStringExtra("EVENT_TITLE");
        eventcity = getIntent().getStringExtra("EVENT_CITY");
        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        tv_titlename.setText(eventtitle);
        tv_eventtime = (TextView) findViewById(R.id.tv_eventtime);
        tv_eventaddress = (TextView) findViewById(R.id.tv_eventaddress);
        webView1 = (WebView) findViewById(R.id.webView1);
        lv_tickets = (ListView) findViewById(R.id.lv_tickets);
        et_number = (EditText) findViewById(R.id.et_number);
        et_name = (EditText) findViewById(R.id.et_name);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_email = (EditText) findViewById(R.id.et_email);
        et_remark = (EditText) findViewById(R.id.et_remark);
        // Prefills the buyer fields with whatever was saved on the last order attempt.
        PreferenceUtil pref = PreferenceUtil.getInstance(this);
        et_name.setText(pref.getOrderName());
        et_tel.setText(pref.getOrderPhone());
        et_email.setText(pref.getOrderMail());
        et_remark.setText(pref.getOrderRemark());
        // Pay-by-image events sell no tickets here, as their list rows show no price.
        if (getIntent().getBooleanExtra("is_pay_image", false)) {
            findViewById(R.id.layout_tickets).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_likes).setOnClickListener(this);
        findViewById(R.id.tv_weixinpay).setOnClickListener(this);
        findViewById(R.id.tv_alipay).setOnClickListener(this);
        tv_eventaddress.setOnClickListener(this);
        // Requests the event details; handler case 0 expects the reply as a JSON string in
        // msg.obj.
        ThreadUtil.execute(new GetEventDetaisRunnable(handler, eventid));
    }

    @Override
    public void onClick(View v) {
        // Back and the map link work without a login; every other click (like, WeChat Pay, Alipay)
        // checks for a token first.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        if (v.getId() == R.id.tv_eventaddress) {
            // Sends whatever lat, lng and address hold at the time of the click; before the
            // details arrive, these are 0.0, 0.0 and null.
            Intent intent = new Intent(this, AmapDetailsActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("address", address);
            intent.putExtra("eventname", eventtitle);
            intent.putExtra("eventcity", eventcity);
            startActivity(intent);
            return;
        }
        String token = PreferenceUtil.getInstance(this).getToken();
        // A null or empty token counts as not logged in: the user sees a toast and is sent to the
        // login screen instead of the action running.
        if (token == null || token.isEmpty()) {
            AppUtil.showToast(this, "未授权或未登陆");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (v.getId() == R.id.tv_likes) {
            // Sends a like of 1 from this user to the event owner for this event; handler case 2
            // shows the success toast.
            ThreadUtil.execute(new AddEventLikeenergeRunnable(handler, user_to, 1, eventid, token));
            return;
        }
        // Only the two pay buttons get this far. The form is saved to preferences first, then read
        // back from there to build the order.
        PreferenceUtil pref = PreferenceUtil.getInstance(this);
        pref.setOrderName(et_name.getText().toString().trim());
        pref.setOrderPhone(et_tel.getText().toString().trim());
        pref.setOrderMail(et_email.getText().toString().trim());
        pref.setOrderRemark(et_remark.getText().toString().trim());
        // A blank quantity orders one ticket; for example, "3" orders three.
        String number = et_number.getText().toString().trim();
        // pay_type: 1 WeChat Pay, 2 Alipay.
        ThreadUtil.execute(new GenerateOrderRunnable(eventid, ticketid, number.isEmpty() ? 1 : Integer.parseInt(number),
                pref.getOrderName(), pref.getOrderPhone(), pref.getOrderMail(), pref.getOrderRemark(),
                v.getId() == R.id.tv_weixinpay ? 1 : 2, token, handler));
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch the views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Case 0: msg.obj is the event details as a JSON string. Any missing key
                        // throws, which skips the remaining fields.
                        JSONObject obj = new JSONObject((String) msg.obj);
                        eventtitle = obj.getString("title");
                        tv_titlename.setText(eventtitle);
                        if (eventcity == null) {
                            eventcity = obj.getJSONObject("site_id").getString("name");
                        }
                        // from_date and to_date are epoch milliseconds, shown as "dd-MM-yyyy -
                        // dd-MM-yyyy".
                        tv_eventtime.setText(sdf.format(new Date(obj.getLong("from_date"))) + " - " + sdf.format(new Date(obj.getLong("to_date"))));
                        address = obj.getString("address");
                        tv_eventaddress.setText(address);
                        // position is "lng,lat".
                        String[] position = obj.getString("position").split(",");
                        lng = Double.parseDouble(position[0]);
                        lat = Double.parseDouble(position[1]);
                        user_to = obj.getString("user_id");
                        // Renders the event_info HTML string directly as the page content.
                        webView1.loadDataWithBaseURL(null, obj.getString("event_info"), "text/html", "UTF-8", null);
                        tickets = obj.getJSONArray("tickets");
                        // Each ticket row gets this handler; case 1 below turns a row index into
                        // ticketid.
                        lv_tickets.setAdapter(new TicketListAdapter(EventWebviewActivity.this,
                                JsonUtil.Json2Lists(tickets.toString(), TicketsBean.class), handler));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // msg.obj is an index into tickets. optString gives an empty string if that
                    // ticket has no _id.
                    ticketid = tickets.optJSONObject((Integer) msg.obj).optString("_id");
                    break;
                case 2:
                    AppUtil.showToast(EventWebviewActivity.this, "点赞成功");
                    break;
                // Case 100 carries the created order as a JSON string; its indent_id opens the
                // ticket details screen.
                case 100:
                    try {
                        Intent intent = new Intent(EventWebviewActivity.this, TicketDetailsActivity.class);
                        intent.putExtra("indent_id", new JSONObject((String) msg.obj).getString("indent_id"));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 2103: no payment service is available, but the order is saved and can be paid
                // later from the user's tickets.
                case 2103:
                    AppUtil.showToast(EventWebviewActivity.this, "暂无可用的支付服务，订单已保存，可在我的票券中继续支付");
                    break;
                // Any other code, including unknown ones, shows the generic request-failed toast.
                default:
                    AppUtil.showToast(EventWebviewActivity.this, "请求数据失败");
                    break;
            }
        }
    };
}
