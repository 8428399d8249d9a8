/*
 * Applies one upload command, read from the intent held by the ReadyWaitThread, to the service
 * that thread references. Extras shared by several commands are copied into service fields first.
 * The action string then picks one branch that edits the shared queue uploadItems, the path-keyed
 * holder map uploadTasks, the paused flag or the upload database. Some branches broadcast the
 * resulting queue, and a null intent stops the service instead.
 */
package com.alsania.service;

import android.content.Intent;
import android.widget.Toast;

import com.dreamwin.upload.VideoInfo;
import com.alsania.database.UploadDatabase;
import com.alsania.model.MediaInfo2;
import com.alsania.model.VideoUploadHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

class MediaActionHandler implements Runnable {
	
	final ReadyWaitThread mediaService;
	
	MediaActionHandler(ReadyWaitThread thread) {
		this.mediaService = thread;
	}

	@Override
	public void run() {
		if(mediaService.intent != null) {
		final String action = mediaService.intent.getAction();
		int tasksSize = 0;
		MediaInfo2 mediaInfo2 = null;
		String notes = "";
		String phontPath = "";
		String tagsString = "";
		// Extras are applied before the action is checked, so any action overwrites description,
		// title and pendingTasks when their keys are present. When "note" is absent, the
		// description left by an earlier intent stays and is reused by the video branch.
		if (mediaService.intent.getExtras() != null) {
			if (mediaService.intent.getExtras().containsKey("tags")) {
				tagsString = mediaService.intent.getExtras().getString("tags");
			}
			if (mediaService.intent.getExtras().containsKey("note")) {
				notes = mediaService.intent.getExtras().getString("note");
				mediaService.service.description = notes;
			}
			if (mediaService.intent.getExtras().containsKey("phontPath")) {
				phontPath = mediaService.intent.getExtras().getString("phontPath");
				mediaService.service.title = phontPath;
			}
			if (mediaService.intent.getExtras().containsKey("duration")) {
				mediaService.intent.getExtras().getInt("duration");
			}
			if (mediaService.intent.getExtras().containsKey("shareTo")) {
				mediaService.service.pendingTasks = (ArrayList<String>) mediaService.intent.getExtras().getSerializable("shareTo");
			}
		}
		if ("com.alsania.upload.VIDEO".equals(action)) {
			mediaService.service.paused = false;
			String mediopath = mediaService.intent.getExtras().getString("mediopath");
			mediaService.service.retryCount = 2;
			mediaInfo2 = (MediaInfo2) mediaService.intent.getExtras().getSerializable("videoInfo");
			// only add the video if no queued item has the same path
			boolean flag = true;
			if (!mediaService.service.uploadItems.isEmpty()) {
				tasksSize = mediaService.service.uploadItems.size();
				for (int i = 0; i < tasksSize; i++) {
					if (mediaService.service.uploadItems.get(i).getPath().equals(mediaInfo2.getPath())) {
						flag = false;
					}
				}
			}
			// Paths are compared with equals, so a path already queued is not added twice, and a
			// new one goes to index 0, putting the newest first. The upload starts in both cases.
			if (flag) {
				mediaService.service.uploadItems.add(0, mediaInfo2);
			}
			VideoUploadHolder holder = new VideoUploadHolder();
			// The title is a fixed string, and the description is whatever service.description
			// holds after the extras step.
			mediaService.service.startUpload(holder, "上传测试", mediaService.service.description, tagsString, mediopath);
		} else if ("clear_media_task_complete".equals(action)) {
			// Only the queue is replaced, with the "bundle" extra; uploadTasks and the database
			// are left as they are.
			mediaService.service.uploadItems = (ArrayList<MediaInfo2>) mediaService.intent.getSerializableExtra("bundle");
		} else if ("clear_media_task".equals(action)) { // 清空列表
			mediaService.service.paused = true;
			// Uploaders are deleted before uploadTasks is cleared, because that map is the only
			// place the holders are reached from; clearing first would skip every deleteUpload
			// call.
			for (Map.Entry<String, VideoUploadHolder> item : mediaService.service.uploadTasks.entrySet()) {
				VideoUploadHolder holder = item.getValue();
				holder.getUploader().deleteUpload();
			}
			mediaService.service.uploadItems.clear();
			mediaService.service.uploadTasks.clear();
			mediaService.service.uploadDatabase.clearUploads(mediaService.service.user.getUid());
			Intent intentStatus = new Intent();
			intentStatus.setAction("com.alsania.action_status");
			intentStatus.putExtra("bundle", mediaService.service.uploadItems);
			mediaService.service.sendBroadcast(intentStatus);
			mediaService.service.stopSelf();
		} else if ("dao_modification".equals(action)) {
			Intent intentStatus = new Intent();
			intentStatus.setAction("dao_modification_broadcast");
			intentStatus.putExtra("bundle", mediaService.service.uploadItems);
			mediaService.service.sendBroadcast(intentStatus);
		} else if ("upload_continue".equals(action)) {
			mediaService.service.paused = false;
			MediaInfo2 info = (MediaInfo2) mediaService.intent.getExtras().get("media_info");
			VideoUploadHolder holder = mediaService.service.uploadTasks.get(info.getPath());
			File file = new File(info.getPath());
			// A missing file only shows a toast: nothing starts and the status is not changed.
			if (!file.exists()) {
				Toast.makeText(mediaService.service.getApplicationContext(), "文件已经不存在", Toast.LENGTH_SHORT).show();
			} else {
				// An existing holder is resumed. Otherwise a new holder starts, with the VideoInfo
				// saved for this user and path when the database has one, or as a fresh upload
				// when it returns null.
				if (holder != null)
					holder.getUploader().upload();
				else {
					VideoUploadHolder holderInfo = new VideoUploadHolder();
					VideoInfo videoInfo = mediaService.service.uploadDatabase.getVideoInfo(mediaService.service.user.getUid(), info.getPath());
					if (videoInfo != null)
						mediaService.service.startUploadWithInfo(holderInfo, "上传测试", info.getNote(), info.getTags(), info.getPath(), videoInfo);
					else
						mediaService.service.startUpload(holderInfo, "上传测试", info.getNote(), info.getTags(), info.getPath());
				}
				// Status 3 is set on the info object read from the intent, whichever start path
				// ran.
				info.setStatus(3);
			}
		} else if ("upload_pause".equals(action)) {
			mediaService.service.paused = false;
			String mediopath = (String) mediaService.intent.getExtras().get("media_path");
			MediaInfo2 info = (MediaInfo2) mediaService.intent.getExtras().get("media_info");
			VideoUploadHolder holder = mediaService.service.uploadTasks.get(info.getPath());
			if (holder != null)
				holder.getUploader().pauseUpload();
			int taskSize = mediaService.service.uploadItems.size();
			// Only the first entry with a matching path gets status 2, the user id and service.vid
			// and is saved; the loop stops there. A missing holder skips the pause but not this
			// save.
			for (int index = 0; index < taskSize; index++) {
				MediaInfo2 lInfo = mediaService.service.uploadItems.get(index);
				if (info.getPath().equals(lInfo.getPath())) {
					lInfo.setStatus(2);
					lInfo.setUserId(mediaService.service.user.getUid());
					lInfo.setVid(mediaService.service.vid);
					UploadDatabase database = UploadDatabase.getInstance(mediaService.service.getApplicationContext());
					database.save(lInfo);
					break;
				}
			}
			Intent intentStatus = new Intent();
			intentStatus.setAction("com.alsania.action_status");
			intentStatus.putExtra("bundle", mediaService.service.uploadItems);
			mediaService.service.sendBroadcast(intentStatus);
		} else if ("upload_delete".equals(action)) {
			mediaService.service.paused = false;
			MediaInfo2 info = (MediaInfo2) mediaService.intent.getExtras().get("media_info");
			VideoUploadHolder holder = mediaService.service.uploadTasks.get(info.getPath());
			// The holder is looked up before the queue is replaced by the "videolist" extra; it is
			// paused and then deleted.
			mediaService.service.uploadItems = (ArrayList<MediaInfo2>) mediaService.intent.getSerializableExtra("videolist");
			if (holder != null) {
				holder.getUploader().pauseUpload();
				holder.getUploader().deleteUpload();
			}
		}
		} else {
			mediaService.service.stopSelf();
		}
	}

}
