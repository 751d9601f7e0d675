/*
 * Runs a live search by posting the search key, with an empty token, to the live-search endpoint.
 * A ResultBean code of 0 sends what 0 with the result data, and any other code sends what 111. A
 * null reply sends no message, so a caller waiting on the search gets no signal in that case.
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
 *  获取搜索结果列表
 */

public class SeekLiveListRunnable implements Runnable{
    private Handler mhandler;
    private  String key;

    public SeekLiveListRunnable(Handler mhandler, String key) {
        this.mhandler = mhandler;
        this.key = key;
    }

    @Override
    public void run() {
        HashMap<String,String > map=new HashMap<>();
        map.put("key",key);
        String resultstr= HttpUtil.post(HttpConfig.LIVE_SEARCH_RESULT,map,"");
        if(resultstr!=null) {
            ResultBean resultbean= JsonUtil.Json2T(resultstr,ResultBean.class);
            Message msg=Message.obtain();
            if(resultbean.getCode()==0){
                msg.what =0;
                msg.obj=resultbean.getData();

            }else{
                msg.what =111;
            }
            mhandler.sendMessage(msg);
        }
    }
}
