/*
 * Loads one record's details by posting the token, with no form fields, to the record-details URL.
 * Code 0 yields what 0 carrying the data, other codes yield what 112 rather than 111, and a null
 * reply sends nothing.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.app.HttpConfig;
import com.nortetor.renextop.entity.ResultBean;
import com.nortetor.renextop.util.HttpUtil;
import com.nortetor.renextop.util.JsonUtil;

public class GetRecordDetailsRunnable implements Runnable{
    private Handler mhandler;
    private int recordid;
    private String token;

    public GetRecordDetailsRunnable(Handler mhandler, int recordid,String token) {
        this.mhandler = mhandler;
        this.recordid = recordid;
        this.token = token;
    }

    @Override
    public void run() {
        // The id becomes a path segment, so recordid 42 gives RECORD_DETAILS + "/42".
        String resultstr=HttpUtil.post(HttpConfig.RECORD_DETAILS+"/"+recordid,null,token);
        if(resultstr!=null){
            ResultBean resultbean=JsonUtil.Json2T(resultstr,ResultBean.class);
            Message msg=Message.obtain();
            if(resultbean.getCode()==0){
                msg.what=0;
                msg.obj=resultbean.getData();
            }else{
                msg.what=112;
            }
            mhandler.sendMessage(msg);
        }
    }
}
