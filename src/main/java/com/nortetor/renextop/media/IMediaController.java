/*
 * Declares the playback-controller contract: show it (with or without a timeout), hide it, and
 * attach it to a view and a player.
 */
package com.nortetor.renextop.media;

import android.view.View;

/**
 * 播放控制器接口
 *
 */
public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show();

    void show(int timeout);

    void showOnce(View view);
}
