/*
 * Launches PlayerActivity for one MediaInfo when its view is clicked. It reads the owning
 * VideoListAdapter's context, minVideo, mediaList and userId at click time rather than at
 * construction, so the extras reflect the adapter's state when the user taps.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.domain.MediaInfo;
import com.alsania.ui.PlayerActivity;

class PlayerStartClickListener implements View.OnClickListener {
	final VideoListAdapter owner;
	private MediaInfo video;

	public PlayerStartClickListener(VideoListAdapter owner, MediaInfo video) {
		this.owner = owner;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, PlayerActivity.class);
		intent.putExtra("", video.getMediaUrl());
		intent.putExtra("min_video", owner.minVideo);
		intent.putExtra("media_num", owner.mediaList.size());
		intent.putExtra("videoId", video.getVideoId());
		intent.putExtra("userId", owner.userId);
		intent.putExtra("currentType", 10);
		intent.putExtra("mediaType", 3);
		owner.context.startActivity(intent);
	}
}
