// Stand-in for the Zego AV kit's media player (com.zego.zegoavkit2): no decoder is rebuilt; it hands the file or
// address on to the platform's android.media.MediaPlayer and tells its callback of the start (onLoadComplete, then
// onPlayStart), the end (onPlayEnd), a failure (onPlayError) and a stop (onPlayStop). Frames are shown by the
// platform player, not handed to the video callback.
package com.zego.zegoavkit2;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;

public class ZegoMediaPlayer {

    private int index;
    private MediaPlayer player;
    private View view;
    private int volume = 100;
    private IZegoMediaPlayerWithIndexCallback callback;

    public void init(int playerIndex) {
        index = playerIndex;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void setVideoPlayWithIndexCallback(IZegoMediaPlayerVideoPlayWithIndexCallback callback, int format) {
    }

    public void setViewMode(int mode) {
    }

    public void setView(View view) {
        this.view = view;
    }

    /** Volume 0..100. */
    public void setPlayVolume(int volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume / 100f, volume / 100f);
        }
    }

    public void start(String path, int repeat) {
        release();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setLooping(repeat != 0);
        mp.setOnPreparedListener(p -> {
            p.setVolume(volume / 100f, volume / 100f);
            p.start();
            if (callback != null) {
                callback.onLoadComplete(index);
                callback.onPlayStart(index);
            }
        });
        mp.setOnCompletionListener(p -> {
            if (callback != null) {
                callback.onPlayEnd(index);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (callback != null) {
                callback.onPlayError(what, index);
            }
            return true;
        });
        try {
            if (view instanceof SurfaceView) {
                mp.setDisplay(((SurfaceView) view).getHolder());
            }
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            release();
            if (callback != null) {
                callback.onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, index);
            }
        }
    }

    public void stop() {
        if (player != null) {
            release();
            if (callback != null) {
                callback.onPlayStop(index);
            }
        }
    }

    /** Frees the player, without the stop callback that stop() gives. */
    public void uninit() {
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
