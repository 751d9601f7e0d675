/*
 * Sends energy likes for an event to a user off the UI thread and reports back through a Handler.
 * run posts user_to, count and event_id with the token to ADD_ENERGY_LOVE. On a parsed reply with
 * code 0 it sends what 2 with arg1 set to count; any other code sends what 111.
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
 * 事件 添加能量值
 */
public class AddEventLikeenergeRunnable implements Runnable {
    private Handler mhandler;
    private int count;
    private String user_to;
    private String token;
    private String event_id;//活动id
    /**
     * The id is sent to the server under the key "event_id".
     */
    public AddEventLikeenergeRunnable(Handler handler, String user_to, int count, String event_id, String token) {
        this.mhandler = handler;
        this.user_to = user_to;//用户id
        this.count = count;//点赞能量值
        this.event_id = event_id;//活动 id
        this.token = token;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_to", user_to);
        // The count is sent as decimal text, e.g. 5 becomes "5".
        map.put("count", count + "");
        map.put("event_id", event_id + "");
        String resultstr = HttpUtil.post(HttpConfig.ADD_ENERGY_LOVE, map, token);
        // A null reply sends no message at all, so the handler hears nothing for that call.
        if (resultstr != null) {
            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            // obtain takes a Message from the shared pool instead of allocating one.
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0) {
                msg.what = 2;//成功
                msg.arg1 = count;
            } else {
                msg.what = 111;//失败
            }
            mhandler.sendMessage(msg);
        }
    }
}
