package com.alsania.domain;

import com.alsania.dynamicspace.holder.DynamicViewHolder;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/**
 * A feed item that can play its video in a list through the shared video player manager.
 */
public abstract class BaseVideoItem {

	protected final VideoPlayerManager<MetaData> videoPlayerManager;

	protected BaseVideoItem(VideoPlayerManager<MetaData> videoPlayerManager) {
		this.videoPlayerManager = videoPlayerManager;
	}

	/** Starts this item's video in player; viewHolder is the list row that shows the item. */
	public abstract void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager, Object viewHolder);

	/** Stops this item's video in player. */
	public abstract void stopPlayback(VideoPlayerManager player);

	/** Binds this item, at position in the list, to its row. */
	public abstract void update(int position, DynamicViewHolder viewHolder, VideoPlayerManager videoPlayerManager);
}
