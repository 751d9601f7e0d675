/*
 * Requests the product list from the shop API as GetProductList, with a JSON body whose Brand and
 * CategoryID are both 0. A ResultBean code of 0 maps to what 0 with the data, and any other code
 * maps to what 111. Nothing reaches the handler when the reply is null.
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

/**
 *获取商品列表
 */

public class GetShopInfoRunnable implements Runnable{

    private Handler handler;
    public GetShopInfoRunnable( Handler handler){

        this.handler=handler;
    }
    @Override
    public void run() {
        JSONObject jsonObject=new JSONObject();
        // A JSONException from put is only printed, so the request still goes out carrying
        // whichever keys were added before it.
        try {
            jsonObject.put("Brand",0);
            jsonObject.put("CategoryID",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String resultstr= HttpUtil.shoppost(HttpConfig.GET_PRODUCTLIST,"GetProductList",jsonObject.toString());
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
