/*
 * Lets the user enter a bank name and card number and returns them to the calling activity.
 * initView prefills both fields from the "BANK" and "BANK_NUMBER" preferences and picks the title
 * from the "type_x_star" extra. Saving returns RESULT_OK with XSTAR_BANK and XSTAR_CARD_NO only
 * when both fields are non-empty. The activity never writes the preferences itself.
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
import com.nortetor.renextop.util.PreferenceUtil;

public class SetJoinXStarBankActivity extends BaseActivity implements OnClickListener{

	private TextView tv_goback,tv_save;
	private TextView textView1;
	private EditText et_xstar_bank_number;
	private EditText et_xstar_bank_name;
	private int type_x_star;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is added, so this
		// has to run ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_xstar_bank);
		initView();
		setListeners();
	}
	
	private void setListeners() {
		tv_goback.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	/**
	 * These are the extra keys the caller reads from the result Intent, so renaming them breaks
	 * that caller.
	 */
	public static final String XSTAR_BANK = "XSTAR_BANK";
	public static final String XSTAR_CARD_NO = "XSTAR_CARD_NO";
	private void initView() {
		// When the caller sends no "type_x_star", this is -1, which shows the apply title. Only
		// the value 2 selects the update title.
		type_x_star=getIntent().getIntExtra("type_x_star", -1);
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		textView1 = (TextView) findViewById(R.id.textView1);
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setText("保存");
		et_xstar_bank_number = (EditText) findViewById(R.id.et_xstar_bank_number);
		et_xstar_bank_name = (EditText) findViewById(R.id.et_xstar_bank_name);
		// Both values default to "", so with nothing stored the fields start empty.
		String bank = PreferenceUtil.getInstance(this).getString("BANK", "");
		String bank_number = PreferenceUtil.getInstance(this).getString("BANK_NUMBER", "");
		et_xstar_bank_name.setText(bank);
		et_xstar_bank_number.setText(bank_number);
		if (type_x_star != 2) {
			textView1.setText("申请成为X-Star");
		} else {
			textView1.setText("更新X-Star");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goback:
			// Going back sets no result, so the caller receives the default RESULT_CANCELED and no
			// extras.
			onBackPressed();
			break;
		case R.id.tv_save:
			// The bank name is checked first, so with both fields blank only the name toast
			// appears. TextUtils.isEmpty does not trim, so text made only of spaces passes.
			if(TextUtils.isEmpty(et_xstar_bank_name.getText().toString())){
				Toast.makeText(SetJoinXStarBankActivity.this, "银行名称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(et_xstar_bank_number.getText().toString())){
				Toast.makeText(SetJoinXStarBankActivity.this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			String name = et_xstar_bank_name.getText().toString();
			String number = et_xstar_bank_number.getText().toString();
			Intent intent = new Intent();
			intent.putExtra(XSTAR_BANK, name);
			intent.putExtra(XSTAR_CARD_NO, number);
			setResult(RESULT_OK, intent);
			finish();

			break;

		default:
			break;
		}
	}
}
