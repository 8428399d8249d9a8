// Stand-in for the video-player manager's item meta data (com.volokh.danylo.video_player_manager), shrunk name:
// whatever tells the manager which list item plays. meta.MetaData is the same under its full name.
package com.volokh.danylo.video_player_manager.b;

public interface b_2 {
}
