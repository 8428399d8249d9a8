package com.alsania.domain;

import com.alsania.dynamicspace.holder.DynamicViewHolder;
import com.volokh.danylo.video_player_manager.a.d;
import com.volokh.danylo.video_player_manager.b.b_2;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * A feed item that can play its video in a list through the shared video player manager.
 */
public abstract class BaseVideoItem {

	protected final d<b_2> videoPlayerManager;

	protected BaseVideoItem(d<b_2> videoPlayerManager) {
		this.videoPlayerManager = videoPlayerManager;
	}

	/** Starts this item's video in player; viewHolder is the list row that shows the item. */
	public abstract void playNewVideo(b_2 currentItemMetaData, VideoPlayerView player, d<b_2> videoPlayerManager, Object viewHolder);

	/** Stops this item's video in player. */
	public abstract void stopPlayback(d player);

	/** Binds this item, at position in the list, to its row. */
	public abstract void update(int position, DynamicViewHolder viewHolder, d videoPlayerManager);
}
