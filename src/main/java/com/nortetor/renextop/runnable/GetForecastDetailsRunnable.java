/*
 * Fetches forecast details for one live id and passes them to a Handler. run() posts with no form
 * and the caller's token, and parses the reply into a ResultBean. It sends what 0 with the data on
 * code 0, or what 111 on any other code.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

public class GetForecastDetailsRunnable implements Runnable {
    private Handler mhandler;
    private int liveid;
    private String token;

    public GetForecastDetailsRunnable(Handler mhandler, int liveid, String token) {
        this.mhandler = mhandler;
        this.liveid = liveid;
        this.token = token;
    }

    @Override
    public void run() {
        // The id goes in the URL path, not the form, so id 15 posts to GET_FORCAST_DETAILS
        // followed by "/15".
        String resultstr = HttpUtil.post(HttpConfig.GET_FORCAST_DETAILS + "/" + liveid, null, token);
        if (resultstr != null) {
            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0) {
                msg.what = 0;
                msg.obj = resultbean.getData();
            } else {
                msg.what = 111;
            }
            mhandler.sendMessage(msg);
        }
    }
}
