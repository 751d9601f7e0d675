/*
 * Saves the user's live tags by posting the tags string with the token to the tag-update endpoint.
 * Code 0 sends what 2 carrying the returned data, other codes send what 111, and a null reply
 * sends nothing.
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
 *修改用户标签列表
 */

public class UpdateMyLiveTagRunnable implements Runnable {

    private Handler mhandler;
    private String token;
    private String tags;


    public UpdateMyLiveTagRunnable(Handler mhandler, String token, String tags) {
        this.mhandler = mhandler;
        this.token = token;
        this.tags = tags;
    }

    @Override
    public void run() {
        HashMap<String ,String > map=new HashMap<>();
        // The tags string is sent as a single form field exactly as the caller built it; it is not
        // split or checked here.
        map.put("tags",tags);
        String resultstr = HttpUtil.post(HttpConfig.UPDATE_LIVETAG,map ,token);
        if(resultstr!=null) {
            ResultBean resultbean= JsonUtil.Json2T(resultstr,ResultBean.class);
            Message msg=Message.obtain();
            if(resultbean.getCode()==0){
                msg.what =2;
                msg.obj=resultbean.getData();

            }else{
                msg.what =111;
            }
            mhandler.sendMessage(msg);
        }
    }
}
