/*
 * Collects suggestion text and a phone number or email, and posts them to the advice endpoint.
 * onCreate gets the AbHttpUtil, sets its timeout, then builds the views and listeners. Tapping
 * save copies both fields into suggest and phoneNumber, then calls collectHttp, which reads those
 * fields when it builds the request. The response listener shows and removes a progress dialog and
 * shows toasts. It finishes the activity only when the server's JSON code is 0.
 */
package com.nortetor.renextop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMoreConnectUsActivity extends BaseActivity implements View.OnClickListener{
	private EditText editText_suggest,editText_phonenumber_email;
	private TextView textView2,textView1;
	private TextView tv_save,tv_goback;
	private String phoneNumber,suggest;
	/**
	 * Header list passed to post as its last argument; each entry is a map with "name" and "value"
	 * keys, rebuilt on every submit.
	 */
	private List<Map> list = new ArrayList<>();
	private Map<String, String> map = null;
	private Map<String, String> map_1 = null;
	private AbHttpUtil mAbHttpUtil = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_more_connect_us);
		mAbHttpUtil = AbHttpUtil.getInstance(SetMoreConnectUsActivity.this);
		mAbHttpUtil.setTimeout(1000);
		initView();
		setListeners();
	}

	private void initView() {
		// 初始化沉浸模式
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setText("提交");
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView1 = (TextView) findViewById(R.id.textView1);
		editText_suggest = (EditText) findViewById(R.id.editText_suggest);
		editText_phonenumber_email = (EditText) findViewById(R.id.editText_phonenumber_email);
		textView1.setText("联系我们");
	}

	private void setListeners() {
		tv_goback.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		// Only the presence of the "LIUYAN" extra is checked, not its value: with it the label
		// reads "留言", otherwise "建议和意见".
		if(getIntent().hasExtra("LIUYAN")){
			textView2.setText("留言");
		}else{
			textView2.setText("建议和意见");
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_goback:
				finish();
				break;
			case R.id.tv_save:
				// Neither field is checked for emptiness, so empty input is sent as empty
				// "content" and "contact" values.
				suggest = editText_suggest.getText().toString();
				phoneNumber = editText_phonenumber_email.getText().toString();
				collectHttp();
				break;
		}

	}
	public void collectHttp(){
		// Clearing first keeps the list at exactly two headers; without it a second submit would
		// carry four entries.
		list.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		// The token is read from preferences at each submit and sent with the "Authen " prefix.
		map.put("value", "Authen " + PreferenceUtil.getInstance(SetMoreConnectUsActivity.this).getToken());
		list.add(map);
		list.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("content",suggest);
		paramss.put("contact",phoneNumber);
		mAbHttpUtil.post(HttpConfig.ADVICE_SAVE, paramss, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// An empty body shows "没数据" and leaves the screen open.
				if (!content.equals("")){
					try {
						JSONObject jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						// Any nonzero code counts as failure and keeps the screen open so the user
						// can submit again; code 0 shows a success toast and finishes.
						if(code !=0){
							AbToastUtil.showToast(SetMoreConnectUsActivity.this,"提交失败");
							AbDialogUtil.removeDialog(SetMoreConnectUsActivity.this);

						}else{
							AbToastUtil.showToast(SetMoreConnectUsActivity.this,"提交成功");
							finish();
						}


					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					AbToastUtil.showToast(SetMoreConnectUsActivity.this,"没数据");
				}
			}

			@Override
			public void onStart() {
				// The progress dialog shown here is removed in onFinish, and also in the failure
				// paths.
				AbDialogUtil.showProgressDialog(SetMoreConnectUsActivity.this, 0,"正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(SetMoreConnectUsActivity.this,"提交失败");
				AbDialogUtil.removeDialog(SetMoreConnectUsActivity.this);
			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(SetMoreConnectUsActivity.this);
			}
		}, list);
	}
}
