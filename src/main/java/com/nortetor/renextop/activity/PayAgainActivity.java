package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.nortetor.renextop.R;

/**
 * Continue-payment screen. It sets the immersive title bar and title text and looks up
 * tv_weixinpay and tv_alipay.
 */
public class PayAgainActivity extends BaseActivity {

    private TextView tv_weixinpay,tv_alipay,tv_titlename;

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

    }
}
