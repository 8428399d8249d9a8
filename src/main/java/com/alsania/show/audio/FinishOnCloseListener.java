/*
 * Dialog callback that finishes the hosting show activity whatever the user chose; playUrl passes
 * it to the notice shown when starting playback throws.
 */
package com.alsania.show.audio;

import com.alsania.utils.UserActionListener;

class FinishOnCloseListener implements UserActionListener {

    final VideoPlayerFragment owner;

    FinishOnCloseListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void userAction(boolean confirm) {
        owner.activity.finish();
    }
}
