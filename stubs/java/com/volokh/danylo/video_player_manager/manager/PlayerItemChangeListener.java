// Stand-in for the video-player manager's listener (com.volokh.danylo.video_player_manager): told of the item that
// now plays.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface PlayerItemChangeListener {

    void onPlayerItemChanged(MetaData metaData);
}
