/*
 * Connects a MyVideoView to a MediaControllerView and to itself as prepared, error and completion
 * listener, so setVideo must run before playback starts. onPrepared seeks to any saved position
 * and starts playback. onError retries once by reloading the saved URI when the view allows
 * switching, and otherwise shows an error dialog. The static completed flag is shared by all
 * instances, and the battery receiver registration is kept apart from playback.
 */
package com.alsania.utils.talent.show;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import java.io.IOException;

/**
 * Controls playback in a {@link MyVideoView}: attaches a media controller,
 * keeps the playback position and reports playback errors in a dialog.
 */
public class VideoPlayerController implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

	/** Set once a video has played to its end. */
	public static boolean completed;

	private Context context;
	private Uri videoUri;

	private MyVideoView videoView;

	private BatteryReceiver batteryReceiver;
	private boolean paused;
	/**
	 * Milliseconds; 0 means onPrepared starts from the beginning without seeking.
	 */
	private int savedPosition;

	/**
	 * Package-visible so BatteryReceiver can check it; release clears it.
	 */
	MediaControllerView mediaController;

	public static String KEY_TITLE = "title";
	public static String KEY_IS_LIVE = "isLive";
	public static String KEY_IS_SAVE = "isSave";

	public VideoPlayerController(Context context, MyVideoView videoView) {
		super();
		this.context = context;
		this.videoView = videoView;
	}

	/**
	 * Uses a temporary player, released in finally even after a successful return, and gives whole
	 * seconds or -1 on failure.
	 */
	public int loadDuration(Uri uri) {
		MediaPlayer mediaPlayer = null;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
			return mediaPlayer.getDuration() / 1000;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mediaPlayer != null) mediaPlayer.release();
		}
		return -1;
	}


	/**
	 * Reuses one receiver; the battery broadcast is sticky, so the current state arrives soon
	 * after registering.
	 */
	public void registerBatteryReceiver() {
		if (batteryReceiver == null) {
			batteryReceiver = new BatteryReceiver(this);
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(batteryReceiver, filter);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		completed = true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Error code 8008 is ignored; returning true marks every error handled, so MediaPlayer
		// does not go on to call onCompletion.
		if (what != 8008 && videoView != null) {
			// The first error flips the view's switch and reloads the URI; if the view cannot
			// switch, a dialog shows the progressive-playback text for code 200 or the
			// unknown-error text for any other code.
			if (videoView.canSwitch()) {
				videoView.setSwitch(true);
				handleError(2, 200);
			} else {
				int i;
				if (what == 200) i = android.R.string.VideoView_error_text_invalid_progressive_playback;
				else i = android.R.string.VideoView_error_text_unknown;
				new AlertDialog.Builder(context)
						.setTitle(android.R.string.VideoView_error_title)
						.setMessage(i)
						.setPositiveButton(android.R.string.VideoView_error_button, new DismissClickListener(this))
						.setCancelable(false)
						.show();
			}
		}
		return true;
	}

	/**
	 * Only extra 200 or 501 reloads the saved URI, and what is ignored; any other value does
	 * nothing.
	 */
	protected void handleError(int what, int extra) {
		if (extra == 200) this.videoView.loadVideo(videoUri);
		else if (extra == 501) this.videoView.loadVideo(videoUri);
	}

	/**
	 * Attaches a media controller anchored to <code>parentView</code> and
	 * loads the video at <code>uri</code>.
	 * 
	 * @param uri
	 *            UriPath pointing to the video; must not be null.
	 */
	public void setVideo(Uri uri, View parentView) {
		if (uri == null) throw new NullPointerException("Uri is null");
		this.videoUri = uri;

		mediaController = new MediaControllerView(context);
		mediaController.setListeners(this, this);
		mediaController.setAnchor(parentView);
		videoView.attachController(mediaController);

		// Listeners are set before loadVideo so callbacks from this load reach the controller.
		videoView.setPreparedListener(this);
		videoView.setErrorListener(this);
		videoView.setCompletionListener(this);
		videoView.loadVideo(uri);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Seeking before start makes playback resume at the saved point.
		if (this.savedPosition != 0) this.videoView.seekToPosition(savedPosition);
		videoView.startPlayback();
	}

	public void savePosition() {
		// Records only while not paused and a view exists.
		if (videoView != null && !paused) savedPosition = videoView.getCurrentPosition();
	}

	public void unregisterBatteryReceiver() {
		// Pairs with registerBatteryReceiver.
		if (batteryReceiver != null) context.unregisterReceiver(batteryReceiver);
	}

	/** Ends player, clears all resources. */
	public void release() {
		// videoView becomes null, so the controller cannot load or play again after this.
		videoView.releasePlayer();
		videoView = null;
		mediaController = null;
	}

}
