/*
 * Fetches the QR code data for one order and passes it to a Handler. run() posts the order id with
 * the token and sends one message in every branch. That message is what 0 with the data when the
 * parsed code is 0, or what 111 when the code differs or the reply is null.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import java.util.HashMap;

public class Get2DCodeInfoRunnable implements Runnable {
    private String indent_id;
    private String token;
    private Handler handler;
    public Get2DCodeInfoRunnable(String indent_id, String token, Handler handler){
        this.indent_id = indent_id;
        this.token = token;
        this.handler = handler;
    }
    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        map.put("indent_id",indent_id);
        String resultstr = HttpUtil.post(HttpConfig.QRCODE_LIST,map,token);
        // The message is obtained before the null check, so the success and both failure paths
        // share the single send at the end.
        Message msg = Message.obtain();
        if (resultstr != null){
            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            if (resultbean.getCode() == 0) {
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
