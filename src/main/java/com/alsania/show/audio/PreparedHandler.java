/*
 * Runs when the player finishes preparing the stream: it records the video size, sets scaling and
 * starts playback, then hides the buffering layout and the activity's loading view.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.ui.R;
import com.ksyun.media.player.IMediaPlayer;

class PreparedHandler implements IMediaPlayer.OnPreparedListener {

    final VideoPlayerFragment owner;

    PreparedHandler(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if(owner.mediaPlayer != null) {
            // The stored size is the baseline VideoSizeChangeListener compares later size reports
            // against.
            owner.videoWidth = owner.mediaPlayer.getVideoWidth();
            owner.videoHeight = owner.mediaPlayer.getVideoHeight();
            owner.mediaPlayer.setVideoScalingMode(2);
            owner.mediaPlayer.start();
            // Once prepared is true, playUrl reloads the player instead of calling setDataSource
            // again.
            owner.prepared = true;
        }
        // These views are hidden even if the player was already released, so a late callback still
        // clears the loading state.
        owner.bufferingLayout.setVisibility(View.GONE);
        owner.activity.findViewById(R.id.player_load).setVisibility(View.GONE);
    }
}
