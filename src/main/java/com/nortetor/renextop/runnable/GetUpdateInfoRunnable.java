/*
 * Checks for an app update by posting the app version, a fixed system name and the system version
 * to the version-check endpoint with an empty token. Unlike the other requests here, the handler
 * is messaged whether or not the reply is null: code 0 sends what 1 with the data, while other
 * codes or a null reply send what 111.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import java.util.HashMap;

/**
 *获取更新
 */

public class GetUpdateInfoRunnable implements Runnable {
    private String app_ver;
    private String sys_ver;
    private Handler handler;

    public GetUpdateInfoRunnable(String app_ver, String sys_ver, Handler handler) {
        this.app_ver = app_ver;
        this.sys_ver = sys_ver;
        this.handler = handler;
    }

    @Override
    public void run() {
        HashMap<String,String> map=new HashMap<>();
        map.put("app_ver",app_ver);
        map.put("app_sys","andriod");
        map.put("sys_ver",sys_ver);
         String resultsr = HttpUtil.post(HttpConfig.VERSION_CHECK,map,"");
        // The message is obtained before the null check so that both branches share one send at
        // the end.
        Message msg = Message.obtain();
        if(resultsr!=null) {
            ResultBean resultbean = JsonUtil.Json2T(resultsr, ResultBean.class);
            if (resultbean.getCode() == 0) {
                msg.what = 1;
                msg.obj = resultbean.getData();
            } else {
                msg.what = 111;
            }
        }else
        {
            msg.what = 111;
        }
        handler.sendMessage(msg);
    }
}
