/*
 * Runs a camera recording screen. The record button's first tap starts a MediaRecorder into a new
 * file along with a once-a-second Timer; a second tap stops it, sets the result and finishes.
 * onCreate reads the starter's limit and the configured one before init wires the buttons. The
 * Timer task advances minute and second through onTick, and the button reads them back as total
 * seconds for finishRecording. The recording and finished flags decide what a tap does, and
 * onDestroy releases the recorder and timer whatever happened.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.config.ResourceConfig;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.Timer;

/**
 * Records a video up to a time limit: "max_video" or "maxDuration" (seconds) from the starter,
 * else the configured longest video. The clock and the end of the limit are handled by
 * MediaActivityTimerTask/MediaActivityTimerUpdater. The result carries "path" and "duration".
 */
public class MediaActivity extends BaseActivity {
    File file;
    MediaRecorder recorder;
    TextView durationView;
    TextView warningView;
    Button stopButton;
    /** Limit given by the starter, in seconds; 0 when none was given. */
    int maxTime;
    /** Configured longest video, in seconds, used when maxTime is 0. */
    int maxDuration;
    int minute;
    int second;
    boolean recording;
    /**
     * Set once a recording has been stopped and handed back, so a later tap cannot start another
     * one.
     */
    boolean finished;
    private int aid;
    private Timer timer;
    private SurfaceView previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_record);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            aid = extras.getInt("aid");
            // When "max_video" is present it wins even if its value is null; that gives 0 rather
            // than a read of "maxDuration".
            Object limit = extras.containsKey("max_video") ? extras.get("max_video") : extras.get("maxDuration");
            try {
                // Values are read as text, so "30 " and the integer 30 both give 30, while "abc"
                // gives 0, meaning no limit from the starter.
                maxTime = limit == null ? 0 : Integer.parseInt(String.valueOf(limit).trim());
            } catch (NumberFormatException e) {
                maxTime = 0;
            }
        }
        // Integer division truncates, so 15500 ms gives 15 s.
        maxDuration = (int) (ResourceConfig.getVideoMaxDurationMillis() / 1000);
        init();
    }

    @Override
    public void init() {
        previewView = (SurfaceView) findViewById(R.id.media_preview);
        durationView = (TextView) findViewById(R.id.media_duration_text);
        warningView = (TextView) findViewById(R.id.media_warning_text);
        stopButton = (Button) findViewById(R.id.media_record_btn);
        stopButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_nav_left).setOnClickListener(clickListener);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_nav_left) {
                leave();
            } else if (recording) {
                // Sets the result before finish is called, with the length in whole seconds:
                // minute 1 and second 5 give 65.
                finishRecording(second + minute * 60);
                // Cleared before finish, so onDestroy releases this recorder without stopping it a
                // second time.
                recording = false;
                finished = true;
                recorder.stop();
                finish();
            } else if (!finished) {
                startRecording();
            }
        }
    };

    private void startRecording() {
        File dir = new File(Utils.SAVE_IMG_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp in the name gives each recording its own file.
        file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setPreviewDisplay(previewView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // The failed recorder is released and recording stays false, so the next tap starts
            // again from scratch.
            recorder.release();
            Utils.showToast(this, getString(R.string.network_error));
            return;
        }
        recording = true;
        minute = 0;
        second = 0;
        // A starter limit of 0 falls back to the configured one.
        int limit = maxTime == 0 ? maxDuration : maxTime;
        timer = new Timer();
        // The first tick comes one second after start and then every second after; the task is
        // given the limit already formatted.
        timer.schedule(new MediaActivityTimerTask(this, Utils.formatDuration(limit)), 1000, 1000);
    }

    /** One second of recording has passed. */
    void onTick(int seconds) {
        second++;
        // Carries seconds into minutes: at 59, the next tick adds a minute and resets second to 0.
        if (second >= 60) {
            minute++;
            second = 0;
        }
    }

    /** Two digits, 7 gives "07". */
    String formatTime(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    /** Stops the clock and hands the recorded file and its length (seconds) to the starter. */
    void finishRecording(int duration) {
        if (timer != null) {
            timer.cancel();
            // Nulling the timer keeps onDestroy from cancelling it again.
            timer = null;
        }
        Intent data = new Intent();
        data.putExtra("path", file.getAbsolutePath());
        data.putExtra("duration", duration);
        data.putExtra("aid", aid);
        setResult(RESULT_OK, data);
    }

    private void leave() {
        if (!recording) {
            // Nothing is being recorded, so it closes without setting a result here.
            finish();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.audio_delete_prompt)
                .setPositiveButton(R.string.dialog_ok, new MediaActivityDeleteListener(this))
                .setNegativeButton(R.string.cancel, new MediaActivityNoopListener(this)).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (recorder != null) {
            if (recording) {
                // Only a running recorder is stopped; a stopped or failed one is just released.
                recorder.stop();
            }
            recorder.release();
        }
        super.onDestroy();
    }

    @Override
    public void refresh(Object... params) {
    }
}
