/*
 * Sizes a dialog window to the screen width minus a PADDING-dip margin on each side. The Dialog
 * overload unwraps its Window, and a null dialog or window is skipped.
 */
package com.nortetor.renextop.util;

import android.app.Dialog;
import android.view.Window;

public class DialogUtil {

    public static final int PADDING = 20;

    public static void dialogAutoWidth(Dialog dialog) {
        if (null != dialog) {
            dialogAutoWidth(dialog.getWindow());
        }
    }

    public static void dialogAutoWidth(Window window) {
        if (null != window) {
            int win_width = ScreenUtil.getScreenWidth(window.getContext());
            // For example, on a 1080 px screen where dip2px turns 40 dip into 120 px, width
            // becomes 960.
            int width = win_width - ScreenUtil.dip2px(window.getContext(), PADDING * 2);
            window.getAttributes().width = width;
        }
    }
}
