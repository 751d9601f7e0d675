/*
 * Edits a contact number passed in as the "phone" extra and returns it under XSTAR_PHONE with
 * RESULT_OK. The field is prefilled when the extra is present. Save refuses an empty field with a
 * toast and keeps the screen open.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetor.renextop.R;

public class SetJoinXStarPhoneNumberActivity  extends BaseActivity implements OnClickListener{

	private TextView tv_goback,tv_save;
	private EditText et_xstar_phonenumber;
	private String phone;
	private TextView textView1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_xstar_phonenumber);
		initView();
		setListeners();
	}
	
	public static final String XSTAR_PHONE = "XSTAR_PHONE";
	private void initView() {
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		// This is null when the caller sends no "phone", and then the field is not prefilled.
		phone = getIntent().getStringExtra("phone");
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("修改联系方式");
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setText("保存");
		et_xstar_phonenumber = (EditText) findViewById(R.id.et_xstar_phonenumber);
		if(phone!=null)
		{
			et_xstar_phonenumber.setText(phone);
			// The cursor is moved to the end of the prefilled number, so editing starts after it.
			et_xstar_phonenumber.setSelection(et_xstar_phonenumber.getText().length());
				
		}

	}

	private void setListeners() {
		tv_goback.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goback:
			// Going back sets no result, so the caller receives RESULT_CANCELED.
			finish();
			break;
		case R.id.tv_save:
			// Only emptiness is checked. Spaces or any other characters are returned unchanged,
			// because the number is not validated here.
			if(TextUtils.isEmpty(et_xstar_phonenumber.getText().toString())){
				Toast.makeText(SetJoinXStarPhoneNumberActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			String number = et_xstar_phonenumber.getText().toString();
			Intent intent = new Intent();
			intent.putExtra(XSTAR_PHONE, number);
			setResult(RESULT_OK, intent);
			finish();

			break;

		default:
			break;
		}
	}

}
