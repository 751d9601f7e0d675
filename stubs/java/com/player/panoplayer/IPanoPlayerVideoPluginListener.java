// Stand-in for the panorama player's IPanoPlayerVideoPluginListener: video plugin callbacks (names as the SDK spells them).
package com.player.panoplayer;

public interface IPanoPlayerVideoPluginListener {
    void PluginVideoOnInit();

    void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status);

    void PluginVideoOnProgressChanged(int curTime, int bufTime, int maxTime);

    void PluginVideoOnSeekFinished();

    void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus status, String message);
}
