/*
 * Returns the tapped MediaInfo to whatever started the host activity: the item goes under the
 * "mediaInfo" extra with RESULT_OK, and then the host finishes. ListGridAdapter uses it in mode 3.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsania.domain.MediaInfo;

class ListSelectClickListener implements View.OnClickListener {
	final ListGridAdapter adapter;
	private MediaInfo media;

	public ListSelectClickListener(ListGridAdapter adapter, MediaInfo media) {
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
