package com.nortetor.renextop.media;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller PlayVideoActivity gives to IjkVideoView. Views passed to showOnce are shown
 * with it and hidden again the next time it hides.
 */
public class AndroidMediaController extends MediaController implements IMediaController {
    private final List<View> showOnceViews = new ArrayList<>();

    public AndroidMediaController(Context context) {
        super(context);
    }

    @Override
    public void showOnce(View view) {
        showOnceViews.add(view);
        view.setVisibility(View.VISIBLE);
        show();
    }

    @Override
    public void hide() {
        super.hide();
        for (View view : showOnceViews) {
            view.setVisibility(View.GONE);
        }
        showOnceViews.clear();
    }
}
