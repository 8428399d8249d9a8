/*
 * Forwards surface lifecycle events to a MyVideoView, writing its fields and calling its methods
 * directly. A size change starts playback only when the player exists, targetState is 3 and the
 * surface matches the video size. Creation either reattaches the display and resumes, or opens the
 * video. Destruction drops the holder, hides the controller and releases the player unless
 * currentState is 6.
 */
package com.alsania.utils.talent.show;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final MyVideoView videoView;

    VideoSurfaceCallback(MyVideoView view) {
        super();
        videoView = view;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	videoView.surfaceWidth = width;
    	videoView.surfaceHeight = height;
        boolean isTargetPlaying = videoView.targetState == 3 ? true : false;
        boolean sizeMatches = videoView.videoWidth == width && videoView.videoHeight == height ? true : false;
        if(videoView.mediaPlayer != null && (isTargetPlaying) && (sizeMatches)) {
            // A pending seek position is applied before start; a value of 0 means there is none.
            if(videoView.seekWhenPrepared != 0) {
            	videoView.seekTo(videoView.seekWhenPrepared);
            }

            videoView.start();
            if(videoView.mediaController != null) {
            	videoView.mediaController.show();
            }
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
    	videoView.surfaceHolder = holder;
        // reattach the display when coming back from a suspended state
        if(videoView.mediaPlayer != null && videoView.currentState == 6 && videoView.targetState == 7) {
          videoView.mediaPlayer.setDisplay(videoView.surfaceHolder);
          videoView.resume();
        }
        else {
        	videoView.openVideo();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    	videoView.surfaceHolder = null;
        if(videoView.mediaController != null) {
        	videoView.mediaController.hide();
        }

        // In state 6 the player is kept, so that surfaceCreated can reattach it to the new
        // surface.
        if(videoView.currentState != 6) {
        	videoView.release(true);
        }
    }
}
