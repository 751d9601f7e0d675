/*
 * Shows the user agreement screen, using the common title bar with its second title set to "用户协议".
 * initView must run before setListeners, because the back image is looked up there. The back image
 * is the only registered click target, and finishing is its only action.
 */
package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetor.renextop.R;

public class SetMoreUserAgreementActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title2,tv_title;
	private ImageView imageView_goback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_more_user_agreement);
		initView();
		setListeners();
	}

	private void initView() {
		// 初始化沉浸模式
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Hides the default title so only the second title shows.
		tv_title.setVisibility(View.INVISIBLE);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title2.setVisibility(View.VISIBLE);
		tv_title2.setText("用户协议");
		imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
	}

	private void setListeners() {
		imageView_goback.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.imageView_goback:
				finish();
				break;
		}

	}
}
