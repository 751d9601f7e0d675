/*
 * Receives a broadcast and drops it, since onReceive has an empty body and touches no state.
 */
package com.nortetor.renextop.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收藏列表切换广播接收，当前不做处理
 */
public class GridViewSwitchCollectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
