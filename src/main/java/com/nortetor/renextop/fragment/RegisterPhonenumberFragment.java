/*
 * Registers an account by phone number through a chain of four HTTP calls: request a verification
 * code, verify the entered code, sign up, then query the current user. onClick checks the form and
 * fills phoneString, codeString and passwordString, which the request methods read later. Each
 * success callback starts the next request, so the callbacks fix the order of the steps. The
 * sign-up token is saved in PreferenceUtil and kept in a field for the user query's Authen header.
 * The last step copies the profile into PreferenceUtil, opens MainActivity and finishes the host
 * activity.
 */
package com.nortetor.renextop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.activity.SetMoreUserAgreementActivity;
import com.nortetor.renextop.activity.MainActivity;
import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.AccountBean;
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.view.SendValidateButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述：手机注册Fragment页面
 */
public class RegisterPhonenumberFragment extends AbFragment implements View.OnClickListener {
	/**
	 * startTickWork is called on this button only after the code request returns code 0, so a
	 * rejected request starts no countdown.
	 */
	private SendValidateButton getcode_btn;
	private EditText editText_phone;
	private EditText editText_code;
	/**
	 * tv_ok submits the form; te_xieyi opens the user agreement screen.
	 */
	private TextView tv_ok,te_xieyi;
	private CheckBox cb_login;
	private EditText edt_password;
	/**
	 * onClick sets these at click time, and the request methods read them when their callbacks
	 * run, so every step uses the values from the last click.
	 */
	private String phoneString, codeString,passwordString;
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * signupHttp sets this on success, and userQueryCurrentUserHttp sends it in its Authen header.
	 */
	private String token;
	/**
	 * Header entries passed as the last argument to every post and get, each a map with "name" and
	 * "value" keys. The first three request methods each append a Content-Type entry, and
	 * userQueryCurrentUserHttp clears the list before adding its own two entries.
	 */
	private List<Map> list = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This one client instance serves all four requests, so the timeout set here applies to
		// each of them.
		mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		mAbHttpUtil.setTimeout(2000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_phonenumber_rgister, container, false);
		getcode_btn = (SendValidateButton) v.findViewById(R.id.getcode_btn);
		editText_phone = (EditText) v.findViewById(R.id.editText_phone);
		te_xieyi=(TextView) v.findViewById(R.id.te_xieyi);
		edt_password=(EditText) v.findViewById(R.id.edt_password);
		editText_code = (EditText) v.findViewById(R.id.editText_code);
		cb_login=(CheckBox) v.findViewById(R.id.cb_login);
		tv_ok = (TextView) v.findViewById(R.id.tv_ok);
		te_xieyi.setText(Html.fromHtml("<u>用户服务协议</u>"));
		te_xieyi.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		getcode_btn.setOnClickListener(this);
		// The listener only switches whether tv_ok accepts clicks; it never touches the form
		// fields.
		cb_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked==false){
					// setOnClickListener above has already made tv_ok clickable, so tv_ok works
					// whatever the box's starting state until the box is first toggled.
					tv_ok.setClickable(false);
				}else {
					tv_ok.setClickable(true);
				}
			}
		});
		return v;
	}

	 /**
     * 按钮点击事件
     * @param v
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode_btn:
			phoneString = editText_phone.getText().toString();
			// The password is read here but not sent; sendVerifyCodeHttp posts only the account
			// and login method.
			passwordString=edt_password.getText().toString();
			// Only the length is checked: any 11 characters pass, and a 10-character entry gets
			// the error toast.
			if (phoneString.length()==11) {
				AbToastUtil.showToast(getActivity(),"验证码发送中");
				sendVerifyCodeHttp();
			}else {
				AbToastUtil.showToast(getActivity(),"请输入正确的手机号");
			}
			break;
		case R.id.te_xieyi:
			Intent dealIntent = new Intent();
			dealIntent.setClass(getActivity(), SetMoreUserAgreementActivity.class);
			startActivity(dealIntent);
			break;
		case R.id.tv_ok:
			phoneString = editText_phone.getText().toString();
			passwordString=edt_password.getText().toString();
			codeString = editText_code.getText().toString();
			// The checks run in order and only the first failure is shown. For example, a valid
			// phone with code "123" (length 3) shows the code toast, and the password is never
			// checked.
			if (phoneString.length()!=11) {
				AbToastUtil.showToast(getActivity(),"手机号不正确");
			} else if (codeString.length()!=4) {
				AbToastUtil.showToast(getActivity(),"验证码不正确");
			}else if (passwordString.length()<6) {
				AbToastUtil.showToast(getActivity(),"密码不能小于6位");
			}else {
				// signupHttp runs once the verification succeeds.
				verifyCodeHttp();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Each request method replaces these fields with fresh maps, while the maps added earlier stay
	 * in list.
	 */
	private Map<String,String> map=null;
	private Map<String, String> contentTypeMap = null;
	/**
	 * 
	 * 功能描述：获取验证码
	 */
	public void sendVerifyCodeHttp() {
		map=new HashMap<String, String>();
		map.put("name","Content-Type");
		map.put("value","application/x-www-form-urlencoded");
		list.add(map);
		// Sign-up sends the same login_method value of 2.
		int loginmethod=2;
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("account", phoneString);
		paramss.put("login_method",loginmethod);
		mAbHttpUtil.post(HttpConfig.SENDVERIFYCODE,paramss, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty body shows "没数据"; a non-empty body must be JSON with an integer
						// "code".
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code != 0) {
									// Once the fragment is detached from its activity, the
									// callback returns here and skips the toast and dialog
									// removal.
									if (getActivity() == null) return;
									// ErryType turns the numeric code into a message; when it
									// returns null, the fixed fallback text is shown instead.
									if(ErryType.ErryType(String.valueOf(code))!=null){
										Toast.makeText(getActivity(),ErryType.ErryType(String.valueOf(code)),Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(getActivity(),"获取验证码失败",Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(getActivity());
								} else {
									getcode_btn.startTickWork();
									AbToastUtil.showToast(getActivity(),"验证码发送中");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} 
						} else {
							AbToastUtil.showToast(getActivity(),"没数据");
						}
					}

					@Override
					public void onStart() {
						// The dialog opened in onStart is removed in onFailure and onFinish, and
						// also on a non-zero code.
						AbDialogUtil.showProgressDialog(getActivity(), 0,
								"正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(getActivity());
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(getActivity());
					}
				},list);
	}

	/**
	 * 
	 * 功能描述：验证验证码
	 */
	public void verifyCodeHttp() {
		// A second Content-Type entry is appended here, so list now holds one entry per request
		// made so far.
		map=new HashMap<String, String>();
		map.put("name","Content-Type");
		map.put("value","application/x-www-form-urlencoded");
		list.add(map);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("account", phoneString);
		// codeString has passed the 4-character check in onClick before this method runs.
		paramss.put("verify_code", codeString);
		mAbHttpUtil.post(HttpConfig.VERIFYCODE, paramss,new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								// Code 0 goes on to the sign-up.
								if (code != 0) {
									// A code other than 0 stops the chain here, so neither sign-up
									// nor the user query runs.
									if (getActivity() == null) return;
									if(ErryType.ErryType(String.valueOf(code))!=null){
										Toast.makeText(getActivity(),ErryType.ErryType(String.valueOf(code)),Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(getActivity(),"验证验证码失败",Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(getActivity());
								} else {
									signupHttp();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} 
						} else {
							AbToastUtil.showToast(getActivity(),"没数据");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(getActivity(), 0,
								"正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(getActivity());
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(getActivity());
					}

				},list);
	}
	/**
	 * 注册
	 * 
	 */
	public void signupHttp() {
		map=new HashMap<String, String>();
		map.put("name","Content-Type");
		map.put("value","application/x-www-form-urlencoded");
		list.add(map);
		AbRequestParams paramss = new AbRequestParams();
		paramss.put("account", phoneString);
		// The same login method value is used here as in sendVerifyCodeHttp.
		paramss.put("login_method", 2);
		// passwordString is the value checked in onClick, at least 6 characters long.
		paramss.put("password", passwordString);
		mAbHttpUtil.post(HttpConfig.SIGNUP, paramss,	new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code != 0) {
									if (getActivity() == null) return;
									if(ErryType.ErryType(String.valueOf(code))!=null){
										Toast.makeText(getActivity(),ErryType.ErryType(String.valueOf(code)),Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(getActivity(),"注册失败",Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(getActivity());
								} else {
									// If "data" or "token" is missing, a JSONException skips the
									// token save and the user query.
									JSONObject obj = jsonObject.getJSONObject("data");
									token = obj.getString("token");
									PreferenceUtil.getInstance(getActivity()).setToken(token);
									// The user query is started before the success toast, and it
									// reads the token field set two lines above.
									userQueryCurrentUserHttp();
									AbToastUtil.showToast(getActivity(),"注册成功");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} 
						} else {
							AbToastUtil.showToast(getActivity(),"没数据");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(getActivity(), 0,
								"正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(getActivity());
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(getActivity());
					}

				},list);
	}

	public void userQueryCurrentUserHttp() {
		// Clearing first drops the Content-Type entries piled up by the earlier requests, so this
		// GET sends exactly the two headers added below.
		list.clear();
		contentTypeMap = new HashMap<String, String>();
		map = new HashMap<String, String>();
		contentTypeMap.put("name", "Content-Type");
		contentTypeMap.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		// The header value is the word Authen, a space, then the token, which is the string
		// concatenation of the token saved at sign-up.
		map.put("value", "Authen "+ token);
		list.add(map);
		list.add(contentTypeMap);
		// A GET with no request parameters; the user is identified only through the Authen header.
		mAbHttpUtil.get(HttpConfig.USER_QUERY_CURRENTUSER,null,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (!content.equals("")) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if (code != 0) {
									if (getActivity() == null) return;
										if(ErryType.ErryType(String.valueOf(code))!=null){
											Toast.makeText(getActivity(),ErryType.ErryType(String.valueOf(code)),Toast.LENGTH_SHORT).show();
										}else {
											Toast.makeText(getActivity(),"获取用户信息失败",Toast.LENGTH_SHORT).show();
										}
									AbDialogUtil.removeDialog(getActivity());
								} else {
									AbToastUtil.showToast(getActivity(),"获取用户信息成功");
									AccountBean account = new AccountBean();
									JSONObject obj = jsonObject.getJSONObject("data");
									// Every key read below must exist. A missing key throws
									// JSONException, and one thrown after the first PreferenceUtil
									// write leaves those earlier preferences saved and skips the
									// move to MainActivity.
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
									boolean xstar_flag = obj.getJSONObject("levelFlag").getBoolean("xstar_flag");
									int xstar_type;
									// For example, levelFlag.xstar_flag true stores XSTAR as 1 and
									// false stores 0.
									if (xstar_flag) {
										xstar_type = 1;
									} else {
										xstar_type = 0;
									}
									PreferenceUtil.getInstance(getActivity()).setInt("XSTAR", xstar_type);
									account.setRole(obj.getInt("role"));
									PreferenceUtil.getInstance(getActivity()).setAccountImg(obj.getString("avatar"));
									PreferenceUtil.getInstance(getActivity()).setPhone(obj.getString("phone"));
									PreferenceUtil.getInstance(getActivity()).setName(obj.getString("nickname"));
									PreferenceUtil.getInstance(getActivity()).setUid(obj.getString("rt"));
									PreferenceUtil.getInstance(getActivity()).setAccountImg(obj.getString("avatar"));
									PreferenceUtil.getInstance(getActivity()).setString("ID",obj.getString("_id"));
									PreferenceUtil.getInstance(getActivity()).setInt("ROLE",obj.getInt("role"));
									PreferenceUtil.getInstance(getActivity()).setInt("EXP",obj.getInt("exp"));
									PreferenceUtil.getInstance(getActivity()).setInt("LOVES",obj.getInt("loves"));
									// Integer division drops the remainder: money 1250 is stored
									// as 12 and 99 as 0; gotMoney below is cut the same way.
									PreferenceUtil.getInstance(getActivity()).setInt("MONEY",obj.getInt("money")/100);
									PreferenceUtil.getInstance(getActivity()).setInt("GOTMONEY",obj.getInt("gotMoney")/100);
									// A user who left this screen is not taken to MainActivity.
									if (getActivity() == null) return;
									Intent loginIntent=new Intent();
									// The extra uses the same string for its key and its value.
									loginIntent.putExtra("登录成功", "登录成功");
									loginIntent.setClass(getActivity(), MainActivity.class);
									startActivity(loginIntent);
									// Finishing the host activity takes the registration screen
									// off the back stack once MainActivity starts.
									getActivity().finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} 
						} else {
							AbToastUtil.showToast(getActivity(),"没数据");
						}
					}

					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(getActivity(), 0,
								"正在加载...");
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(getActivity());
					}

					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(getActivity());
					}

				},list);
	}
}
