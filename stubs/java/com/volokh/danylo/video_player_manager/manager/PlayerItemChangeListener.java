// Stand-in for the video-player manager's listener (com.volokh.danylo.video_player_manager), full name of a.a_2:
// the shrunk call hands on to onPlayerItemChanged.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.a.a_2;
import com.volokh.danylo.video_player_manager.b.b_2;
import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface PlayerItemChangeListener extends a_2 {

    void onPlayerItemChanged(MetaData metaData);

    @Override
    default void a(b_2 metaData) {
        onPlayerItemChanged(metaData instanceof MetaData ? (MetaData) metaData : null);
    }
}
