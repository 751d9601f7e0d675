// Stand-in for the panorama player's PanoPlayer (plain): Play() loads a video plugin and reports
// loading, loaded, enter, init, playing and progress on the main thread; it renders nothing.
package com.player.panoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.renderer.PanoPlayerSurfaceView;

public class PanoPlayer {
    public enum PanoVideoPluginStatus { VIDEO_STATUS_PLAYING, VIDEO_STATUS_PAUSE, VIDEO_STATUS_STOP }

    public enum PanoPlayerErrorCode { }

    public enum PanoPlayerErrorStatus { }

    private IPanoPlayerListener listener;
    private IPanoPlayerVideoPluginListener videoListener;
    private Plugin curPlugin;

    public PanoPlayer(PanoPlayerSurfaceView view, Context context) {
    }

    public void setListener(IPanoPlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoPluginListener(IPanoPlayerVideoPluginListener listener) {
        videoListener = listener;
    }

    public Plugin getCurPlugin() {
        return curPlugin;
    }

    public void Play(PanoPlayerUrl url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                VideoPlugin plugin = new VideoPlugin(videoListener);
                listener.PanoPlayOnLoading();
                curPlugin = plugin;
                listener.PanoPlayOnLoaded();
                listener.PanoPlayOnEnter(new PanoramaData());
                videoListener.PluginVideoOnInit();
                videoListener.PluginVideoOnStatusChanged(PanoVideoPluginStatus.VIDEO_STATUS_PLAYING);
                videoListener.PluginVideoOnProgressChanged(plugin.position, plugin.duration, plugin.duration);
            }
        });
    }
}
