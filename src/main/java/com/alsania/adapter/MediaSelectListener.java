/*
 * Returns the tapped MediaInfo to the caller of the host activity under the "mediaInfo" extra with
 * RESULT_OK, then finishes the host. MediaGridAdapter uses it outside modes 1 and 2.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsania.domain.MediaInfo;

class MediaSelectListener implements View.OnClickListener {
	final MediaGridAdapter adapter;
	private MediaInfo media;

	public MediaSelectListener(MediaGridAdapter adapter, MediaInfo media) {
		this.adapter = adapter;
		this.media = media;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("mediaInfo", media);
		adapter.activity.setResult(Activity.RESULT_OK, intent);
		adapter.activity.finish();
	}
}
