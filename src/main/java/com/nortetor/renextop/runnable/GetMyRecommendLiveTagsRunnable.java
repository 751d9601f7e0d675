/*
 * Posts the stored token, with no form fields, to the recommended-live-tag endpoint on whatever
 * thread runs it, then reports through the handler. A result code of 0 sends what 1 carrying the
 * decoded data, any other code sends what 111, and a null response string sends no message at all.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

/**
 * 获取用户的推荐标签列表
 */

public class GetMyRecommendLiveTagsRunnable implements Runnable{

    private Handler mhandler;
    private String token;


    public GetMyRecommendLiveTagsRunnable(Handler mhandler, String token) {
        this.mhandler = mhandler;
        this.token = token;
    }

    @Override
    public void run() {
        String resultstr= HttpUtil.post(HttpConfig.RECOMMENDLIVETAG_LIST,null,token);
        if(resultstr!=null) {
            ResultBean resultbean= JsonUtil.Json2T(resultstr,ResultBean.class);
            Message msg=Message.obtain();
            if(resultbean.getCode()==0){
                msg.what =1;
                msg.obj=resultbean.getData();

            }else{
                msg.what =111;
            }
            mhandler.sendMessage(msg);
        }
    }
}
