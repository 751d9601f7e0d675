/*
 * Drives a three-step password reset over HTTP. The code button posts the phone number to request
 * a verification code. The confirm button first posts the phone and code for checking, and only
 * when that check returns code 0 does it post the new password with the phone, code and login
 * method. Three text watchers keep confirm disabled until the phone has 11 characters, the
 * password at least 6 and the code exactly 4. Inputs live in fields that the watchers and click
 * handler refresh, and all requests share one header list.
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
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.view.SendValidateButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imageView_goback, img_reset_password;
	private TextView tv_title, tv_confirm;
	private SendValidateButton getcode_btn;
	private EditText editText_phone, editText_verification_code, edt_new_password;
	private String phoneString, codeString, newPassword, token;

	/**
	 * Sent as login_method with both the code request and the reset request; the verify request
	 * does not send it.
	 */
	final int loginMethod = 2;
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Header list passed with every post. getCodeHttp and verifyCodeHttp each append a new
	 * Content-Type map without clearing it, so two code requests and one verify leave three
	 * identical entries, until resetPasswordHttp clears the list and adds one map back.
	 */
	private List<Map> list = new ArrayList<Map>();
	private Map<String, String> headerMap = null;
    private Map<String, String> resetHeaderMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initView();
		setListeners();
		
	}

	private void initView() {
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("重置密码");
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
		// Shared HTTP helper used by all three request methods; it is created here together with
		// the click listeners, so it exists before any click can start a request.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(2000);

		editText_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				newPassword = edt_new_password.getText().toString();
				codeString = editText_verification_code.getText().toString();
				if (s.length() == 11 && newPassword.length() >= 6 && codeString.length() == 4) {
					// The icon background is switched in step with the confirm button's enabled
					// state, so the two always agree.
					img_reset_password.setBackgroundResource(R.mipmap.resetpassword__activatied_ico2x);
					tv_confirm.setEnabled(true);

				} else {
					img_reset_password.setBackgroundResource(R.mipmap.resetpassword__inactivatied_ico2x);
					tv_confirm.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edt_new_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				phoneString = editText_phone.getText().toString();
				codeString = editText_verification_code.getText().toString();
				if (phoneString.length() == 11 && s.length() >= 6 && codeString.length() == 4) {
					img_reset_password.setBackgroundResource(R.mipmap.resetpassword__activatied_ico2x);
					tv_confirm.setEnabled(true);
				} else {
					img_reset_password.setBackgroundResource(R.mipmap.resetpassword__inactivatied_ico2x);
					tv_confirm.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		editText_verification_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				newPassword = edt_new_password.getText().toString();
				phoneString = editText_phone.getText().toString();
				if (phoneString.length() == 11 && newPassword.length() >= 6 && s.length() == 4) {
					img_reset_password.setBackgroundResource(R.mipmap.resetpassword__activatied_ico2x);
					tv_confirm.setEnabled(true);
				} else {
					img_reset_password.setBackgroundResource(R.mipmap.resetpassword__inactivatied_ico2x);
					tv_confirm.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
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
			// getCodeHttp posts phoneString, so the phone is read here; no length check runs on
			// this path, and whatever is typed is sent.
			phoneString = editText_phone.getText().toString();
			getCodeHttp();

			break;
		case R.id.tv_confirm:
			// Refreshes the code and password but not the phone, so verifyCodeHttp sends
			// phoneString as last set by the code button or one of the text watchers.
			token = PreferenceUtil.getInstance(this).getToken();
			codeString = editText_verification_code.getText().toString();
			newPassword = edt_new_password.getText().toString();
			verifyCodeHttp();
			break;

		}
	}

	/**
	 *  获取手机验证码
	 */
	public void getCodeHttp() {
		headerMap = new HashMap<String, String>();
		headerMap.put("name", "Content-Type");
		headerMap.put("value", "application/x-www-form-urlencoded");
		list.add(headerMap);

		AbRequestParams params = new AbRequestParams();
		params.put("account", phoneString);
		params.put("login_method", loginMethod);
		// The response body is JSON whose integer code 0 means success; any other code shows the
		// string under data as a toast.
		mAbHttpUtil.post(HttpConfig.SENDVERIFYCODE, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				if (!content.equals("")) {
					try {
						JSONObject jsonObject;
						jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						if (code != 0) {
							String message = jsonObject.getString("data");
							AbToastUtil.showToast(ResetPasswordActivity.this, message);
						} else {
							// The countdown starts only after the server accepts the request, not
							// when the button is tapped.
							getcode_btn.startTickWork();
							AbToastUtil.showToast(ResetPasswordActivity.this, "验证码发送中");
						}

					} catch (JSONException e) {
						// A malformed body is only logged, so the user sees no message for it.
						e.printStackTrace();
					}
				} else {
					AbToastUtil.showToast(ResetPasswordActivity.this, "没数据");
				}
			}

			@Override
			public void onStart() {
				// The progress dialog opens when the request starts, and both onFailure and
				// onFinish dismiss it.
				AbDialogUtil.showProgressDialog(ResetPasswordActivity.this, 0, "正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure no message is shown; the only effect is that the dialog is dismissed.
				AbDialogUtil.removeDialog(ResetPasswordActivity.this);
			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(ResetPasswordActivity.this);
			}

		}, list);
	}

	/**
	 *  请求校验验证码是否有效
	 */
	public void verifyCodeHttp() {
		headerMap = new HashMap<String, String>();
		headerMap.put("name", "Content-Type");
		headerMap.put("value", "application/x-www-form-urlencoded");
		list.add(headerMap);

		AbRequestParams params = new AbRequestParams();
		params.put("account", phoneString);
		params.put("verify_code", codeString);
		// This post only checks the code. The reset is chained from onSuccess, so it runs only
		// after the server returns code 0 here.
		mAbHttpUtil.post(HttpConfig.VERIFYCODE, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				if (!content.equals("")) {
					try {
						JSONObject jsonObject;
						jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						if (code != 0) {
							String message = jsonObject.getString("data");
							AbToastUtil.showToast(ResetPasswordActivity.this, message);
						} else {
							// Chains the reset with the same phoneString and codeString that were
							// just verified, plus newPassword as read at the confirm tap.
							resetPasswordHttp();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AbToastUtil.showToast(ResetPasswordActivity.this, "没数据");
				}
			}

			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(ResetPasswordActivity.this, 0, "正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbDialogUtil.removeDialog(ResetPasswordActivity.this);
			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(ResetPasswordActivity.this);
			}

		}, list);
	}

	/**
	 * 重置密码
	 */
	public void resetPasswordHttp() {
		// Clears the header entries that earlier calls piled up, so this post carries a single
		// Content-Type map.
		list.clear();
		resetHeaderMap = new HashMap<String, String>();
		headerMap = new HashMap<String, String>();
		resetHeaderMap.put("name", "Content-Type");
		resetHeaderMap.put("value", "application/x-www-form-urlencoded");
		list.add(resetHeaderMap);

		AbRequestParams params = new AbRequestParams();
		// The reset sends the code again alongside the password, so the server receives the same
		// code it already accepted in the verify step.
		params.put("password", newPassword);
		params.put("account", phoneString);
		params.put("verify_code", codeString);
		params.put("login_method", loginMethod);
		mAbHttpUtil.post(HttpConfig.RESETPASSWORD, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				if (!content.equals("")) {
					try {
						JSONObject jsonObject;
						jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						if (code != 0) {
							String message = jsonObject.getString("data");
							AbToastUtil.showToast(ResetPasswordActivity.this, message);
							// Two toasts are shown back to back: first the server's message from
							// data, then the fixed failure text.
							AbToastUtil.showToast(ResetPasswordActivity.this, "密码重置不成功");
						} else {
							AbToastUtil.showToast(ResetPasswordActivity.this, "密码重置成功");
							Intent loginIntent = new Intent();
							// Opens the login screen and finishes this activity, so pressing back
							// does not return to the reset form.
							loginIntent.setClass(ResetPasswordActivity.this, LoginActivity.class);
							ResetPasswordActivity.this.startActivity(loginIntent);
							ResetPasswordActivity.this.finish();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AbToastUtil.showToast(ResetPasswordActivity.this, "没数据");
				}
			}

			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(ResetPasswordActivity.this, 0, "正在加载...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Failure here also leaves the user on the form with no message; the entered
				// values stay in place for another attempt.
				AbDialogUtil.removeDialog(ResetPasswordActivity.this);
			}

			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(ResetPasswordActivity.this);
			}

		}, list);
	}

}
