/*
 * Receives a broadcast and ignores it, because onReceive is empty and changes neither state nor
 * views.
 */
package com.nortetor.renextop.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 列表切换广播接收，当前不做处理
 */
public class GridViewSwitchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
