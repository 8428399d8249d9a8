// Stand-in for the video-player manager's player wrapper (com.volokh.danylo.video_player_manager): only its
// listener, MainThreadMediaPlayerListener, which hears a player view's events on the main thread.
package com.volokh.danylo.video_player_manager.ui;

public final class MediaPlayerWrapper {

    private MediaPlayerWrapper() {
    }

    public interface MainThreadMediaPlayerListener {
        void onVideoPreparedMainThread();

        void onVideoStoppedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoSizeChangedMainThread(int width, int height);
    }
}
