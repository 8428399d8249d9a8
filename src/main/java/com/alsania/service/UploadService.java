/*
 * Uploads one item per intent through RequestDispatcher and holds the IntentService worker thread
 * until the result comes back. onHandleIntent copies extras into fields and a parameter map,
 * registers the service as a callback, sends the request tagged with its own class name, then
 * waits on the service's monitor. onResult runs through the dispatcher's handler, shows toasts,
 * sends broadcasts and an EventBus event depending on code and status, and wakes the waiter.
 */
package com.alsania.service;

import android.app.IntentService;
import android.content.Intent;

import com.alsania.domain.MediaInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.event.CardDataEvent;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class UploadService extends IntentService implements ResultCallback {
	private String note;
	private String photoPath;
	private MediaInfo media;
	private PhotoInfo photo;
	private int mediaType, sourceType;
	private int dynSpace;
	/**
	 * Guarded by this. The flag lets the wait survive a result that arrives before wait() is
	 * reached, and it also covers spurious wakeups.
	 */
	private boolean resultDelivered;

	public UploadService() {
		super("upload_service");
	}

	@Override
	public void onResult(Object... params) {
		// Unregistering first stops later results tagged with this class name from reaching this
		// instance.
		RequestDispatcher.removeListener(this);
		synchronized (this) {
			resultDelivered = true;
		}

		// The order follows the dispatcher's call: msg.what, msg.obj, msg.arg1.
		Integer what = (Integer) params[0];
		HashMap<?, ?> result = (HashMap<?, ?>) params[1];

		// A null result still releases the worker, because resultDelivered is already true.
		if (result == null) {
			wakeWaiter();
			return;
		}

		int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
		String msg = (String) result.get(ApiEndpoints.messageKey);

		// 1005 is also the number the audio branch of onHandleIntent passes to ServiceTask.
		switch (what) {
		case 10096: {

			if (status == 0) {
				Utils.showToastResId(UploadService.this, R.string.put_success);
				media = (MediaInfo) result.get("MediaInfo");
				// sourceType comes from the "aid" extra. A value of 0 sends the dynamic-add
				// broadcast with dynSpace plus a general update; any other value sends the new
				// MediaInfo to the activity-level receiver.
				if (sourceType == 0) {
					Intent in = new Intent("com.alsania.action_dynamic_add");
					in.putExtra("dynspace", dynSpace);
					sendBroadcast(in);
					sendBroadcast(new Intent("com.alsania.updata"));

					wakeWaiter();
				} else {
					Intent in2 = new Intent("com.alsania.updata.activity").putExtra(
							"MediaInfo", media);
					sendBroadcast(in2);
					wakeWaiter();
				}
			} else {
				// 失败
				Utils.showToast(UploadService.this, msg);
				wakeWaiter();
			}
			// Unlike in the 1005 case, this refresh event is posted whatever the status.
			EventBus.getDefault().post(new CardDataEvent(CardDataEvent.Type.REFRESH_USER_INFO));
			wakeWaiter();
		}
			break;
		case 1005: {

			if (status == 0) {
				Utils.showToastResId(UploadService.this, R.string.put_success);
				photo = (PhotoInfo) result.get("photo");
				if (sourceType == 0) {
					sendBroadcast(new Intent("com.alsania.updata"));
					Intent in = new Intent("com.alsania.action_dynamic_add");
					in.putExtra("dynspace", dynSpace);
					sendBroadcast(in);
				} else {
					sendBroadcast(new Intent("activity_notify").putExtra("photo", photo));
				}
				EventBus.getDefault().post(new CardDataEvent(CardDataEvent.Type.REFRESH_USER_INFO));
				wakeWaiter();
			} else {
				// 失败
				Utils.showToast(UploadService.this, msg);
				wakeWaiter();
			}
			wakeWaiter();
		}
		default:
			wakeWaiter();
			break;
		}
	}

	/**
	 * notify must run while holding the same monitor the worker waits on; calls made when no
	 * thread is waiting have no effect.
	 */
	private void wakeWaiter() {
		synchronized (this) {
			this.notify();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		// Values go into fields because onResult, on another thread, reads sourceType and
		// dynSpace. The next intent is handled only after this call returns.
		sourceType = intent.getExtras().getInt("aid");
		String tags = intent.getExtras().getString("tags");
		note = intent.getExtras().getString("note");
		photoPath = intent.getExtras().getString("phontPath");
		int duration = intent.getExtras().getInt("duration");
		dynSpace = intent.getExtras().getInt("dynspace");
		int showlocation = intent.getExtras().getInt("showLocation");

		int service;
		String audiopath = "";
		String audio = "";

		// Only the audio action sets service 1005, mediaType 1 and the "audiopath" entry. Any
		// other action sends service 0 and leaves the audio key and value at their initial values.
		if (action.equals("com.alsania.upload.AUDIO")) {
			audiopath = intent.getExtras().getString("audiopath");
			audio = "audiopath";
			mediaType = 1;
			service = 1005;
		} else {
			service = 0;
		}

		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("aid", sourceType);
		params.put("tags", tags);
		params.put("note", note);
		params.put(audio, audiopath);
		params.put("duration", duration);
		params.put("imagePath", photoPath);
		params.put("dynspace", dynSpace);
		params.put("showLocation", showlocation);
		ServiceTask task = new ServiceTask(service, params);
		// Resetting before registering and sending means a true left by an earlier intent cannot
		// skip the wait, while a fast result that lands before wait() is still seen.
		synchronized (this) {
			resultDelivered = false;
		}
		RequestDispatcher.addListener(this);
		RequestDispatcher.submitFromActivity(task, this);

		// block the worker thread until the result callback wakes it
		synchronized (this) {
			try {
				// The flag is rechecked after every wakeup. An interrupt ends the wait early and
				// restores the thread's interrupt status.
				while (!resultDelivered) {
					this.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
		}
	}
}
