/*
 * A Runnable that posts a tag string to the live-tag update endpoint with the caller's token and
 * reports the result to a Handler. The JSON reply is parsed into a ResultBean, and code 0 counts
 * as success.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import java.util.HashMap;

public class UpdateMyLiveTagsRunnable implements Runnable{

    private String  token;
    private String  tags;
    private Handler mhandler;

    public UpdateMyLiveTagsRunnable(Handler mhandler,String  token,String tags) {
        this.mhandler = mhandler;
        this.token = token;
        this.tags=tags;
    }
    @Override
    public void run() {


        HashMap<String , String> map = new HashMap<String , String>();
        map.put("tags", tags);
        String resultstr = HttpUtil.post(HttpConfig.UPDATE_LIVETAG,map, token);
        // A null response sends no message at all, so the handler gets no signal in that case.
        if (null != resultstr) {
            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            // Message.obtain takes a pooled Message instead of allocating a new one.
            Message msg = Message.obtain();

            // 2 reports success with the returned data, 111 reports failure
            if (resultbean.getCode() ==0) {
                msg.what = 2;
                msg.obj = resultbean.getData();
            } else {
                msg.what = 111;
            }
            // The message is handled on the Handler's own looper thread.
            mhandler.sendMessage(msg);
        }
    }
}
