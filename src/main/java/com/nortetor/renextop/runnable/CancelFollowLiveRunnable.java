/*
 * Cancels a follow on a background thread. It posts the follow record id and the type as two
 * separate fields to CANCEL_FLLOW_LIVE. Code 0 sends what 6 with the reply data in obj; other
 * codes send 111.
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
 * 取消关注live
 */
public class CancelFollowLiveRunnable implements Runnable {
    private Handler mhandler;
    private int recordid;//myfollow id
    private String type;//类型
    private String token;
    public CancelFollowLiveRunnable(Handler handler, int recordid,String type,String token) {
        this.mhandler = handler;
        this.recordid = recordid;
        this.type = type;
        this.token=token;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The id is sent as decimal text and the type as given, not joined as in the collect
        // requests.
        map.put("id",recordid+"");
        map.put("type",type);
        String resultstr = HttpUtil.post(HttpConfig.CANCEL_FLLOW_LIVE, map,token);
        // With a null reply, no message is sent.
        if (resultstr!=null){
            ResultBean resultbean = JsonUtil.Json2T(resultstr,ResultBean.class);
            Message msg = Message.obtain();
            if(resultbean.getCode()==0){
                msg.what=6;//成功
                msg.obj =resultbean.getData();
            }else {
                msg.what=111;//失败
            }
            mhandler.sendMessage(msg);
        }
    }
}
