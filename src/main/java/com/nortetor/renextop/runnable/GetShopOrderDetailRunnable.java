/*
 * Fetches order details from the shop API as GetOrderDetail, with a JSON body holding objID 1. The
 * handler receives what 0 plus the data when the ResultBean code is 0, or what 111 otherwise. A
 * null reply produces no message.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetShopOrderDetailRunnable implements Runnable {
    private Handler handler;

    public GetShopOrderDetailRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        JSONObject jsonObject=new JSONObject();
        // Catching the checked JSONException keeps run from having to declare it, and the post
        // below still follows with the body built so far.
        try {
            jsonObject.put("objID",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resultstr = HttpUtil.shoppost(HttpConfig.GET_ORDERDETAILS,"GetOrderDetail",jsonObject.toString());
        if (resultstr != null) {
            ResultBean resultbean=JsonUtil.Json2T(resultstr,ResultBean.class);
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
