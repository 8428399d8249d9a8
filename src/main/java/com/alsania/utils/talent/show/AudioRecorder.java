/*
 * Records microphone audio to a file named by the time and plays back that recording, a cached
 * file, a given path or a URI, with timers for feedback. startRecordToFile configures a
 * MediaRecorder, then schedules an AmplitudeTask on recordTimer every 100 ms and a
 * PlayProgressTask on playTimer every second. startPlayFile schedules a PlayPositionTask on the
 * same playTimer. recorder and amplitude are package-visible so AmplitudeTask can poll the peak
 * and store it. stopAll cancels timers and tasks before releasing the recorder and player, which
 * are otherwise created lazily and reused.
 */
package com.alsania.utils.talent.show;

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

/**
 * Audio Utilities.
 *
 */
public class AudioRecorder implements MediaPlayer.OnCompletionListener {

	/**
	 * Codes passed to ProgressListener.onRecordError: ERROR_IO when prepare throws an IOException,
	 * ERROR_ILLEGAL_STATE when it throws an IllegalStateException.
	 */
	public static int ERROR_IO = 2;
	public static int ERROR_ILLEGAL_STATE = 1;
	public static int STATE_NONE = 0;

	private Context context;
	private MediaPlayer player;
	/**
	 * Null until the first recording, and again after stopAll or a failed prepare.
	 */
	MediaRecorder recorder;
	/**
	 * File of the latest recording; startPlayFile prefers it over any other source, and it stays
	 * set after stopAll and deleteRecording.
	 */
	private File recordFile;
	private File cachedFile;
	private Timer recordTimer;
	private TimerTask amplitudeTask;
	private Timer playTimer;
	private TimerTask progressTask;
	private CompletionListener completionListener;

	/**
	 * Set by onCompletion and cleared by each startPlayFile.
	 */
	private boolean completed = false;
	float amplitude;
	private String saveDir;

	/**
	 * Set per recording in startRecordToFile: 8000 Hz for AMR and 16000 Hz for AAC; the bit rate
	 * stays 16000 bps for both.
	 */
	private int sampleRate = 8000;
	private int bitRate = 16000;
    private boolean useAmr;

	public AudioRecorder(Context context) {
		super();
		this.context = context;
		// Only the base directory is made here; the default recording directory is its media
		// subdirectory, created in startRecordToFile.
		File file = new File(Utils.SAVE_IMG_PATH);
		if (!file.exists()) file.mkdirs();
	}

	/**
	 * Must make the same choice as startRecordToFile so the extension matches the encoder: AMR
	 * when requested or below API 10, otherwise AAC.
	 */
	private String getFileSuffix() {
        if (useAmr) {
            return ".amr";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			return ".aac";
        } else {
            return ".amr";
        }
	}

	public int getPlayPosition() {
		// Position in milliseconds.
		if (player != null) return player.getCurrentPosition();
		else return 0;
	}

	/**
	 * Prepares the shared player synchronously and returns its length in whole seconds, truncated
	 * (2500 ms gives 2); a listed failure is logged and gives 0.
	 */
	public int prepareFromUri(Context c, Uri uri) {
		try {
			if (player == null) player = new MediaPlayer();
			// A reused player must be reset before it accepts a new data source.
			player.reset();
			player.setDataSource(c, uri);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepare();
			return player.getDuration() / 1000;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void startPlay(ProgressListener progressListener) throws IOException {
		startPlayFile(progressListener, null);
	}

	/**
	 * Starts recording to a temp file.
	 * <p>
	 * A {@link ProgressListener} is required for monitoring how long is passed.
	 * The file will be saved to a default location.
	 */
	public void startRecord(ProgressListener progressListener, int maxDuration, AmplitudeListener amplitudeListener) {
        startRecordToFile(progressListener, null, maxDuration, amplitudeListener, false);
	}

	public void startRecordFormat(ProgressListener progressListener, int maxDuration, AmplitudeListener amplitudeListener, boolean amr) {
        startRecordToFile(progressListener, null, maxDuration, amplitudeListener, amr);
	}

	/**
	 * Starts recording to a new file.
	 * <p>
	 * A {@link ProgressListener} is required for monitoring how long is passed.
	 * The file is saved in <code>saveDirPath</code>, or in the default location
	 * if it is null.
	 */
	public void startRecordToFile(ProgressListener progressListener, String saveDirPath, int maxDuration, AmplitudeListener amplitudeListener, boolean amr) {
        // useAmr must be set before getFileSuffix runs below.
        useAmr = amr;
        saveDir = saveDirPath;
        if (saveDir == null) saveDir = Utils.SAVE_IMG_PATH + "/media";

		// Created before prepare, but scheduled only after recording has started.
		progressTask = new PlayProgressTask(this, progressListener);

		File file = new File(saveDir);
		if (!file.exists()) file.mkdirs();

		if (recorder == null) recorder = new MediaRecorder();
		// MediaRecorder needs source, output format, encoder and settings, then output file,
		// before prepare; reset lets a reused recorder start this order again.
		recorder.reset();
		recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);

        // For example, amr false on API 10 or later gives MPEG-4 with AAC at 16000 Hz; any other
        // case gives AMR-NB at 8000 Hz.
        sampleRate = 8000;
        if (amr) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                sampleRate = 16000;
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
        }

		recorder.setAudioSamplingRate(sampleRate);
		recorder.setAudioEncodingBitRate(bitRate);
		recorder.setAudioChannels(1);
        // In milliseconds; the platform stops recording when this is reached.
        recorder.setMaxDuration(maxDuration);

		// The current time in milliseconds plus the suffix names each recording; an existing file
		// of that name is removed first.
		recordFile = new File(saveDir, String.valueOf(System.currentTimeMillis()) + getFileSuffix());
        if (recordFile.exists()) recordFile.delete();
        recorder.setOutputFile(recordFile.getAbsolutePath());

		try {
			recorder.prepare();
		} catch (IllegalStateException e) {
			// The recorder is released and cleared, no timer is started, and the listener gets the
			// code and the directory.
			recorder.reset();
			recorder.release();
			recorder = null;
			e.printStackTrace();
			progressListener.onRecordError(ERROR_ILLEGAL_STATE, this.saveDir);
			return;
		} catch (IOException e) {
			recorder.reset();
			recorder.release();
			recorder = null;
			e.printStackTrace();
			progressListener.onRecordError(ERROR_IO, this.saveDir);
			return;
		}

		recorder.start();

		amplitudeTask = new AmplitudeTask(this, amplitudeListener);
		if (recordTimer == null) recordTimer = new Timer();
		// First sample after 70 ms, then every 100 ms on the timer's background thread, so
		// listeners must not touch views directly.
		recordTimer.schedule(amplitudeTask, 70, 100);

		// The progress task is scheduled only when no play timer exists; stopAll clears playTimer
		// so the next start makes a new one.
		if (playTimer == null) {
			playTimer = new Timer();
			playTimer.schedule(progressTask, 1000, 1000);// 延迟1秒执行
		}
	}

	/**
	 * Starts playing the last recording, the cached audio file or the file at
	 * <code>filePath</code>, in that order.
	 */
	public void startPlayFile(ProgressListener progressListener, String filePath) throws IOException {
		// A recorded file wins, and if it is missing, FileNotFoundException is thrown even when
		// filePath is given; otherwise an existing cachedFile wins over filePath; with none of
		// them it throws.
		String path = null;
		if (recordFile != null) path = recordFile.getAbsolutePath();

		if (path != null) {
			if (new File(path).exists() == false) throw new FileNotFoundException();
		} else if (cachedFile == null || cachedFile.exists() == false || cachedFile.getAbsolutePath() == null) {
			if (filePath != null) path = filePath;
			else throw new FileNotFoundException();
		} else path = cachedFile.getAbsolutePath();

		if (player == null) player = new MediaPlayer();
		completed = false;
		player.setOnCompletionListener(this);
		// When already playing, nothing is reset and no progress task is made, though the
		// completion listener is still set.
		if (player.isPlaying() == false) {
			player.reset();
			player.setDataSource(path);
			player.prepare();
			player.start();

			// Reports 0, 1, 2 and so on, one per second of playback.
			progressTask = new PlayPositionTask(this, progressListener);
			if (playTimer == null) {
				playTimer = new Timer();
				playTimer.schedule(progressTask, 1000, 1000);
			}
		}
	}

	public void setCompletionListener(CompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	/**
	 * Stops all playing and recording.
	 * <p>
	 * If a recording was running, the path of its file is passed to the callback.
	 */
	public void stopAll(RecordFinishListener callback) {
		// Timers and tasks are cancelled first so no tick polls the recorder or reaches a listener
		// after release.
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}

		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}

		if (amplitudeTask != null) {
			amplitudeTask.cancel();
			amplitudeTask = null;
		}

		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}

		if (recorder != null) {
			try {
				// stop throws a RuntimeException when no valid audio was captured, as when it is
				// called right after start; release still runs.
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;

			// The path is reported even when stop failed.
			if (recordFile.getAbsolutePath() != null) {
                if (callback!= null) callback.onRecordFinished(recordFile.getAbsolutePath());
            }
		}

		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	public int getDuration() {
		return this.player != null ? this.player.getDuration() : 0;
	}

	public boolean isPlaying() {
		return this.player != null ? this.player.isPlaying() : false;
	}

	public void pausePlay() {
		if (this.player != null && this.player.isPlaying()) this.player.pause();
	}

	/**
	 * Starts a player that is not playing; with no player, as after stopPlay or stopAll, it does
	 * nothing.
	 */
	public void resumePlay() {
		if (this.player != null && this.player.isPlaying() == false) this.player.start();
	}

	/**
	 * The next startPlayFile or prepareFromUri creates a new player.
	 */
	public void stopPlay() {
		if (this.player != null) {
			this.player.stop();
			this.player.release();
			this.player = null;
		}
	}

	/**
	 * Deletes the last recorded file.
	 */
	public void deleteRecording() {
		// recordFile still points at the deleted file, so startPlayFile throws
		// FileNotFoundException until a new recording is made.
		if (recordFile != null && recordFile.exists()) {
			recordFile.delete();
		}
	}

	public boolean isCompleted() {
		return completed;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		completed = true;
		if (completionListener != null) completionListener.onPlayCompleted();
	}

}
