/*
 * Runs an email sign-up as a chain of form-encoded requests through one AbHttpUtil client. The
 * get-code button posts the email to ask for a code. The confirm button checks the inputs locally,
 * then posts the code for checking; success there calls signupHttp. Success in signupHttp stores
 * the token and calls userQueryCurrentUserHttp, which saves the profile to PreferenceUtil and
 * opens MainActivity. The email, code, password and token fields carry values from the click
 * handler down this chain, and any non-zero JSON code stops the chain at that step.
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
 * The request methods are public but read emailString, codeString and passwordString, so they
 * expect onClick to have filled those fields first.
 */
public class RegisterEmailFragment extends AbFragment implements android.view.View.OnClickListener{

	private AbHttpUtil mAbHttpUtil = null;
	private SendValidateButton getcode_btn;
	private EditText editText_email;
	private EditText editText_code;
	private EditText edt_password;
	private TextView tv_ok;
	private TextView te_xieyi;
	private String emailString;
	private String codeString;
	private String passwordString;
	private CheckBox cb_login;
	private String token;
	/**
	 * Header entries passed as the last argument of every request, each a map with name and value
	 * keys. The send, check and sign-up calls append to it without clearing, so entries build up
	 * until userQueryCurrentUserHttp clears and rebuilds it.
	 */
	private List<Map> list = new ArrayList<Map>();
	private Map<String,String> map = null;
	private Map<String,String> contentTypeMap = null;
	/**
	 * Sent as login_method with the code request and the sign-up request, but not with the code
	 * check.
	 */
	final private int loginMethod = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		// All four requests go through this one client, so this timeout applies to each of them.
		mAbHttpUtil.setTimeout(2000);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_email_register, container, false);
		getcode_btn = (SendValidateButton)v.findViewById(R.id.getcode_btn);
		editText_email = (EditText) v.findViewById(R.id.editText_email);
		edt_password = (EditText)v.findViewById(R.id.edt_password);
		te_xieyi = (TextView)v.findViewById(R.id.te_xieyi);
		editText_code = (EditText) v.findViewById(R.id.editText_code);
		cb_login = (CheckBox) v.findViewById(R.id.cb_login);
		tv_ok = (TextView) v.findViewById(R.id.tv_ok);
		te_xieyi.setText(Html.fromHtml("<u>用户服务协议</u>"));
		te_xieyi.setOnClickListener(RegisterEmailFragment.this);
		tv_ok.setOnClickListener(this);
		getcode_btn.setOnClickListener(RegisterEmailFragment.this);
		// Confirm takes clicks only while the box is checked; unchecking turns them off until it
		// is checked again.
		cb_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
					if(!isChecked){
						tv_ok.setClickable(false);
					}else{
						tv_ok.setClickable(true);
					}
			}
		});
		return v;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode_btn:
			// Only the email is checked before asking for a code; an empty field shows a toast and
			// sends nothing.
			emailString = editText_email.getText().toString();
			passwordString = edt_password.getText().toString();
			if(emailString.length() <= 0){
				AbToastUtil.showToast(getActivity(), "请填写邮箱地址");
			}else{
				//获取验证码请求
				sendVerifyCodeHttp();
			}
			break;
		case R.id.te_xieyi:
			Intent dealIntent = new Intent();
			dealIntent.setClass(getActivity(), SetMoreUserAgreementActivity.class);
			startActivity(dealIntent);
			break;
		case R.id.tv_ok:
			emailString = editText_email.getText().toString();
			passwordString = edt_password.getText().toString();
			codeString = editText_code.getText().toString();
			// Checks run in order and only the first failure is shown. With an email set, a code
			// of "12345" (length 5) fails the exact-length-4 rule even if the password is also
			// short. A password of "abc12" (length 5) fails the minimum of 6.
			if(emailString.length() <= 0){
				AbToastUtil.showToast(getActivity(), "请填写邮箱地址");
			}else if(codeString.length() != 4){
				AbToastUtil.showToast(getActivity(), "验证码不正确");
			}else if(passwordString.length() < 6){
				AbToastUtil.showToast(getActivity(), "密码不能小于6位");
			}else{
				//验证验证码请求
			verifyCodeHttp();
			}
			break;
		default:
			break;
		}
	}
	//发送验证码
	public void sendVerifyCodeHttp(){
		// Adds one more Content-Type entry to the shared header list before posting.
		map = new HashMap<String,String>();
		map.put("name", "Content-Type");
		map.put("value", "application/x-www-form-urlencoded");
		list.add(map);
		AbRequestParams params = new AbRequestParams();
		params.put("account", emailString);
		params.put("login_method", loginMethod);
		mAbHttpUtil.post(HttpConfig.SENDVERIFYCODE, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// An empty body only shows a toast. A body that is not JSON or lacks an integer
				// code is just printed, so the user sees no message and the countdown does not
				// start.
				if(!content.equals("")){
					try {
						JSONObject jsonObject;
						int code;
						jsonObject = new JSONObject(content);
						 code = jsonObject.getInt("code");
						if(code != 0){
							if (getActivity() == null) return;
							// A code known to ErryType shows its own message; any other non-zero
							// code falls back to the generic text.
							if(ErryType.ErryType(String.valueOf(code)) != null){
								Toast.makeText(getActivity(), ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getActivity(), "获取验证码失败", Toast.LENGTH_SHORT).show();
							}
							AbDialogUtil.removeDialog(getActivity());
						}else{
							// Only a zero code starts the button's countdown.
							getcode_btn.startTickWork();
							AbToastUtil.showToast(getActivity(), "验证码发送中");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}else{
				AbToastUtil.showToast(getActivity(), "没数据");
			}
		}
			@Override
			public void onStart() {
				// The dialog opened here is removed in onFinish and onFailure, and also in the
				// error branch of onSuccess.
				AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbDialogUtil.removeDialog(getActivity());
			}
			
			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(getActivity());
			}
			
		},list);
	}
	//验证验证码
	public void verifyCodeHttp(){
		map = new HashMap<String,String>();
		map.put("name", "Content-Type");
		map.put("value", "application/x-www-form-urlencoded");
		list.add(map);
		// Only account and verify_code go out here; the password is sent later by signupHttp.
		AbRequestParams params = new AbRequestParams();
		params.put("account", emailString);
		params.put("verify_code", codeString);
		
		mAbHttpUtil.post(HttpConfig.VERIFYCODE, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
			
				if(!content.equals("")){
					JSONObject jsonObject;
					try {
						int code;
						jsonObject = new JSONObject(content);
						code = jsonObject.getInt("code");
						// A code of 0 goes on to the sign-up (注册请求).
						if(code != 0){
							// If the fragment is no longer attached, the error toast is skipped
							// and nothing else runs.
							if (getActivity() == null) return;
							if(ErryType.ErryType(String.valueOf(code)) != null){
								Toast.makeText(getActivity(), ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
								
							}else{
								
								Toast.makeText(getActivity(), "验证验证码失败", Toast.LENGTH_SHORT).show();
							}
							AbDialogUtil.removeDialog(getActivity());
						}else{
							signupHttp();
						}
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
			}else{
				AbToastUtil.showToast(getActivity(), "没数据");
			}
		}
			
			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbDialogUtil.removeDialog(getActivity());
			}
			
			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(getActivity());
			}
		},list);
	}
	
	//注册
	public void signupHttp(){
		map = new HashMap<String,String>();
		map.put("name", "Content-Type");
		map.put("value", "application/x-www-form-urlencoded");
		list.add(map);
		// Sends the email and password read by the latest confirm click, together with
		// login_method.
		AbRequestParams params = new AbRequestParams();
		params.put("account", emailString);
		params.put("login_method", loginMethod);
		params.put("password", passwordString);
		mAbHttpUtil.post(HttpConfig.SIGNUP, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
		
				if(!content.equals("")){
					try {
						JSONObject jsonObject = new JSONObject(content);
						int code = jsonObject.getInt("code");
						if(code != 0){
							if (getActivity() == null) return;
							if(ErryType.ErryType(String.valueOf(code)) != null){
								Toast.makeText(getActivity(), ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
								
							}else{
								
								Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_SHORT).show();
							}
							AbDialogUtil.removeDialog(getActivity());
						}else{
							// The token is kept in the field as well as in preferences.
							// userQueryCurrentUserHttp builds its Authen header from the field, so
							// it must be set before that call.
							JSONObject obj = jsonObject.getJSONObject("data");
							token = obj.getString("token");
							//保存属性
							PreferenceUtil.getInstance(getActivity()).setToken(token);
							AbToastUtil.showToast(getActivity(), "注册成功");
							//查询当前用户信息请求
							userQueryCurrentUserHttp();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}else{
				
				AbToastUtil.showToast(getActivity(), "没数据");
			}
		}
			
			@Override
			public void onStart() {
				AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbDialogUtil.removeDialog(getActivity());
			}
			
			@Override
			public void onFinish() {
				AbDialogUtil.removeDialog(getActivity());
			}
		},list);
	}
		

	//查询当前用户信息请求
	public void userQueryCurrentUserHttp(){
		// Clearing first drops every entry the earlier requests appended, leaving exactly two: the
		// Authen entry and the Content-Type entry.
		list.clear();
		contentTypeMap = new HashMap<String,String>();
		map = new HashMap<String,String>();
		contentTypeMap.put("name", "Content-Type");
		contentTypeMap.put("value", "application/x-www-form-urlencoded");
		map.put("name", "Authen");
		// For a token abc the header value becomes "Authen abc".
		map.put("value", "Authen "+token);
		list.add(map);
		list.add(contentTypeMap);
		// A GET with no parameters; the user is identified only by the Authen header.
		mAbHttpUtil.get(HttpConfig.USER_QUERY_CURRENTUSER, null, new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						if(!content.equals("")){
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								if(code != 0){
									if (getActivity() == null) return;
									if(ErryType.ErryType(String.valueOf(code)) != null){
										Toast.makeText(getActivity(), ErryType.ErryType(String.valueOf(code)), Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(getActivity(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
									}
									AbDialogUtil.removeDialog(getActivity());
								}else{
									AbToastUtil.showToast(getActivity(), "获取用户信息成功");
									// Every getString, getInt or getJSONObject below throws
									// JSONException when its key is missing or has the wrong type,
									// which skips the rest of this block. Preferences written
									// before that point stay written, and MainActivity is not
									// opened. For example, a missing gotMoney leaves every other
									// value saved but no navigation.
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
									JSONObject xstar = obj.getJSONObject("levelFlag");
									int xstar_type;
									// XSTAR is stored as 1 when levelFlag.xstar_flag is true and 0
									// otherwise.
									if(xstar.getBoolean("xstar_flag")){
										 xstar_type = 1;
									}else{
										 xstar_type = 0;
									}
									PreferenceUtil.getInstance(getActivity()).setInt("XSTAR", xstar_type);
									account.setRole(obj.getInt("role"));
									//保存账号头像地址
									PreferenceUtil.getInstance(getActivity()).setAccountImg(obj.getString("avatar"));
									//保存账号电话号码
									PreferenceUtil.getInstance(getActivity()).setPhone(obj.getString("phone"));
									//保存账号昵称
									PreferenceUtil.getInstance(getActivity()).setName(obj.getString("nickname"));
									//保存用户id
									PreferenceUtil.getInstance(getActivity()).setUid(obj.getString("rt"));
									//保存账号头像地址
									PreferenceUtil.getInstance(getActivity()).setAccountImg(obj.getString("avatar"));
									PreferenceUtil.getInstance(getActivity()).setString("ID", obj.getString("_id"));
									PreferenceUtil.getInstance(getActivity()).setInt("ROLE", obj.getInt("role"));
									PreferenceUtil.getInstance(getActivity()).setInt("EXP", obj.getInt("exp"));
									PreferenceUtil.getInstance(getActivity()).setInt("LOVES", obj.getInt("loves"));
									// Integer division drops the remainder, so a money value of
									// 1999 is stored as 19; gotMoney is scaled the same way.
									PreferenceUtil.getInstance(getActivity()).setInt("MONEY", obj.getInt("money")/100);
									PreferenceUtil.getInstance(getActivity()).setInt("GOTMONEY", obj.getInt("gotMoney")/100);
									// A user who left this screen is not taken to MainActivity.
									if (getActivity() == null) return;
									Intent loginIntent = new Intent();
									loginIntent.putExtra("登录成功", "登录成功");
									loginIntent.setClass(getActivity(), MainActivity.class);
									startActivity(loginIntent);
									// Finishing the host activity after starting MainActivity
									// takes the sign-up screen off the back stack.
									getActivity().finish();
								}
							} catch (JSONException e) {
								
								e.printStackTrace();
							}
					}else{
						
						AbToastUtil.showToast(getActivity(), "没数据");
					}
				}
					
					@Override
					public void onStart() {
						AbDialogUtil.showProgressDialog(getActivity(), 0, "正在加载...");
					}
					
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						AbDialogUtil.removeDialog(getActivity());
					}
					
					@Override
					public void onFinish() {
						AbDialogUtil.removeDialog(getActivity());
					}
				},list);
	}
	
	
}
