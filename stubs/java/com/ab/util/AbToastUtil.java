// Stand-in for AndBase's AbToastUtil: a real Toast, shown from the main thread.
package com.ab.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AbToastUtil {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String text) {
        if (context == null) {
            return;
        }
        main.post(new Runnable() {
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
