/*
 * Collects a free-text personal introduction and returns it to the caller under XSTAR_GEREN with
 * RESULT_OK. The field is never prefilled, and the title is always "个人简介".
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.nortetor.renextop.R;

public class SetJoinXStarGeRenActivity  extends BaseActivity implements OnClickListener{

	private TextView tv_goback,tv_save;
	private EditText et_xstar_geren;
	private TextView textView1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_xstar_geren);
		initView();
		setListeners();
	}
	
	public static final String XSTAR_GEREN = "XSTAR_GEREN";
	private void initView() {
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("个人简介");
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_save = (TextView) findViewById(R.id.tv_save);
		et_xstar_geren = (EditText) findViewById(R.id.et_xstar_geren);

	}

	private void setListeners() {
		tv_goback.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goback:
			// Going back finishes without a result, so the caller gets RESULT_CANCELED.
			finish();
			break;
		case R.id.tv_save:
			String geren = et_xstar_geren.getText().toString();
			// An empty field returns "无" instead of "", so a save never hands the caller an empty
			// introduction. Text made only of spaces is sent as typed.
			if(geren.equals("")){
				Intent intent1 = new Intent();
				intent1.putExtra(XSTAR_GEREN, "无");
				setResult(RESULT_OK, intent1);
				finish();
			}
			else
			{
				Intent intent = new Intent();
				intent.putExtra(XSTAR_GEREN, geren);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

}
