/*
 * Asks the server to resume payment for an existing order and passes the result to a Handler.
 * run() posts the order id and pay type with the token and parses the reply into a ResultBean.
 * Code 0 gives what 100 with the data, code 2103 is passed through as what 2103, and any other
 * code gives what 111.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import java.util.HashMap;

public class ContinuePayRunnable implements Runnable {
    private String indent_id;
    private int pay_type;
    private String token;
    private Handler handler;

    public ContinuePayRunnable(String indent_id, int pay_type, String token, Handler handler){
        this.indent_id = indent_id;
        this.pay_type = pay_type;
        this.token = token;
        this.handler = handler;

    }
    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        map.put("indent_id",indent_id);
        // The int pay type is sent as its decimal string, so 2 becomes "2".
        map.put("pay_type",pay_type + "");
        String resultsr = HttpUtil.post(HttpConfig.CONTINUE_ASK_PAY,map,token);
        // When the reply is null, no message is sent.
        if (resultsr != null){
            ResultBean resultbean = JsonUtil.Json2T(resultsr, ResultBean.class);
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0) {
                msg.what = 100;
                msg.obj = resultbean.getData();
            } else if (resultbean.getCode() == 2103){
                msg.what = 2103;
            } else {
                msg.what = 111;
            }
            handler.sendMessage(msg);
        }

    }
}
