/*
 * Fetches the live tags tied to the caller's token and passes them to a Handler. run() posts with
 * no form and parses the reply into a ResultBean. It sends what 0 with the data on code 0, or what
 * 111 on any other code.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

public class GetMyLiveTagsRunnable implements Runnable {
    private Handler mhandler;
    private String token;

    public GetMyLiveTagsRunnable(Handler mhandler, String token) {
        this.mhandler = mhandler;
        this.token = token;
    }

    @Override
    public void run() {
        String resultstr = HttpUtil.post(HttpConfig.MY_LIVETAG_LIST,null,token);
        // When the reply is null, run() ends without sending a message.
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
