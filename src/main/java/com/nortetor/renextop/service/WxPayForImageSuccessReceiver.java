/*
 * Receives a broadcast and does nothing with it, because onReceive has an empty body.
 */
package com.nortetor.renextop.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 照片支付回调
 */
public class WxPayForImageSuccessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
