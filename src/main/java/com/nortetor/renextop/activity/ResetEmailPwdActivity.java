/*
 * Lets a user reset an account password by email: they ask the server for a verification code,
 * then send the new password together with that code. Three text watchers enable the confirm
 * button and switch its icon on every edit, whenever the password has at least six characters and
 * the code has exactly four. The email is checked for emptiness and format only on click. onClick
 * copies the fields into shared string fields, and the request methods send those values through
 * mAbHttpUtil with a Content-Type header list. A JSON reply with code 0 counts as success, and a
 * successful reset opens the email login screen and closes this one.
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

public class ResetEmailPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private SendValidateButton getcode_btn;
    private ImageView imageView_goback, img_reset_password;
    private EditText et_email, et_new_password, et_verification_code;
    private TextView tv_confirm;
    /**
     * These hold the last values read from the fields. Watchers and onClick overwrite them, and
     * the request methods send whatever they hold at call time, so onClick must refresh them
     * before calling a request method.
     */
    private String codeString, emailString, newPassword, token;
    /**
     * Sent as login_method with both the send-code request and the reset request.
     */
    final int loginMethod = 1;
    private AbHttpUtil mAbHttpUtil = null;
    /**
     * Header list passed to every post, each entry a map with a "name" and a "value" key.
     * getCodeHttp and verifyCodeHttp append to it, while resetPasswordHttp clears it first.
     */
    private List<Map> list = new ArrayList<>();
    private Map<String, String> headerMap = null;
    private Map<String, String> resetHeaderMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_emailpwd);
        // initView must run before setListeners, which attaches listeners to the views found there
        // and would otherwise dereference null fields.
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
        et_email = (EditText) findViewById(R.id.et_email);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }


    private void setListeners() {
        imageView_goback.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        getcode_btn.setOnClickListener(this);
        // Created here, before any click can fire, because all three request methods post through
        // this instance.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(2000);

        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The email watcher applies the same rule as the other two, reading the other
                // fields fresh, so editing any of the three fields keeps the button current. The
                // email text itself is not part of the rule. Example: password "abc123" and code
                // "0421" give lengths 6 and 4, which enables it; deleting one code digit gives 3,
                // which disables it.
                newPassword = et_new_password.getText().toString();
                codeString = et_verification_code.getText().toString();
                if (newPassword.length() >= 6 && codeString.length() == 4) {
                    img_reset_password.setBackgroundResource(R.mipmap.resetpassword__activatied_ico2x);
                    tv_confirm.setEnabled(true);
                } else {
                    img_reset_password.setBackgroundResource(R.mipmap.resetpassword__inactivatied_ico2x);
                    tv_confirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailString = et_email.getText().toString();
                codeString = et_verification_code.getText().toString();
                // Here s is the new password text, so the rule uses it directly instead of
                // re-reading the field. emailString is refreshed but not checked.
                if (s.length() >= 6 && codeString.length() == 4) {
                    img_reset_password.setBackgroundResource(R.mipmap.resetpassword__activatied_ico2x);
                    tv_confirm.setEnabled(true);
                } else {
                    img_reset_password.setBackgroundResource(R.mipmap.resetpassword__inactivatied_ico2x);
                    tv_confirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPassword = et_new_password.getText().toString();
                emailString = et_email.getText().toString();
                // Here s is the code text. It must be exactly four characters, so typing a fifth
                // disables the button again.
                if (newPassword.length() >= 6 && s.length() == 4) {
                    img_reset_password.setBackgroundResource(R.mipmap.resetpassword__activatied_ico2x);
                    tv_confirm.setEnabled(true);
                } else {
                    img_reset_password.setBackgroundResource(R.mipmap.resetpassword__inactivatied_ico2x);
                    tv_confirm.setEnabled(false);
                }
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
                emailString = et_email.getText().toString();
                // Empty input is tested first so it gets its own message. Validators.isEmail
                // decides the rest, and only a passing address triggers the request.
                if (emailString.isEmpty()) {
                    AppUtil.showToast(this, "邮箱地址不能为空");
                } else if (Validators.isEmail(emailString)) {
                    getCodeHttp();
                } else {
                    AppUtil.showToast(this, "邮箱格式不正确");
                }
                break;
            case R.id.tv_confirm:
                // The email is re-read here, so the reset goes to the address the field shows.
                token = PreferenceUtil.getInstance(this).getToken();
                emailString = et_email.getText().toString();
                codeString = et_verification_code.getText().toString();
                newPassword = et_new_password.getText().toString();
                // The button enables on length rules alone, so the email still needs this check
                // before the reset request is sent.
                if (emailString.isEmpty()) {
                    AppUtil.showToast(this, "邮箱地址不能为空");
                } else if (Validators.isEmail(emailString)) {
                    resetPasswordHttp();
                } else {
                    AppUtil.showToast(this, "邮箱格式不正确");
                }
                break;
        }

    }

    /**
     * Posts emailString as account plus login_method to the send-code endpoint, so it depends on
     * onClick having just set emailString. Only a reply with code 0 starts the button's tick work;
     * any other code shows the server's data text.
     */
    public void getCodeHttp() {
        headerMap = new HashMap<String, String>();
        headerMap.put("name", "Content-Type");
        headerMap.put("value", "application/x-www-form-urlencoded");
        // The list is not cleared here, so each call adds another identical header entry to it.
        list.add(headerMap);

        AbRequestParams paramss = new AbRequestParams();
        paramss.put("account", emailString);
        paramss.put("login_method", loginMethod);
        mAbHttpUtil.post(HttpConfig.SENDVERIFYCODE, paramss, new AbStringHttpResponseListener() {
            public void onSuccess(int statusCode, String content) { // 服务器成功返回数据
                int code;
                // An empty body gets its own toast. A body that is not valid JSON, or that lacks
                // "code" or "data", throws JSONException, which is only printed, so the user sees
                // no message.
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        code = jsonObject.getInt("code");
                        if (code != 0) {
                            String message = jsonObject.getString("data");
                            AbToastUtil.showToast(ResetEmailPwdActivity.this, message);
                        } else {
                            getcode_btn.startTickWork();
                            AbToastUtil.showToast(ResetEmailPwdActivity.this, "验证码发送中");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    AbToastUtil.showToast(ResetEmailPwdActivity.this, "没数据");
                }

            }

            // The dialog is shown when the request starts and removed in both onFailure and
            // onFinish. onFailure shows no message, so on a failed request the user only sees the
            // dialog close.
            public void onStart() {  // 开始执行前
                AbDialogUtil.showProgressDialog(ResetEmailPwdActivity.this, 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) { // 失败，调用
                AbDialogUtil.removeDialog(ResetEmailPwdActivity.this);
            }

            public void onFinish() { // 完成后调用，失败，成功，都要调用
                AbDialogUtil.removeDialog(ResetEmailPwdActivity.this);
            }

        }, list);
    }

    /**
     * Posts the account and code to the verify endpoint and needs emailString and codeString
     * already set. Unlike the other two requests, it sends no login_method and does nothing
     * visible on code 0; only a non-zero code or an empty body produces a toast.
     */
    public void verifyCodeHttp() {
        headerMap = new HashMap<String, String>();
        headerMap.put("name", "Content-Type");
        headerMap.put("value", "application/x-www-form-urlencoded");
        list.add(headerMap);

        AbRequestParams paramss = new AbRequestParams();
        paramss.put("account", emailString);
        paramss.put("verify_code", codeString);
        mAbHttpUtil.post(HttpConfig.VERIFYCODE, paramss, new AbStringHttpResponseListener() {
            public void onSuccess(int statusCode, String content) { // 服务器成功返回数据
                int code;
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        code = jsonObject.getInt("code");
                        if (code != 0) {
                            String message = jsonObject.getString("data");
                            AbToastUtil.showToast(ResetEmailPwdActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(ResetEmailPwdActivity.this, "没数据");
                }

            }

            public void onStart() {  // 开始执行前
                AbDialogUtil.showProgressDialog(ResetEmailPwdActivity.this, 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) { // 失败，调用
                AbDialogUtil.removeDialog(ResetEmailPwdActivity.this);
            }

            public void onFinish() { // 完成后调用，失败，成功，都要调用
                AbDialogUtil.removeDialog(ResetEmailPwdActivity.this);
            }

        }, list);
    }

    /**
     * Sends the new password, account, code and login_method, all taken from the fields that the
     * confirm branch of onClick has just refreshed.
     */
    public void resetPasswordHttp() {
        // Clearing first means this request carries exactly one Content-Type entry, however many
        // code requests came before it.
        list.clear();
        resetHeaderMap = new HashMap<String, String>();
        // headerMap is replaced here but not added to the list; only resetHeaderMap goes into the
        // request.
        headerMap = new HashMap<String, String>();
        resetHeaderMap.put("name", "Content-Type");
        resetHeaderMap.put("value", "application/x-www-form-urlencoded");
        list.add(resetHeaderMap);

        AbRequestParams paramss = new AbRequestParams();
        paramss.put("password", newPassword);
        paramss.put("account", emailString);
        paramss.put("verify_code", codeString);
        paramss.put("login_method", loginMethod);
        mAbHttpUtil.post(HttpConfig.RESETPASSWORD, paramss, new AbStringHttpResponseListener() {
            public void onSuccess(int statusCode, String content) { // 服务器成功返回数据
                if (!content.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int code = jsonObject.getInt("code");
                        // A non-zero code shows a fixed failure text rather than the server's
                        // message. The data value is read but discarded, and if it is missing
                        // getString throws, so the failure toast is skipped.
                        if (code != 0) {
                            jsonObject.getString("data");
                            AbToastUtil.showToast(ResetEmailPwdActivity.this, "密码重置不成功");
                        } else {
                            AbToastUtil.showToast(ResetEmailPwdActivity.this, "密码重置成功");
                            // On success the login screen is started and this activity finished,
                            // so Back does not return to the reset form.
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(ResetEmailPwdActivity.this, LoginEmailActivity.class);
                            startActivity(loginIntent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AbToastUtil.showToast(ResetEmailPwdActivity.this, "没数据");
                }

            }

            public void onStart() {  // 开始执行前
                AbDialogUtil.showProgressDialog(ResetEmailPwdActivity.this, 0, "正在加载...");
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) { // 失败，调用
                // As in the other requests, a transport failure only closes the progress dialog
                // and shows no message.
                AbDialogUtil.removeDialog(ResetEmailPwdActivity.this);

            }

            public void onFinish() { // 完成后调用，失败，成功，都要调用
                AbDialogUtil.removeDialog(ResetEmailPwdActivity.this);

            }

        }, list);
    }
}
