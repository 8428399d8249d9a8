// Stand-in for KSY's network video player (com.ksyun.media.player): no decoder is rebuilt; it hands the stream on
// to the platform's android.media.MediaPlayer and passes that player's events to the KSY listeners. The account
// values the builder takes are kept, not checked. Raw frame buffers are taken but never filled, as the platform
// player gives no raw frames.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KSYMediaPlayer implements IMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();
    private final List<byte[]> videoRawBuffers = new ArrayList<>();
    private OnErrorListener errorListener;
    private int bufferTimeMax;

    private KSYMediaPlayer() {
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    /** Plays another stream in this player: drops the current one and prepares the new one. */
    public void reload(String path, boolean flushBuffer) {
        player.reset();
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void release() {
        player.release();
        videoRawBuffers.clear();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setVideoScalingMode(int mode) {
        player.setVideoScalingMode(mode);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    /** Longest buffer, in seconds, the player keeps ahead of playback. */
    public void setBufferTimeMax(int seconds) {
        bufferTimeMax = seconds;
    }

    public void addVideoRawBuffer(byte[] buffer) {
        videoRawBuffers.add(buffer);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        player.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        player.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener(l == null ? null : (mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(l == null ? null : mp -> l.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l == null ? null : (mp, w, h) -> l.onVideoSizeChanged(this, w, h, 1, 1));
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
        player.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener l) {
        player.setOnInfoListener(l == null ? null : (mp, what, extra) -> l.onInfo(this, what, extra));
    }

    /** Gets the decoded video as a texture. */
    public interface OnVideoTextureListener {
        void onVideoTextureAvailable(IMediaPlayer mp, SurfaceTexture texture, int textureId);
    }

    /** Gets the decoded audio as PCM. */
    public interface OnAudioPCMListener {
    }

    public static class Builder {
        private String appId;
        private String accessKey;
        private String secretKeySign;

        public Builder(Context context) {
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAccessKey(String accessKey) {
            this.accessKey = accessKey;
            return this;
        }

        public Builder setSecretKeySign(String secretKeySign) {
            this.secretKeySign = secretKeySign;
            return this;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }
}
