/*
 * Receives a broadcast and ignores it, because onReceive is empty and reads nothing from the
 * intent.
 */
package com.nortetor.renextop.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 微信支付回调
 */
public class WxPaySuccessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
