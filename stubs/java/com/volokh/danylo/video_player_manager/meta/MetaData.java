// Stand-in for the video-player manager's item meta data (com.volokh.danylo.video_player_manager): whatever tells
// the manager which list item plays.
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}
