// Stand-in for the video-player manager (com.volokh.danylo.video_player_manager): playNewVideo(meta, view, url)
// plays a URL in a list item's player view, stopping the one that played before; stopAnyPlayback() stops playback.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public interface VideoPlayerManager<T extends MetaData> {

    void playNewVideo(T metaData, VideoPlayerView player, String url);

    void stopAnyPlayback();
}
