/*
 * Shows one order's ticket details fetched from the server and sends the user on according to the
 * order's payment state. init wires the views and reads the order id from the launching intent.
 * onResume calls initData, which runs GetOrderDetailsRunnable on a worker thread with the stored
 * token. The runnable's message reaches mhandler, which parses the JSON into orderdetailsbean,
 * fills the views and copies pay_state into typeflag. onClick uses typeflag and the bean to open
 * the QR code screen or the pay screen, and LeftTimeCount counts down an unpaid order's deadline,
 * switching to the timed-out look when it ends.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.app.AppManager;
import com.nortetor.renextop.entity.OrderDetailsBean;
import com.nortetor.renextop.runnable.GetOrderDetailsRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetailsActivity extends BaseActivity {

    private TextView tv_titlename;
    private String indentid;
    private TextView order_num,event_name,event_time,event_adress,ticket_num,event_money,event_people,event_email,
                    event_phone,event_remark,event_1,event_2,event_3,event_4,event_5;
    private Button even_pay;
    private String eventtitle,eventid;
    private OrderDetailsBean  orderdetailsbean;
    /**
     * The pattern gives year, 年, month, day; the handler's substring(5) drops the four-digit year
     * and 年, so only month 月 day is shown.
     */
    private SimpleDateFormat    simpledateformat = new SimpleDateFormat("yyyy年MM月dd");
    /**
     * The "###.00" pattern always prints two decimals but no leading zero below 1: 0.5 formats as
     * ".50". That is why the handler prepends "0" in that case.
     */
    private DecimalFormat   df = new DecimalFormat("###.00");
    /**
     * Overwritten with pay_state on every successful response; a pay_state other than 1, 2 or 3
     * leaves the buttons and hint views as they were.
     */
    private int typeflag = 0;   //0表示详情未到 1表示未支付 2表示未领取 3表示超时
    private LinearLayout    layout_timehint;
    /**
     * Only one countdown is kept: the handler cancels the previous one before it may start
     * another, so repeated onResume fetches do not stack timers.
     */
    private LeftTimeCount   lefttimecount;
    /**
     * Held in milliseconds, as the divisions by 60000 and 1000 in the handler and in onTick show.
     */
    private long    lefttime;   //剩余时间
    private ImageView   imageView_goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);
        init();


    }

    public void init(){
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        tv_titlename = (TextView) findViewById(R.id.tv_titlename);
        tv_titlename.setText("票券详情");
        // The same order id is passed to the fetch runnable and to both screens opened from
        // onClick; it is null if the launching intent lacks the extra.
        indentid = getIntent().getStringExtra("indent_id");
        order_num = (TextView) findViewById(R.id.tv_order_num);
        event_name = (TextView) findViewById(R.id.event_name);
        event_time = (TextView) findViewById(R.id.event_time);
        event_adress = (TextView) findViewById(R.id.event_adress);
        ticket_num = (TextView) findViewById(R.id.ticket_num);
        event_money = (TextView) findViewById(R.id.event_money);
        event_people = (TextView) findViewById(R.id.event_people);
        event_email = (TextView) findViewById(R.id.event_email);
        event_phone = (TextView) findViewById(R.id.event_phone);
        event_remark = (TextView) findViewById(R.id.event_remark);
        layout_timehint = (LinearLayout) findViewById(R.id.layout_timehint);
        event_1 = (TextView) findViewById(R.id.event_1);
        event_2 = (TextView) findViewById(R.id.event_2);
        event_3 = (TextView) findViewById(R.id.event_3);
        event_4 = (TextView) findViewById(R.id.event_4);
        event_5 = (TextView) findViewById(R.id.event_5);
        even_pay = (Button) findViewById(R.id.even_pay);
        // The pay button and event_5 route clicks to onClick below, while the back arrow only
        // finishes this screen.
        even_pay.setOnClickListener(this);
        event_5.setOnClickListener(this);
        imageView_goback = (ImageView)findViewById(R.id.iv_back);
        imageView_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    //从服务器获取数据
    private void initData() {
        // When offline only a toast is shown, and the views keep whatever they held before.
        if (AppUtil.isNetworkConnected()){
            // The runnable reports back through mhandler. That Handler is created on the main
            // thread with the activity, so handleMessage can touch views.
            ThreadUtil.execute(new GetOrderDetailsRunnable(indentid
                    , PreferenceUtil.getInstance(this).getToken()
                    ,mhandler));
        }else{
            AppUtil.showToast(TicketDetailsActivity.this,"未检测到网络,请检查网络设置");
        }

    }

    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Only what == 0 is handled; any other message is ignored, so a failed fetch
                // leaves the screen unchanged.
                case 0: //获取订单详情成功
                    String  infostr = (String) msg.obj;
                    orderdetailsbean = new OrderDetailsBean();
                    try {
                        // A missing key throws JSONException at that setter and the setters after
                        // it are skipped. The rendering below still runs with whatever fields were
                        // set.
                        JSONObject  jsonobj = new JSONObject(infostr);
                         orderdetailsbean.setNumber(jsonobj.getString("number"));
                         orderdetailsbean.setTitle(jsonobj.getJSONObject("event_id").getString("title"));
                         orderdetailsbean.setFrom_date(jsonobj.getJSONObject("event_id").getString("from_date"));
                         orderdetailsbean.setTo_date(jsonobj.getJSONObject("event_id").getString("to_date"));
                         orderdetailsbean.setAddress(jsonobj.getJSONObject("event_id").getString("address"));
                         orderdetailsbean.setEventid(jsonobj.getJSONObject("event_id").getString("_id"));
                         // Only the first entry of indent_ticket is read, and its "number" is what
                         // ticket_num later displays.
                         orderdetailsbean.setTicketnum(jsonobj.getJSONArray("indent_ticket").getJSONObject(0).getString("number"));
                         orderdetailsbean.setEmail(jsonobj.getString("email"));
                         // Stored exactly as received; the division by 100 happens only when it is
                         // displayed below.
                         orderdetailsbean.setTotal(jsonobj.getString("total"));//这里需要格式化
                         orderdetailsbean.setName(jsonobj.getString("name"));
                         orderdetailsbean.setTel(jsonobj.getString("tel"));
                         orderdetailsbean.setRemark(jsonobj.getString("mark"));
                         orderdetailsbean.setPay_state(jsonobj.getInt("pay_state"));
                         orderdetailsbean.setTicketid(jsonobj.getString("ticket_id"));
                         orderdetailsbean.setLefttime(jsonobj.getLong("left_time"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //设置数据
                    eventid = orderdetailsbean.getEventid(); //获取eventid
                    eventtitle = orderdetailsbean.getTitle(); //获取eventtitle
                    order_num.setText(orderdetailsbean.getNumber());
                    event_name.setText(orderdetailsbean.getTitle());
                    // from_date and to_date are parsed as millisecond timestamps held in strings;
                    // Long.valueOf throws NumberFormatException on a non-numeric value, and
                    // nothing here catches it.
                    Date    fromdate = new Date(Long.valueOf(orderdetailsbean.getFrom_date()));
                    Date    todate = new Date(Long.valueOf(orderdetailsbean.getTo_date()));
                    event_time.setText(simpledateformat.format(fromdate).substring(5)+" - "+simpledateformat.format(todate).substring(5));
                    event_adress.setText(orderdetailsbean.getAddress());
                    ticket_num.setText(orderdetailsbean.getTicketnum());
                    // Worked cases: total "50" gives 0.5, which is below 1, so ".50" becomes
                    // "0.50"; total "1250" gives 12.5, formatted as "12.50".
                    if (Double.valueOf(orderdetailsbean.getTotal())/100 < 1){
                        event_money.setText("0"+df.format(Double.valueOf(orderdetailsbean.getTotal())/100));
                    }else{
                        event_money.setText(df.format(Double.valueOf(orderdetailsbean.getTotal())/100));
                    }

                    event_people.setText(orderdetailsbean.getName());
                    event_email.setText(orderdetailsbean.getEmail());
                    event_phone.setText(orderdetailsbean.getTel());
                    event_remark.setText(orderdetailsbean.getRemark());
                    // The old timer is cancelled before the state is read, so if the order is no
                    // longer unpaid on this fetch, the countdown stops.
                    if (lefttimecount != null) lefttimecount.cancel();
                    typeflag = orderdetailsbean.getPay_state();
                    if (typeflag == 1){ //未支付订单
                        //设置剩余时间
                        lefttime = orderdetailsbean.getLefttime();
                        // Initial text before the first tick. For example, 125000 ms gives
                        // 125000/60000 = 2 and 125000%60000/1000 = 5, shown as "2:5"; seconds are
                        // not zero-padded.
                        event_2.setText(lefttime/60000+":"+lefttime%60000/1000);
                        // Ticks every 1000 ms; onTick rewrites event_2 and onFinish switches the
                        // views to the timed-out state.
                        lefttimecount = new LeftTimeCount(lefttime,1000);
                        lefttimecount.start();
                        layout_timehint.setVisibility(View.VISIBLE);
                    }else if (typeflag == 2){ //未领取
                        layout_timehint.setVisibility(View.GONE);
                        even_pay.setText("查看二维码");
                        // Made clickable again here because the timed-out branch and
                        // LeftTimeCount.onFinish both disable it.
                        even_pay.setClickable(true);
                        even_pay.setBackgroundResource(R.mipmap.bg_twocode);
                    }else if (typeflag == 3){ //支付超时
                        // These are the same view changes as LeftTimeCount.onFinish, so a
                        // server-reported timeout and a local countdown expiry look the same.
                        event_1.setVisibility(View.GONE);
                        event_2.setVisibility(View.GONE);
                        event_3.setVisibility(View.GONE);
                        event_4.setVisibility(View.VISIBLE);
                        event_5.setVisibility(View.VISIBLE);
                        even_pay.setBackgroundResource(R.drawable.shape_btn_noticket);
                        even_pay.setText("支付超时");
                        even_pay.setClickable(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // typeflag cannot change between the two checks, so at most one branch runs. pay_state
            // 3 runs neither, and the button is also made non-clickable in that case; nor does 0,
            // before the details have arrived.
            case R.id.even_pay: //去支付
                // The keys "indentid", "eventid" and "eventtitle" are the ones
                // ToDCodeActivity.initView reads. finish() drops this screen, and ToDCodeActivity
                // can reopen a fresh one.
                if (typeflag == 2){ //未领取 界面跳转到二维码界面
                    Intent  intent = new Intent(TicketDetailsActivity.this,ToDCodeActivity.class);
                    intent.putExtra("indentid",indentid);
                    intent.putExtra("eventid",eventid);
                    intent.putExtra("eventtitle",eventtitle);
                    startActivity(intent);
                    finish();
                }

                // orderdetailsbean is set whenever typeflag is 1, because typeflag only changes
                // after the bean is built. The name, contact, amount and money extras are read
                // back from the text views, so "totalmoney" is the formatted string such as
                // "12.50".
                if (typeflag == 1){ //未支付 到支付界面
                    Intent  intentpay = new Intent(TicketDetailsActivity.this,PayAgainActivity.class);
                    intentpay.putExtra("title", orderdetailsbean.getTitle());
                    intentpay.putExtra("eventid", orderdetailsbean.getEventid());
                    intentpay.putExtra("ticketid", orderdetailsbean.getTicketid());
                    intentpay.putExtra("indent_id",indentid);
                    intentpay.putExtra("name",event_people.getText().toString().trim());
                    intentpay.putExtra("tel",event_phone.getText().toString().trim());
                    intentpay.putExtra("email",event_email.getText().toString().trim());
                    intentpay.putExtra("remark",event_remark.getText().toString().trim());
                    intentpay.putExtra("amount",ticket_num.getText().toString().trim());
                    intentpay.putExtra("totalmoney",event_money.getText().toString().trim());
                    startActivity(intentpay);
                    finish();
                }
                break;
            case R.id.event_5: //查看详情
                // Any open EventWebviewActivity is finished through AppManager before a new one
                // starts. eventid and eventtitle stay null if no details have arrived.
                AppManager.getInstance().finishActivity(EventWebviewActivity.class);
                Intent  intent = new Intent(TicketDetailsActivity.this,EventWebviewActivity.class);
                intent.putExtra("EVENT_ID",eventid);
                intent.putExtra("EVENT_TITLE",eventtitle);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * An inner, non-static class, so it updates this activity's views directly from its callbacks.
     */
    class LeftTimeCount extends CountDownTimer{

        /**
         *
         * @param millisInFuture    未来的毫秒数
         * @param countDownInterval 倒计时步进的间隔（毫秒数 ）
         */
        public LeftTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Same minutes:seconds formatting as the handler's initial text.
            event_2.setText(millisUntilFinished/60000+":"+millisUntilFinished%60000/1000);
        }

        @Override
        public void onFinish() {
            // typeflag keeps its value 1 here; what stops the pay branch in onClick is the button
            // being made non-clickable.
            event_1.setVisibility(View.GONE);
            event_2.setVisibility(View.GONE);
            event_3.setVisibility(View.GONE);
            event_4.setVisibility(View.VISIBLE);
            event_5.setVisibility(View.VISIBLE);
            even_pay.setBackgroundResource(R.drawable.shape_btn_noticket);
            even_pay.setText("支付超时");
            even_pay.setClickable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch is here rather than in onCreate, so the details are fetched and rendered again
        // each time the screen resumes.
        initData();
    }
}
