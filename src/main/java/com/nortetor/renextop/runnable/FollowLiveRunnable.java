/*
 * Sends a follow request for a live author and reports the answer to a Handler. run() posts the
 * record id and type with the token and parses the reply into a ResultBean. It sends what 5 with
 * the data on code 0, or what 111 on any other code.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import java.util.HashMap;

public class FollowLiveRunnable implements Runnable {
    private Handler mhandler;
    private int recordid;
    private String type;
    private String token;
    public FollowLiveRunnable(Handler mhandler, int recordid, String type, String token) {
        this.mhandler = mhandler;
        this.recordid = recordid;
        this.type = type;
        this.token = token;
    }

    @Override
    public void run() {
        HashMap<String,String> map = new HashMap<>();
        // The int id is sent as a decimal string, so 42 becomes "42".
        map.put("id",""+recordid);
        map.put("type", type);
        String resultstr = HttpUtil.post(HttpConfig.FLLOW_LIVE_AUTHOR,map,token);
        // When the reply is null, run() ends without sending a message, so the handler gets no
        // signal.
        if (resultstr != null){
            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0){
                msg.what = 5;
                msg.obj = resultbean.getData();
            } else {
                msg.what = 111;
            }
            mhandler.sendMessage(msg);
        }
    }
}
