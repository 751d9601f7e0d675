/*
 * Sends energy likes for a live stream to a user on a background thread and reports through a
 * Handler. It posts to the same ADD_ENERGY_LOVE endpoint as the event version, with live_id in
 * place of event_id. Code 0 sends what 2 with arg1 set to count; other codes send 111.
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
 * Live 添加能量值
 */
public class AddLikeenerguRunnable implements Runnable {
    private Handler mhandler;
    private int count;
    private String user_to;
    private String token;
    private int live_id;//直播id
    public AddLikeenerguRunnable(Handler handler, String user_to, int count,int live_id,String token) {
        this.mhandler = handler;
        this.user_to = user_to;//用户id
        this.count = count;//点赞能量值
        this.live_id = live_id;//直播 id
        this.token = token;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_to",user_to);
        map.put("count",count+"");
        // The int id is sent as text, e.g. 12 becomes "12".
        map.put("live_id",live_id+"");
        String resultstr = HttpUtil.post(HttpConfig.ADD_ENERGY_LOVE, map,token);
        // With a null reply, no message is sent.
        if (resultstr!=null){
            ResultBean resultbean = JsonUtil.Json2T(resultstr,ResultBean.class);
            Message msg = Message.obtain();
            if(resultbean.getCode()==0){
                msg.what=2;//成功
                msg.arg1=count;
            }else {
                msg.what=111;//失败
            }
            mhandler.sendMessage(msg);
        }
    }
}
