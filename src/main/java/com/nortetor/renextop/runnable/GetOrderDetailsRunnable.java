/*
 * Posts a single indent_id with the token to the ticket-detail endpoint. The parsed data goes to
 * the handler as what 0 when the result code is 0, and any other code sends what 111. A null
 * response string leaves the handler without any message, so a caller waiting on this request gets
 * no signal in that case.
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
 * 获取订单详情
 */

public class GetOrderDetailsRunnable implements Runnable{

    private String indent_id;
    private String tokenstr;
    private Handler mhandler;

    public GetOrderDetailsRunnable(String indent_id, String tokenstr,Handler mhandler) {
        this.indent_id = indent_id;
        this.tokenstr = tokenstr;
        this.mhandler = mhandler;
    }

    @Override
    public void run() {
        HashMap<String,String> map=new HashMap<>();
        map.put("indent_id",indent_id);
        String resultstr=HttpUtil.post(HttpConfig.TICKET_DETAILS,map,tokenstr);
        if(resultstr!=null){
            ResultBean resultBean= JsonUtil.Json2T(resultstr,ResultBean.class);
            Message msg=Message.obtain();
            if(resultBean.getCode()==0){
                msg.what=0;
                msg.obj=resultBean.getData();
            }else{
                msg.what=111;
            }
            mhandler.sendMessage(msg);
        }
    }
}
