/*
 * Requests an article's details through the shop post call and forwards them to a Handler. run()
 * builds a JSON body with objID fixed at 1 and sends it as the "GetArticleDetail" action. It then
 * sends what 0 with the data on code 0, or what 111 otherwise.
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

public class GetArticleInfoRunnable implements Runnable {
    private Handler handler;
    public GetArticleInfoRunnable(Handler handler){
        this.handler = handler;
    }
    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares JSONException, so it must be caught; if it were thrown, the body
        // would go out as "{}".
        try {
            jsonObject.put("objID", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String resultstr = HttpUtil.shoppost(HttpConfig.GET_ARTICLEINFO,"GetArticleDetail",jsonObject.toString());
        // When the reply is null, no message is sent.
        if (resultstr != null){
            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0){
                msg.what = 0;
                msg.obj = resultbean.getData();
            } else {
                msg.what = 111;
            }
            handler.sendMessage(msg);
        }
    }
}
