/*
 * Shows a captured photo and lets the user attach a spoken note before handing both to
 * PictrueUploadActivity. onCreate reads the photo path and the isPutvideo and isfinish flags from
 * the launching intent, reads the recording limits from ConfigProvider, and then init binds the
 * views and decodes the photo. The first tap on the record button starts AudioRecorder. Its
 * progress callback drives a minute/second counter and a countdown, and its amplitude callback
 * feeds amplitudeHandler, which swaps the volume image. A second tap past the minimum, or reaching
 * maxTime, stops recording and forwards the audio path; skip forwards the photo alone, and retake
 * posts an EventBus event and closes.
 */
package com.alsania.ui.takepicture;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alsania.domain.eventbus.PicturePreviewItem;
import com.alsania.provider.ConfigProvider;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.media.audio.AudioRecorder;

import java.util.Formatter;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PictureAcitivityPreview extends BaseActivity implements View.OnClickListener {

	/**
	 * Wall-clock time of the first tap; the next tap compares clickTime with it to enforce
	 * minTime.
	 */
	private long recordStartTime;
	/**
	 * True until recording starts; it decides between start and stop on the record button and
	 * tells onDestroy whether a recording may still be running.
	 */
	private boolean isFirstTap = true;
	private ImageView pictureView;
	String picPath;
	private Bitmap bitmap;
	private ImageView takeAudioView;
	ImageView volumeView;
	private TextView skipView;
	private TextView retakeView;
	String audioPath;
	AudioRecorder recorder;
	/**
	 * Starts at -1 so that the first progress callback, which advances it, shows 00:00.
	 */
	int seconds = -1;
	int minutes = 0;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Seconds; onCreate replaces the 300 here with the configured value or with 130.
	 */
	int maxTime = 60 * 5;
	/**
	 * Seconds a recording must exceed before a stop tap is accepted.
	 */
	private int minTime = 0;
	float amplitude;
	private long clickTime;
	TextView recordTimeView;
	private StringBuilder formatBuilder;
	private Formatter formatter;
	AnimationDrawable animationDrawable;
	TextView audioLastTimeView;
	private boolean canRecord = true;
	int putVideo;
	/**
	 * When true, the back key skips the exit prompt; the flag is also passed on to the upload
	 * screen.
	 */
	private boolean isFinish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before init runs, because init looks up its views.
		setContentView(R.layout.picture_audio_preview);
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("picPath")) {
			picPath = bundle.getString("picPath");
		}
		if(bundle.containsKey("isPutvideo")){
			putVideo = bundle.getInt("isPutvideo");
		}
		isFinish = bundle.getBoolean("isfinish",false);
		ConfigProvider configProvider = ConfigProvider.getInstance();
		// A non-empty value must parse as an integer, otherwise parseInt throws and onCreate
		// fails.
		String maxTimeStr = configProvider.getValue(132, "max_duration");
		if (!TextUtils.isEmpty(maxTimeStr)) {
			maxTime = Integer.parseInt(configProvider.getValue(132, "max_duration"));
		}else {
			maxTime = 130;
		}
		String minTimeStr = configProvider.getValue(132, "min_duration");
		if (!TextUtils.isEmpty(minTimeStr)) {
			minTime = Integer.parseInt(configProvider.getValue(132, "min_duration"));
		}else {
			minTime = 3;
		}
		LogUtil.info("PictureAcitivityPreview","maxTime = "+maxTime+"minTime = "+minTime);

		// The bright-screen wake lock is acquired in onResume and released in onPause, so each
		// acquire has a matching release while the screen is in front.
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, PictureAcitivityPreview.class.getName());
		recorder = new AudioRecorder(this);
		formatBuilder = new StringBuilder();
		// The Formatter writes into formatBuilder, which formatDuration clears before each use.
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		init();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		wakeLock.acquire();
		super.onResume();
	}

	@Override
	protected void onPause() {
		wakeLock.release();
		super.onPause();
	}

	/**
	 * Keeps the decoded image in bitmap so that onDestroy can recycle it; with no path it returns
	 * null, and BitmapFactory also yields null for a file it cannot decode.
	 */
	public Bitmap loadBitmap() {
		if (picPath != null) {
			return bitmap = BitmapFactory.decodeFile(picPath);
		}
		return null;
	}
	
	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		pictureView.setImageBitmap(null);
		// A recording that has started but whose stop callback has not yet set audioPath is
		// stopped here without a listener, so no upload screen is opened.
		if (!isFirstTap && audioPath == null) {
			recorder.stopRecording(null);
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是按下返回键 并且按下的不是重复事件
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isFinish) {
			// 弹出对话框提示用户 是否真的退出
			new AlertDialog.Builder(this)
					.setTitle(R.string.prompt)
					.setMessage(R.string.is_tackphoto_new)
					.setPositiveButton(R.string.right, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.setNegativeButton(R.string.not, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refresh(Object... params) {
	}

	@Override
	public void init() {
		pictureView = (ImageView) findViewById(R.id.iv_picture_preview);
		volumeView = (ImageView) findViewById(R.id.iv_audio_volume);
		takeAudioView = (ImageView) findViewById(R.id.iv_take_audio);
		skipView = (TextView) findViewById(R.id.tv_picture_skip);
		retakeView = (TextView) findViewById(R.id.tv_picture_retake);
		audioLastTimeView = (TextView) findViewById(R.id.tv_audio_last_time);
		recordTimeView = (TextView) findViewById(R.id.tv_startcorder_time);
		pictureView.setImageBitmap(loadBitmap());
		skipView.setOnClickListener(this);
		retakeView.setOnClickListener(this);
		takeAudioView.setOnClickListener(this);
	}

	/**
	 * The argument is ignored and each call counts one second. Example: starting from -1, the 60th
	 * call gives 0:59 and the 61st rolls over to seconds 0, minutes 1.
	 */
	public void advanceSecond(int second) {
		seconds++;
		if (seconds >= 60) {
			seconds = 0;
			minutes++;
		}
	}

	/**
	 * Pads 0 to 9 with a leading zero, so 7 becomes "07" while 12 stays "12".
	 */
	String padTwoDigits(int n) {
		return n / 10 == 0 ? "0" + n : "" + n;
	}

	/**
	 * Splits a count of seconds into fields: 130 gives "02:10", and 3725 gives "1:02:05", because
	 * hours appear only when non-zero.
	 */
	String formatDuration(int durationInSeconds) {
		int seconds = durationInSeconds % 60;
		int minutes = (durationInSeconds / 60) % 60;
		int hours = durationInSeconds / 3600;

		// Formatter appends to formatBuilder, so without this reset each result would carry the
		// earlier ones.
		formatBuilder.setLength(0);
		if (hours > 0) {
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return formatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * Created when the activity is constructed, so it runs on that thread's looper; amplitude
	 * values sent from the recorder callback are applied to volumeView there.
	 */
	Handler amplitudeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			amplitude = (float) msg.obj;
			// The integer part picks an image: 0 to 4 map to amp1 to amp5, 5 to 9 all map to amp6,
			// and any other value leaves the image unchanged.
			switch ((int) amplitude) {
			case 0:
				volumeView.setImageResource(R.drawable.amp1);
				break;
			case 1:
				volumeView.setImageResource(R.drawable.amp2);
				break;
			case 2:
				volumeView.setImageResource(R.drawable.amp3);
				break;
			case 3:
				volumeView.setImageResource(R.drawable.amp4);
				break;
			case 4:
				volumeView.setImageResource(R.drawable.amp5);
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				volumeView.setImageResource(R.drawable.amp6);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	private void startRecording() {
		recorder.startRecording(new AudioRecorder.RecordProgressListener() {
			@Override
			public void onProgress(int second) {
				// Counts one more second; the view updates that follow are posted through
				// runOnUiThread.
				advanceSecond(second);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						recordTimeView.setText(padTwoDigits(minutes) + ":" + padTwoDigits(seconds) + "/" + formatDuration(maxTime));
						// The remaining time is maxTime minus (minutes*60 + seconds). With maxTime
						// 130, an elapsed 120 leaves 10, so the countdown appears and shows each
						// value down to 1.
						if (maxTime - (seconds + minutes * 60) > 0 && maxTime - (seconds + minutes * 60) <= 10) {
							audioLastTimeView.setVisibility(View.VISIBLE);
							audioLastTimeView.setText(getString(R.string.record_time_remain) + (maxTime - (seconds + minutes * 60)) + getString(R.string.record_time_remain2));
						} else if (maxTime - (seconds + minutes * 60) == 0) {
							recorder.stopRecording(new AudioRecorder.RecordFinishedListener() {
								@Override
								public void onRecordFinished(String filePath) {
									audioPath = filePath;
									Intent intent = new Intent(PictureAcitivityPreview.this, PictrueUploadActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("audiopath", audioPath);
									bundle.putString("picPath", picPath);
									bundle.putInt("isPutvideo",putVideo);
									bundle.putBoolean("isfinish",isFinish);
									intent.putExtras(bundle);
									startActivity(intent);
									audioLastTimeView.setVisibility(View.GONE);
									recordTimeView.setVisibility(View.GONE);
									volumeView.setVisibility(View.GONE);
									if (animationDrawable != null) {
										animationDrawable.stop();
									}
									finish();
								}
							});
						}
					}
				});

			}

			@Override
			public void onRecordError(int errorCode, String errorMsg) {
				LogUtil.info("PictureAcitivityPreview", "second = " + "Error");
			}
		}, maxTime * 1000, new AudioRecorder.AmplitudeListener() {
			@Override
			public void onAmplitudeChanged(float amplitude) {
				// The float is boxed into message.obj and unboxed again by handleMessage.
				Message message = amplitudeHandler.obtainMessage();
				message.obj = amplitude;
				amplitudeHandler.sendMessage(message);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_take_audio:
			clickTime = System.currentTimeMillis();
			if (isFirstTap) {
				recordStartTime = System.currentTimeMillis();
				isFirstTap = false;
				startRecording();
				skipView.setEnabled(false);
				skipView.setVisibility(View.GONE);
				volumeView.setVisibility(View.VISIBLE);
				recordTimeView.setVisibility(View.VISIBLE);
			} else {
				// A stop tap within minTime seconds of the start is refused, and recording continues.
				if (clickTime - recordStartTime > minTime * 1000) {
					// The result bundle carries audiopath, picPath, isPutvideo and isfinish; the
					// activity finishes after starting the upload screen.
					recorder.stopRecording(new AudioRecorder.RecordFinishedListener() {
						@Override
						public void onRecordFinished(String filePath) {
							audioPath = filePath;
							Intent intent = new Intent(PictureAcitivityPreview.this, PictrueUploadActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("audiopath", audioPath);
							bundle.putString("picPath", picPath);
							bundle.putInt("isPutvideo",putVideo);
							bundle.putBoolean("isfinish",isFinish);
							intent.putExtras(bundle);
							startActivity(intent);
							audioLastTimeView.setVisibility(View.GONE);
							recordTimeView.setVisibility(View.GONE);
							volumeView.setVisibility(View.GONE);
							if (animationDrawable != null) {
								animationDrawable.stop();
							}
							finish();
						}
					});
				} else {
					// Example: with minTime 3, a tap 2500 ms after the start lands here; the
					// recorder keeps running and the next tap is checked again.
					Utils.showToastResource(R.string.time_so_short);

					volumeView.setVisibility(View.VISIBLE);
					skipView.setVisibility(View.GONE);
					recordTimeView.setVisibility(View.VISIBLE);
					skipView.setEnabled(true);
				}
			}

			break;
		case R.id.tv_picture_skip:
			// Skip sends the same bundle as a stop, but without audiopath.
			Intent uploadIntent = new Intent(PictureAcitivityPreview.this, PictrueUploadActivity.class);
			Bundle uploadBundle = new Bundle();
			uploadBundle.putString("picPath", picPath);
			uploadBundle.putInt("isPutvideo",putVideo);
			uploadBundle.putBoolean("isfinish",isFinish);
			uploadIntent.putExtras(uploadBundle);
			startActivity(uploadIntent);
			finish();
			break;
		case R.id.tv_picture_retake:
			// The retake request travels only through EventBus; this screen just closes.
			EventBus.getDefault().post(new PicturePreviewItem("PICTURE_ACITIVITY_PREVIEW_RE_PHOTO"));
			finish();
			break;
		}
	}
}
