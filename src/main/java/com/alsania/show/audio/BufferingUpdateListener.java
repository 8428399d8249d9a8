/*
 * Buffering-progress listener that VideoPlayerFragment registers on its player; it receives the
 * buffered percentage but ignores it, so buffering changes nothing.
 */
package com.alsania.show.audio;

import com.ksyun.media.player.IMediaPlayer;

class BufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {

    final VideoPlayerFragment owner;

    BufferingUpdateListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }
}
