/*
 * Wraps a MediaPlayer behind a SurfaceView and exposes it through MediaPlayerControl so a
 * controller view can drive it. loadVideo stores the uri and calls openVideo, which builds a
 * player only when a surface holder is also set, and prepares it asynchronously. Commands given
 * before the player is ready only record targetState or seekWhenPrepared, and onPrepared replays
 * them. currentState follows what the player is actually in. Errors thrown while opening and
 * errors reported later both set the two states to -1 and go to the error listener.
 */
package com.alsania.utils.talent.show;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * A video surface with its MediaPlayer, driven by VideoPlayerController. States: -1 error, 0 idle,
 * 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 suspended, 7 resuming;
 * VideoSurfaceCallback follows the surface and reads and writes the fields below.
 */
public class MyVideoView extends SurfaceView implements MediaController.MediaPlayerControl {

	int surfaceWidth;
	int surfaceHeight;
	int videoWidth;
	int videoHeight;
	/**
	 * currentState is what the player is in now, and targetState is what callers last asked for,
	 * so a start before preparation is kept until onPrepared.
	 */
	int currentState;
	int targetState;
	/**
	 * Milliseconds to seek to once prepared; 0 means none, so a pending seek to 0 is never
	 * replayed.
	 */
	int seekWhenPrepared;
	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;
	MediaControllerView mediaController;
	private Uri uri;
	private boolean switched;
	private int bufferPercent;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnCompletionListener completionListener;

	public MyVideoView(Context context) {
		this(context, null);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered at construction so surface events are seen from the first time the surface is
		// created.
		getHolder().addCallback(new VideoSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void attachController(MediaControllerView controller) {
		mediaController = controller;
		controller.setMediaPlayer(this);
		// Enabled only if the player is already prepared or beyond; otherwise onPrepared enables
		// it later.
		controller.setEnabled(inPlaybackState());
	}

	/** One reload after an error is allowed; the controller marks it used with setSwitch(true). */
	public boolean canSwitch() {
		return !switched;
	}

	public void setSwitch(boolean switched) {
		this.switched = switched;
	}

	public void loadVideo(Uri uri) {
		this.uri = uri;
		// A new video starts from the beginning, so any seek stored for the previous one is
		// dropped.
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/** Opens the video once both the uri and the surface are there. */
	void openVideo() {
		// Without both the uri and the surface nothing happens, and openVideo must be called again
		// once the missing one is set.
		if (uri == null || surfaceHolder == null) {
			return;
		}
		// Drops any previous player but keeps targetState, so a start asked for before reopening
		// still applies.
		release(false);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Set first so inPlaybackState is true for the seekTo and start calls below.
					currentState = 2;
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
					if (mediaController != null) {
						mediaController.setEnabled(true);
					}
					if (preparedListener != null) {
						preparedListener.onPrepared(mp);
					}
					// The stored seek runs before start, so playback begins at the saved position.
					if (seekWhenPrepared != 0) {
						seekTo(seekWhenPrepared);
					}
					if (targetState == 3) {
						start();
					}
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					currentState = 5;
					targetState = 5;
					if (mediaController != null) {
						mediaController.hide();
					}
					if (completionListener != null) {
						completionListener.onCompletion(mp);
					}
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					currentState = -1;
					targetState = -1;
					if (mediaController != null) {
						mediaController.hide();
					}
					// Per MediaPlayer, returning false marks the error unhandled, and the
					// completion listener is then called.
					return errorListener != null && errorListener.onError(mp, what, extra);
				}
			});
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					bufferPercent = percent;
				}
			});
			// Cleared so the previous video's buffer percentage is not reported for this one.
			bufferPercent = 0;
			mediaPlayer.setDataSource(getContext(), uri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
			// Reached only if every call above succeeded; a throw leaves the state to the catch
			// block.
			currentState = 1;
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			currentState = -1;
			targetState = -1;
			if (errorListener != null) {
				// The listener gets the new player with an unknown-error code and extra 0.
				errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	/** Frees the player; clearTarget also forgets that playback was wanted. */
	void release(boolean clearTarget) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			// A reopen passes false and keeps the wish to play, while releasePlayer passes true
			// and clears it.
			if (clearTarget) {
				targetState = 0;
			}
		}
	}

	public void releasePlayer() {
		release(true);
	}

	/** Goes on from a suspended player, or opens the video again. */
	public void resume() {
		// A suspended player goes on in place by being marked prepared, so start passes
		// inPlaybackState; otherwise the video is reopened with targetState kept.
		if (mediaPlayer != null && currentState == 6) {
			currentState = 2;
			start();
		} else {
			openVideo();
		}
	}

	public void startPlayback() {
		start();
	}

	public void seekToPosition(int msec) {
		seekTo(msec);
	}

	private boolean inPlaybackState() {
		// Prepared, playing, paused, completed, suspended and resuming count; error, idle and
		// preparing do not.
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	@Override
	public void start() {
		if (inPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		// Recorded even when not ready, so onPrepared starts playback later.
		targetState = 3;
	}

	@Override
	public void pause() {
		// Pausing a player that is not playing leaves currentState as it is, but the wish to pause
		// is still recorded.
		if (inPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = 4;
		}
		targetState = 4;
	}

	@Override
	public int getDuration() {
		// -1 means the duration is not known yet.
		return inPlaybackState() ? mediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return inPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int msec) {
		if (inPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return inPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// The last percentage the player reported, or 0 without a player.
		return mediaPlayer != null ? bufferPercent : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}
}
