/*
 * Keeps the fragment's player bound to the surface view's lifecycle: the display is attached when
 * the surface is created, scaling is reapplied when it changes, and the display is detached when
 * it is destroyed.
 */
package com.alsania.show.audio;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceStateCallback implements SurfaceHolder.Callback {

    final VideoPlayerFragment owner;

    SurfaceStateCallback(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The null check covers a player already released by onDestroy while the surface is still
        // live.
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int i1, int i2) {
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.setVideoScalingMode(2);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("VideoPlayerActivity", "surfaceDestroyed");
        if (owner.mediaPlayer != null) {
            // Detaching here stops the player from drawing into a destroyed surface;
            // surfaceCreated attaches the new holder.
            owner.mediaPlayer.setDisplay(null);
        }
    }
}
