/*
 * Fetches the list of event type names and passes it to a Handler. run() posts with no form and an
 * empty token, parses the reply into a ResultBean, and sends what 0 with the data on code 0 or
 * what 111 otherwise. A null reply sends nothing.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

public class GetEventTypeListRunnable implements Runnable {
    private Handler mhandler;
    public GetEventTypeListRunnable(Handler mhandler){
        this.mhandler = mhandler;
    }
    @Override
    public void run() {

        String resultstr = HttpUtil.post(HttpConfig.EVENT_NAMELIST,null,"");
        if (resultstr != null){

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
