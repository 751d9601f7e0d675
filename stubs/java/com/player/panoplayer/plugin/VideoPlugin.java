// Stand-in for the panorama player's VideoPlugin (plain): keeps position and duration in fields, renders nothing.
package com.player.panoplayer.plugin;

import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.Plugin;

public class VideoPlugin extends Plugin {
    public int duration = 60000;
    public int position;
    public int logLevel;
    private final IPanoPlayerVideoPluginListener listener;

    public VideoPlugin(IPanoPlayerVideoPluginListener listener) {
        this.listener = listener;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    /** Moves to time (ms) and reports it as a player would. */
    public void seekTo(int time) {
        position = Math.max(0, Math.min(time, duration));
        if (listener != null) {
            listener.PluginVideoOnProgressChanged(position, duration, duration);
            listener.PluginVideoOnSeekFinished();
        }
    }
}
