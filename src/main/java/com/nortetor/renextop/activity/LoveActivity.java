/*
 * Static rules page titled 爱能规则: it sets the title text, pads the title bar under the translucent
 * status bar, and closes when the back arrow is tapped.
 */
package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetor.renextop.R;

/**
 * 爱能规则
 */
public class LoveActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView_goback;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love);
        initView();
    }

    private void initView() {
        // Must run after setContentView, since it looks up layout_commtitle in the inflated
        // layout.
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("爱能规则");
        imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
        imageView_goback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_goback:
                finish();
                break;
            default:
                break;
        }
    }
}
