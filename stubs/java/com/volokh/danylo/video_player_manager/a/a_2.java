// Stand-in for the video-player manager's listener (com.volokh.danylo.video_player_manager), shrunk name: told of
// the item that now plays. manager.PlayerItemChangeListener is the same under its full name.
package com.volokh.danylo.video_player_manager.a;

import com.volokh.danylo.video_player_manager.b.b_2;

public interface a_2 {

    void a(b_2 metaData);
}
