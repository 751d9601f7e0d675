// Stand-in for Umeng's ShareAction (plain): a share completes without sending anything.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * The display list is ignored here; Umeng's ShareAction keeps it as the platforms its share
     * panel offers.
     */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    /**
     * The text, title, target URL and media are all dropped here, unlike Umeng, which sends them
     * with the share.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        return this;
    }

    public void share() {
        if (callback != null) {
            final UMShareListener l = callback;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    l.onResult(platform);
                }
            });
        }
    }

    /** Would open the share panel; the app sets no callback for it. */
    public void open() {
        share();
    }
}
