// Stand-in for the video-player manager that plays one item at a time (com.volokh.danylo.video_player_manager),
// shrunk name; manager.SingleVideoPlayerManager is the same under its full name. Starting an item stops the view
// that played before, and the listener hears of each new item.
package com.volokh.danylo.video_player_manager.a;

import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class b_2 implements d<com.volokh.danylo.video_player_manager.b.b_2> {

    private final a_2 listener;
    private VideoPlayerView current;

    public b_2(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void a(com.volokh.danylo.video_player_manager.b.b_2 metaData, VideoPlayerView player, String url) {
        if (current != null && current != player) {
            current.stop();
        }
        current = player;
        player.play(url);
        if (listener != null) {
            listener.a(metaData);
        }
    }

    @Override
    public void a() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }
}
