/*
 * Builds a QR code image off the main thread and tells a Handler whether it worked. run() passes
 * the content, pixel size, target bitmap and file path to QRCodeUtil.createQRImage. It sends what
 * 1 in both outcomes and puts the boolean result in obj, so the receiver must read obj to tell
 * success from failure.
 */
package com.nortetor.renextop.runnable;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.nortetor.renextop.util.QRCodeUtil;

public class Creat2DCodeRunnable implements Runnable {
    private String content;
    private int widthpx;
    private int heighpx;
    private String filepath;
    private Bitmap qrbitmap;
    private Handler handler;
    public Creat2DCodeRunnable(String content, int widthpx, int heighpx, String filepath, Bitmap qrbitmap, Handler handler){
        this.content = content;
        this.widthpx = widthpx;
        this.heighpx = heighpx;
        this.filepath = filepath;
        this.qrbitmap = qrbitmap;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean qrresult = QRCodeUtil.createQRImage(content, widthpx, heighpx, qrbitmap, filepath);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = qrresult;
        handler.sendMessage(msg);

    }
}
