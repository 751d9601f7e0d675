/*
 * Receives a broadcast and ignores it, because onReceive has an empty body and changes nothing.
 */
package com.nortetor.renextop.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 抽奖券数量广播接收，当前不做处理
 */
public class AddTicketAmountReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
