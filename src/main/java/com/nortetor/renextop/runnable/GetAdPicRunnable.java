/*
 * Fetches advertisement picture data without a user token and hands it to a Handler. run() posts
 * an empty form with an empty token. It sends what 0 with the data when the parsed ResultBean has
 * code 0, or what 111 when the code differs or the reply is null, so one message goes out either
 * way.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import java.util.HashMap;

public class GetAdPicRunnable implements Runnable {
    private Handler handler;
    public GetAdPicRunnable(Handler handler){
        this.handler = handler;
    }
    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        String getresultstr = HttpUtil.post(HttpConfig.GET_ADPIC, map, "");
        Message msg = Message.obtain();
        if (getresultstr != null){
            ResultBean resultbean = JsonUtil.Json2T(getresultstr, ResultBean.class);
           if (resultbean.getCode() == 0){
               msg.what = 0;
               msg.obj = resultbean.getData();
           } else {
               msg.what = 111;
           }
        } else {
            msg.what = 111;
        }
        handler.sendMessage(msg);
    }
}
