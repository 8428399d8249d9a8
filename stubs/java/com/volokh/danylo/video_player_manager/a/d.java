// Stand-in for the video-player manager (com.volokh.danylo.video_player_manager), shrunk name: a(meta, view, url)
// plays a URL in a list item's player view, stopping the one that played before; a() stops playback.
// manager.VideoPlayerManager is the same under its full name.
package com.volokh.danylo.video_player_manager.a;

import com.volokh.danylo.video_player_manager.b.b_2;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public interface d<T extends b_2> {

    void a(T metaData, VideoPlayerView player, String url);

    void a();
}
