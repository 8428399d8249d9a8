/*
 * When the player is prepared, this clears its display, hands it five raw video buffers at four
 * bytes per pixel of the video, and starts playback; it does nothing if the streamer has no
 * player.
 */
package com.ralviria.recordlib.service.core;

import com.ksyun.media.player.IMediaPlayer;

import java.nio.ByteBuffer;

/** Starts playback after content has been loaded. */
class PlaybackStartListener implements IMediaPlayer.OnPreparedListener {

  final HardwareStreamer streamer;

  PlaybackStartListener(HardwareStreamer streamer) {
    this.streamer = streamer;
  }

  @Override public void onPrepared(IMediaPlayer iMediaPlayer) {
    if (streamer.mediaPlayer != null) {
      streamer.mediaPlayer.setDisplay(null);
      int sampleWidth = streamer.mediaPlayer.getVideoWidth();
      int sampleHeight = streamer.mediaPlayer.getVideoHeight();
      int size = 5;
      ByteBuffer[] byteBuffers = new ByteBuffer[size];
      for (int i = 0; i < byteBuffers.length; ++i) {
        // For example, a 640x480 video gives 640*480*4 = 1,228,800 bytes per buffer, and the
        // player receives each buffer's backing array.
        byteBuffers[i] = ByteBuffer.allocate(sampleWidth * sampleHeight * 4);
        streamer.mediaPlayer.addVideoRawBuffer(byteBuffers[i].array());
      }

      streamer.mediaPlayer.start();
    }
  }
}
