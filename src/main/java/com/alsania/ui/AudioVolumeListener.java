/*
 * Passes each onProgress value to updateProgress, then posts an AudioTimeUpdater to the UI thread
 * to redraw the time text. Record errors are ignored.
 */
package com.alsania.ui;

import com.alsania.utils.talent.show.ProgressListener;

class AudioVolumeListener implements ProgressListener {
    final AudioActivity activity;

    AudioVolumeListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int volume) {
        activity.updateProgress(volume);
        activity.runOnUiThread(new AudioTimeUpdater(this));
    }

    @Override
    public void onRecordError(int interrupt, String filePath) {

    }
}
