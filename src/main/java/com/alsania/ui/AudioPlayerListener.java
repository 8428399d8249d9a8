/*
 * When playback completes, calls stopAll with no finish listener, shows the completed status,
 * resets the time label and sets playFinished.
 */
package com.alsania.ui;

import com.alsania.utils.talent.show.CompletionListener;
import com.alsania.utils.talent.show.RecordFinishListener;

class AudioPlayerListener implements CompletionListener{
    final AudioActivity activity;

    AudioPlayerListener(AudioActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPlayCompleted() {
        activity.recorder.stopAll((RecordFinishListener) null);
        activity.statusText.setText(R.string.completed);
        // The label reads 00:00/ followed by formatTime of the stored minutes and seconds, showing
        // elapsed time reset against the total length.
        activity.timeText.setText("00:00/"+ activity.formatTime(activity.minutes)
                +":"+ activity.formatTime(activity.seconds));
        activity.playFinished = true;
    }
}
