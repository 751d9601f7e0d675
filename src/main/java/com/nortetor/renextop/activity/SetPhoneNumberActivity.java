/*
 * Lets the user change the account's phone number in three server steps over the same form:
 * request a code, verify it, then bind the number. The get-code button checks that the number has
 * 11 characters and posts it to the send-code endpoint. The save button checks that the code has 4
 * characters and posts the number with the code. Only when the server accepts the code does the
 * activity read the saved token and post the number to the bind endpoint. Each response is JSON
 * whose integer "code" is 0 on success; otherwise "data" carries a message. Each request shows a
 * progress dialog while it runs.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.view.SendValidateButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号界面
 */
public class SetPhoneNumberActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Back arrow; its click returns to MainActivity.
	 */
	private ImageView imageView_goback;
	private TextView tv_title, tv_title2 ,tv_baocun;
	private SendValidateButton getcode_btn;
	private EditText edit_phonenumber, editText_code;
	/**
	 * Hold the values read from the two inputs at click time; the request methods and their
	 * callbacks read these fields rather than the views, so a later click overwrites what a
	 * pending callback will use.
	 */
	private String phonenumber, code;
	/**
	 * Filled from PreferenceUtil only after the code is verified, just before setPhoneNumberHttp
	 * builds its Authen header from it.
	 */
	private String token;
	// 声明一个AbHttpUtil对象
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Request headers passed as the last argument to every post call; each entry is a map with a
	 * "name" key and a "value" key.
	 */
	private List<Map> list = new ArrayList<Map>();
	/**
	 * Reassigned to a fresh map on each request, so reusing the field does not alter entries
	 * already added to the list.
	 */
	private Map<String, String> map = null;
	/**
	 * Second header map, used only by the two bind-phone methods for Content-Type.
	 */
	private Map<String, String> map_1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_phonenumber);

		// 获取AbHttpUtil实例
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置超时时间
		mAbHttpUtil.setTimeout(2000);

		// Views must be found before setListeners registers this activity as their click listener,
		// otherwise the fields would still be null.
		initView();

		setListeners();
	}

	private void initView() {
		/* 沉浸式布局设置 */
		setImmerseLayout(findViewById(R.id.layout_commtitle));

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.INVISIBLE);

		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title2.setVisibility(View.VISIBLE);
		tv_title2.setText("修改手机号");
		
		getcode_btn = (SendValidateButton)findViewById(R.id.getcode_btn);
		imageView_goback = (ImageView)findViewById(R.id.imageView_goback);
		tv_baocun = (TextView) findViewById(R.id.tv_ok);
		edit_phonenumber = (EditText) findViewById(R.id.edit_phonenumber);
		editText_code = (EditText) findViewById(R.id.editText_code);
		
	}

	private void setListeners() {
		tv_baocun.setOnClickListener(this);
		imageView_goback.setOnClickListener(this);
		getcode_btn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back starts MainActivity explicitly and then finishes, instead of only finishing.
		case R.id.imageView_goback:
			//返回
			Intent mainIntent = new Intent();
			mainIntent.setClass(SetPhoneNumberActivity.this,MainActivity.class);
			startActivity(mainIntent);
			finish();
			break;

		case R.id.getcode_btn:
			phonenumber = edit_phonenumber.getText().toString();
			// Only the length is checked: any 11-character entry, digits or not, is sent, while
			// "12345" only shows a toast and sends nothing.
			if(phonenumber.length() != 11){
				AbToastUtil.showToast(SetPhoneNumberActivity.this, "请输入正确的手机号");
			}else {
				sendVerifyCodeHttp();
			}
			break;
			
		case R.id.tv_ok:
			phonenumber = edit_phonenumber.getText().toString();
			code = editText_code.getText().toString();
			// Saving checks only that the code has 4 characters; the phone number's length is
			// checked later, after the server accepts the code.
			if(code.length() != 4){
				AbToastUtil.showToast(SetPhoneNumberActivity.this, "验证码不正确");
			}else {
				verifyCodeHttp();
			}

			break;

	
		}
	}
	/** 
	 * 发送验证码
	 */
	public void sendVerifyCodeHttp() {
		// Appends a Content-Type form header to the shared list before posting; the list is
		// cleared only in the bind-phone methods.
		map = new HashMap<String, String>();
		map.put("name", "Content-Type");
		map.put("value", "application/x-www-form-urlencoded");
		list.add(map);

		AbRequestParams paramss = new AbRequestParams();
		paramss.put("account", phonenumber);
		paramss.put("login_method", 2);

		mAbHttpUtil.post(HttpConfig.SENDVERIFYCODE, paramss,

				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty body shows a no-data toast; a non-empty body is parsed as JSON.
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// This local int hides the String field code inside the callback.
								int code = jsonObject.getInt("code");
								// Any nonzero code shows the server's "data" string as the toast
								// text.
								if (code != 0) {
									String message = jsonObject.getString("data");
									AbToastUtil.showToast(SetPhoneNumberActivity.this,
											message);
								} else {
									// startTickWork on the button runs only when the server
									// reports success, so a rejected request leaves the button
									// unchanged.
									getcode_btn.startTickWork();
									AbToastUtil.showToast(SetPhoneNumberActivity.this, "验证码发送中");

								}
							} catch (JSONException e) {
								// A malformed body is only logged; the user sees no toast.
								e.printStackTrace();
							}
						} else {
							AbToastUtil.showToast(SetPhoneNumberActivity.this, "没数据");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(SetPhoneNumberActivity.this, 0,
								"正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// The dialog opened in onStart is removed in both onFailure and onFinish,
						// so it closes on whichever path ends the request.
						AbDialogUtil.removeDialog(SetPhoneNumberActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(SetPhoneNumberActivity.this);
					}

				}, list);

	}

	public void verifyCodeHttp() {//验证验证码
		map = new HashMap<String, String>();
		map.put("name", "Content-Type");
		map.put("value", "application/x-www-form-urlencoded");
		list.add(map);

		AbRequestParams paramss = new AbRequestParams();
		paramss.put("account", phonenumber);
		paramss.put("verify_code", code);
		// Posts the number together with the typed code; the phone is bound only from this
		// callback's success branch.
		mAbHttpUtil.post(HttpConfig.VERIFYCODE, paramss,

				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code != 0) {
									String message = jsonObject.getString("data");
									AbToastUtil.showToast(SetPhoneNumberActivity.this,
											message);
								} else {
									// 手机号的长度不对
									if (phonenumber.length() != 11) {
										AbToastUtil.showToast(
												SetPhoneNumberActivity.this, "手机号不正确");
									} else {
										// 设置手机号
										token = PreferenceUtil.getInstance(SetPhoneNumberActivity.this).getToken();
										setPhoneNumberHttp();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							AbToastUtil.showToast(SetPhoneNumberActivity.this, "没数据");
						}

					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(SetPhoneNumberActivity.this, 0,
								"正在加载...");

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(SetPhoneNumberActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(SetPhoneNumberActivity.this);
					}

				}, list);

	}

	public void setPhoneNumberHttp() {
		// Clearing first drops the entries appended by the earlier requests, so this post sends
		// exactly two headers: Authen, then Content-Type.
		list.clear();

		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();

		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");

		map.put("name", "Authen");
		// The header value is the token prefixed with "Authen "; a null token is concatenated as
		// the text "null".
		map.put("value", "Authen " + token);

		list.add(map);
		list.add(map_1);

		AbRequestParams paramss = new AbRequestParams();
		paramss.put("phone", phonenumber);
		mAbHttpUtil.post(HttpConfig.BINDPHONE, paramss,

				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code != 0) {
									// Codes 107, 108, 1502 and 1503 show fixed messages: not a
									// valid phone number, number already registered, sending the
									// code failed, and wrong code. Any other nonzero code falls
									// back to the server's "data" text.
									if (code == 107) {
										AbToastUtil.showToast(
												SetPhoneNumberActivity.this,
												"账号不是合法的手机号");
									} else {
										if (code == 108) {
											AbToastUtil.showToast(
													SetPhoneNumberActivity.this,
													"该手机号已被注册，请重新输入手机号");
										} else {
											if (code == 1502) {
												AbToastUtil
														.showToast(
																SetPhoneNumberActivity.this,
																"发送手机验证码失败");
											} else {
												if (code == 1503) {
													AbToastUtil
															.showToast(
																	SetPhoneNumberActivity.this,
																	"验证码不正确");
												} else {
													String message = jsonObject
															.getString("data");
													AbToastUtil
															.showToast(
																	SetPhoneNumberActivity.this,
																	message);
												}
											}
										}
									}
									// On every nonzero code the dialog is also removed here,
									// before onFinish removes it again.
									AbDialogUtil
											.removeDialog(SetPhoneNumberActivity.this);
								} else {
									AbToastUtil.showToast(
											SetPhoneNumberActivity.this, "修改手机号成功");
									// 保存手机号
									PreferenceUtil
											.getInstance(
													SetPhoneNumberActivity.this)
											.setPhone(phonenumber);

									// 跳页面
									Intent mainIntent = new Intent();
									mainIntent
											.setClass(
													SetPhoneNumberActivity.this,
													MainActivity.class);
									startActivity(mainIntent);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							AbToastUtil.showToast(SetPhoneNumberActivity.this,
									"没数据");
						}

					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(SetPhoneNumberActivity.this, 0,
								"正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(SetPhoneNumberActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(SetPhoneNumberActivity.this);
					}

				}, list);
	}

	/**
	 * Uses the same headers, endpoint and parameter as setPhoneNumberHttp, but on success it opens
	 * SetMyDataActivity without saving the number. On a nonzero code it shows the server text
	 * followed by a generic not-set message.
	 */
	public void setPhoneHttp() {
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
		paramss.put("phone", phonenumber);
		mAbHttpUtil.post(HttpConfig.BINDPHONE, paramss,

				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code != 0) {
									String message = jsonObject
											.getString("data");
									AbToastUtil.showToast(
											SetPhoneNumberActivity.this,
											message);
									AbToastUtil.showToast(
											SetPhoneNumberActivity.this, "手机号设置不成功");
								} else {
									AbToastUtil.showToast(
											SetPhoneNumberActivity.this, "手机号设置成功");

									// 跳页面
									Intent setDataIntent = new Intent();
									setDataIntent
											.setClass(
													SetPhoneNumberActivity.this,
													SetMyDataActivity.class);
									startActivity(setDataIntent);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							AbToastUtil.showToast(SetPhoneNumberActivity.this,
									"没数据");
						}

					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(SetPhoneNumberActivity.this, 0,
								"正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(SetPhoneNumberActivity.this);
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(SetPhoneNumberActivity.this);
					}

				}, list);
	}

}
