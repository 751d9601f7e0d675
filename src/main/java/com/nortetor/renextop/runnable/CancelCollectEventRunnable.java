/*
 * Removes an event from the user's collection on a background thread. It posts event_id with the
 * token to CANCEL_COLLECT_EVENT, then sends exactly one message: what 4 with the reply data in obj
 * on code 0, what 1002 when the server returns 1002, and 111 for any other code or a null reply.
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
 * 取消收藏 活动 接口
 */
public class CancelCollectEventRunnable implements Runnable {
    private Handler mhandler;
    private String token;

    private String event_id;//活动id

    public CancelCollectEventRunnable(String event_id,String token,Handler handler) {
        this.event_id = event_id;
        this.token=token;
        this.mhandler = handler;
    }

    @Override
    public void run() {
        HashMap<String,String> map = new HashMap<>();
        map.put("event_id",event_id);
        String resultsr = HttpUtil.post(HttpConfig.CANCEL_COLLECT_EVENT,map,token);
        // Obtained before branching, so every path, including a null reply, reaches the single
        // send at the end.
        Message msg =Message.obtain();
        if (resultsr!=null){
            ResultBean resultbean = JsonUtil.Json2T(resultsr,ResultBean.class);
            if (resultbean.getCode()==0){
                msg.what=4;//成功
                msg.obj = resultbean.getData();
            }else if(resultbean.getCode()==1002){
                // The handler receives 1002 itself as what, so it can tell this case apart from
                // the generic failure.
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
