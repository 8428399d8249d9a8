/*
 * Publishes an audio live stream with the quality passed in the arguments. It starts the
 * publisher, pauses and resumes it around phone calls and audio-focus changes, and retries failed
 * starts. Publish results from `PublishManager` are routed through a main-thread handler. Success
 * (1) resets the retry counter and posts a room UI event, and failure (9999) goes to
 * `retryPublish`, which requests a fresh push URL from the server up to 10 times and then shows a
 * dialog. A new URL is applied by a single-thread executor task that waits until the fragment has
 * resumed. EventBus START_STREAM events drive the countdown and restarts, and `onDestroy` tears
 * all of this down.
 */
package com.alsania.show.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.media.laifeng.PublishParams;
import com.media.zego.control.PublishManager;
import com.alsania.army.BaseFragment;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.R;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AudioPushFragment extends BaseFragment {

	private PushStreamActivity pushActivity;
	private PublishManager publisher;
	private AudioManager audioManager; // 音频焦点
	private String pushUrl; // 流地址
	private PushPhoneStateListener phoneListener;
	/**
	 * Error code from the last failed publish start; `showRetryDialog` includes it in the message
	 * when it is non-zero.
	 */
	private int errorCode = 0;
	private PublishParams publishParams;
	/**
	 * Number of push-URL re-requests since the last successful start; reset to 0 by handler
	 * message 1.
	 */
	private int retryCount = 0;
	ExecutorService executor = Executors.newSingleThreadExecutor();
	
	/**
	 * Prevents overlapping push-URL requests; cleared when the request finishes.
	 */
	private boolean requesting = false;

	/**
	 * Volatile because the executor thread polls it while the main thread sets it.
	 */
	private volatile boolean resumed = false;

	private ImageView countImage;
	private int[] countDrawables = {R.drawable.start_count_3, R.drawable.start_count_2, R.drawable.start_count_1};
	/**
	 * Index into `countDrawables` for the next countdown tick; 3 means the countdown has finished.
	 * It is never reset, so the countdown runs once per instance.
	 */
	private int countIndex;
	private LinearLayout countLayout;
	private PropertyValuesHolder scaleXValues;
	private PropertyValuesHolder scaleYValues;
	/**
	 * Set when a START_STREAM event asks for a restart; the executor task then swaps the push URL
	 * instead of starting RTC.
	 */
	private boolean pendingRestart = false;
	private Context appContext;
	/**
	 * True after a successful publish start, false after a failed one.
	 */
	private boolean published = false;

	/**
	 * True when no focus request is held, so `onResume` may request focus; set back to true after
	 * a permanent loss.
	 */
	private boolean focusAvailable = true;
	private AudioFocusListener focusListener;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 9997 is ignored and any other unlisted `what` shows `msg.obj` as a toast.
			String tip = msg.obj != null ? msg.obj.toString() : "";
			switch (msg.what) {
				case 1:
					retryCount = 0;
					EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SEND_START_OF));
					break;
				case 1001:
					showCountdown();
					break;
				case 9999:
					retryPublish();
					break;
				case 9997:
					break;
				default:
					Utils.showShortToast(tip);
					break;
			}
		}
	};

	public static AudioPushFragment newInstance(String quality){
		AudioPushFragment fragment = new AudioPushFragment();
		Bundle bundle = new Bundle();
		bundle.putString("quality",quality);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The application context is taken before `super.onCreate` so it is ready when `setView`
		// inflates the layout.
		appContext = getActivity().getApplicationContext();
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		publishParams = new PublishParams();
		publishParams.setQuality(getArguments().getString("quality"));
	}

	@Override
	protected View setView() {
		return View.inflate(appContext, R.layout.fragment_audio_push, null);
	}

	@Override
	protected void initView() {
		pushActivity = (PushStreamActivity) getBaseActivity();
		publisher = new PublishManager();
		publisher.setPublishParams(publishParams);
		startPublish();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		if(audioManager == null)
			audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		if(focusAvailable){
			focusAvailable = false;
			focusListener = new AudioFocusListener();
			audioManager.requestAudioFocus(focusListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}
		if(publisher != null)
			publisher.resume(12);
	}
	
	/**
	 * Permanent loss pauses the publisher and releases focus so the next `onResume` asks again.
	 * Transient loss only pauses, and gain resumes; any other change is ignored.
	 */
	class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{
		@Override
		public void onAudioFocusChange(int focusChange) {
			if(focusChange == AudioManager.AUDIOFOCUS_GAIN){
				if(publisher != null)
					publisher.resume(12);
				return;
			}

			if(focusChange == AudioManager.AUDIOFOCUS_LOSS){
				if(publisher != null)
					publisher.pause(12);
				audioManager.abandonAudioFocus(this);
				focusAvailable = true;
				return;
			}

			if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT){
				if(publisher != null)
					publisher.pause(12);
				return;
			}
		}
	}

	private void startPublish() {
		phoneListener = new PushPhoneStateListener();
		TelephonyManager tm = (TelephonyManager) pushActivity.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Callbacks for an activity that is no longer alive are dropped. On failure, the handler
		// is null only after `onDestroy`, and in that case the dialog is shown directly instead of
		// retrying.
		publisher.setPublishCallback(new PublishManager.PublishCallback() {
			@Override
			public void publishStart(int error) {
				if (error == 0) {
					if (!Utils.isActivityAlive(pushActivity)) {
						return;
					}
					published = true;
					handler.obtainMessage(1, "start stream succ").sendToTarget();
				} else {
					if (!Utils.isActivityAlive(pushActivity)) {
						return;
					}
					errorCode = error;
					published = false;
					if(handler != null){
						handler.obtainMessage(9999, "").sendToTarget();
					}else
						showRetryDialog();
				}
			}
		});
	}

	private void showRetryDialog() {
		if (pushActivity == null || pushActivity.isFinishing())
			return;
		String message;
		// Without a stored error code, the generic resource string is used; confirming the dialog
		// always leaves the room.
		if (errorCode == 0)
			message = pushActivity.getResources().getString(R.string.push_exception_tex);
		else
			message = "直播异常，请检查网络环境 错误码:" + errorCode;
		Utils.createPopupWindow(pushActivity, null, message, null, 0, getString(R.string.positive), pushActivity
				.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive), new UserActionListener() {

			@Override
			public void userAction(boolean ok) {
				pushActivity.leaveRoom(true);
			}
		}, false);
	}

	/**
	 * Each call shows the next image (3, 2, 1) with a 400 ms scale pulse from 0.5 up to 3 and back
	 * to 1, then schedules itself 1000 ms later. For example, ticks at 0 s, 1 s and 2 s show the
	 * three images, and the call at 3 s hides the layout.
	 */
	public void showCountdown() {
		if (countImage == null){
			countImage = (ImageView) findViewById(R.id.start_live_count);
			countLayout = (LinearLayout) findViewById(R.id.ll_start_live_count);
		}

		if (scaleXValues == null) {
			scaleXValues = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 3.0f, 0.5f, 1.0f);
			scaleYValues = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 3.0f, 0.5f, 1.0f);
		}

		if (countIndex < 3) {
			countLayout.setVisibility(View.VISIBLE);
			countImage.setBackgroundResource(countDrawables[countIndex]);
			ObjectAnimator.ofPropertyValuesHolder(countImage, scaleXValues, scaleYValues).setDuration(400).start();

			countIndex++;
			handler.sendEmptyMessageDelayed(1001, 1000);
		} else {
			countLayout.setVisibility(View.GONE);
		}
	}

	private void requestPushUrl() {
		if(requesting)
			return;
		requesting = true;
		RequestParams params = new RequestParams();
		params.put("showType", pushActivity.mRoomInfo.getShowType());
		ResponseParser parser = new ResponseParser(1);
		// The room id goes into the URL path, and the current show type is sent as a parameter.
		String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, "v2/yrooms/%d/initialRooms",pushActivity.getRoomId()),1);
		BaseHttpRequest request = new BaseHttpRequest(url, params, parser, pushActivity);
		request.sendJson(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest baseHttpRequest, Object object) {
				requesting = false;
				onRoomInfoResponse(object);
			}
		});
	}

	protected void onRoomInfoResponse(Object object) {
		// A response that is not a JSONObject is ignored without a retry; a non-zero status,
		// missing data, or a missing push URL each count as one retry.
		if (object instanceof JSONObject) {
			JSONObject json = (JSONObject) object;
			int statusCode = json.optInt("statuscode");
			String msg = json.optString("message");
			JSONObject data = json.optJSONObject("data");
			if (statusCode == 0 && data != null) {
				RoomInfo roomInfo = RoomInfo.jsonToBean(data.toString());
				if (roomInfo == null || TextUtils.isEmpty(roomInfo.getPushMediaUrl())) {
					retryPublish();
					return;
				}
				pushActivity.mRoomInfo = roomInfo;
				pushUrl = roomInfo.getPushMediaUrl();

				// Skipped when the handler is null or the executor is shut down, which both happen
				// in `onDestroy`.
				if(handler != null && !executor.isShutdown()){
					// 等待页面恢复后再开始推流
					executor.submit(new Runnable() {
						@Override
						public void run() {
							// The loop polls every 3 s until `resumed` is true. `shutdownNow` in
							// `onDestroy` interrupts the sleep, and the exception ends the loop. A
							// restart swaps the URL on the UI thread; otherwise RTC is started
							// from this worker thread with the user id, room id and new URL.
							boolean waiting = true;
							while (waiting){
								try {
									if(resumed) {
										if(pendingRestart){
											pushActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													publisher.changePublishUrl(pushUrl);
													pendingRestart = false;
												}
											});
											return;
										}
										publisher.startRtc(""+PrefsStore.getLoginInfo().getUserId(),pushActivity.getRoomId()+"",pushUrl);
										waiting = false;
									}else{
										Thread.sleep(3000);
									}
								} catch (Exception e) {
									e.printStackTrace();
									break;
								}
							}
						}
					});
				}
			} else {
				retryPublish();
			}
		}
	}

	protected void retryPublish() {
		// With 10 attempts allowed, the 11th consecutive failure shows the dialog instead.
		if (retryCount < 10) {
			retryCount++;
			requestPushUrl();
		} else {
			showRetryDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shut down first so a waiting publish task stops before the publisher is released.
		executor.shutdownNow();
		TelephonyManager tm = (TelephonyManager) pushActivity.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		phoneListener = null;
		publisher.release();
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			// Nulling the handler marks the fragment as destroyed for the publish callback and for
			// `onRoomInfoResponse`.
			handler = null;
		}
		if(audioManager != null && focusListener != null)
			audioManager.abandonAudioFocus(focusListener);
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onJinShanPushEvent(JinShanPushEvent event) {
		event.getPayload();
		switch (event.getType()) {
			case START_STREAM:
				Object[] args = event.getArgs();
				// True starts the countdown, or just reports success if already published. False
				// marks pendingRestart; once published it fetches the push URL to swap in. Otherwise RTC is started.
				if((Boolean)args[0]) {
					pendingRestart = false;
					if(published) {
						handler.obtainMessage(1, "start stream succ").sendToTarget();
						return;
					}
					showCountdown();
				}
				else {
					pendingRestart = true;
					if(published) {
						requestPushUrl();
						return;
					}
				}

				// Both unpublished paths reach here: true after the countdown has started, and
				// false with `pendingRestart` still set. It uses the URL already in `mRoomInfo`,
				// not `pushUrl`.
				publisher.startRtc(""+PrefsStore.getLoginInfo().getUserId(),pushActivity.getRoomId()+"", pushActivity.mRoomInfo.getPushMediaUrl());

				break;
		}
	}

	@Override
	public void updateMsgNum() {
	}

	/**
	 * Ringing pauses the publisher and idle resumes it; an off-hook state changes nothing, so it
	 * stays paused through the call.
	 */
	private class PushPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					if(publisher != null)
						publisher.resume(12);
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					if(publisher != null)
						publisher.pause(12);
					break;
			}
		}
	}

}
