/*
 * Adapts an existing MediaPlayer to IMediaPlayer2 by forwarding each call unchanged, with no
 * state, checks or exception handling of its own, so MediaPlayer's state rules and exceptions
 * reach the caller directly. Each listener setter maps to the matching MediaPlayer
 * setOn...Listener method.
 */
package com.alsania.utils.talent.show;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayerWrapper implements IMediaPlayer2{
	private MediaPlayer player;
	
	/**
	 * Keeps the given player as it is, so calls made directly on that player also affect this
	 * wrapper.
	 */
	public MediaPlayerWrapper(MediaPlayer mediaPlayer){
		player = mediaPlayer;
	}
	
	@Override
	public void prepareAsync(){
		player.prepareAsync();
	}

	@Override
	public void seekTo(int i){
		player.seekTo(i);
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException{
		player.setDataSource(context, uri);
	}

	@Override
	public void setBufferingListener(MediaPlayer.OnBufferingUpdateListener bufferingListener){
		player.setOnBufferingUpdateListener(bufferingListener);
	}

	@Override
	public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener){
		player.setOnCompletionListener(completionListener);
	}

	@Override
	public void setErrorListener(MediaPlayer.OnErrorListener errorListener){
		player.setOnErrorListener(errorListener);
	}

	@Override
	public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener){
		player.setOnPreparedListener(preparedListener);
	}

	@Override
	public void setVideoSizeListener(MediaPlayer.OnVideoSizeChangedListener videoSizeListener){
		player.setOnVideoSizeChangedListener(videoSizeListener);
	}

	@Override
	public void setDisplay(SurfaceHolder surfaceHolder){
		player.setDisplay(surfaceHolder);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn){
		// Has effect only once a display has been set through setDisplay.
		player.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void start(){
		player.start();
	}

	@Override
	public void setAudioStreamType(int audioStreamType){
		player.setAudioStreamType(audioStreamType);
	}

	@Override
	public void stop(){
		player.stop();
		
	}

	@Override
	public void pause(){
		player.pause();
		
	}

	@Override
	public int getVideoWidth(){
		return player.getVideoWidth();
	}

	@Override
	public int getVideoHeight(){
		return player.getVideoHeight();
	}

	@Override
	public boolean isPlaying(){
		return player.isPlaying();
	}

	@Override
	public int getCurrentPosition(){
		return player.getCurrentPosition();
	}

	@Override
	public int getDuration(){
		return player.getDuration();
	}

	@Override
	public void release(){
		// The wrapped player cannot be used after this, though the wrapper still holds it, so no
		// further calls should follow.
		player.release();
		
	}

	@Override
	public void reset(){
		// Returns the player to idle; setDataSource and a prepare are needed before starting
		// again.
		player.reset();
		
	}

}
