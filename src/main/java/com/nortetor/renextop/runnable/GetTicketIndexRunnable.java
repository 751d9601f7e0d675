/*
 * Sends the given ticket page index to the handler as what 1, with the int boxed into msg.obj as
 * an Integer; no network call is made.
 */
package com.nortetor.renextop.runnable;

import android.os.Handler;
import android.os.Message;

/**
 *  将票务页的索引发送给 handler
 */

public class GetTicketIndexRunnable implements Runnable{
    private Handler handler;
    private int index;

    public GetTicketIndexRunnable( Handler handler,int index) {
        this.handler= handler;
        this.index = index;
    }

    @Override
    public void run() {
        Message msg=Message.obtain();
        msg.what =1;
        msg.obj=index;
        handler.sendMessage(msg);
    }
}
