package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

/**
 * Fetches the event city list and passes it to a Handler. run() posts with no form and an empty
 * token, parses the reply into a ResultBean, and sends what 1 with the data on code 0 or what 111
 * otherwise. A null reply sends no message.
 */
public class GetCityListRunnable implements Runnable {
    private Handler mhandler;
    public GetCityListRunnable(Handler mhandler){
        this.mhandler = mhandler;
    }
    @Override
    public void run() {

        String resultstr = HttpUtil.post(HttpConfig.EVENT_CITYLIST,null,"");
        if (resultstr != null){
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
