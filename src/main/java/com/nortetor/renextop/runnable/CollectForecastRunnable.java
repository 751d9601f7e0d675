/*
 * Adds a forecast to the collection on a background thread. It posts to COLLECT_LIVE under the key
 * "forecast". Code 0 sends what 1 with the reply data in obj; other codes send 111.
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
 * 收藏forecast
 */
public class CollectForecastRunnable implements Runnable {
    private Handler mhandler;
    private int live;
    private String type;
    private String token;
    public CollectForecastRunnable(Handler mhandler, int live,String type,String token) {
        this.mhandler = mhandler;
        this.live = live;
        this.token = token;
        this.type=type;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Type and id are joined with an underscore, e.g. type "x" with live 7 sends "x_7".
        map.put("forecast", type+"_"+live);
        String resultstr = HttpUtil.post(HttpConfig.COLLECT_LIVE, map,token);
        // With a null reply, no message is sent.
        if (resultstr!=null){
            ResultBean resultbean = JsonUtil.Json2T(resultstr,ResultBean.class);
            Message msg = Message.obtain();
            if(resultbean.getCode()==0){
                msg.what=1;//成功
                msg.obj =resultbean.getData();
            }else {
                msg.what=111;//失败
            }
            mhandler.sendMessage(msg);
        }
    }

}
