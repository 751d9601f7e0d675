/*
 * Runnable that checks, in order, that the app is not in the background, that the network is
 * available and that it is reachable, and only then notifies the owner of the holder. Each failing
 * check logs a debug line and returns without notifying.
 */
package com.yy.hiidostatis.inner.implementation;

import android.content.Context;

import com.yy.hiidostatis.inner.util.NetworkUtil;
import com.yy.hiidostatis.inner.util.ProcessUtil;
import com.yy.hiidostatis.inner.util.log.LogUtil;

class ConnectionChangeTask implements Runnable {
    /**
     * The receiver whose owner is notified; run dereferences holder.owner, so both must be
     * non-null by then.
     */
    final NoticeManager.ConnectionChangeReceiver holder;
    final Context context;

    ConnectionChangeTask(NoticeManager.ConnectionChangeReceiver holder, Context context) {
                this.holder = holder;
        this.context = context;
    }

    @Override
    public void run() {
        if (ProcessUtil.isAppBackground(context)) {
            LogUtil.debug(this, "ConnectionChangeReceiver onReceive .app is Background ,so no notice send.");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            LogUtil.debug(this, "ConnectionChangeReceiver onReceive .Network is not Available ,so no notice send.");
            return;
        }
        if (NetworkUtil.isNetworkReachable()) {
            LogUtil.debug(this, "ConnectionChangeReceiver onReceive and notice send");
            // The notifier is told first, then the owner's onNetworkConnected gets the context
            // this task was built with.
            holder.owner.notifier.notifyChanged();
            holder.owner.onNetworkConnected(context);
        } else {
            LogUtil.debug(this, "ConnectionChangeReceiver onReceive .Network is not reach ,so no notice send.");
        }
    }
}
