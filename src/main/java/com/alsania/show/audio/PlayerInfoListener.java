/*
 * Logs every info event the player reports, with its code and extra value, under the
 * VideoPlayerActivity tag, and returns false so no event counts as handled.
 */
package com.alsania.show.audio;

import android.util.Log;

import com.ksyun.media.player.IMediaPlayer;

class PlayerInfoListener implements IMediaPlayer.OnInfoListener {

    final VideoPlayerFragment owner;

    PlayerInfoListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        Log.d("VideoPlayerActivity", "onInfo, what:" + what + ",extra:" + extra);
        return false;
    }
}
