package com.nortetor.renextop.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Share-button fan of the forecast screen: the children of the panel rise above the toggle
 * button (below the panel) and drop back into it, showing or hiding.
 */
public class MyAnimations2 {
    private static int yOffset;

    /** One button step, 48dp. */
    public static void initOffset(Context context) {
        yOffset = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
        MyAnimations.animate(viewgroup, durationMillis, true, 0, yOffset);
    }

    public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
        MyAnimations.animate(viewgroup, durationMillis, false, 0, yOffset);
    }
}
