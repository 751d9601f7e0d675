/*
 * Drives a phone-number password reset: the user enters a number, a verification code and a new
 * password, and the screen posts them to the server. Three text watchers re-check all three fields
 * on every edit and enable the confirm button only when the phone text has 11 characters, the
 * password at least 6 and the code exactly 4. The code button and confirm button both validate the
 * trimmed number in onClick before calling getCodeHttp or resetPasswordHttp. These request methods
 * read the phoneString, codeString and newPassword fields that onClick just set, and all of them
 * post with the shared header list. A successful reset (server code 0) opens LoginActivity and
 * closes this screen.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.nortetor.renextop.util.AppUtil;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.util.Validators;
import com.nortetor.renextop.view.SendValidateButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPhonePwdActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView imageView_goback;
	private TextView tv_title;
	/**
	 * Shared between the watchers, onClick and the request methods. The request methods read these
	 * fields when they build their parameters, so onClick must assign them before calling.
	 */
	private String phoneString, codeString, token, newPassword;
	private EditText editText_verification_code, editText_phone,
			edt_new_password;
	private ImageView img_reset_password;
	private SendValidateButton getcode_btn;
	private TextView tv_confirm;
	/**
	 * Sent as login_method by the send-code and reset requests.
	 */
	final int loginMethod = 2;
	/**
	 * Stays null until setListeners runs, so no request may be made before onCreate finishes.
	 */
	private com.ab.http.AbHttpUtil mAbHttpUtil = null;
	/**
	 * Header entries, each a map with "name" and "value" keys, passed as the last argument of
	 * every post.
	 */
	private List<Map> list = new ArrayList<Map>();
	private Map<String, String> map = null;
	private Map<String, String> map_1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_phonepwd);
		// initView must run first because setListeners attaches listeners to the views it finds.
		initView();
		setListeners();
	}

	private void initView() {
		setImmerseLayout(findViewById(R.id.layout_commtitle));

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("找回密码");
		getcode_btn = (SendValidateButton) findViewById(R.id.getcode_btn);
		imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
		img_reset_password = (ImageView) findViewById(R.id.img_reset_password);
		editText_phone = (EditText) findViewById(R.id.editText_phone);
		edt_new_password = (EditText) findViewById(R.id.edt_new_password);
		editText_verification_code = (EditText) findViewById(R.id.editText_verification_code);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);

	}

	private void setListeners() {
		imageView_goback.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		getcode_btn.setOnClickListener(this);
		// 初始化一个AbHttpUtil 对象
		mAbHttpUtil = AbHttpUtil.getInstance(ResetPhonePwdActivity.this);
		// The 2000 is handed to the shared AbHttpUtil instance, so it applies to every request
		// this screen makes.
		mAbHttpUtil.setTimeout(2000);
		editText_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Each watcher reads the two other fields fresh and uses s for its own field, so
				// an edit in any field re-evaluates the whole rule.
				newPassword = edt_new_password.getText().toString();
				codeString = editText_verification_code.getText().toString();
				// Example: phone "13800000000" (11), password "abc123" (6), code "1234" gives
				// enabled; deleting one code digit leaves 3 and disables confirm again.
				if (s.length() == 11 && newPassword.length() >= 6
						&& codeString.length() == 4) {
					img_reset_password
							.setBackgroundResource(R.mipmap.resetpassword__activatied_ico2x);
					tv_confirm.setEnabled(true);
				} else {
					img_reset_password
							.setBackgroundResource(R.mipmap.resetpassword__inactivatied_ico2x);
					tv_confirm.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		edt_new_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule as the phone watcher, with s standing for the password text.
				phoneString = editText_phone.getText().toString();
				codeString = editText_verification_code.getText().toString();
				if (phoneString.length() == 11 && s.length() >= 6
						&& codeString.length() == 4) {
					img_reset_password
							.setBackgroundResource(R.mipmap.resetpassword__activatied_ico2x);
					tv_confirm.setEnabled(true);
				} else {
					img_reset_password
							.setBackgroundResource(R.mipmap.resetpassword__inactivatied_ico2x);
					tv_confirm.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		editText_verification_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same rule again, with s standing for the verification code.
				newPassword = edt_new_password.getText().toString();
				phoneString = editText_phone.getText().toString();

				if (phoneString.length() == 11 && newPassword.length() >= 6
						&& s.length() == 4) {
					img_reset_password
							.setBackgroundResource(R.mipmap.resetpassword__activatied_ico2x);
					tv_confirm.setEnabled(true);
				} else {
					img_reset_password
							.setBackgroundResource(R.mipmap.resetpassword__inactivatied_ico2x);
					tv_confirm.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_goback:
			finish();
			break;
		case R.id.getcode_btn:
			// Trimmed here, while the watchers count untrimmed text, so spaces can enable the
			// button but are dropped before validation.
			phoneString = editText_phone.getText().toString().trim();
			// The empty check comes before isMobile so that an empty field gets its own message.
			if (phoneString.isEmpty()) {
				AppUtil.showToast(this, "号码不能为空");
				return;
			} else if (Validators.isMobile(phoneString)) {
				this.getCodeHttp();
			} else {
				AppUtil.showToast(this, "号码格式不正确");
				return;
			}
			break;
		case R.id.tv_confirm:

			token = PreferenceUtil.getInstance(this).getToken();// 获取本地token
			phoneString = editText_phone.getText().toString().trim();
			// The code and password are taken untrimmed. Their length rules are enforced only by
			// the watchers that enable this button.
			codeString = editText_verification_code.getText().toString();
			newPassword = edt_new_password.getText().toString();
			if (phoneString.isEmpty()) {
				AppUtil.showToast(this, "号码不能为空");
				return;
			} else if (Validators.isMobile(phoneString)) {
				this.resetPasswordHttp();
			} else {
				AppUtil.showToast(this, "号码格式不正确");
				return;
			}

			break;
		default:
			break;
		}
	}

	// 获取验证码接口
	public void getCodeHttp() {

		// h:headers; post
		map = new HashMap<String, String>();
		// This adds one header entry to the shared list without clearing it, so the list grows by
		// one entry on each code request. resetPasswordHttp clears the list first, so the reset
		// request sends a single entry.
		map.put("name", "Content-Type");
		map.put("value", "application/x-www-form-urlencoded");
		list.add(map);
		// The form body carries the trimmed number and loginMethod (2).
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("account", phoneString);
		paramss.put("login_method", loginMethod);
		mAbHttpUtil.post(HttpConfig.SENDVERIFYCODE, paramss,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {

						// An empty body shows a "no data" toast instead of parsing.
						if (!content.equals("")) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);

								// A JSON body without an integer "code" throws and lands in the
								// catch, so no toast appears.
								int code = jsonObject.getInt("code");
								if (code != 0) {
									String message = jsonObject
											.getString("data");
									AbToastUtil.showToast(
											ResetPhonePwdActivity.this,
											message);

								} else {
									// The countdown on the code button starts only when the server
									// answers code 0. On any other code, the server's "data" text
									// is shown.
									getcode_btn.startTickWork();
									AbToastUtil.showToast(
											ResetPhonePwdActivity.this, "验证码发送中");

								}
							} catch (JSONException e) {
								// Parse failures are only printed; the user sees nothing beyond
								// the dialog closing.
								e.printStackTrace();
							}

						} else {
							AbToastUtil.showToast(ResetPhonePwdActivity.this,
									"没数据");

						}

					}

					// Each request shows the same progress dialog. onFailure and onFinish both
					// remove it, so it closes on either outcome.
					@Override
					public void onStart() {

						// 显示进度框
						AbDialogUtil.showProgressDialog(
								ResetPhonePwdActivity.this, 0, "正在加载...");
					}

					// Failures only close the dialog; no message reaches the user.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

						// 移除进度框
						AbDialogUtil.removeDialog(ResetPhonePwdActivity.this);
					}

					@Override
					public void onFinish() {

						// 移除进度框
						AbDialogUtil.removeDialog(ResetPhonePwdActivity.this);
					}

				}, list);
	}

	// 验证验证码接口
	public void verifyCodeHttp() {

		// h:headers; post
		map = new HashMap<String, String>();
		// Adds another header entry to the shared list, like getCodeHttp.
		map.put("name", "Content-Type");
		map.put("value", "application/x-www-form-urlencoded");
		list.add(map);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("account", phoneString);
		// Sends the number and code as they were last stored in the fields.
		paramss.put("verify_code", codeString);
		mAbHttpUtil.post(HttpConfig.VERIFYCODE, paramss,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {

						if (!content.equals("")) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);

								int code = jsonObject.getInt("code");
								// Only a non-zero code produces feedback, showing the server's
								// "data" text. Code 0 is silent.
								if (code != 0) {
									String message = jsonObject
											.getString("data");
									AbToastUtil.showToast(
											ResetPhonePwdActivity.this,
											message);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							AbToastUtil.showToast(ResetPhonePwdActivity.this,
									"没数据");

						}

					}

					@Override
					public void onStart() {

						// 显示进度框
						AbDialogUtil.showProgressDialog(
								ResetPhonePwdActivity.this, 0, "正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

						// 移除进度框
						AbDialogUtil.removeDialog(ResetPhonePwdActivity.this);
					}

					@Override
					public void onFinish() {

						// 移除进度框
						AbDialogUtil.removeDialog(ResetPhonePwdActivity.this);
					}

				}, list);
	}

	// 重置密码接口
	public void resetPasswordHttp() {

		// h:headers; post
		list.clear();
		// A fresh map is built after the list was cleared, so this request carries exactly one
		// Content-Type entry.
		map_1 = new HashMap<String, String>();
		map = new HashMap<String, String>();
		map_1.put("name", "Content-Type");
		map_1.put("value", "application/x-www-form-urlencoded");
		list.add(map_1);
		AbRequestParams paramss = new AbRequestParams();
		// Uses the untrimmed password and code and the trimmed number stored by onClick.
		paramss.put("password", newPassword);
		paramss.put("account", phoneString);
		paramss.put("verify_code", codeString);
		paramss.put("login_method", loginMethod);
		mAbHttpUtil.post(HttpConfig.RESETPASSWORD, paramss,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {

						if (!content.equals("")) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);

								int code = jsonObject.getInt("code");
								// Any non-zero code shows a fixed failure text.
								if (code != 0) {
									String message = jsonObject
											.getString("data");
									AbToastUtil.showToast(
											ResetPhonePwdActivity.this,
											"密码重置不成功");

								} else {

									AbToastUtil.showToast(
											ResetPhonePwdActivity.this, "密码重置成功");

									// On success the login screen is opened and finish removes
									// this screen, so going back does not return to the reset
									// form.
									Intent loginIntent = new Intent();
									loginIntent.setClass(
											ResetPhonePwdActivity.this,
											LoginActivity.class);
									startActivity(loginIntent);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							AbToastUtil.showToast(ResetPhonePwdActivity.this,
									"没数据");

						}

					}

					@Override
					public void onStart() {

						// 显示进度框
						AbDialogUtil.showProgressDialog(
								ResetPhonePwdActivity.this, 0, "正在加载...");
					}

					// As with the other requests, a transport failure only closes the dialog.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

						// 移除进度框
						AbDialogUtil.removeDialog(ResetPhonePwdActivity.this);
					}

					@Override
					public void onFinish() {

						// 移除进度框
						AbDialogUtil.removeDialog(ResetPhonePwdActivity.this);
					}

				}, list);
	}

}
