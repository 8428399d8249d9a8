// Stand-in for the video-player manager's player wrapper (com.volokh.danylo.video_player_manager): only its
// listener, shrunk a_2, which hears a player view's events on the main thread.
package com.volokh.danylo.video_player_manager.ui;

public final class MediaPlayerWrapper {

    private MediaPlayerWrapper() {
    }

    public interface a_2 {
        void onVideoPreparedMainThread();

        void onVideoStoppedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoSizeChangedMainThread(int width, int height);
    }
}
