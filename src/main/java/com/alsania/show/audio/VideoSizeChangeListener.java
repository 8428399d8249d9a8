/*
 * Watches the video size the player reports after preparing. Only when a baseline size from
 * PreparedHandler exists and the new size differs does it store the player's current size and
 * reapply the scaling mode.
 */
package com.alsania.show.audio;

import com.ksyun.media.player.IMediaPlayer;

class VideoSizeChangeListener implements IMediaPlayer.OnVideoSizeChangedListener {

    final VideoPlayerFragment owner;

    VideoSizeChangeListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // A zero width or height means PreparedHandler has not recorded a size yet, so early size
        // reports are ignored.
        if (owner.videoWidth > 0 && owner.videoHeight > 0) {
            if (width != owner.videoWidth || height != owner.videoHeight) {
                // The stored size is read back from the player rather than taken from the callback
                // arguments.
                owner.videoWidth = mp.getVideoWidth();
                owner.videoHeight = mp.getVideoHeight();
                if(owner.mediaPlayer != null) {
                    owner.mediaPlayer.setVideoScalingMode(2);
                }
            }
        }
    }
}
