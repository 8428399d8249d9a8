/*
 * Toggles the player between its normal and fullscreen layouts, tracked by the static
 * PlayerActivity.isFullscreen. Leaving fullscreen restores the container height to offset, shows
 * the control bar, and clears the fullscreen and no-limits window flags. Entering it stretches the
 * container to its parent, hides the control bar, sets the fullscreen flag and requests portrait
 * orientation.
 */
package com.alsania.ui;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

class PlayerFullscreenClickListener implements View.OnClickListener {

    final PlayerActivity activity;
    /**
     * Height given to the video container outside fullscreen.
     */
    final int offset;

    PlayerFullscreenClickListener(PlayerActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void onClick(View v) {
        if (PlayerActivity.isFullscreen) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) activity.videoContainer.getLayoutParams();
            frameParams.height = offset;
            activity.videoContainer.setLayoutParams(frameParams);
            // One LayoutParams object is given to both the container and the video view, so the
            // two share the same height.
            activity.videoView.setLayoutParams(frameParams);
            activity.controlBar.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams params = activity.window.getAttributes();
            // Clears only the fullscreen bit and leaves all other window flags as they were.
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.window.setAttributes(params);
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            PlayerActivity.isFullscreen = false;
        } else {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) activity.videoContainer.getLayoutParams();
            frameParams.height = android.view.ViewGroup.LayoutParams.FILL_PARENT;
            activity.videoContainer.setLayoutParams(frameParams);
            activity.videoView.setLayoutParams(frameParams);
            activity.controlBar.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Set after the layout changes, so the flag describes the layout just applied.
            PlayerActivity.isFullscreen = true;
        }
    }
}
