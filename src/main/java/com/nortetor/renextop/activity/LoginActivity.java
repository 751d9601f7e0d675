/*
 * Phone-number login screen. Two text watchers enable the login button only while the phone field
 * holds exactly 11 characters and the password at least 6, and a tap re-checks both before
 * loginHttp posts them to the sign-in endpoint. When the response has code 0, the returned token
 * is saved to preferences and kept in the token field. userQueryCurrentUserHttp then sends that
 * token in an Authen header, copies the profile values into PreferenceUtil and opens MainActivity.
 * Both requests share one header list, which each of them clears and refills before sending.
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private ImageView imageView_goback;
	private EditText editText_phone, edt_password;
	private TextView tv_login, tv_forget_logins,tv_email_login;
	private String phoneString, passwordString;
	/**
	 * Set by the sign-in success callback and read by userQueryCurrentUserHttp to build the Authen
	 * header, so the profile request is only started after this assignment.
	 */
	private String token;
	/**
	 * Header list handed to every request: each entry is a map with a "name" key and a "value"
	 * key, and both request methods clear it before adding their own entries.
	 */
	private List<Map> list = new ArrayList<Map>();
	private Map<String, String> map = null;
	private Map<String, String> contentTypeMap = null;
	private AbHttpUtil mAbHttpUtil = null;// 联网实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		iniView();
	}

	private void iniView() {
		setImmerseLayout(findViewById(R.id.layout_commtitle));
		tv_title= (TextView) findViewById(R.id.tv_title);
		tv_title.setText("用户登录");
		imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
		editText_phone = (EditText) findViewById(R.id.editText_phone);
		edt_password = (EditText) findViewById(R.id.edt_password);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_forget_logins = (TextView) findViewById(R.id.tv_forget_logins);
		tv_email_login= (TextView) findViewById(R.id.tv_email_login);
		imageView_goback.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_forget_logins.setOnClickListener(this);
		tv_email_login.setOnClickListener(this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// Both requests on this screen go through this one instance, so the timeout set here
		// covers the sign-in and the profile call.
		mAbHttpUtil.setTimeout(2000);// 设置连接超时和 响应超时
		// 设置编辑框变化事件
		edt_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This watcher fires only on password edits, so the phone length is read afresh
				// here; with an 11-character phone, a 5-character password keeps the button
				// disabled and typing the sixth character enables it.
				phoneString = editText_phone.getText().toString();
				if (s.length() >=6 && phoneString.length()==11) {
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
		editText_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Mirror of the password watcher: fires on phone edits and re-reads the password,
				// so the button state always reflects both fields whichever one changed last.
				passwordString = edt_password.getText().toString();
				if (s.length() ==11 && passwordString.length()>=6) {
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
		// Starts disabled; only a watcher that sees both lengths valid turns it on.
		tv_login.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_goback:
			finish();
			break;
		case R.id.tv_forget_logins:
			Intent resetIntent = new Intent();
			resetIntent.setClass(LoginActivity.this,
					ResetPhonePwdActivity.class);
			startActivity(resetIntent);
			// Finishing removes this screen from the back stack, so going back from the reset
			// screen does not return here; the email branch does the same.
			finish();
			break;

		case R.id.tv_email_login:
			Intent loginEmailIntent = new Intent();
			loginEmailIntent.setClass(LoginActivity.this,
					LoginEmailActivity.class);
			startActivity(loginEmailIntent);
			finish();
			break;
			
		case R.id.tv_login:
			phoneString = editText_phone.getText().toString();
			passwordString = edt_password.getText().toString();

			// The lengths are checked again on the tap so that a short field gets a toast and
			// never reaches loginHttp; e.g. a 10-character phone stops at the first check.
			if (phoneString.length()!=11) {
				AbToastUtil.showToast(LoginActivity.this, "手机号不正确");
				return;
			} else if (passwordString.length()<6) {
				
				AbToastUtil.showToast(LoginActivity.this, "密码不能小于6位");
				return;
			} else {
				loginHttp();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 登录接口
	 */
	public void loginHttp() {
		// Headers left over from an earlier request are dropped, and only Content-Type is added
		// because the body is form-encoded.
		list.clear();
		map = new HashMap<String, String>();
		map.put("name", "Content-Type");
		map.put("value", "application/x-www-form-urlencoded");
		list.add(map);

		AbRequestParams paramss = new AbRequestParams();
		paramss.put("account", phoneString);
		// The phone form sends login_method 2; the email screen posts to the same endpoint with 1.
		paramss.put("login_method", 2);
		paramss.put("password", passwordString);
		
		mAbHttpUtil.post(HttpConfig.SIGNIN, paramss,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty body only shows a toast. A body that is not JSON, or that lacks
						// code, data or token, throws JSONException, which is printed and nothing
						// else happens.
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code == 0) {
									JSONObject obj = jsonObject.getJSONObject("data");
									token= obj.getString("token");
									PreferenceUtil.getInstance(LoginActivity.this).setToken(token);
									AbToastUtil.showToast(LoginActivity.this, "登录成功");
									
									// Called only after token is assigned and stored, because the
									// profile request builds its header from that field.
									userQueryCurrentUserHttp();
									
								} else if (code!=0) {
									// The numeric code is looked up as a string; if no message is
									// mapped (null), a generic login-failed toast is shown
									// instead.
									if (ErryType.ErryType(String.valueOf(code))!=null) {
										Toast.makeText(LoginActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(LoginActivity.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}else {
							AbToastUtil.showToast(LoginActivity.this, "没数据");
						}
					}

					@Override
					public void onStart() {
						// The progress dialog opened here is removed in onFinish and onFailure,
						// and also in the error-code branch of onSuccess.
						AbDialogUtil.showProgressDialog(LoginActivity.this, 0, "正在加载...");
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(LoginActivity.this);
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(LoginActivity.this);
					}
				}, list);
	}
	/**
	 * 获取用户信息接口
	 */
	public void userQueryCurrentUserHttp() {
		// The shared list is rebuilt with two entries, Authen first and Content-Type second; the
		// GET passes null for its parameters.
		list.clear();
		contentTypeMap = new HashMap<String, String>();
		map = new HashMap<String, String>();
		contentTypeMap.put("name", "Content-Type");
		contentTypeMap.put("value", "application/x-www-form-urlencoded");

		map.put("name", "Authen");
		// The scheme word is repeated in the value, e.g. a token "abc" gives the header value
		// "Authen abc".
		map.put("value", "Authen " + token);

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
									AbToastUtil.showToast(LoginActivity.this, "获取用户信息成功");
									// The bean is filled field by field but stays local to this
									// callback; the values other screens can read are the ones
									// written to PreferenceUtil below.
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
									// The boolean is stored as an int under "XSTAR": true becomes
									// 1, false stays 0.
									int xstar_type=0;
									if (xstar_flag) {
										xstar_type=1;
									}else if (!xstar_flag) {
										xstar_type=0;
									}
									PreferenceUtil.getInstance(LoginActivity.this).setInt("XSTAR", xstar_type);
								
									// level_name is read from the same levelFlag object; the email
									// login path does not store this key.
									PreferenceUtil.getInstance(LoginActivity.this).setString("level_name", obj.getJSONObject("levelFlag").getString("level_name"));
									account.setRole(obj.getInt("role"));
									
									PreferenceUtil.getInstance(LoginActivity.this).setAccountImg(obj.getString("avatar"));
									PreferenceUtil.getInstance(LoginActivity.this).setPhone(obj.getString("phone"));
									PreferenceUtil.getInstance(LoginActivity.this).setName(obj.getString("nickname"));
									PreferenceUtil.getInstance(LoginActivity.this).setUid(obj.getString("rt"));
									PreferenceUtil.getInstance(LoginActivity.this).setAccountImg(obj.getString("avatar"));
									obj.getString("_id");
									
									PreferenceUtil.getInstance(LoginActivity.this).setString("ID", obj.getString("_id"));

									PreferenceUtil.getInstance(LoginActivity.this).setInt("ROLE", obj.getInt("role"));
									PreferenceUtil.getInstance(LoginActivity.this).setInt("EXP", obj.getInt("exp"));
									PreferenceUtil.getInstance(LoginActivity.this).setInt("LOVES", obj.getInt("loves"));
									//获得数据已经X100
									PreferenceUtil.getInstance(LoginActivity.this).setInt("MONEY", obj.getInt("money")/100);
									// gotMoney gets the same scaling as money, and integer
									// division truncates: a server value of 1999 is stored as 19.
									PreferenceUtil.getInstance(LoginActivity.this).setInt("GOTMONEY", obj.getInt("gotMoney")/100);
									
									
									// Both the extra's key and its value are the same success
									// string, so a receiver can test for its presence.
									Intent loginIntent = new Intent();
									loginIntent.putExtra("登录成功", "登录成功");
									loginIntent.setClass(LoginActivity.this,
											MainActivity.class);
									startActivity(loginIntent);
									// Finishing here keeps the login screen out of the back stack
									// once MainActivity is showing.
									finish();
									
								} else if (code!=0) {
									// Same code-to-message lookup as the sign-in error path,
									// falling back to a failed-to-get-user-info toast when no
									// message is mapped.
									if (ErryType.ErryType(String.valueOf(code))!=null) {
										Toast.makeText(LoginActivity.this, ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(LoginActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(LoginActivity.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}else {
							AbToastUtil.showToast(LoginActivity.this, "没数据");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(LoginActivity.this, 0, "正在加载...");
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(LoginActivity.this);
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(LoginActivity.this);
					}
				}, list);
	}
}
