/*
 * Fetches one page of events filtered by site and category and passes it to a Handler. run() posts
 * page, limit, site and category with the token read from PreferenceUtil, and parses the reply
 * into a ResultBean. It sends what 2 with the data on code 0, or what 111 otherwise.
 */
package com.nortetor.renextop.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;
import com.nortetor.renextop.util.PreferenceUtil;

import java.util.HashMap;

public class GetEventListRunnable implements Runnable {
    private Context context;
    private int page;
    private int limit;
    private String site;
    private String category;
    private Handler mhandler;

    public GetEventListRunnable(Context context, int page, int limit, String site, String category, Handler mhandler){
        this.context = context;
        this.page = page;
        this.limit = limit;
        this.site =site;
        this.category = category;
        this.mhandler = mhandler;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        // Page and limit are ints sent as decimal strings, so page 2 with limit 10 sends "2" and
        // "10".
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        map.put("site",site);
        map.put("category", category);
        // The token is read when run() executes on the worker thread, not when the runnable is
        // built.
        String token = PreferenceUtil.getInstance(context).getToken();
        String resultstr = HttpUtil.post(HttpConfig.EVENT_QUERY,map,token);
        // When the reply is null, no message is sent.
        if (resultstr != null){

            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0) {
                msg.what = 2;
                msg.obj = resultbean.getData();
            } else {
                msg.what = 111;
            }
            mhandler.sendMessage(msg);
        }
    }
}
