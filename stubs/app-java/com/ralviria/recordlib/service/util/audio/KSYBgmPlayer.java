// Stand-in for the KSY streamer SDK's background-music player (recordlib's util.audio package): no track is played,
// so it only keeps whether it is paused and tells its listener of nothing.
package com.ralviria.recordlib.service.util.audio;

public class KSYBgmPlayer {
    private static KSYBgmPlayer instance;
    private OnBgmPlayerListener listener;
    private boolean paused;

    public static synchronized KSYBgmPlayer getInstance() {
        if (instance == null) {
            instance = new KSYBgmPlayer();
        }
        return instance;
    }

    public void setOnBgmPlayerListener(OnBgmPlayerListener listener) {
        this.listener = listener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** The next getInstance makes a new player. */
    public void release() {
        listener = null;
        synchronized (KSYBgmPlayer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public interface OnBgmPlayerListener {
        void onError(int error);

        void onCompleted();
    }

    /** Gets the music's PCM; this player makes none. */
    public interface OnBgmPcmListener {
    }
}
