/*
 * Adds an event to the user's collection on a background thread. It posts event_id with the token
 * to COLLECT_EVENT and sends exactly one message: what 3 with the reply data in obj on code 0,
 * 1002 passed through as what, and 111 for any other code or a null reply.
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
 * 收藏 活动 接口
 */
public class CollectEventRunnable implements Runnable {
    private Handler mhandler;
    private String token;

    private String event_id;//活动id

    public CollectEventRunnable(String event_id,String token,Handler handler) {
        this.event_id = event_id;
        this.token=token;
        this.mhandler = handler;
    }

    @Override
    public void run() {
        HashMap<String,String> map = new HashMap<>();
        map.put("event_id",event_id);
        String resultsr = HttpUtil.post(HttpConfig.COLLECT_EVENT,map,token);
        // Obtained before branching, so even a null reply ends in one message with what 111.
        Message msg =Message.obtain();
        if (resultsr!=null){
            ResultBean resultbean = JsonUtil.Json2T(resultsr,ResultBean.class);
            if (resultbean.getCode()==0){
                msg.what=3;//成功
                msg.obj = resultbean.getData();
            }else if(resultbean.getCode()==1002){
                // 1002 reaches the handler as its own what value instead of 111.
                msg.what=resultbean.getCode();

            }else {
                msg.what=111;//失败
            }
        }else {
            msg.what=111;
        }
        mhandler.sendMessage(msg);
    }
}
