package com.nortetor.renextop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * "Get code" button: after a code is sent it stays disabled for 60 seconds, showing the seconds
 * left, then shows its original text again and is enabled.
 */
public class SendValidateButton extends Button {
    private static final int SECONDS = 60;
    private CharSequence originalText;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining > 0) {
                setText(remaining + "s");
                postDelayed(this, 1000);
            } else {
                setText(originalText);
                setEnabled(true);
            }
        }
    };

    public SendValidateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTickWork() {
        originalText = getText();
        remaining = SECONDS;
        setEnabled(false);
        setText(remaining + "s");
        postDelayed(tick, 1000);
    }
}
