/*
 * Runs a live video push for the hosting AudioShowActivity. It configures a KSYStreamer from
 * quality settings parsed out of the "quality" argument, shows the camera preview on a
 * PushGLSurfaceView, and plays a short shrinking marker wherever the preview is touched. A
 * broadcast starts through requestRoomEnter, which asks the server for a media URL. On success, a
 * single background executor retries startStream every 3 seconds until the fragment is resumed and
 * the call succeeds. streamListener forwards known status codes to messageHandler for UI work and
 * sends unknown codes to errorHandler, whose retries go back through requestRoomEnter up to ten
 * times before a dialog closes the activity.
 */
package com.alsania.show.audio;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.recordlib.service.core.EncodeMode;
import com.ralviria.recordlib.service.core.KSYStreamer;
import com.ralviria.recordlib.service.core.StreamConfigBuilder;
import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.streamer.StreamListener;
import com.ralviria.recordlib.service.util.audio.KSYBgmPlayer;
import com.alsania.fragment.BaseFragment;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseListener;
import com.alsania.request.ResponseParser;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ConfirmCallback;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PushGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class LiveStreamFragment extends BaseFragment {

	/**
	 * Application context taken in onCreate. It is used by createView to inflate, by the toasts
	 * and by the room-enter request.
	 */
	Context context;
	KSYStreamer streamer;
	AudioShowActivity activity;
	private TextView tipView;
	private PushGLSurfaceView glSurfaceView;
	ImageView floatImageView;
	private FrameLayout.LayoutParams floatLayoutParams;
	Handler messageHandler;
	private String mediaUrl;
	/**
	 * Counts room-enter retries in handleStreamError. It is reset to 0 when the streamer reports
	 * code 0.
	 */
	int retryCount = 0;
	/**
	 * Volatile because the executor's start loop reads it on its own thread while onPause and
	 * onResume write it.
	 */
	volatile boolean isResumed = false;
	private EncodeMode encodeMode = EncodeMode.SOFTWARE;
	private KSYBgmPlayer bgmPlayer;
	/**
	 * A single thread, so submitted start loops run one after another. onDestroy shuts it down.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * These defaults stay in place when the quality string is empty, too short or partly
	 * unrecognised.
	 */
	int frameRate = 15;
	int initBitrate = 500;
	int maxBitrate = 600;
	int minBitrate = 200;
	int audioBitrate = 48;
	int resolutionIndex = 1;
	/**
	 * True while a room-enter request is in flight. The response callback clears it.
	 */
	boolean isRequesting = false;

	private AnimatorSet scaleAnimator;

	public static LiveStreamFragment newInstance(String quality) {

		LiveStreamFragment fragment = new LiveStreamFragment();
		Bundle args = new Bundle();
		args.putString("quality", quality);
		fragment.setArguments(args);
		return fragment;
	}

	// Format: resolution_frameRate_maxBitrate_minBitrate_audioBitrate
	private void applyQualityString(String qualityStr) {
		// A null or empty string leaves every default. Example: "540p_20_800_300_64" gives
		// resolutionIndex 2, frameRate 20, maxBitrate and initBitrate 800, minBitrate 300 and
		// audioBitrate 64.
		if (!TextUtils.isEmpty(qualityStr)) {
			String[] qualities = qualityStr.split("_");
			// With fewer than five parts, all defaults are kept. Parts after the fifth are
			// ignored.
			if (qualities.length >= 5) {
				// An unrecognised resolution label keeps the current index (1 by default), but the
				// four numeric parts are still parsed.
				if (qualities[0].equalsIgnoreCase("360p")) {
					resolutionIndex = 0;
				} else if (qualities[0].equalsIgnoreCase("480p")) {
					resolutionIndex = 1;
				} else if (qualities[0].equalsIgnoreCase("540p")) {
					resolutionIndex = 2;
				} else if (qualities[0].equalsIgnoreCase("720p")) {
					resolutionIndex = 3;
				}

				// A non-numeric part makes parseInt throw NumberFormatException, which escapes
				// onCreate. Fields parsed before the failing part keep their new values.
				frameRate = Integer.parseInt(qualities[1]);
				maxBitrate = Integer.parseInt(qualities[2]);
				minBitrate = Integer.parseInt(qualities[3]);
				// initBitrate is reset to the parsed maximum instead of keeping its default.
				initBitrate = maxBitrate;
				audioBitrate = Integer.parseInt(qualities[4]);
			}
		}
	}

	@Override
	public void updateData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The context is set before super.onCreate, and the quality fields are parsed here, so
		// both are ready before the view is created and initViews builds the stream config.
		context = getActivity().getApplicationContext();
		applyQualityString(getArguments().getString("quality"));

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Teardown order: the music player and streamer are released, then shutdownNow interrupts
		// a running start loop (which exits through its InterruptedException branch), then pending
		// messages are dropped. Nulling messageHandler afterwards stops handleRoomEnterResponse
		// from starting a new loop.
		if (bgmPlayer != null) {
			bgmPlayer.release();
		}

		if (streamer != null) {
			streamer.release();
		}

		executor.shutdownNow();

		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
			messageHandler = null;
		}
	}

	@Override
	public void onPause() {

		super.onPause();

		streamer.pauseCapture();
		bgmPlayer.pause();
		// While this is false, the retry loop keeps sleeping and does not call streamer.startStream().
		isResumed = false;
	}

	@Override
	public void onResume() {

		super.onResume();

		streamer.resumeCapture();
		bgmPlayer.resume();
		// With the flag set, the start loop calls startStream on its next 3-second wake-up.
		isResumed = true;
	}

	@Override
	protected View createView() {

		return View.inflate(context, R.layout.fragment_live_stream, null);
	}

	protected void moveFloatingView(float x, float y) {
		// When Utils.isFastClick returns true, the touch is ignored. Otherwise the marker's
		// top-left margin is the touch point minus 50 dp on both axes, and also minus the status
		// bar height vertically. Example: if 50 dp is 100 px and the status bar is 50 px, a touch
		// at (300, 600) gives margins (200, 450).
		if (!Utils.isFastClick()) {
			int realX = (int) (x-DensityUtils.dpToPx(context, 50.0f));
			int realY = (int) (y-DensityUtils.dpToPx(context, 50.0f)-Utils.getStatusBarHeightFromWindow(activity));

			floatLayoutParams.leftMargin = realX;
			floatLayoutParams.topMargin = realY;
			floatImageView.setLayoutParams(floatLayoutParams);
			floatImageView.setVisibility(View.VISIBLE);
			// Clearing and restarting the animator shows the marker again at full size before it
			// shrinks once more.
			floatImageView.clearAnimation();
			scaleAnimator.start();
		}
	}

	/**
	 * encodeMode is chosen in initViews, so any call made before initViews takes the SOFTWARE
	 * branches. initViews itself calls this with true as its last step.
	 */
	public void toggleBeauty(boolean enable) {

		if (enable) {
			if (encodeMode == EncodeMode.SOFTWARE) {
				streamer.setBitrate(19);
			} else {
				streamer.setBitrate(17);
			}
		} else if (encodeMode == EncodeMode.SOFTWARE) {
			streamer.setBitrate(0);
		} else {
			streamer.setImageFilter(new KSYImageFilter());
		}
	}

	public void setAudioMuted(boolean muted) {

		streamer.setMute(muted);
	}

	public void setVideoMuted(boolean muted) {

		// Muted video stops the capture; unmuted starts it again.
		if (muted) {
			streamer.pauseCapture();
		} else {
			streamer.resumeCapture();
		}
	}

	public void resizeSurface(int width, int height) {

		// Only the preview view's layout size changes; nothing is passed to the streamer.
		FrameLayout.LayoutParams previewLayoutParams = (FrameLayout.LayoutParams) glSurfaceView.getLayoutParams();
		previewLayoutParams.width = width;
		previewLayoutParams.height = height;
		glSurfaceView.setLayoutParams(previewLayoutParams);

		if (activity.screenMode == 1) {

		}
	}

	@Override
	protected void initViews() {

		// Views and handlers are set up first, then the stream config, the streamer and its
		// players. The callbacks registered before activity is assigned read it only when they
		// fire.
		glSurfaceView = (PushGLSurfaceView) findView(R.id.cb_preview_surface);
		glSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {

			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

			}
		});

		floatImageView = (ImageView) findView(R.id.floating_bg_animator);
		// These layout params are kept and edited in place by moveFloatingView. The cast requires
		// the marker's parent to be a FrameLayout.
		floatLayoutParams = (FrameLayout.LayoutParams) floatImageView.getLayoutParams();
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(floatImageView, "scaleX", 1f, 0.8f);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(floatImageView, "scaleY", 1f, 0.8f);
		scaleAnimator = new AnimatorSet();
		scaleAnimator.playTogether(animator1, animator2);
		// Both axes shrink from 1 to 0.8 together over 200 ms. The end listener then hides the
		// marker, so it is visible only while the animation runs.
		scaleAnimator.setDuration(200);
		scaleAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

				floatImageView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		// Touch positions on the preview reach moveFloatingView through this callback.
		glSurfaceView.setTouchListener(new FloatingPositionListenerBase(LiveStreamFragment.this) {

			@Override
			public void onPositionChanged(float x, float y) {

				moveFloatingView(x, y);
			}
		});

		tipView = (TextView) findView(R.id.txt_preview_tip);
		tipView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Utils.showToast(activity, "sfsdfsdfsdfsdfsdfsdfsdf");
			}
		});

		// activity must be set before addWaterMark, which reads its screenMode and its assets.
		activity = (AudioShowActivity) getMainActivity();
		// Bound to the looper of the thread that runs initViews. Messages without an obj are
		// dropped. Codes -2001 and -2002 report an unavailable camera and close the activity, 0
		// tells the activity the stream started, and 1000 is ignored. Every other code, including
		// 3001, shows obj as a long toast.
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (msg == null || msg.obj == null) {
					return;
				}
				String text = msg.obj.toString();
				switch (msg.what) {
				case -2002:
				case -2001:
					Utils.showToast(activity,
							"您的相机不可用，请检查相机是否被禁用");
					activity.finish();
					break;
				case -1007:
				case -1006:
				case -1003:
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();
					break;
				case -1002:
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();
					break;
				case 0:
					activity.onStreamStarted();
					break;
				case 1000:
					break;
				default:
					Toast.makeText(context, text, Toast.LENGTH_LONG).show();
					break;

				}
			}
		};

		// mediaUrl is assigned only in handleRoomEnterResponse, so on a first setup it is still
		// null here.
		StreamConfigBuilder configBuilder = new StreamConfigBuilder();
		configBuilder.setStreamUrl(mediaUrl);
		configBuilder.setFrameRate(frameRate);
		configBuilder.setAudioBitrate(initBitrate);
		// LiveStreamer sends the config's max bitrate as the minimum video bitrate and its min
		// bitrate as the maximum.
		configBuilder.setMinBitrate(maxBitrate);
		configBuilder.setMaxBitrate(minBitrate);
		configBuilder.setAudioChannels(audioBitrate);
		configBuilder.setMuteAudio(true);
		configBuilder.setReconnectInterval(resolutionIndex);
		// Hardware encoding is chosen above API 17 (JELLY_BEAN_MR1). The same encodeMode later
		// picks toggleBeauty's branch.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			encodeMode = EncodeMode.HARDWARE;
		} else {
			encodeMode = EncodeMode.SOFTWARE;
		}
		configBuilder.setEncodeMode(encodeMode);
		configBuilder.setEnableHardwareEncode(encodeMode == EncodeMode.HARDWARE);
		configBuilder.setSampleRate(44100);
		configBuilder.setEnableMirror(false);
		configBuilder.setEnableAudio(true);
		// The streamer is built from the finished config and then given the shared KSYBgmPlayer,
		// the preview view and streamListener. addWaterMark and toggleBeauty need the streamer to
		// exist, so they come last.
		streamer = new KSYStreamer(getMainActivity());
		streamer.setConfig(configBuilder.build());
		bgmPlayer = KSYBgmPlayer.getInstance();
		bgmPlayer.setOnBgmPlayerListener(bgmListener);
		streamer.setBgmPlayer(bgmPlayer);
		streamer.setMirror(true);
		streamer.setPreviewView(glSurfaceView);
		streamer.setStreamListener(streamListener);
		addWaterMark();
		streamer.setMute(false);
		toggleBeauty(true);
	}

	// Copies the watermark image from the assets to external storage on first use
	private void addWaterMark() {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "temp/water_img.png";
		File watermark = new File(path);
		if (!watermark.exists()) {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "temp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = null;
			FileOutputStream fo = null;

			// An IOException at any step is only printed. The finally block closes whichever
			// streams were opened, and the placement below still runs.
			try {
				in = activity.getAssets().open("water_img.png");
				fo = new FileOutputStream(watermark);
				// Copies in 8 KB chunks. read returns -1 at the end of the asset, and each write
				// sends only the i bytes actually read.
				byte[] bs = new byte[8*1024];
				int i;
				while (true) {
					i = in.read(bs, 0, bs.length);
					if (i != -1) {
						fo.write(bs, 0, i);
					} else {
						break;
					}
				}
				fo.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fo != null) {
						fo.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// These calls run whether or not the copy succeeded. screenMode 1 selects one set of
		// watermark and beauty values, and any other mode selects the second set.
		if (activity.screenMode == 1) {
			streamer.setWatermarkRect(path, 0.85f, 0.075f, 0.1f, 0.05f, 0.8f);
			streamer.setBeautyParams(0.81f, 0.12f, 0.2f, -1, 0.8f);
		} else {
			streamer.setWatermarkRect("/sdcard/water_img.png", 0.06f, 0.08f, 0.15f, 0.27f, 0.8f);
			streamer.setBeautyParams(0.015f, 0.02f, 0.25f, -65536, 1.0f);
		}

	}

	private KSYBgmPlayer.OnBgmPlayerListener bgmListener = new KSYBgmPlayer.OnBgmPlayerListener() {
		@Override
		public void onError(int error) {

		}

		@Override
		public void onCompleted() {

		}
	};

	/**
	 * Receives streamer status events. Codes -1008, 100, 3002 and 3003 are ignored, and -1003 and
	 * -1001 are only logged. Codes -1002, 0, 1000 and 3001 are forwarded to messageHandler with a
	 * text label. Any other code counts as a stream failure and is sent to errorHandler as
	 * RETRY_ROOM_ENTER.
	 */
	public StreamListener streamListener = new StreamListener() {
		@Override
		public void onStreamEvent(int what, int arg1, int arg2, String msg) {

			switch (what) {
			case -1008:
			case 100:
			case 3002:
			case 3003:
				break;
			case -1003:
				Log.e("CameraActivity", "---------KSYVIDEO_ENCODED_FRAMES_FAILED");
				break;
			case -1002:
				Log.d("CameraActivity", "KSYVIDEO_ENCODED_FRAME_THRESHOLD");
				messageHandler
						.obtainMessage(what, "KSYVIDEO_ENCODED_FRAME_THRESHOLD")
						.sendToTarget();
				break;
			case -1001:
				Log.d("CameraActivity", "KSYVIDEO_AUTH_ERROR");
				break;
			case 0:
				// A successful open resets retryCount, so the ten-retry limit counts only
				// consecutive failures.
				retryCount = 0;
				Log.d("TAG", "KSYVIDEO_OPEN_STREAM_SUCC");
				messageHandler.obtainMessage(what, "start stream succ")
						.sendToTarget();
				break;
			case 1000:
				messageHandler.obtainMessage(what, "KSYVIDEO_INIT_DONE")
						.sendToTarget();
				break;
			case 3001:
				if (messageHandler != null) {
					messageHandler.obtainMessage(what, "network not good")
							.sendToTarget();
				}
				break;
			default:
				// errorHandler is assigned when the fragment is constructed, so the dialog branch
				// runs only if it has since been set to null.
				if (errorHandler != null) {
					errorHandler.obtainMessage(StreamRetryHandler.RETRY_ROOM_ENTER, "").sendToTarget();
				} else {
					Utils.showDialog(activity, null, "直播异常，请检查网络环境",
							getString(R.string.ok), Color.parseColor("#007aff"), null, 0, new ConfirmCallback() {
						@Override
						public void onConfirm(boolean isAppend) {

							activity.finish();
						}
					});
				}
				break;
			}

		}
	};

	protected int streamState = 0;

	public void stopStream() {

		streamer.stopStream(false);
	}

	public void startPreview() {

		streamer.resumeCapture();
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. Stream failures from
	 * streamListener reach handleStreamError on that thread.
	 */
	Handler errorHandler = new StreamRetryHandler(this);

	/**
	 * A call made while a request is pending is dropped by requestRoomEnter's isRequesting guard.
	 */
	public void enterRoom() {

		requestRoomEnter();
	}

	protected void handleStreamError() {

		// Each failure below the limit sends a new request; past it, a dialog appears whose
		// confirm closes the activity. Example: with retryCount at 9, it becomes 10 and a request
		// goes out; the next failure sees 10 and shows the dialog.
		if (retryCount < 10) {
			retryCount += 1;
			requestRoomEnter();
		} else {
			Utils.showDialog(activity, null, "直播异常，请检查网络环境",
					getString(R.string.ok), Color.parseColor("#007aff"), null, 0, new ConfirmCallback() {
				@Override
				public void onConfirm(boolean isAppend) {
					activity.finish();
				}
			});
		}
	}

	private void requestRoomEnter() {
		// Allows one request at a time. The callback clears the flag before handling the response,
		// so a retry started from handleRoomEnterResponse can send a new request.
		if (!isRequesting) {
			isRequesting = true;
			RequestParams requestParams = new RequestParams();
			requestParams.putParam("roomid", activity.getRoomId());
			ResponseParser parser = new ResponseParser(1);
			String url = BaseHttpRequest.buildUrl("serv_pre_enterroom_shall.php", 0);
			new BaseHttpRequest(url, requestParams, parser, context)
					.executeWithMainHandler(new ResponseListener() {
						@Override
						public void onResponse(BaseHttpRequest request,
											   Object response) {

							isRequesting = false;
							handleRoomEnterResponse(response);
						}
					});
		}
	}

	protected void handleRoomEnterResponse(Object response) {

		// A response that is not a JSONObject is dropped without a retry. optInt reads a missing
		// statuscode as 0. A status of 0 with a non-empty media_url stores the URL and starts the
		// start loop, and an empty URL does nothing. Any non-zero status goes to
		// handleStreamError.
		if (response instanceof JSONObject) {
			JSONObject result = (JSONObject) response;
			if (result.optInt("statuscode") == 0) {
				JSONObject data = result.optJSONObject("data");
				String mediaUrl = data.optString("media_url");
				if (!TextUtils.isEmpty(mediaUrl)) {
					this.mediaUrl = mediaUrl;
					// messageHandler is null before initViews and after onDestroy, and in those
					// cases no stream is started.
					if (messageHandler != null) {
						streamer.setWatermark(this.mediaUrl);

						// Checking isShutdown keeps submit from being rejected after onDestroy's
						// shutdownNow.
						if (!executor.isShutdown()) {
							executor.submit(new Runnable() {
                                @Override
                                public void run() {

                                    // Retries every 3 s until the fragment is resumed and the stream starts
                                    boolean isStreamBreak = true;
                                    while (isStreamBreak) {
                                        try {
                                            Thread.sleep(3000);
                                            // The loop sleeps before each attempt, so the first
                                            // try comes after at least 3 s. isResumed is read
                                            // again on every wake-up, and a false result keeps
                                            // looping, so the loop ends only on success or on
                                            // interruption.
                                            if (isResumed) {
                                                boolean result = streamer.startStream();
                                                if (result) {
                                                    isStreamBreak = false;
                                                }
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                }
                            });
						}
					}
				}
			} else {
				handleStreamError();
			}
		}
	}
}
