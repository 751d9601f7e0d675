/*
 * Runs the screen that offers password login, registration, the user agreement and third-party
 * sign-in through QQ, WeChat and Weibo via UMShareAPI; a checkbox switches the sign-in entries on
 * and off. When a platform authorization completes, its user id goes to signupHttp, which posts it
 * to the sign-in endpoint. On success, the returned token is saved in PreferenceUtil and
 * userQueryCurrentUserHttp runs next. That method reads the token back to build its auth header,
 * stores the profile fields in preferences and opens MainActivity. The two requests share the
 * header list and the map fields, so their call order matters.
 */
package com.nortetor.renextop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOrRegisterActivity extends BaseActivity implements View.OnClickListener {

    /* 定义 */
    private ImageView imageView_goback;    // 返回
    /**
     * Title bar widgets; initView hides the back arrow and title and shows only the cancel text.
     */
    private TextView tv_title;   // 标题
    private TextView tv_quxiao;    //取消

    /**
     * Third-party sign-in icons; each click picks a different SHARE_MEDIA value for login.
     */
    private ImageView imageView_qq,imageView_weixin,imageView_weibo;  // 登录
    private TextView tv_login;  //登录
    private TextView tv_register; //注册
    private TextView te_xieyi;  // 协议
    /**
     * Gates login, register and the three platform icons; its listener only runs when the checked
     * state changes, so the starting state comes from the layout.
     */
    CheckBox cb_login;
    private UMShareAPI mShareAPI;
    private  AbHttpUtil mAbHttpUtil = null;
    /**
     * Request headers as maps with "name" and "value" keys, passed as the last argument to the
     * post and get calls; userQueryCurrentUserHttp clears it before adding its own entries.
     */
    private List<Map> list=new ArrayList<>();
    /**
     * Reassigned by each request method, so the list keeps its own references to the maps built
     * earlier.
     */
    private Map<String, String> map=null;
    private Map<String, String> map_1=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_loginorregister);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Applies to both the sign-in post and the profile get, because they use this one
        // instance.
        mAbHttpUtil.setTimeout(2000);
        initView();

    }

    private void initView() {
        // Applies the immersive layout to the shared title bar before its children are looked up.
        setImmerseLayout(findViewById(R.id.layout_commtitle));
        imageView_goback  = (ImageView)findViewById(R.id.imageView_goback);
        imageView_goback.setVisibility(View.INVISIBLE);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setVisibility(View.INVISIBLE);

        tv_quxiao = (TextView)findViewById(R.id.tv_quxiao);
        tv_quxiao.setVisibility(View.VISIBLE);

        imageView_qq =(ImageView)findViewById(R.id.imageView_qq);
        imageView_weixin =(ImageView)findViewById(R.id.imageView_weixin);
        imageView_weibo =(ImageView)findViewById(R.id.imageView_weibo);
        tv_login = (TextView)findViewById(R.id.tv_login);
        tv_register =(TextView)findViewById(R.id.tv_register);

        te_xieyi =(TextView)findViewById(R.id.te_xieyi);

        cb_login =(CheckBox)findViewById(R.id.cb_login);
        // Underlined HTML text marks the agreement as a link; clicking it opens
        // SetMoreUserAgreementActivity.
        te_xieyi.setText(Html.fromHtml("<u>用户服务协议</u>"));

        tv_quxiao.setOnClickListener(this);
        te_xieyi.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        imageView_qq.setOnClickListener(this);
        imageView_weixin.setOnClickListener(this);
        imageView_weibo.setOnClickListener(this);

        mShareAPI = UMShareAPI.get( this );

        // Unchecking makes login, register and all three platform icons unclickable; checking
        // restores them. Cancel and the agreement link are never affected.
        cb_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false) {
                    tv_login.setClickable(false);
                    tv_register.setClickable(false);
                    imageView_weixin.setClickable(false);
                    imageView_qq.setClickable(false);
                    imageView_weibo.setClickable(false);

                }else {
                    tv_login.setClickable(true);
                    tv_register.setClickable(true);
                    imageView_weixin.setClickable(true);
                    imageView_qq.setClickable(true);
                    imageView_weibo.setClickable(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the cancel case is last, so it needs no break.
        switch (v.getId()){
            case R.id.tv_login: {
                Intent loginIntent = new Intent();
                loginIntent.setClass(this, LoginActivity.class);
                startActivity(loginIntent);

               break;
            }
            case R.id.tv_register: {
                Intent registerIntent = new Intent();
                registerIntent.setClass(this, RegisterActivity.class);
                startActivity(registerIntent);
                break;
            }
            case R.id.imageView_weixin: {
                // Starts authorization first, then builds a loading dialog and stores it in the
                // SDK's static Config.dialog field; the QQ and Weibo cases repeat the same steps.
                login(SHARE_MEDIA.WEIXIN);

                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage("正在加载");
                Config.dialog = dialog;
                break;
            }
            case R.id.imageView_qq: {

                login(SHARE_MEDIA.QQ);

                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage("正在加载");
                Config.dialog = dialog;

                break;
            }
            case R.id.imageView_weibo:{

                login(SHARE_MEDIA.SINA);

                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage("正在加载");
                Config.dialog = dialog;

                Config.REDIRECT_URL = "http://www.sample.example/redirect";
                break;
            }
            case R.id.te_xieyi: {
                Intent dealIntent = new Intent();
                dealIntent.setClass(this, SetMoreUserAgreementActivity.class);
                startActivity(dealIntent);
                break;
            }
            case R.id.tv_quxiao: {
                this.finish();

            }

        }

    }
    /**
     * Asks UMShareAPI to authorize on the chosen platform; only onComplete continues into the
     * server sign-in, while errors and cancels just show a toast.
     */
    private void login(SHARE_MEDIA platform) {

        mShareAPI.doOauthVerify( this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                      // Platforms are matched by their enum name. QQ sends its "uid" under the
                      // form key "qq" with login_method 3; for example, data {uid: "abc"} becomes
                      // signupHttp("qq", "abc", 3). If the expected key is missing, no request is
                      // sent.
                      if (platform.toString().equals("QQ")) {
                          if(data.containsKey("uid")) {
                              String uid = data.get("uid");
                              String account = "qq";
                               signupHttp(account, uid,3);
                          }
                      }
                // WeChat identifies the user by "openid" instead of "uid" and uses login_method 4.
                if (platform.toString().equals("WEIXIN")) {
                    if(data.containsKey("openid")) {
                        String openid = data.get("openid");
                        String account = "wechat";
                        signupHttp(account, openid,4);
                    }
                }
                if(platform.toString().equals("SINA")) {
                    if(data.containsKey("uid")) {
                        String uid = data.get("uid");
                        // The Weibo nickname is saved right away; if the map has no "userName",
                        // null is stored. The later profile step only replaces it when the server
                        // returns a non-empty nickname.
                        String userName = data.get("userName");
                        PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setName(userName);
                        String account = "weibo";
                        signupHttp(account, uid,5);
                    }
                }
                // Runs for every platform, even when no sign-in request was sent; its result only
                // reaches umAuthListener's toasts.
                mShareAPI.getPlatformInfo(LoginOrRegisterActivity.this, platform, umAuthListener);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the getPlatformInfo result; each callback only shows a toast, and the data map is
     * ignored.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Hands each activity result to UMShareAPI so the SDK gets the outcome of the
        // authorization screens it launched.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    //获取网络登录数据
    public void signupHttp(String account,String id,int type) {

        // Appends a form-encoded Content-Type header to the shared list before posting.
        map = new HashMap<String, String>();
        map.put("name", "Content-Type");
        map.put("value", "application/x-www-form-urlencoded");
        list.add(map);

        AbRequestParams params = new AbRequestParams();
        // The platform name is the parameter key and the platform id is its value, e.g.
        // wechat=<openid>, sent next to login_method.
        params.put(account,id);
        params.put("login_method", type);

        mAbHttpUtil.post(HttpConfig.SIGNIN, params, new AbStringHttpResponseListener() {

            //         服务器返回信息
            @Override
            public void onSuccess(int statusCode, String content) {
                // An empty body only shows a toast. A JSONException is just printed, with no
                // message to the user.
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject=new JSONObject(content);
                        int code=jsonObject.getInt("code");
                        // Code 0 means success: the token in data.token must be stored before
                        // userQueryCurrentUserHttp runs, because that method reads it back from
                        // preferences for its header.
                        if(code==0){
                            String token=jsonObject.getJSONObject("data").getString("token");
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setToken(token);
                            AbToastUtil.showToast(LoginOrRegisterActivity.this, "登录成功");
                            userQueryCurrentUserHttp();
                        }else{
                            // Looks up a message for the server code as a string and falls back to
                            // a generic failure text when the lookup returns null.
                            if(ErryType.ErryType(String.valueOf(code)) != null){
                                Toast.makeText(LoginOrRegisterActivity.this,ErryType.ErryType(String.valueOf(code)),Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(LoginOrRegisterActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(LoginOrRegisterActivity.this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    AbToastUtil.showToast(LoginOrRegisterActivity.this, "没数据");
                }
            }

            //         开始执行前
            @Override
            public void onStart() {
                // onStart shows the progress dialog; onFailure and onFinish both remove it, so it
                // closes whether or not the request worked.
                AbDialogUtil.showProgressDialog(LoginOrRegisterActivity.this, 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(LoginOrRegisterActivity.this);
            }

            // 完成后调用
            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(LoginOrRegisterActivity.this);
            }
        }, list);
    }
    /**
     * Fetches the signed-in user's profile with a GET and no parameters; it relies on a token
     * already saved by signupHttp.
     */
    public void userQueryCurrentUserHttp(){

        // Clearing first drops the sign-in request's Content-Type entry, so the list holds only
        // the two headers built below.
        list.clear();
        map_1 = new HashMap<String, String>();
        map = new HashMap<String, String>();

        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");

        map.put("name", "Authen");
        // The header value is the word "Authen", a space and the stored token; with no token
        // saved, the text after the space is whatever getToken returns.
        map.put("value", "Authen " +PreferenceUtil.getInstance(this).getToken());
        list.add(map);
        list.add(map_1);

        mAbHttpUtil.get(HttpConfig.USER_QUERY_CURRENTUSER, null, new AbStringHttpResponseListener() {
            //         服务器返回信息
            @Override
            public void onSuccess(int statusCode, String content) {
                if (!content.equals("")) {

                    try {
                        JSONObject jsonObject=new JSONObject(content);
                        int code=jsonObject.getInt("code");
                        if(code==0){
                            AbToastUtil.showToast(LoginOrRegisterActivity.this, "获取用户信息成功");
                            AccountBean account=new AccountBean();
                            JSONObject obj=jsonObject.getJSONObject("data");
                            // "_id", "role" and levelFlag.xstar_flag are read with throwing
                            // getters. If any is missing, a JSONException skips all the preference
                            // writes and navigation that follow, and it is only printed. The other
                            // fields are guarded by has checks.
                            account.set_id(obj.getString("_id"));
                            if(obj.has("regist_date")){
                                account.setRegist_date(obj.getString("regist_date"));
                            }
                            if(obj.has("salt")){
                                account.setSalt(obj.getString("salt"));
                            }
                            if(obj.has("nickname")){
                                account.setNickname(obj.getString("nickname"));
                            }
                            if(obj.has("rt")){
                                account.setRt(obj.getString("rt"));
                            }
                            if(obj.has("phone")){
                                account.setPhone(obj.getString("phone"));
                            }
                            if(obj.has("__v")){
                                account.set__v(obj.getInt("__v"));
                            }
                            if(obj.has("avatar")){
                                account.setAvatar(obj.getString("avatar"));
                            }
                            if(obj.has("exp")){
                                account.setExp(obj.getInt("exp"));
                            }
                            if(obj.has("loves")){
                                account.setLoves(obj.getInt("loves"));
                            }
                            if(obj.has("money")){
                                account.setMoney(obj.getInt("money"));
                            }
                            int xstar_type;
                            Boolean verfity= obj.getJSONObject("levelFlag").getBoolean("xstar_flag");
                            // Stores the boolean flag as an int under "XSTAR": true becomes 1 and
                            // false becomes 0.
                            if(verfity){
                                xstar_type=1;
                            }else{
                                xstar_type=0;
                            }
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setInt("XSTAR",xstar_type);
                            account.setRole(obj.getInt("role"));


                            // optString returns "" for a missing key, so absent avatar, phone or
                            // rt values overwrite earlier values with empty strings.
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setAccountImg(obj.optString("avatar"));
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setPhone(obj.optString("phone"));
                            // Skips an empty or missing nickname, so a name saved earlier, such as
                            // the Weibo userName, is kept.
                            if (!obj.optString("nickname").equals("")) {
                                PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setName(obj.getString("nickname"));
                            }
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setUid(obj.optString("rt"));
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setAccountImg(obj.optString("avatar"));
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setString("ID",obj.getString("_id"));
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setInt("ROLE",obj.getInt("role"));
                            // optInt returns 0 for missing keys, so these counters reset to zero
                            // when the server leaves them out.
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setInt("EXP",obj.optInt("exp"));
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setInt("LOVES",obj.optInt("loves"));
                            // Integer division by 100 drops the remainder; for example, money 1250
                            // is stored as 12 and 99 is stored as 0.
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setInt("MONEY",obj.optInt("money")/100);
                            PreferenceUtil.getInstance(LoginOrRegisterActivity.this).setInt("GOTMONEY",obj.optInt("gotMoney")/100);
                                  /*
                            页面跳转
                             */
                            Intent loginIntent = new Intent();
                            // Both the extra's key and its value are the success text.
                            loginIntent.putExtra("登录成功","登录成功");
                            loginIntent.setClass(LoginOrRegisterActivity.this, MainActivity.class);
                            startActivity(loginIntent);
                            // Finishing removes this screen from the back stack, so going back
                            // from MainActivity does not return here.
                            finish();
                        }else{
                            // Same code lookup and fallback as the sign-in response, with a
                            // profile-specific failure text.
                            if(ErryType.ErryType(String.valueOf(code)) != null){
                                Toast.makeText(LoginOrRegisterActivity.this,ErryType.ErryType(String.valueOf(code)),Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(LoginOrRegisterActivity.this,"获取用户信息失败",Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(LoginOrRegisterActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    AbToastUtil.showToast(LoginOrRegisterActivity.this, "没数据");
                }
            }

            //         开始执行前
            @Override
            public void onStart() {
                AbDialogUtil.showProgressDialog(LoginOrRegisterActivity.this, 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(LoginOrRegisterActivity.this);
            }

            // 完成后调用
            @Override
            public void onFinish() {
                AbDialogUtil.removeDialog(LoginOrRegisterActivity.this);
            }
        }, list);

    }
}
