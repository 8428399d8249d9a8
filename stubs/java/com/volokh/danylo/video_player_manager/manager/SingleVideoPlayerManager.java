// Stand-in for the video-player manager that plays one item at a time (com.volokh.danylo.video_player_manager).
// Starting an item stops the view that played before, and the listener hears of each new item.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {

    private final PlayerItemChangeListener listener;
    private VideoPlayerView current;

    public SingleVideoPlayerManager(PlayerItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void playNewVideo(MetaData metaData, VideoPlayerView player, String url) {
        if (current != null && current != player) {
            current.stop();
        }
        current = player;
        player.play(url);
        if (listener != null) {
            listener.onPlayerItemChanged(metaData);
        }
    }

    @Override
    public void stopAnyPlayback() {
        if (current != null) {
            current.stop();
            current = null;
        }
    }
}
