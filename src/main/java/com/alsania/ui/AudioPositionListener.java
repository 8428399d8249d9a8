/*
 * Relays progress to AudioActivity: each onProgress value goes to updateProgress, then an
 * AudioPositionUpdater is posted to the UI thread to redraw the time. Record errors are ignored.
 */
package com.alsania.ui;

import com.alsania.utils.talent.show.ProgressListener;

class AudioPositionListener implements ProgressListener {
    final AudioActivity activity;

    AudioPositionListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int volume) {
        activity.updateProgress(volume);
        activity.runOnUiThread(new AudioPositionUpdater(this));
    }

    @Override
    public void onRecordError(int interrupt, String filePath) {

    }
}
