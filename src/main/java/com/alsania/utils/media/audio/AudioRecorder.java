/*
 * Records mono audio from the default source into a file named after the current time in
 * milliseconds, and plays recordings back, reporting progress through listener callbacks.
 * startRecording configures and starts a MediaRecorder, then java.util.Timer threads report
 * amplitude every 100 ms and a tick counter every second. stopRecording cancels both, stops and
 * releases the recorder and hands back the file path. startPlayback plays the last recorded file,
 * else playFile, else the given path, with the same one-second counter; onCompletion cancels the
 * counter and notifies the PlayCompletionListener. recordFile, player and playTimer are shared
 * between recording and playback.
 */
package com.alsania.utils.media.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;

import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecorder implements MediaPlayer.OnCompletionListener {

    /**
     * Reason codes passed to RecordProgressListener.onRecordError when prepare fails.
     */
    public static int ERROR_ILLEGAL_STATE = 1;
    public static int ERROR_IO = 2;
    private Context context;
    private MediaRecorder recorder;
    private float amplitude;
    private String filePath;

    // 录音文件
    private File recordFile;
    private File playFile;

    private TimerTask amplitudeTask;
    private TimerTask progressTask;
    private Timer playTimer;
    private Timer amplitudeTimer;
    private MediaPlayer player;
    private boolean playbackCompleted = false;

    public static int STATE_NONE;
    private boolean useAmrFormat;
    private int sampleRate = 8000;
    private int bitRate = 16000;
    private PlayCompletionListener completionListener;

    /**
     * Creates the Utils.externalDataPath folder if it is missing.
     */
    public AudioRecorder(Context context) {
        this.context = context;
        File folder = new File(Utils.externalDataPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public void setPlayCompletionListener(PlayCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * Records into the default media folder, choosing AAC where the platform allows it and AMR
     * otherwise.
     */
    public void startRecording(final RecordProgressListener listener, int timeout, final AmplitudeListener listener2) {
        startRecording(listener, null, timeout, listener2, false);
    }


    /**
     * Matches the encoder branches in startRecording: AMR when requested or below API 10
     * (GINGERBREAD_MR1), otherwise AAC in an MPEG-4 container.
     */
    private String getFileExtension() {
        return useAmrFormat || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1 ?
                ".amr" : ".aac";
    }

    /**
     * timeout goes to setMaxDuration, so it is in milliseconds. The progress and amplitude
     * callbacks run on Timer threads, not on the caller's thread.
     */
    public void startRecording(final RecordProgressListener listener, String path, int timeout, final AudioRecorder.AmplitudeListener listener2, final boolean useAmr) {
        useAmrFormat = useAmr;
        filePath = path;
        if (filePath == null) {
            filePath = Utils.externalDataPath + "/media";
        }
        // Counts ticks from 0, so the first onProgress, one second in, reports 0, then 1, 2 and so
        // on.
        progressTask = new TimerTask() {
            int position = 0;

            @Override
            public void run() {
                listener.onProgress(position++);
            }
        };
        File folder = new File(filePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (this.recorder == null) {
            this.recorder = new MediaRecorder();
        }
        // A reused recorder must be reset to its initial state before its source, format and
        // encoder can be set again. Those three setters must run in that order.
        this.recorder.reset();
        MediaRecorder mediaRecorder = this.recorder;
        if (useAmr) {
            sampleRate = 8000;
            this.recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                this.recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // sampleRate is a field; the AMR branch sets it back to 8000 for later AMR
                // recordings on this instance.
                sampleRate = 16000;
            } else {
                this.recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
        }
        mediaRecorder.setAudioSamplingRate(sampleRate);
        this.recorder.setAudioEncodingBitRate(bitRate);

        this.recorder.setAudioChannels(1);
        this.recorder.setMaxDuration(timeout);
        // The name comes from the current time, so successive recordings go to separate files. An
        // existing file with the same name is deleted first.
        this.recordFile = new File(filePath, System.currentTimeMillis()
                + getFileExtension());
        if (this.recordFile.exists()) {
            this.recordFile.delete();
        }
        this.recorder.setOutputFile(this.recordFile.getAbsolutePath());

        try {
            // On failure the recorder is reset, released and dropped, so the next call builds a
            // new one. The error reports the folder path, not the file, and no timers are started.
            this.recorder.prepare();
        } catch (IllegalStateException e) {
            this.recorder.reset();
            this.recorder.release();
            e.printStackTrace();
            listener.onRecordError(ERROR_ILLEGAL_STATE, filePath);
            this.recorder = null;
            return;
        } catch (IOException e) {
            this.recorder.reset();
            this.recorder.release();
            e.printStackTrace();
            listener.onRecordError(ERROR_IO, filePath);
            this.recorder = null;
            return;
        }
        this.recorder.start();

        this.amplitudeTask = new TimerTask() {
            @Override
            public void run() {
                // getMaxAmplitude gives the peak since the previous call, 0 to 32767, which is
                // scaled here to a range from 0 up to just under 6. A peak of 16384 gives 3.0.
                amplitude = recorder.getMaxAmplitude() / 32768F * 6;
                listener2.onAmplitudeChanged(amplitude);
            }
        };
        if (this.amplitudeTimer == null) {
            this.amplitudeTimer = new Timer();
        }
        // The first amplitude read comes after 70 ms, then one every 100 ms.
        this.amplitudeTimer.schedule(this.amplitudeTask, 70, 100);

        // The progress task is scheduled only when a new playTimer is created. If a timer is left
        // over from an earlier run, this progressTask never runs.
        if (this.playTimer == null) {
            this.playTimer = new Timer();
            this.playTimer.schedule(this.progressTask, 1000, 1000);
        }
    }

    /**
     * The timers and tasks are cancelled before the recorder is released, so no Timer task calls
     * getMaxAmplitude on a released or null recorder.
     */
    public void stopRecording(RecordFinishedListener listener) {
        cancelPlayTimer();
        if (amplitudeTimer != null) {
            this.amplitudeTimer.cancel();
            this.amplitudeTimer = null;
        }
        if (amplitudeTask != null) {
            this.amplitudeTask.cancel();
            this.amplitudeTask = null;
        }
        if (progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }

        if (recorder != null) {
            // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded. It is
            // caught here, so the release below still runs.
            try {
                this.recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            this.recorder.release();
            this.recorder = null;
            // The path is reported whether or not stop succeeded. The listener may be null.
            if (recordFile.getAbsolutePath() != null && listener != null) {
                listener.onRecordFinished(recordFile.getAbsolutePath());
            }
        }
        // Any playback player is also stopped and released, leaving the player field null.
        if (player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    /**
     * Path order: the last recordFile wins and must still exist, or FileNotFoundException is
     * thrown. Without a recordFile, an existing playFile is used, then the filePath argument,
     * which is read only in that case.
     */
    public void startPlayback(final RecordProgressListener listener, String filePath)
            throws IllegalArgumentException, IllegalStateException,
            IOException {
        String path = null;

        if (this.recordFile != null) {
            path = this.recordFile.getAbsolutePath();
        }
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                throw new FileNotFoundException();
            }
        } else {
            if (playFile != null && playFile.exists() && playFile.getAbsolutePath() != null) {
                path = playFile.getAbsolutePath();
            } else if ((path = filePath) == null) {
                throw new FileNotFoundException();
            }

        }

        if (this.player == null) {
            this.player = new MediaPlayer();
        }

        playbackCompleted = false;

        this.player.setOnCompletionListener(this);

        // If the player is already playing, the call changes only the completion flag and
        // listener. Otherwise prepare runs synchronously on the caller's thread before start.
        if (!this.player.isPlaying()) {
            this.player.reset();
            this.player.setDataSource(path);
            this.player.prepare();
            this.player.start();

            this.progressTask = new TimerTask() {
                int position = 0;

                @Override
                public void run() {
                    listener.onProgress(position++);
                }
            };
            // As in recording, progress is scheduled only when no playTimer exists. onCompletion
            // and stopPlayback clear that timer.
            if (this.playTimer == null) {
                this.playTimer = new Timer();
                this.playTimer.schedule(this.progressTask, 1000, 1000);
            }

        }

    }

    /**
     * Uses the shared player, so the reset here ends any playback in progress. The result is whole
     * seconds, truncated, so 4500 ms gives 4. Any caught exception leaves the result at 0.
     */
    public int getAudioDuration(Context context, Uri uri) {
        int duration = 0;
        try {
            if (this.player == null) {
                this.player = new MediaPlayer();
            }
            this.player.reset();
            this.player.setDataSource(context, uri);
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.player.prepare();
            duration = this.player.getDuration() / 1000;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return duration;
    }


    public boolean isPlaying() {
        if (this.player != null) {
            return this.player.isPlaying();
        }

        return false;
    }

    public void pausePlayback() {
        if (this.player != null) {
            if (this.player.isPlaying()) {
                this.player.pause();
            }
        }
    }

    public void resumePlayback() {
        if (this.player != null) {
            if (!this.player.isPlaying()) {
                this.player.start();
            }
        }
    }

    /**
     * The player is stopped and released, so the next startPlayback creates a new one.
     */
    public void stopPlayback() {
        cancelPlayTimer();
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }


    private void cancelPlayTimer() {
        if (this.playTimer != null) {
            this.playTimer.cancel();
            this.playTimer = null;
        }
    }

    /**
     * The player is not released here, so a later startPlayback reuses it after reset.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        playbackCompleted = true;
        cancelPlayTimer();
        if (this.completionListener != null) {
            this.completionListener.onPlayCompleted();
        }
    }

    public static interface PlayCompletionListener {
        void onPlayCompleted();
    }

    public static interface AmplitudeListener {
        abstract void onAmplitudeChanged(float amplitude);
    }

    public static interface RecordProgressListener {
        abstract void onProgress(int progress);

        abstract void onRecordError(int reason, String filePath);
    }

    public static interface RecordFinishedListener {
        abstract void onRecordFinished(String path);
    }
}
