/*
 * Player error listener that only logs the error code and extra value under the
 * VideoPlayerActivity tag, with a separate message for code 1; it changes no playback state.
 */
package com.alsania.show.audio;

import android.util.Log;

import com.ksyun.media.player.IMediaPlayer;

class PlayerErrorListener implements IMediaPlayer.OnErrorListener {

    final VideoPlayerFragment owner;

    PlayerErrorListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case 1:
                Log.e("VideoPlayerActivity", "OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                break;
            default:
                Log.e("VideoPlayerActivity", "OnErrorListener, Error:" + what + ",extra:" + extra);
        }
        // Returning false reports the error as not handled to the player.
        return false;
    }
}
