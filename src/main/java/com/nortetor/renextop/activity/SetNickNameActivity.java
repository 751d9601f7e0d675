/*
 * Lets the user change their nickname and sends it to the server. Save reads the edit text,
 * rejects an empty value with a toast, reads the token from preferences and calls setNickNameHttp.
 * setNickNameHttp posts the nickname together with a list of auth headers. On a zero response
 * code, the new name is stored in preferences and SetMyDataActivity is started before this screen
 * finishes. The back button takes the same route.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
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

public class SetNickNameActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_save;
	private TextView tv_goback,textView1;
	private EditText edit_nickname;
	/**
	 * Both are set in onClick just before setNickNameHttp runs, and setNickNameHttp reads them, so
	 * it depends on onClick having filled them first.
	 */
	private String nickName,token;
	private AbHttpUtil mAbHttpUtil = null;
	private List<Map> list = new ArrayList<>();
	private Map<String, String> map = null;
	private Map<String, String> map_1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_nickname);
		mAbHttpUtil = AbHttpUtil.getInstance(SetNickNameActivity.this);
		mAbHttpUtil.setTimeout(2000);
		initView();
		setListeners();
		
	}
	private void initView() {
		// 初始化沉浸模式
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("修改用户名");
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setText("保存");
		tv_goback = (TextView) findViewById(R.id.tv_goback);
		edit_nickname = (EditText) findViewById(R.id.edit_nickname);

	}

	private void setListeners() {
		tv_save.setOnClickListener(this);
		tv_goback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_goback:
				// Back does not simply finish: it starts SetMyDataActivity and then finishes, the
				// same path as a successful save.
				Intent nickNameIntent = new Intent();
				nickNameIntent.setClass(SetNickNameActivity.this,SetMyDataActivity.class);
				startActivity(nickNameIntent);
				finish();
				break;
			case R.id.tv_save:
				nickName = edit_nickname.getText().toString();
				// Only the exact empty string is rejected; a name made of spaces, such as "  ",
				// passes and is sent.
				if(nickName.equals("")){
					AbToastUtil.showToast(SetNickNameActivity.this,"用户名不能为空");
				}else{
					token = PreferenceUtil.getInstance(SetNickNameActivity.this).getToken();
					setNickNameHttp();
				}
				break;
		}

	}
	public void setNickNameHttp(){
		// Cleared first so each request carries exactly the two headers built below, not entries
		// left from an earlier save.
		list.clear();
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		map.put("value", "Authen " + token);
		list.add(map);
		list.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("nickname",nickName);
		mAbHttpUtil.post(HttpConfig.RESETNICKNAME, paramss, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (!content.equals("")){
					try {
						JSONObject jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						// On a nonzero code, the "data" field is shown as the server's message,
						// followed by a fixed failure toast. If "data" is missing, getString
						// throws and neither toast appears.
						if(code !=0){
							String message = jsonObject.getString("data");
							AbToastUtil.showToast(SetNickNameActivity.this,message);
							AbToastUtil.showToast(SetNickNameActivity.this,"用户名设置不成功");
						}else{
							AbToastUtil.showToast(SetNickNameActivity.this,"用户名设置成功");
							// The name is stored locally only after the server reports code 0, so
							// a rejected request leaves the stored name unchanged.
							PreferenceUtil.getInstance(SetNickNameActivity.this).setName(nickName);
							Intent nickNameIntent = new Intent();
							nickNameIntent.setClass(SetNickNameActivity.this,SetMyDataActivity.class);
							startActivity(nickNameIntent);
							finish();

						}


					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					AbToastUtil.showToast(SetNickNameActivity.this,"没数据");
				}
			}

			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(SetNickNameActivity.this, 0,"正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Failure only removes the progress dialog; no toast tells the user that the
				// request failed.
				AbDialogUtil.removeDialog(SetNickNameActivity.this);
			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(SetNickNameActivity.this);
			}
		}, list);
	}
}
