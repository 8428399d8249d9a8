// Stand-in for the video-player manager's view (com.volokh.danylo.video_player_manager): a TextureView that hands
// the video on to the platform's android.media.MediaPlayer and tells its listeners, on the main thread, when a
// video is prepared (and starts), ends, fails, changes size, buffers or is stopped. mPath is the URL it plays.
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each play() releases the previous MediaPlayer and makes a new one. The surface is attached only
 * when preparing finishes, so if getSurfaceTexture() is still null at that moment, the video plays
 * without a picture. Listeners are called from a copy of the list, so one may remove itself while
 * being called.
 */
public class VideoPlayerView extends TextureView {

    public String mPath;
    public final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> mMediaPlayerMainThreadListeners = new ArrayList<>();
    private MediaPlayer player;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        mMediaPlayerMainThreadListeners.add(listener);
    }

    public String getVideoUrlDataSource() {
        return mPath;
    }

    /** Plays a URL here, in place of what played before. */
    public void play(String url) {
        release();
        mPath = url;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            SurfaceTexture texture = getSurfaceTexture();
            if (texture != null) {
                p.setSurface(new Surface(texture));
            }
            p.start();
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
                l.onVideoPreparedMainThread();
            }
        });
        mp.setOnCompletionListener(p -> {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
                l.onVideoCompletionMainThread();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            error(what, extra);
            return true;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
                l.onBufferingUpdateMainThread(percent);
            }
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
                l.onVideoSizeChangedMainThread(width, height);
            }
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            release();
            error(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /** Stops what plays here and tells the listeners. */
    public void stop() {
        if (player != null) {
            release();
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
                l.onVideoStoppedMainThread();
            }
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void error(int what, int extra) {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners()) {
            l.onErrorMainThread(what, extra);
        }
    }

    private List<MediaPlayerWrapper.MainThreadMediaPlayerListener> listeners() {
        return new ArrayList<>(mMediaPlayerMainThreadListeners);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
