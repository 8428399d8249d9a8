/*
 * When playback reaches its end, clears the fragment's playable flag and has the player reload the
 * same stream URL, so the stream continues instead of stopping.
 */
package com.alsania.show.audio;

import com.ksyun.media.player.IMediaPlayer;

class CompletionListener implements IMediaPlayer.OnCompletionListener {

    final VideoPlayerFragment owner;

    CompletionListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Reload the stream when playback ends
        owner.playable = false;
        // The second argument is false here, while playUrl reloads with true.
        owner.mediaPlayer.reload(owner.mediaUrl, false);
    }
}
