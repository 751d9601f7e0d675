// Stand-in for the panorama player's IPanoPlayerListener: load/enter/leave/error callbacks.
package com.player.panoplayer;

import com.player.data.panoramas.PanoramaData;

public interface IPanoPlayerListener {
    void PanoPlayOnLoading();

    void PanoPlayOnLoaded();

    void PanoPlayOnEnter(PanoramaData data);

    void PanoPlayOnLeave(PanoramaData data);

    void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode code);
}
