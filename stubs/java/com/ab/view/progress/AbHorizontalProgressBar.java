// Stand-in for AndBase's AbHorizontalProgressBar: a horizontal ProgressBar with a path colour and a progress listener.
package com.ab.view.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AbHorizontalProgressBar extends ProgressBar {
    private AbOnProgressListener listener;

    public interface AbOnProgressListener {
        void onProgress(int progress);

        void onComplete();
    }

    public AbHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setPathColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setAbOnProgressListener(AbOnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (listener != null) {
            listener.onProgress(getProgress());
            if (getProgress() >= getMax()) {
                listener.onComplete();
            }
        }
    }
}
