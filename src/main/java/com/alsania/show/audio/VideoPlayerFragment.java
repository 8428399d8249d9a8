/*
 * Plays a show room's stream with a KSYMediaPlayer inside AudioShowActivity, or animates side
 * icons for other show types. initViews builds the player, wires the listener classes of this
 * package to it and creates a UiMessageHandler. requestPlayUrl asks the server for the room's
 * stream URL; handleResponse stores it and posts a PlayUrlRunnable that calls playUrl, which
 * prepares the player the first time and reloads it after PreparedHandler has set prepared. The
 * resumed flag gates playback: a type-1 call while paused sets pendingStart, and onResume replays
 * it. onDestroy releases the player and drops the handler.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.alsania.fragment.BaseFragment;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class VideoPlayerFragment extends BaseFragment {
	/**
	 * Returns the MD5 digest of the given text as lowercase hex.
	 */
	private String md5Hex(String text){
		byte[] bytes;
		try {
			bytes = MessageDigest.getInstance("MD5").digest(text.getBytes());
		} catch (NoSuchAlgorithmException e) {
			// should never happen
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		}
		// Each digest byte becomes exactly two hex digits, so the capacity is twice the byte
		// count.
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Integer.toHexString gives a single digit below 0x10, so the leading zero keeps each
			// byte two characters wide, e.g. byte 0x0A gives "0a" rather than "a".
			if ((b & 0xFF) < 0x10) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	public static VideoPlayerFragment newInstance() {
		VideoPlayerFragment fragment = new VideoPlayerFragment();
		// The bundle is empty; the fragment needs no arguments but always has an arguments bundle.
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	protected AudioShowActivity activity;
	private Context context;
	private ImageView waveView;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private Handler handler;
	public AnimationDrawable spinnerAnim;
	private AnimationDrawable leftAnim;
	private AnimationDrawable rightAnim;
	public String mediaUrl;
	private int retryCount = 0;
	KSYMediaPlayer mediaPlayer;
	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	RelativeLayout bufferingLayout;
	/**
	 * Volatile because PlayUrlRunnable reads it from a posted task while the lifecycle methods
	 * write it.
	 */
	volatile boolean resumed = false;
	int videoWidth = 0;
	int videoHeight = 0;
	private IMediaPlayer.OnPreparedListener preparedListener = new PreparedHandler(this);
	private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeChangeListener(this);
	private IMediaPlayer.OnSeekCompleteListener seekListener = new SeekCompleteListener(this);
	/**
	 * Cleared by CompletionListener when a stream ends; nothing in this class sets it back to
	 * true.
	 */
	boolean playable = true;
	private IMediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

	private IMediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);

	public IMediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);

	private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The context and activity are captured before super.onCreate, so they are already set for
		// the view creation and initViews steps that use them.
		context = getMainActivity().getApplicationContext();
		activity = (AudioShowActivity) getMainActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releasing also removes pending handler messages, so no queued message can reach a
		// released player.
		releasePlayer();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing resumed makes later PlayUrlRunnable tasks and type-1 playUrl calls defer
		// instead of starting the player.
		resumed = false;
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	boolean prepared = false;
	/**
	 * Set when a type-1 playUrl call arrives while not resumed; onResume consumes it.
	 */
	private boolean pendingStart = false;
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			// Nulling the handler makes handleResponse skip posting playback after release.
			handler = null;
		}
	}

	final void requestPlayUrl() {
		RequestParams params = new RequestParams();
		// The room id is the only parameter; the reply arrives through ResponseCallback into
		// handleResponse.
		params.putParam("roomid",activity.getRoomId());
		final ResponseParser parser = new ResponseParser(1);
		String url = BaseHttpRequest
				.buildUrl("serv_pre_enterroom_shall.php",0);
		BaseHttpRequest request = new BaseHttpRequest(url,
				params, parser, context);
		request.executeWithMainHandler(new ResponseCallback(this));
	}

	@Override
	public void updateData() {

	}

	protected void handleResponse(Object responseObject) {
		if (responseObject instanceof JSONObject) {
			JSONObject json = (JSONObject) responseObject;
			// Only status code 0 with a non-empty media_url_app value updates mediaUrl; any other
			// reply leaves the previous URL and starts nothing.
			if (json.optInt("statuscode") == 0) {
				String playUrl = json.optJSONObject("data").optString("media_url_app");
				if (!TextUtils.isEmpty(playUrl)) {
					mediaUrl = playUrl;
					if (handler != null) {
						// Playback is not started inline but posted with a 50 ms delay, and
						// PlayUrlRunnable rechecks the activity and resumed state when it runs.
						handler.postDelayed(new PlayUrlRunnable(this), 50);
					}
				}
			}
		}
	}

	/**
	 * Only show type 1 drives the player. Types 2 and 3 just swap the left or right icon
	 * animation. Any other type, or null mRoomInfo, does nothing.
	 */
	public void playUrl(String mediaUrl) {
		if(activity.mRoomInfo != null && activity.mRoomInfo.getShowType() == 1){
			if(!resumed) {
				// Start once the fragment is resumed again
				pendingStart = true;
			} else {
				try {
					// The argument overwrites the stored URL, so playUrl(null) from onResume
					// clears it and takes the fetch branch below.
					this.mediaUrl = mediaUrl;
					if (this.mediaUrl == null) {
						// With no URL the server is asked again; handleResponse then calls back
						// into playUrl through PlayUrlRunnable.
						requestPlayUrl();
					} else if (prepared) {
						// After the first prepare, a new URL is loaded with reload and the loading
						// views are hidden at once, since PreparedHandler does not run again for
						// this path.
						mediaPlayer.reload(this.mediaUrl, true);
						bufferingLayout.setVisibility(View.GONE);
						activity.findViewById(R.id.player_load).setVisibility(View.GONE);
					} else {
						// First start: the data source is set and prepared asynchronously;
						// PreparedHandler starts playback when preparing completes.
						mediaPlayer.setDataSource(this.mediaUrl);
						mediaPlayer.prepareAsync();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while starting shows a notice whose button finishes the
					// activity through FinishOnCloseListener.
					Utils.showNoticeDialog(activity, null, "播放器异常，请退出重试",
							getString(R.string.blacklist_long_click_listener_dialog_ok), Color.parseColor("#007aff"), null, 0,
							new FinishOnCloseListener(this));
				}
			}
		}else if(activity.mRoomInfo != null&&activity.mRoomInfo.getShowType() == 2){
			// The buffering layout is shown only when the wave view is not already on screen, and
			// the wave animation is then stopped and hidden.
			if (!waveView.isShown()) {
				bufferingLayout.setVisibility(View.VISIBLE);
			}
			waveView.setVisibility(View.GONE);
			spinnerAnim.stop();
			rightIcon.setVisibility(View.GONE);
			rightAnim.stop();
			leftAnim.start();
			leftIcon.setVisibility(View.VISIBLE);
		}else if(activity.mRoomInfo != null&&activity.mRoomInfo.getShowType() == 3){
			if (!waveView.isShown()) {
				bufferingLayout.setVisibility(View.VISIBLE);
			}
			waveView.setVisibility(View.GONE);
			spinnerAnim.stop();
			leftIcon.setVisibility(View.GONE);
			leftAnim.stop();
			rightIcon.setVisibility(View.VISIBLE);
			rightAnim.start();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		if (mediaPlayer != null) {
			// A deferred start is replayed as playUrl(null), which fetches a fresh URL rather than
			// reusing the stored one; otherwise the paused player simply continues.
			if (pendingStart) {
				pendingStart = false;
				playUrl(null);
			} else {
				mediaPlayer.start();
			}
		}
	}

	public void onStopped() {

	}

	@Override
	protected View createView() {
		return View.inflate(context,R.layout.qianyi_player,null);
	}
	private final SurfaceHolder.Callback surfaceCallback = new SurfaceStateCallback(this);

	@Override
	protected void initViews() {
		waveView = (ImageView) findView(R.id.wave_view);
		bufferingLayout = (RelativeLayout) findView(R.id.buffering_layout);
		leftIcon = (ImageView) findView(R.id.left_icon);
		rightIcon = (ImageView) findView(R.id.right_icon);
		// The three animations come from the views' background drawables, so those layout
		// backgrounds must be AnimationDrawable or the casts fail.
		spinnerAnim = (AnimationDrawable) waveView.getBackground();
		leftAnim = (AnimationDrawable) leftIcon.getBackground();
		rightAnim = (AnimationDrawable) rightIcon.getBackground();
		surfaceView = (SurfaceView) findView(R.id.player_surface);
		surfaceHolder = surfaceView.getHolder();
		// The callback attaches and detaches the player display as the surface appears and
		// disappears.
		surfaceHolder.addCallback(surfaceCallback);
		surfaceView.setKeepScreenOn(true);
		// Volume keys in the host activity adjust the music stream while this fragment is shown.
		getMainActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The handler is created here rather than in onCreate, so handleResponse posts nothing
		// until the views exist.
		handler = new UiMessageHandler(this, this);
		// Player signature: MD5 of the secret key followed by the Unix time in seconds
		long timeStamp = System.currentTimeMillis() / 1000;
		String sign = md5Hex("YOUR_SECRET_KEY" + String.valueOf(timeStamp));
		// The signature is computed from the current second once, when the player is built.
		mediaPlayer = new KSYMediaPlayer.Builder(context).setAppId("YOUR_APP_ID")
				.setAccessKey("YOUR_ACCESS_KEY").setSecretKeySign(sign) .build();
		mediaPlayer.setVideoScalingMode(2);
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnInfoListener(infoListener);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setOnSeekCompleteListener(seekListener);
		mediaPlayer.setScreenOnWhilePlaying(true);
		mediaPlayer.setBufferTimeMax(2);
		showCover();
	}

	public void showCover(){
		// The cover image always shows the room background drawable, whatever the show type.
		ImageView cover = (ImageView) findView(R.id.cover);
		cover.setBackgroundResource(R.drawable.room_bg);
	}
}
