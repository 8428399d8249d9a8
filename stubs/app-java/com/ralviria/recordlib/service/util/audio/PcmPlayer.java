// Stand-in for the KSY streamer SDK's ear monitor (recordlib's util.audio package): plays the microphone's 16-bit
// mono 44.1 kHz PCM back through the platform's AudioTrack.
package com.ralviria.recordlib.service.util.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class PcmPlayer {
    private AudioTrack track;

    public synchronized void play(short[] data) {
        if (track == null) {
            int size = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2 * data.length), AudioTrack.MODE_STREAM);
            track.play();
        }
        track.write(data, 0, data.length);
    }

    public synchronized void stop() {
        if (track != null) {
            track.stop();
        }
    }

    public synchronized void release() {
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
