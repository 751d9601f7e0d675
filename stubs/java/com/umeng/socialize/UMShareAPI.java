// Stand-in for Umeng's UMShareAPI (plain): third-party sign-in completes with the device user's id,
// taken from the system property "renextop.device.uid".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, 2, listener);
    }

    /** Nothing returns through activity results here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Unlike Umeng, which opens the platform's own sign-in, this stub always succeeds, posting
     * onComplete to the main thread with uid, openid and userName set to one value; onError and
     * onCancel never fire.
     */
    private void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        String uid = System.getProperty("renextop.device.uid", "device-user-1");
        final Map<String, String> data = new HashMap<String, String>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("userName", uid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
