/*
 * Builds a summary of an unpaid order from intent extras and, when either payment option is
 * tapped, runs ContinuePayRunnable on a worker thread with the order id, pay type and stored
 * token. The result arrives in handler on the main thread as a message code: 100 opens
 * TicketDetailsActivity for the same order and closes this screen, and every other code only shows
 * a toast.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.runnable.ContinuePayRunnable;
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.ThreadUtil;

/**
 * Continue-payment screen for an unpaid ticket order (opened by TicketDetailsActivity): shows the
 * order and asks to pay it through ContinuePayRunnable with tv_weixinpay or tv_alipay.
 */
public class PayAgainActivity extends BaseActivity {

    private TextView tv_weixinpay,tv_alipay,tv_titlename;
    private TextView tv_orderinfo;
    private String indent_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payagain);
        initView();
    }

    private void initView() {
        setImmerseLayout(findViewById(R.id.layout_commtitle));

        tv_titlename=(TextView)findViewById(R.id.tv_titlename);
        tv_titlename.setText("继续支付");

        tv_weixinpay=(TextView)findViewById(R.id.tv_weixinpay);
        tv_alipay=(TextView)findViewById(R.id.tv_alipay);

        tv_weixinpay.setOnClickListener(this);
        tv_alipay.setOnClickListener(this);
        // Order id sent with each payment request and passed on to the details screen after
        // success.
        indent_id = getIntent().getStringExtra("indent_id");
        tv_orderinfo = (TextView) findViewById(R.id.tv_orderinfo);
        // Six lines: title; amount and total money; name and phone; email; remark. An absent extra
        // shows as "null" through string concatenation.
        tv_orderinfo.setText(getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("amount") + "张  ￥ "
                + getIntent().getStringExtra("totalmoney") + "\n" + getIntent().getStringExtra("name") + "  "
                + getIntent().getStringExtra("tel") + "\n" + getIntent().getStringExtra("email") + "\n"
                + getIntent().getStringExtra("remark"));
    }

    @Override
    public void onClick(View v) {
        // pay_type: 1 WeChat Pay, 2 Alipay.
        int pay_type = v.getId() == R.id.tv_weixinpay ? 1 : 2;
        // Any view other than tv_weixinpay, which among the two registered views means tv_alipay,
        // gives pay_type 2; each tap starts a new request.
        ThreadUtil.execute(new ContinuePayRunnable(indent_id, pay_type, PreferenceUtil.getInstance(this).getToken(), handler));
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    AppUtil.showToast(PayAgainActivity.this, "支付成功");
                    Intent intent = new Intent(PayAgainActivity.this, TicketDetailsActivity.class);
                    intent.putExtra("indent_id", indent_id);
                    startActivity(intent);
                    finish();
                    break;
                // 2103 only shows its own toast and, like other failures, keeps the screen open so
                // the user can tap again.
                case 2103:
                    AppUtil.showToast(PayAgainActivity.this, "暂无可用的支付服务，订单未支付");
                    break;
                default:
                    AppUtil.showToast(PayAgainActivity.this, "支付失败");
                    break;
            }
        }
    };
}
