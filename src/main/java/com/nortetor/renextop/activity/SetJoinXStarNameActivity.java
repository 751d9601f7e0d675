/*
 * Edits a user name passed in as the "name" extra and returns the edited text under XSTAR_NAME
 * with RESULT_OK. initView prefills the field. Save rejects an empty field with a toast and leaves
 * the screen open.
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

public class SetJoinXStarNameActivity extends BaseActivity implements
		OnClickListener {

	private TextView tv_goback, tv_save;
	private EditText et_xstar_name;
	private String name;
	private TextView textView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_xstar_name);
		initView();
		setListeners();
	}

	public static final String XSTAR_NAME = "XSTAR_NAME";

	private void initView() {
		// This is null when the caller sends no "name". The field then keeps whatever the layout
		// gives it.
		name = getIntent().getStringExtra("name");
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		textView1 = (TextView) findViewById(R.id.textView1);
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_save = (TextView) findViewById(R.id.tv_save);
		textView1.setText("修改用户名");
		tv_save.setText("保存");
		et_xstar_name = (EditText) findViewById(R.id.et_xstar_nickname);
		if (name != null) {
			et_xstar_name.setText(name);
			// The cursor is placed after the prefilled text, so typing appends to the existing
			// name.
			et_xstar_name.setSelection(et_xstar_name.getText().length());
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
			finish();
			break;
		case R.id.tv_save:
			// TextUtils.isEmpty does not trim, so a name made only of spaces is accepted and
			// returned.
			if (TextUtils.isEmpty(et_xstar_name.getText().toString())) {
				Toast.makeText(SetJoinXStarNameActivity.this, "用户名不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// This local variable shadows the field name, which still holds the value passed in by
			// the caller.
			String name = et_xstar_name.getText().toString();
			Intent intent = new Intent();
			intent.putExtra(XSTAR_NAME, name);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

}
