/*
 * Sends a collect request for one recorded item and reports the server's answer to a Handler.
 * run() posts a single "record" field with the caller's token and parses the reply into a
 * ResultBean. It sends what 1 with the data on code 0, or what 111 on any other code.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import java.util.HashMap;

public class CollectRecordRunnable implements Runnable {
    private Handler mhandler;
    private int live;
    private String type;

    private String token;
    public CollectRecordRunnable(Handler mhandler, int live, String type, String token){
        this.mhandler = mhandler;
        this.live = live;
        this.token = token;
        this.type = type;
    }

    @Override
    public void run() {

        HashMap<String, String> map = new HashMap<>();
        // The value is the type, an underscore, then the id, so type "r" and live 7 give "r_7".
        map.put("record", type + "_" + live);
        String resultstr = HttpUtil.post(HttpConfig.COLLECT_LIVE,map,token);
        // When the reply is null, run() returns without sending any message.
        if (resultstr != null){
            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0) {
                msg.what = 1;
                msg.obj = resultbean.getData();
            } else {
                msg.what = 111;
            }
            mhandler.sendMessage(msg);
        }
    }
}
