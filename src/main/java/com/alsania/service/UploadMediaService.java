package com.alsania.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alsania.database.UploadDatabase;
import com.alsania.model.MediaInfo2;
import com.alsania.model.UserInfo2;
import com.alsania.model.VideoUploadHolder;
import com.alsania.utils.UserManager;
import com.dreamwin.upload.CCVideoUploader;
import com.dreamwin.upload.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the queue of video uploads (action com.alsania.upload.VIDEO and the clear, pause, continue
 * and delete actions). Each start command is handed to a ReadyWaitThread, which loads the stored
 * uploads of the user once and then applies the intent on the main thread (MediaActionHandler).
 */
public class UploadMediaService extends Service {

	final Handler handler = new Handler(Looper.getMainLooper());
	String description;
	String title;
	ArrayList<String> pendingTasks = new ArrayList<String>();
	boolean paused;
	int retryCount;
	ArrayList<MediaInfo2> uploadItems = new ArrayList<MediaInfo2>();
	HashMap<String, VideoUploadHolder> uploadTasks = new HashMap<String, VideoUploadHolder>();
	UploadDatabase uploadDatabase;
	UserInfo2 user;
	/** The video id of the upload in progress, as the uploader reports it. */
	String vid;
	private boolean loaded;

	@Override
	public void onCreate() {
		super.onCreate();
		uploadDatabase = UploadDatabase.getInstance(getApplicationContext());
		user = UserManager.getCurrentUser(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new ReadyWaitThread(this, intent).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Puts the uploads stored for the user (paused ones) in front of the queue, once. */
	synchronized void loadStoredUploads() {
		if (loaded) {
			return;
		}
		loaded = true;
		if (user != null) {
			uploadItems.addAll(uploadDatabase.getUploads(user.getUid()));
		}
	}

	void startUpload(VideoUploadHolder holder, String title, String description, String tags, String path) {
		startUploadWithInfo(holder, title, description, tags, path, null);
	}

	/**
	 * Starts (or, with a stored VideoInfo, resumes) the upload of path; it is keyed by path. The
	 * uploader reports the video id with its progress; a failure is tried again retryCount times.
	 */
	void startUploadWithInfo(final VideoUploadHolder holder, String title, String description, String tags,
			final String path, VideoInfo videoInfo) {
		holder.setUploader(new CCVideoUploader(path, new CCVideoUploader.UploadListener() {
			@Override
			public void onProgress(long uploaded, long total, String videoId) {
				vid = videoId;
			}

			@Override
			public void onCompleted(String videoId) {
				vid = videoId;
				uploadEnded(path, 1);
			}

			@Override
			public void onFailed(String videoId, String message) {
				vid = videoId;
				if (retryCount-- > 0) {
					holder.getUploader().upload();
				} else {
					uploadEnded(path, 2);
				}
			}
		}));
		uploadTasks.put(path, holder);
		holder.getUploader().upload();
	}

	/**
	 * The queued item of path takes the status (1 uploaded, 2 to continue later) and the video id
	 * and is stored, and the queue goes out as after a pause.
	 */
	void uploadEnded(String path, int status) {
		for (MediaInfo2 item : uploadItems) {
			if (item.getPath().equals(path)) {
				item.setStatus(status);
				item.setUserId(user.getUid());
				item.setVid(vid);
				uploadDatabase.save(item);
				break;
			}
		}
		sendBroadcast(new Intent("com.alsania.action_status").putExtra("bundle", uploadItems));
	}
}
