/*
 * Runs one upload request per intent on the IntentService worker thread and keeps that thread
 * blocked until the reply arrives. onHandleIntent copies the extras into a parameter map,
 * registers this service with RequestDispatcher, submits a ServiceTask, then waits on this
 * object's monitor. onResult unregisters, reports type 1005 outcomes and calls wakeUp, which sets
 * resultArrived and notifies.
 */
package com.alsania.shortvideo.service;

import android.app.IntentService;
import android.content.Intent;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ResultCallback;
import com.alsania.service.ServiceTask;
import com.alsania.show.event.CardDataEvent;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片上传IntentService
 */
public class DynamicUploadService extends IntentService implements ResultCallback {
	private int aid;
	private String note;
	private  int mediaType;
    private int dynSpace;
    private int topicId; // topicId 为话题Id
	private ArrayList<String> pathList;
	/**
	 * Set to false before each submit and to true by wakeUp. The wait loop checks it, so a result
	 * that arrives before wait() begins is not missed.
	 */
	private volatile boolean resultArrived;

 	public DynamicUploadService() {
		super("dynamic_upload_service");
	}

	@Override
	public void onResult(Object... args) {
		RequestDispatcher.removeListener(this);
		// args[0] is read as the task type and args[1] as the response map that holds the status
		// code and message.
		int type = (Integer) args[0];
		HashMap<String, Object> map = (HashMap<String, Object>) args[1];
		if (map != null) {
			int code = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String msg = (String) map.get(ApiEndpoints.messageKey);
			// Only task type 1005 shows the outcome. Every result wakes the worker.
			if (type == 1005) {
				if (code == 0) {
					Utils.showToastResId(this, R.string.put_success);
					// Code 0 means success, which also posts a REFRESH_USER_INFO event on the
					// default EventBus.
					EventBus.getDefault().post(new CardDataEvent(CardDataEvent.Type.REFRESH_USER_INFO));
				} else {
					Utils.showToast(this, msg);
				}
			}
		}
		wakeUp();
	}
	
	private void wakeUp() {
		synchronized (this) {
			resultArrived = true;
			notify();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		int taskType = 0;
        HashMap<Object, Object> params = new HashMap<>();
		String audiopathkey = "";
		String audiopathvalue = "";
		 aid = intent.getExtras().getInt("aid");
		String tags = intent.getExtras().getString("tags");
		note = intent.getExtras().getString("note");

		intent.getExtras().getInt("duration");
		dynSpace = intent.getExtras().getInt("dynspace");
        topicId = intent.getExtras().getInt("topicId");
		int showLocation = intent.getExtras().getInt("showLocation");
		pathList = (ArrayList<String>) intent.getSerializableExtra("path_list");
		// Only this action sets task type 1005 and media type 1 and fills the audiopath entry. Any
		// other action submits type 0 with an empty-string key.
		if (action.equals("com.alsania.upload.PIC")) {
			taskType = 1005;
			audiopathvalue = intent.getExtras().getString("audiopath");
			audiopathkey = "audiopath";
			mediaType = 1;
		}
        params.put("aid",aid);
        params.put("tags",tags);
        params.put("note",note);
        params.put(audiopathkey,audiopathvalue);
        params.put("path_list",pathList);
        params.put("dynspace",dynSpace);
        params.put("topicId",topicId);
        params.put("showLocation",showLocation);
        ServiceTask task = new ServiceTask(taskType, params);
		// The flag is cleared before the listener is registered and the task submitted, so any
		// wakeUp for this request comes after the reset.
		resultArrived = false;
		RequestDispatcher.addListener(this);
		RequestDispatcher.submitFromActivity(task, this);

		// Block the worker thread until onResult wakes it up
		synchronized (this) {
			try {
				while (!resultArrived) {
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
		}
	}
}
