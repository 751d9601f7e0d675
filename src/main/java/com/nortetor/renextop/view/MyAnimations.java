package com.nortetor.renextop.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Share-button fan of an event row: the children of the panel slide out to the left of the
 * toggle button (which sits at the panel's right end) and back into it, showing or hiding.
 */
public class MyAnimations {
    private static int xOffset;

    /** One button step, 48dp. */
    public static void initOffset(Context context) {
        xOffset = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
        animate(viewgroup, durationMillis, true, xOffset, 0);
    }

    public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
        animate(viewgroup, durationMillis, false, xOffset, 0);
    }

    /**
     * Child i of n moves between its place and (n - i) steps of (dx, dy) away from it, which is
     * where the toggle button is. Hidden children are INVISIBLE, so the panel keeps its size.
     */
    static void animate(ViewGroup viewgroup, int durationMillis, boolean in, int dx, int dy) {
        int count = viewgroup.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = viewgroup.getChildAt(i);
            int steps = count - i;
            AnimationSet set = new AnimationSet(true);
            if (in) {
                set.addAnimation(new TranslateAnimation(dx * steps, 0, dy * steps, 0));
                set.addAnimation(new AlphaAnimation(0, 1));
                child.setVisibility(View.VISIBLE);
            } else {
                set.addAnimation(new TranslateAnimation(0, dx * steps, 0, dy * steps));
                set.addAnimation(new AlphaAnimation(1, 0));
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        child.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            set.setDuration(durationMillis);
            child.startAnimation(set);
        }
    }
}
