/*
 * Handles taps on ListGridAdapter cells. A null media marks the upload cell, which opens
 * MediaActivity for the adapter's album unless external storage is unmounted or the album is full.
 * A media cell opens PlayerActivity for that video and expects a result, unless the host
 * activity's simple class name is ApplyActivity.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.domain.MediaInfo;
import com.alsania.ui.MediaActivity;
import com.alsania.ui.PlayerActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.StorageUtils;

class ListItemClickListener implements View.OnClickListener {
	final ListGridAdapter adapter;
	private MediaInfo media;

	public ListItemClickListener(ListGridAdapter adapter, MediaInfo media) {
		this.adapter = adapter;
		this.media = media;
	}

	@Override
	public void onClick(View view) {
		if (media == null) { // 无media关联的点击事件
			if (StorageUtils.isExternalStorageMounted()) {
				// A toast appears only when the item count equals maxCount; a maxCount of 0 never
				// triggers it.
				if ((adapter.maxCount != 0)
						&& (adapter.items.size() == adapter.maxCount)) {
					Utils.showToast(
							adapter.activity,
							adapter.activity
									.getString(R.string.tout_reach_album_max) + adapter.maxCount
									+ adapter.activity.getString(R.string.tout_piece));
				} else {
					Intent intent = new Intent(adapter.activity,
							MediaActivity.class);
					intent.putExtra("aid", adapter.albumId);
					intent.putExtra("max_video", adapter.maxVideos);
					adapter.activity.startActivity(intent);
				}
			} else { // sd卡不可用
				Utils.showToastResId(adapter.activity, R.string.tout_sd_card_dis);
			}
		} else { // 想要跳转到已有media详情

			// Compares the simple class name, so a subclass of the host activity takes the other
			// branch.
			if ("ApplyActivity".equals(adapter.activity.getClass()
					.getSimpleName())) {
				Intent intent = new Intent(adapter.activity,
						PlayerActivity.class);
				intent.putExtra("videoId", this.media.getVideoId());
				// adapter.listener must already be set through setListener.
				intent.putExtra("userId", adapter.listener.getUserId());
				intent.putExtra("mediaType", 3);
				intent.putExtra("currentType", 10);
				adapter.activity.startActivity(intent);
			} else {
				Intent intent = new Intent(adapter.activity,
						PlayerActivity.class);
				intent.putExtra("videoId", this.media.getVideoId());
				intent.putExtra("userId", adapter.listener.getUserId());
				// 211 is the request code the host receives in its activity result.
				adapter.activity.startActivityForResult(intent, 211);
			}
		}

	}
}
