package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

import java.util.HashMap;

/**
 * Fetches the live list filtered by an official flag and a tag, and passes it to a Handler. run()
 * posts both fields with an empty token and parses the reply into a ResultBean. It sends what 1
 * with the data on code 0, or what 111 otherwise.
 */
public class GetLiveListRunnable implements Runnable {
    private Handler mhandler;
    private int isofficial;
    private String tag;

    public GetLiveListRunnable(Handler mhandler, int isofficial, String tag) {
        this.mhandler = mhandler;
        this.isofficial = isofficial;
        this.tag = tag;
    }

    @Override
    public void run() {
        HashMap<String, String> map = new HashMap<>();
        // The int flag goes out as a decimal string, so 1 sends "1".
        map.put("official", "" + isofficial);
        map.put("tag", tag);
        String resultstr = HttpUtil.post(HttpConfig.LIVE_LIST, map, "");
        // When the reply is null, no message is sent.
        if (resultstr != null) {
            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0) {
                msg.what = 1;
                msg.obj = resultbean.getData();
            } else {
                msg.what = 111;
            }
            mhandler.sendMessage(msg);
        }
    }
}
