package com.nortetor.renextop.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;
import com.nortetor.renextop.util.PreferenceUtil;

/**
 * Fetches the current user's collected live list and passes it to a Handler. run() posts with no
 * form and sends what 1 with the data on code 0, or what 111 otherwise. A null reply sends
 * nothing.
 */
public class GetCollectLiveListRunnable implements Runnable {
    private Context context;
    private Handler mhandler;
    public GetCollectLiveListRunnable(Context context, Handler mhandler){
        this.context = context;
        this.mhandler = mhandler;
    }

    @Override
    public void run() {
        // The token is read from PreferenceUtil on the worker thread each time run() executes, so
        // a token stored before run() starts is the one used.
        String token = PreferenceUtil.getInstance(context).getToken();
        String resultstr = HttpUtil.post(HttpConfig.GET_COLLECTLIVE, null, token);
        if (resultstr != null){
            ResultBean resultbean = JsonUtil.Json2T(resultstr, ResultBean.class);
            Message msg = Message.obtain();
            if (resultbean.getCode() == 0){
                msg.what = 1;
                msg.obj = resultbean.getData();
            } else {
                msg.what = 111;
            }
            mhandler.sendMessage(msg);
        }
    }
}
