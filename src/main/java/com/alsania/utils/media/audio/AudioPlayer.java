/*
 * Plays one audio URI at a time through a process-wide singleton that owns a single MediaPlayer.
 * play replaces any earlier player and prepares the new one asynchronously. onPrepared only
 * notifies the PlayerListener, so the caller starts the sound by calling resume, which calls start
 * when the player is not playing. Completion resets the player and reports onCompleted. stop
 * releases the player, after which getCurrentPosition returns 0 and isPlaying returns false.
 */
package com.alsania.utils.media.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.alsania.utils.LogUtil;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private MediaPlayer player;
    private PlayerListener listener;
    private static AudioPlayer instance;
    private boolean paused;

    private AudioPlayer() {

    }

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public synchronized static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * The old player is reset and released first, so two players never hold media at once.
     * Exceptions thrown by setDataSource or by the prepareAsync call go to onError2. Errors during
     * the asynchronous preparation arrive later in onError instead.
     */
    public void play(String url, Context context) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        Uri uri = Uri.parse(url);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.info("myplay", "error catche");
            listener.onError2(e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        paused = false;
        if (player != null) {
            // reset returns the player to idle but keeps the object, so a later stop still
            // releases it.
            player.reset();
        }
        if (listener != null) {
            listener.onCompleted();
        }
    }

    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    public void pause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                paused = true;
            }
        }
    }

    public void resume() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
                paused = false;
            }
        }
    }

    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
            paused = false;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        paused = false;
        if (listener != null) {
            listener.onPrepared2();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        paused = false;
        LogUtil.info("myplay", "error");
        // Returning false makes MediaPlayer go on to call onCompletion, so the listener also sees
        // onCompleted after an error.
        return false;
    }

    public interface PlayerListener {
        void onPrepared2();

        void onCompleted();

        void onError2(Exception e);
    }
}
