/*
 * Playback operations a video view can drive without using MediaPlayer directly;
 * MediaPlayerWrapper forwards each to the matching MediaPlayer method, so the same state rules
 * apply: set a data source, prepare, then start.
 */
package com.alsania.utils.talent.show;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface IMediaPlayer2 {
	/**
	 * Returns at once; readiness comes through the prepared listener, which should be set first.
	 */
	void prepareAsync();
	/**
	 * Position in milliseconds.
	 */
	void seekTo(int i);
	void setDataSource(Context context, Uri uri) throws IOException;
	void setBufferingListener(MediaPlayer.OnBufferingUpdateListener bufferingListener);
	void setCompletionListener(MediaPlayer.OnCompletionListener completionListener);
	void setErrorListener(MediaPlayer.OnErrorListener errorListener);
	void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener);
	void setVideoSizeListener(MediaPlayer.OnVideoSizeChangedListener videoSizeListener);
	void setDisplay(SurfaceHolder surfaceHolder);
	void setScreenOnWhilePlaying(boolean screenOn);
	void start();
	void setAudioStreamType(int audioStreamType);
	void stop();
	void pause();
	int getVideoWidth();
	int getVideoHeight();
	boolean isPlaying();
	int getCurrentPosition();
	int getDuration();
	void release();
	void reset();
}
