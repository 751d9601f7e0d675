/*
 * Fetches one page of the user's ticket orders. Page and limit go into a form map that is posted
 * with the token, and the reply is parsed as a ResultBean. The handler gets what 0 with the data
 * when the code is 0, or what 111 otherwise. When the post returns null, no message is sent.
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
 *  获取我的票务订单列表
 */

public class GetMyTicketsListRunnable implements Runnable{

    private Handler handler;
    private String token;
    private int page;
    private int limit;


    public GetMyTicketsListRunnable(Handler handler, int page, int limit, String token) {
        this.handler= handler;
        this.page = page;
        this.limit = limit;
        this.token = token;
    }

    @Override
    public void run() {
        HashMap<String,String > map=new HashMap<>();
        // Both numbers are sent as decimal strings, so page 2 and limit 10 become "2" and "10".
        map.put("page",""+page);
        map.put("limit",""+limit);
        String resultstr= HttpUtil.post(HttpConfig.MY_ORDERLIST,map,token);
        if(resultstr!=null) {
            ResultBean resultbean= JsonUtil.Json2T(resultstr,ResultBean.class);
            Message msg=Message.obtain();
            if(resultbean.getCode()==0){
                msg.what =0;
                msg.obj=resultbean.getData();
            }else{
                msg.what =111;
            }
            handler.sendMessage(msg);
        }
    }
}
