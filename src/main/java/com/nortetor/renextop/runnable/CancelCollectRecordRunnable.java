/*
 * Removes a record from the collection on a background thread. It posts to the same
 * CANCEL_COLLECT_LIVE endpoint as the live and forecast versions, under the key "record". Code 0
 * sends what 4 with the reply data in obj; other codes send 111.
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
 * 取消收藏record
 */
public class CancelCollectRecordRunnable implements Runnable {
    private Handler mhandler;
    private String token;
    private int live;
    private String type;//类型

    public CancelCollectRecordRunnable(Handler handler, int live,String type,String token) {
        this.mhandler = handler;
        this.live = live;
        this.token=token;
        this.type=type;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        // Sent as type, an underscore, then the id, e.g. "x" and 7 give "x_7".
        map.put("record",type+"_"+live);
        String resultstr = HttpUtil.post(HttpConfig.CANCEL_COLLECT_LIVE, map,token);
        // With a null reply, no message is sent.
        if (resultstr!=null){
            ResultBean resultbean = JsonUtil.Json2T(resultstr,ResultBean.class);
            Message msg = Message.obtain();
            if(resultbean.getCode()==0){
                msg.what=4;//成功
                msg.obj =resultbean.getData();
            }else {
                msg.what=111;//失败
            }
            mhandler.sendMessage(msg);
        }
    }
}
