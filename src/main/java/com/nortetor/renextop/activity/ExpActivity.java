/*
 * Displays a static experience-rules page with a title bar whose back image closes the activity.
 */
package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetor.renextop.R;

/**
 * 经验规则
 */
public class ExpActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView_goback;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exp);
        intView();
    }

    private void intView() {
        setImmerseLayout(findViewById(R.id.deal_commtitle));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("经验规则");
        imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
        imageView_goback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered, so any other id falls through and nothing happens.
        switch (v.getId()) {
            case R.id.imageView_goback:
                finish();

                break;
            default:
                break;
        }
    }
}
