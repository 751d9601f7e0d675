/*
 * Asks the shop API for the current cart using the method name GetMyCart and an empty string as
 * body, and reads the reply as a ResultBean. Code 0 gives what 0 with the data, other codes give
 * what 111, and a null reply gives no message.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

/**
 *获取购物车列表
 */

public class GetShopCartListRunnable implements Runnable{
    private Handler handler;
    public GetShopCartListRunnable( Handler handler){

        this.handler=handler;
    }
    @Override
    public void run() {

        String resultstr= HttpUtil.shoppost(HttpConfig.GET_MYSHOPCART,"GetMyCart","");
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
