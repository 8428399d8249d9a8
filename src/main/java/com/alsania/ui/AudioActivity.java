/*
 * Runs a record-and-replay screen around one AudioRecorder. The record button toggles between
 * startRecord and stopRecord, and the play button replays filePath. Progress arrives through
 * updateProgress, which splits elapsed seconds into currentPosition and recordLength and ends a
 * recording at the limit; stopRecord copies that pair into minutes and seconds. The back key and
 * the left nav button both go through leave, which finishes at once when nothing is recorded and
 * otherwise shows a confirm dialog. onDestroy stops the recorder whatever its state.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.AudioRecorder;

import java.io.IOException;

/**
 * Records a voice clip of up to six minutes and plays it back. Leaving with a recording asks
 * whether to throw it away. The Audio* parts hold its callbacks.
 */
public class AudioActivity extends BaseActivity {
    /** Longest recording, in seconds ("06:00"). */
    private static final int MAX_SECONDS = 360;

    AudioRecorder recorder;
    String filePath;
    TextView statusText;
    TextView timeText;
    ImageView volumeImage;
    Handler progressHandler;
    float volume;
    /** Minutes and seconds of the recording, once it is made. */
    int minutes;
    int seconds;
    /** Minutes and seconds passed in the running recording. */
    int currentPosition;
    int recordLength;
    boolean playFinished;
    /**
     * Tells the record button which way to toggle, and makes play and leave treat a live recording
     * differently.
     */
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audiotest);
        init();
    }

    @Override
    public void init() {
        recorder = new AudioRecorder(this);
        recorder.setCompletionListener(new AudioPlayerListener(this));
        progressHandler = new AudioVolumeHandler(this);
        statusText = (TextView) findViewById(R.id.audio_status_text);
        timeText = (TextView) findViewById(R.id.audio_time_text);
        volumeImage = (ImageView) findViewById(R.id.audio_volume_image);
        findViewById(R.id.btn_nav_left).setOnClickListener(clickListener);
        findViewById(R.id.audio_record_btn).setOnClickListener(clickListener);
        findViewById(R.id.audio_play_btn).setOnClickListener(clickListener);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_nav_left) {
                leave();
            } else if (id == R.id.audio_record_btn) {
                if (recording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            } else if (id == R.id.audio_play_btn) {
                play();
            }
        }
    };

    private void startRecord() {
        recorder.stopAll(new AudioNoopCallback(this));
        recording = true;
        playFinished = false;
        statusText.setText(R.string.recording_tip);
        // The limit is passed to the recorder, and updateProgress also stops at the same value
        // from its own count.
        recorder.startRecord(new AudioVolumeListener(this), MAX_SECONDS, new AudioProgressHandler(this));
    }

    private void stopRecord() {
        recording = false;
        // Copies the last split from updateProgress, so the kept length is the last tick received,
        // not a fresh reading.
        minutes = currentPosition;
        seconds = recordLength;
        recorder.stopAll(new AudioPathCallback(this));
        statusText.setText(R.string.completed);
    }

    private void play() {
        // Nothing plays while recording or before filePath has been set.
        if (recording || filePath == null) {
            return;
        }
        try {
            playFinished = false;
            recorder.startPlayFile(new AudioPositionListener(this), filePath);
        } catch (IOException e) {
            // Any IOException from starting playback ends in the same toast, and playFinished
            // stays false.
            Utils.showToast(this, getString(R.string.network_error));
        }
    }

    /** Called each second with the seconds passed, while recording or playing. */
    void updateProgress(int progress) {
        // Example: 125 seconds give 2 and 5; at 360 while recording, the limit is reached.
        currentPosition = progress / 60;
        recordLength = progress % 60;
        if (recording && progress >= MAX_SECONDS) {
            // stopRecord changes views, so it is run through runOnUiThread rather than inline.
            runOnUiThread(this::stopRecord);
        }
    }

    /** Two digits, 7 gives "07". */
    String formatTime(int value) {
        // Pads 0 to 9 to two digits; a negative value gets no padding, so -3 gives "-3".
        return value < 10 ? "0" + value : "" + value;
    }

    /** Milliseconds as "mm:ss". */
    String formatDuration(int millis) {
        // Integer division drops the remainder, so 59999 ms counts as 59 s before formatting.
        return Utils.formatDuration(millis / 1000);
    }

    private void leave() {
        // With no file and no recording running there is nothing to lose, so it finishes without
        // asking.
        if (filePath == null && !recording) {
            finish();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.audio_delete_prompt)
                .setPositiveButton(R.string.dialog_ok, new AudioDeleteDialogListener(this))
                .setNegativeButton(R.string.cancel, new AudioNoopDialogListener(this)).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            // Returning true consumes the back key, so the activity does not close before the
            // dialog is answered.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        recorder.stopAll(null);
        super.onDestroy();
    }

    @Override
    public void refresh(Object... params) {
    }
}
