// Stand-in for the panorama player's PanoPlayerSurfaceView (plain): the view a PanoPlayer would render into.
package com.player.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.player.panoplayer.PanoPlayer;

public class PanoPlayerSurfaceView extends View {
    public PanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(PanoPlayer renderer) {
    }
}
