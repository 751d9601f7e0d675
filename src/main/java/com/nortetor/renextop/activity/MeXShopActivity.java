/*
 * Shows the activity_x_shop layout; its one registered view, imageView_goback, closes the screen
 * when tapped.
 */
package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nortetor.renextop.R;

public class MeXShopActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView_goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x_shop);
        imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
        imageView_goback.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Any other id falls through without action.
        switch (v.getId()){
            case R.id.imageView_goback: //返回
                finish();
                break;
        }
    }
}
