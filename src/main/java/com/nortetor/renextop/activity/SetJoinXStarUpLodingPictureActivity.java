/*
 * Shows a screen titled for uploading an ID card, with back and save actions; neither action
 * uploads or returns data, and both just close the screen.
 */
package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;

public class SetJoinXStarUpLodingPictureActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_goback;
	private TextView tv_save;
	private TextView tv_type;
	private TextView textView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_join_xstar_uploading_picture);
		initView();
		setListeners();
	}
	
	private void initView() {
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("上传身份证");
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setText("保存");
	}
	
	private void setListeners() {
		tv_goback.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goback:
			finish();
			break;
		// Save only shows a success toast and finishes without calling setResult, so a caller that
		// started this screen for a result receives RESULT_CANCELED.
		case R.id.tv_save:
			AbToastUtil.showToast(this, "保存成功");
			finish();
			break;
		}
	}
}
