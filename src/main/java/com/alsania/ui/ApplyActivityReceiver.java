/*
 * Keeps ApplyActivity's media and picture lists in step with broadcasts. An update action adds or
 * removes a MediaInfo or removes a picture by index, a PictrueUploadActivity action goes to
 * handleShareIntent, and an activity_notify action appends a Moment stamped with the activity's
 * duration, tags and note. After each list change the matching adapter receives the list again
 * through setData.
 */
package com.alsania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsania.domain.MediaInfo;
import com.alsania.model.Moment;
import com.alsania.ui.takepicture.PictrueUploadActivity;

class ApplyActivityReceiver extends BroadcastReceiver {

	private final ApplyActivity activity;

	ApplyActivityReceiver(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.alsania.updata.activity".equals(action)) {
			// type defaults to 0, so an update broadcast without it is treated as an add.
			if (intent.getIntExtra("type", 0) == 0) {
				MediaInfo media = (MediaInfo) intent.getSerializableExtra("MediaInfo");
				this.activity.mediaItems.add(media);
				this.activity.mediaAdapter.setData(this.activity.mediaItems);
			} else if (intent.getIntExtra("type", 0) == 800) {
				int index = intent.getIntExtra("index", -1);
				// index defaults to -1 when absent, and then nothing is removed; ListCache gets
				// the shortened list before the adapter does.
				if (index != -1) {
					this.activity.pictures.remove(index);
					ListCache.setList(this.activity.pictures);
					this.activity.pictureAdapter.setData(this.activity.pictures);
				}
			} else {
				// Any type other than 0 or 800 removes the MediaInfo, matched through List.remove
				// and its equals.
				MediaInfo media = (MediaInfo) intent.getSerializableExtra("MediaInfo");
				this.activity.mediaItems.remove(media);
				this.activity.mediaAdapter.setData(this.activity.mediaItems);
			}
		} else if (PictrueUploadActivity.action.equals(action)) {
			this.activity.handleShareIntent(intent);
		} else if ("activity_notify".equals(action)) {
			Moment photo = (Moment) intent.getSerializableExtra("photo");
			// duration is always applied, while tags and note replace the Moment's own values only
			// when the activity has them set.
			photo.setDuration(this.activity.duration);
			if (this.activity.tags != null) {
				photo.setTags(this.activity.tags);
			}
			if (this.activity.note != null) {
				photo.setNote(this.activity.note);
			}
			this.activity.pictures.add(photo);
			this.activity.pictureAdapter.setData(this.activity.pictures);
		}
	}

}
