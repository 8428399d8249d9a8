// Stand-in for the video-player manager's item meta data (com.volokh.danylo.video_player_manager), full name of
// b.b_2.
package com.volokh.danylo.video_player_manager.meta;

import com.volokh.danylo.video_player_manager.b.b_2;

public interface MetaData extends b_2 {
}
