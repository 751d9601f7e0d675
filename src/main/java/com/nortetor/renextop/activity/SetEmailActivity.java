/*
 * Binds an email address to the account through three chained requests: ask the server to send a
 * code to the typed address, check the typed code, then post the address with the stored token.
 * Each step starts only from the previous step's success callback, and only when the JSON "code"
 * is 0. Any other code shows the ErryType message for that code, or a fixed fallback toast when
 * there is none. The email and code fields are read on each tap and used by the later requests,
 * and token is read just before the bind. When the bind succeeds, or the back button is tapped,
 * SetMyDataActivity is opened and this screen finishes.
 */
package com.nortetor.renextop.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.nortetor.renextop.entity.ErryType;
import com.nortetor.renextop.util.PreferenceUtil;
import com.nortetor.renextop.view.SendValidateButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
修改邮箱地址
 */
public class SetEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_email,editText_code;
    ImageView imageView_goback;
    TextView tv_baocun;
    private TextView tv_title;//不显示
    private TextView tv_title2;
    /**
     * Its countdown starts only after the server accepts the send request, not when it is tapped.
     */
    SendValidateButton getcode_btn;
    private String token;
    /**
     * Filled in onClick and read by the request methods. Inside the callbacks a local int named
     * code hides this field, so the field still holds the typed text.
     */
    String code,email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_email);
        initView();
        setListeners();
    }

    private void initView() {

        setImmerseLayout(findViewById(R.id.layout_commtitle));

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.INVISIBLE);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title2.setVisibility(View.VISIBLE);
        tv_title2.setText("设置邮箱地址");

        getcode_btn = (SendValidateButton) findViewById(R.id.getcode_btn);
        imageView_goback = (ImageView) findViewById(R.id.imageView_goback);
        tv_baocun = (TextView) findViewById(R.id.tv_ok);
        edit_email = (EditText) findViewById(R.id.edit_email);
        editText_code = (EditText) findViewById(R.id.editText_code);

    }

    private void setListeners() {
        tv_baocun.setOnClickListener(this);
        imageView_goback.setOnClickListener(this);
        getcode_btn.setOnClickListener(this);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(2000);

    }
    private AbHttpUtil mAbHttpUtil = null;
    private List<Map> list = new ArrayList<Map>();
    private Map<String,String> map = null;
    private Map<String,String> map_1 = null;



    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_goback:
                Intent setDataIntent = new Intent();
                setDataIntent.setClass(this, SetMyDataActivity.class);
                startActivity(setDataIntent);
                finish();
                break;
            case R.id.getcode_btn:
                email = edit_email.getText().toString();
                // The only local check on the address is a length of at least 6 characters;
                // shorter input stops here and no request is sent.
                if(email.length() < 6){
                    AbToastUtil.showToast(SetEmailActivity.this, "请输入正确的邮箱地址");
                    break;
                }
                sendVerifyCodeHttp();
                break;
            case R.id.tv_ok:
                // The address is read again on confirm, so the verify and bind steps use whatever
                // the box holds now.
                email = edit_email.getText().toString();
                code = editText_code.getText().toString();
                // The typed code must be exactly 4 characters before anything is sent.
                if(code.length() != 4){
                    AbToastUtil.showToast(SetEmailActivity.this, "验证码不正确");
                    break;
                }
                verifyCodeHttp();
                break;
        }
    }




    /**
     * This is step one of three: request a code, then verifyCodeHttp, then bindEmailHttp.
     * list is not cleared here, so entries from earlier calls stay in it until bindEmailHttp
     * clears it.
     */
    public void sendVerifyCodeHttp()
    {
        map = new HashMap<String,String>();
        map.put("name", "Content-Type");
        map.put("value", "application/x-www-form-urlencoded");
        list.add(map);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("account", email);
        // login_method is always sent as 1 alongside the account.
        paramss.put("login_method", 1);
        mAbHttpUtil.post(HttpConfig.SENDVERIFYCODE, paramss, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if(!content.equals("")){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        String message = "";
                        int code = jsonObject.getInt("code");
                        if(code != 0)
                        {
                            if(ErryType.ErryType(String.valueOf(code)) != null){
                                message = ErryType.ErryType(String.valueOf(code));
                                Toast.makeText(SetEmailActivity.this,message,Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(SetEmailActivity.this,"获取验证码失败",Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(SetEmailActivity.this);
                        }
                        else{
                            // Code 0 means the server accepted the request, so the resend
                            // countdown starts only in this case.
                            getcode_btn.startTickWork();
                            AbToastUtil.showToast(SetEmailActivity.this, "验证码发送中");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    AbToastUtil.showToast(SetEmailActivity.this, "没数据");
                }
            }

            @Override public void onStart() {
                AbDialogUtil.showProgressDialog(SetEmailActivity.this, 0, "正在加载...");
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(SetEmailActivity.this);
            }

            @Override public void onFinish() {
                AbDialogUtil.removeDialog(SetEmailActivity.this);
            }
        }, list);
    }

    /**
     * Step two sends the account together with the typed code. It adds one more Content-Type
     * header map to the shared list without clearing it.
     */
    public void verifyCodeHttp()
    {
        map = new HashMap<String,String>();
        map.put("name", "Content-Type");
        map.put("value", "application/x-www-form-urlencoded");
        list.add(map);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("account", email);
        paramss.put("verify_code", code);
        mAbHttpUtil.post(HttpConfig.VERIFYCODE, paramss, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if(!content.equals("")){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        String message = "";
                        int code = jsonObject.getInt("code");
                        if(code != 0 )
                        {
                            if(ErryType.ErryType(String.valueOf(code)) != null){
                                message = ErryType.ErryType(String.valueOf(code));
                                Toast.makeText(SetEmailActivity.this,message,Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(SetEmailActivity.this,"验证验证码失败",Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(SetEmailActivity.this);
                        }
                        else{
                            // The length rule is checked again on success; a short address shows a
                            // toast and the bind step never starts.
                            if(email.length() < 6){
                                AbToastUtil.showToast(SetEmailActivity.this, "邮箱地址不正确");
                            }else{
                                // The token is read only now, just before binding, so the bind
                                // uses the login stored at this moment.
                                token = PreferenceUtil.getInstance(SetEmailActivity.this).getToken();
                                bindEmailHttp();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    AbToastUtil.showToast(SetEmailActivity.this, "没数据");
                }
            }

            @Override public void onStart() {
                AbDialogUtil.showProgressDialog(SetEmailActivity.this, 0, "正在加载...");
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(SetEmailActivity.this);
            }

            @Override public void onFinish() {
                AbDialogUtil.removeDialog(SetEmailActivity.this);
            }
        }, list);
    }

    /**
     * Step three. The list is cleared so that only two headers go out, the Authen map first and
     * then Content-Type.
     */
    public void bindEmailHttp()
    {
        list.clear();
        map_1 = new HashMap<String,String>();
        map = new HashMap<String,String>();
        map_1.put("name", "Content-Type");
        map_1.put("value", "application/x-www-form-urlencoded");
        map.put("name", "Authen");
        // The same "Authen " prefix as logout; an empty token still sends the prefix on its own.
        map.put("value", "Authen " + token);
        list.add(map);
        list.add(map_1);
        AbRequestParams paramss = new AbRequestParams();
        paramss.put("email", email);
        // Only the email goes in the body; the account is identified by the Authen header.
        mAbHttpUtil.post(HttpConfig.BINDEMAIL, paramss, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if(!content.equals("")){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        String message = "";
                        int code = jsonObject.getInt("code");
                        if(code != 0 )
                        {
                            if(ErryType.ErryType(String.valueOf(code)) != null){
                                message = ErryType.ErryType(String.valueOf(code));
                                Toast.makeText(SetEmailActivity.this,message,Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(SetEmailActivity.this,"设置邮箱地址失败，请稍后重试",Toast.LENGTH_SHORT).show();
                            }
                            AbDialogUtil.removeDialog(SetEmailActivity.this);
                        }
                        else{
                            // On success the data screen is opened again and this one finishes, so
                            // back does not return to the email form.
                            AbToastUtil.showToast(SetEmailActivity.this, "修改邮箱地址成功");
                            Intent setDataIntent = new Intent();
                            setDataIntent.setClass(SetEmailActivity.this, SetMyDataActivity.class);
                            startActivity(setDataIntent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    AbToastUtil.showToast(SetEmailActivity.this, "没数据");
                }
            }

            @Override public void onStart() {
                // Each of the three requests shows this dialog and closes it in both onFailure and
                // onFinish.
                AbDialogUtil.showProgressDialog(SetEmailActivity.this, 0, "正在加载...");
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                AbDialogUtil.removeDialog(SetEmailActivity.this);
            }

            @Override public void onFinish() {
                AbDialogUtil.removeDialog(SetEmailActivity.this);
            }
        }, list);
    }
}
