/*
 * Fetches details for one event by id and passes them to a Handler. run() posts the event id with
 * an empty token and parses the reply into a ResultBean. It sends what 0 with the data on code 0,
 * or what 111 on any other code.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import java.util.HashMap;

public class GetEventDetaisRunnable implements Runnable {
    private Handler handler;
    private String event_id;

    public GetEventDetaisRunnable(Handler handler,String event_id){
        this.handler = handler;
        this.event_id = event_id;
    }
    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        map.put("event_id",event_id);
        String resultstr = HttpUtil.post(HttpConfig.EVENT_QUERYONE,map,"");
        // When the reply is null, run() ends without sending anything.
        if (resultstr != null){
            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0) {
                msg.what = 0;
                msg.obj = resultbean.getData();
            } else {
                msg.what = 111;
            }
            handler.sendMessage(msg);
        }
    }
}
