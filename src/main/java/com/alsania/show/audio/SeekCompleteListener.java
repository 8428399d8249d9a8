/*
 * Seek-completion listener that VideoPlayerFragment registers on its player; it only writes an
 * error-level log line under the VideoPlayerActivity tag and changes no state.
 */
package com.alsania.show.audio;

import android.util.Log;

import com.ksyun.media.player.IMediaPlayer;

class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {

    final VideoPlayerFragment owner;

    SeekCompleteListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        Log.e("VideoPlayerActivity", "onSeekComplete...............");
    }
}
