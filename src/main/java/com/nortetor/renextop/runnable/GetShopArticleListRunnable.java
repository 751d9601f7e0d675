/*
 * Requests the article list from the shop API with an empty JSON object as body and parses the
 * reply as a ShopResultBean, whose code is compared as a string. A code of "1" sends what 1 with
 * the data, anything else sends what 111, and a null reply sends nothing.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ShopResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

/**
 * 获取文章列表
 */

public class GetShopArticleListRunnable implements Runnable {
    private Handler handler;


    public GetShopArticleListRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        String resultstr = HttpUtil.shoppost(HttpConfig.GET_ARTICLELIST,"GetArticleList","{}");
        if (resultstr != null) {
            ShopResultBean resultbean=JsonUtil.Json2T(resultstr,ShopResultBean.class);
            Message msg=Message.obtain();
            if(resultbean.getCode().equals("1")){
                msg.what =1;
                msg.obj=resultbean.getData();

            }else{
                msg.what =111;
            }
            handler.sendMessage(msg);
        }
    }

}
