/*
 * Keeps one MediaPlayer behind a lazily created singleton and reports its events to a single
 * RecordCallback. play() discards any previous player and prepares the new one asynchronously.
 * onPrepared only calls onFinish, and resume() is the only place start() is called, so playback
 * begins only when the caller resumes after that callback. On completion the player is reset and
 * onCancel is called.
 */
package com.alsania.utils.talent.show;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.alsania.utils.Logger;

public class AudioPlayer implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener{
	private static AudioPlayer instance = null;
	private MediaPlayer mediaPlayer;
	private boolean paused;
	private RecordCallback listener;
	private AudioPlayer(){
		
	}
	
	public synchronized static AudioPlayer getInstance(){
		if(instance == null){
			instance = new AudioPlayer();
		}
		return instance;
	}
	
	public void setListener(RecordCallback listener){
		this.listener = listener;
	}
	
	public void play(String path,Context context){
		if(mediaPlayer != null){
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer();
		Uri uri = Uri.parse(path);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		try {
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Logger.error("myplay", "error catche");
			// Errors thrown by setDataSource or prepareAsync are reported here synchronously, so
			// the listener must be set before play is called.
			listener.onError(e);
		}
	}
	
	public int getCurrentPosition(){
		if(mediaPlayer != null){
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}
	
	public boolean isPlaying(){
		if(mediaPlayer != null){
			return mediaPlayer.isPlaying();
		}
		return false;
	}
	
	public void pause(){
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			mediaPlayer.pause();
			paused = true;
		}
	}
	
	public void resume(){
		if(mediaPlayer != null && !mediaPlayer.isPlaying()){
			mediaPlayer.start();
			paused = false;
		}
	}
	
	/**
	 * Releases the player, so the next call must be play; until then getCurrentPosition returns 0.
	 */
	public void stop(){
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			paused = false;
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		paused = false;
		if(mediaPlayer != null){
			mediaPlayer.reset();
		}
		if(listener != null)
			listener.onCancel();
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		paused = false;
		Logger.error("myplay", "error");
		// Returning false lets MediaPlayer go on to call onCompletion, so the listener still gets
		// onCancel after an error.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		paused = false;
		if(listener != null)
			listener.onFinish();
	}
	
	

}
