// Stand-in for the video-player manager that plays one item at a time (com.volokh.danylo.video_player_manager),
// full name of a.b_2.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.a.b_2;
import com.volokh.danylo.video_player_manager.meta.MetaData;

public class SingleVideoPlayerManager extends b_2 implements VideoPlayerManager<MetaData> {

    public SingleVideoPlayerManager(PlayerItemChangeListener listener) {
        super(listener);
    }
}
