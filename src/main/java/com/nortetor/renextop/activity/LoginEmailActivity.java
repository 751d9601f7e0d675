/*
 * Email login screen. Two text watchers enable the login button while the email has more than 5
 * characters and the password at least 6, and a tap re-checks only the password length before
 * loginEmailHttp posts the form to the sign-in endpoint with login_method 1. On code 0 the token
 * goes straight into PreferenceUtil and is not kept in a field. userQueryCurrentUserHttp then
 * reads it back from preferences for its Authen header, stores the profile values and opens
 * MainActivity. Both requests clear and refill one shared header list.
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
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.AccountBean;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEmailActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private ImageView imageView_goback;
	private EditText editText_email, edt_password;
	private TextView tv_phone_login, tv_forget_logins, tv_login;
	private String emailString, passwordString;
	/**
	 * Header list shared by the two requests; each entry is a map with "name" and "value" keys and
	 * is rebuilt before every call.
	 */
	private List<Map> list = new ArrayList<Map>();
	private Map<String, String> map = null;
	private AbHttpUtil mAbHttpUtil = null;// 联网实例
	private Map<String, String> contentTypeMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_email);
		// The HTTP helper is set up before initView, so it is ready before any click listener can
		// fire.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(2000);// 设置连接超时和 响应超时
		initView();
	}

	private void initView() {
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_title.setText("登录");
		imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
		editText_email = (EditText) findViewById(R.id.editText_email);
		edt_password = (EditText) findViewById(R.id.edt_password);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_forget_logins = (TextView) findViewById(R.id.tv_forget_logins);
		tv_phone_login = (TextView) findViewById(R.id.tv_phone_login);
		imageView_goback.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_forget_logins.setOnClickListener(this);
		tv_phone_login.setOnClickListener(this);

		// 设置编辑框变化事件
		edt_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				emailString = editText_email.getText().toString();
				if (s.length() >= 6 && emailString.length()>5) {
					tv_login.setEnabled(true);
				} else {
					tv_login.setEnabled(false);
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

		// 设置编辑框变化事件
		editText_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on email edits; the condition is the password watcher's with the roles
				// swapped, so the last edit to either field decides the button state.
				passwordString = edt_password.getText().toString();
				if (s.length() >5 && passwordString.length()>=6) {
					tv_login.setEnabled(true);
				} else {
					tv_login.setEnabled(false);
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
		// The button stays disabled until a watcher sees both lengths valid.
		tv_login.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_goback:
			finish();
			break;
		case R.id.tv_phone_login:
			Intent loginPhoneIntent = new Intent();
			loginPhoneIntent.setClass(LoginEmailActivity.this,
					LoginActivity.class);
			startActivity(loginPhoneIntent);
			// Finishing replaces this screen with the phone login screen instead of stacking the
			// two.
			finish();
			break;

		case R.id.tv_forget_logins:
			Intent resetIntent = new Intent();
			resetIntent.setClass(LoginEmailActivity.this,
					ResetEmailPwdActivity.class);
			startActivity(resetIntent);
			finish();
			break;

		case R.id.tv_login:
			emailString = editText_email.getText().toString();
			passwordString = edt_password.getText().toString();

			// Only the password length is re-checked on the tap; the email length check lives only
			// in the watchers that control whether the button is enabled.
			if (passwordString.length()<6) {
				AbToastUtil.showToast(LoginEmailActivity.this, "密码不能小于6位");
				return;
			} else {
				loginEmailHttp();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 登录接口
	 */
	public void loginEmailHttp() {
		// Drops headers from any earlier request and adds only Content-Type for the form-encoded
		// body.
		list.clear();
		map = new HashMap<String, String>();
		map.put("name", "Content-Type");
		map.put("value", "application/x-www-form-urlencoded");
		list.add(map);

		AbRequestParams paramss = new AbRequestParams();
		paramss.put("account", emailString);
		// login_method 1 marks an email account; the phone screen sends 2 to the same endpoint.
		paramss.put("login_method", 1);
		paramss.put("password", passwordString);
		
		mAbHttpUtil.post(HttpConfig.SIGNIN, paramss,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty body only shows a toast; a body that is not JSON, or that lacks
						// code, data or token, throws JSONException, which is printed.
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code == 0) {
									JSONObject obj = jsonObject.getJSONObject("data");
									// The token is kept local and written to preferences before
									// the profile call, because userQueryCurrentUserHttp reads it
									// back from PreferenceUtil.
									String token= obj.getString("token");
									PreferenceUtil.getInstance(LoginEmailActivity.this).setToken(token);
									AbToastUtil.showToast(LoginEmailActivity.this, "登录成功");
									
									userQueryCurrentUserHttp();
									
								} else if (code!=0) {
									// The code is looked up as a string; a null result falls back
									// to the generic login-failed toast.
									if (ErryType.ErryType(String.valueOf(code))!=null) {
										Toast.makeText(LoginEmailActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(LoginEmailActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(LoginEmailActivity.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}else {
							AbToastUtil.showToast(LoginEmailActivity.this, "没数据");
						}
					}

					@Override
					public void onStart() {
						// The progress dialog shown here is removed in onFinish and onFailure, and
						// in the sign-in error branch.
						AbDialogUtil.showProgressDialog(LoginEmailActivity.this, 0, "正在加载...");
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(LoginEmailActivity.this);
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(LoginEmailActivity.this);
					}
				}, list);
	}
	
	/**
	 * 获取用户信息接口
	 */
	public void userQueryCurrentUserHttp() {
		// Rebuilds the shared list with the Authen entry first and Content-Type second; the GET
		// sends no parameters.
		list.clear();
		contentTypeMap = new HashMap<String, String>();
		map = new HashMap<String, String>();
		contentTypeMap.put("name", "Content-Type");
		contentTypeMap.put("value", "application/x-www-form-urlencoded");

		map.put("name", "Authen");
		// The value is "Authen " followed by the stored token, e.g. "Authen abc" for a token
		// "abc".
		map.put("value", "Authen " + PreferenceUtil.getInstance(LoginEmailActivity.this).getToken());

		list.add(map);
		list.add(contentTypeMap);
		
		mAbHttpUtil.get(HttpConfig.USER_QUERY_CURRENTUSER,
				null, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code == 0) {
									AbToastUtil.showToast(LoginEmailActivity.this, "获取用户信息成功");
									// The bean is filled but stays local to this callback; the
									// values that outlive it are the PreferenceUtil writes below.
									AccountBean account = new AccountBean();
									JSONObject obj = jsonObject.getJSONObject("data");
									account.set_id(obj.getString("_id"));
									account.setRegist_date(obj.getString("regist_date"));
									account.setSalt(obj.getString("salt"));
									account.setNickname(obj.getString("nickname"));
									account.setRt(obj.getString("rt"));
									account.setPhone(obj.getString("phone"));
									account.set__v(obj.getInt("__v"));
									account.setAvatar(obj.getString("avatar"));
									account.setExp(obj.getInt("exp"));
									account.setLoves(obj.getInt("loves"));
									account.setMoney(obj.getInt("money"));
									
									//用户星达人等级认证标识
									boolean xstar_flag=obj.getJSONObject("levelFlag").getBoolean("xstar_flag");
									// Stored under "XSTAR" as 1 for true and 0 for false.
									int xstar_type=0;
									if (xstar_flag) {
										xstar_type=1;
									}else if (!xstar_flag) {
										xstar_type=0;
									}
									PreferenceUtil.getInstance(LoginEmailActivity.this).setInt("XSTAR", xstar_type);
									
									
									account.setRole(obj.getInt("role"));
									
									PreferenceUtil.getInstance(LoginEmailActivity.this).setAccountImg(obj.getString("avatar"));
									PreferenceUtil.getInstance(LoginEmailActivity.this).setPhone(obj.getString("phone"));
									PreferenceUtil.getInstance(LoginEmailActivity.this).setName(obj.getString("nickname"));
									PreferenceUtil.getInstance(LoginEmailActivity.this).setUid(obj.getString("rt"));
									PreferenceUtil.getInstance(LoginEmailActivity.this).setAccountImg(obj.getString("avatar"));
									PreferenceUtil.getInstance(LoginEmailActivity.this).setString("ID", obj.getString("_id"));
									PreferenceUtil.getInstance(LoginEmailActivity.this).setInt("ROLE", obj.getInt("role"));
									PreferenceUtil.getInstance(LoginEmailActivity.this).setInt("EXP", obj.getInt("exp"));
									PreferenceUtil.getInstance(LoginEmailActivity.this).setInt("LOVES", obj.getInt("loves"));
									// money and gotMoney are divided by 100 with integer division,
									// so 250 is stored as 2.
									PreferenceUtil.getInstance(LoginEmailActivity.this).setInt("MONEY", obj.getInt("money")/100);
									PreferenceUtil.getInstance(LoginEmailActivity.this).setInt("GOTMONEY", obj.getInt("gotMoney")/100);
									
									
									Intent loginIntent = new Intent();
									// The extra uses the same string as key and value, the same
									// marker the phone login sends.
									loginIntent.putExtra("登录成功", "登录成功");
									loginIntent.setClass(LoginEmailActivity.this,
											MainActivity.class);
									startActivity(loginIntent);
									// Finishing removes the login screen once MainActivity starts.
									finish();
									
								} else if (code!=0) {
									// The code is mapped to a message where one exists; otherwise
									// a failed-to-get-user-info toast is shown.
									if (ErryType.ErryType(String.valueOf(code))!=null) {
										Toast.makeText(LoginEmailActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(LoginEmailActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}else {
							AbToastUtil.showToast(LoginEmailActivity.this, "没数据");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(LoginEmailActivity.this, 0, "正在加载...");
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(LoginEmailActivity.this);
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(LoginEmailActivity.this);
					}
				}, list);
	}
}
