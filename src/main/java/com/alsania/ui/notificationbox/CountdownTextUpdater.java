/*
 * Turns ChatActivity.remainingSeconds into an elapsed-time label on the UI thread. Once the count
 * reaches zero it stops the recorder, passing a RecordResultCallback that handles the finished
 * recording.
 */
package com.alsania.ui.notificationbox;

class CountdownTextUpdater implements Runnable {
    final CountdownListener listener;

    CountdownTextUpdater(CountdownListener countdownListener) {
        this.listener = countdownListener;
    }

    @Override
    public void run() {
        String time_progress = "";
        // Elapsed time is 60 minus remaining, padded to two digits. With 53 remaining it reads
        // "00:07/01:00", with 45 remaining "00:15/01:00", and with 0 remaining "01:00/01:00".
        if (listener.activity.remainingSeconds == 0) {
            time_progress = "01:00/01:00";
        } else if (60 - listener.activity.remainingSeconds > 9) {
            time_progress = "00" + ":" + (60 - listener.activity.remainingSeconds) + "/"
                    + "01:00";
        } else {
            time_progress = "00" + ":" + "0" + (60 - listener.activity.remainingSeconds)
                    + "/" + "01:00";
        }
        listener.activity.recordTimeView.setText(time_progress);
        // This check comes after setText, so the final "01:00/01:00" label is drawn before
        // stopRecord is called. The callback is given this updater so it can reach the activity.
        if (listener.activity.remainingSeconds == 0) {
            listener.activity.recorder
                    .stopRecord(new RecordResultCallback(this));
        }
    }
}
