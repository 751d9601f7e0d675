/*
 * Shows the "More" settings screen and routes taps to three sub-screens or closes it. onCreate
 * inflates the layout, then initView looks up the views and sets the title, then setListeners
 * registers this activity as the one click listener. That order matters because setListeners uses
 * fields that initView fills. onClick switches on the view id and either finishes or starts the
 * matching activity with an explicit Intent.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortetor.renextop.R;

public class SetMoreActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title2,tv_title;
	private ImageView imageView_goback;
	private LinearLayout lin_connect_us,lin_set_sex,lin_user_agreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_more);
		initView();
		setListeners();
	}

	private void initView() {
		// 初始化沉浸模式
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		// The default title is hidden and the second title view is shown with the text "更多", so
		// this screen uses the shared title bar with its own caption.
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.INVISIBLE);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title2.setVisibility(View.VISIBLE);
		tv_title2.setText("更多");
		imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
		lin_connect_us = (LinearLayout) findViewById(R.id.lin_connect_us);
		lin_set_sex = (LinearLayout) findViewById(R.id.lin_set_sex);
		lin_user_agreement = (LinearLayout) findViewById(R.id.lin_user_agreement);

	}

	private void setListeners() {
		lin_connect_us.setOnClickListener(this);
		lin_user_agreement.setOnClickListener(this);
		imageView_goback.setOnClickListener(this);
		lin_set_sex.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		// Each row case starts a new activity on top of this one without finishing it, so Back
		// returns here; only the back image closes this screen.
		switch (v.getId()){
			case R.id.imageView_goback:
				finish();
				break;
			case R.id.lin_user_agreement:
				Intent AgreementtIntent = new Intent();
				AgreementtIntent.setClass(SetMoreActivity.this,SetMoreUserAgreementActivity.class);
				startActivity(AgreementtIntent);
				break;
			// The lin_set_sex row starts SetMoreCopyrightActivity.
			case R.id.lin_set_sex:
				Intent copyrightIntent = new Intent();
				copyrightIntent.setClass(SetMoreActivity.this,SetMoreCopyrightActivity.class);
				startActivity(copyrightIntent);
				break;
			case R.id.lin_connect_us:
				Intent connectIntent = new Intent();
				connectIntent.setClass(SetMoreActivity.this,SetMoreConnectUsActivity.class);
				startActivity(connectIntent);
				break;
		}

	}
}
