// Stand-in for the video-player manager (com.volokh.danylo.video_player_manager), full name of a.d.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.a.d;
import com.volokh.danylo.video_player_manager.b.b_2;
import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface VideoPlayerManager<T extends MetaData> extends d<b_2> {
}
