// Stand-in for the KSY streamer SDK's background-music mixer callback (recordlib's util.audio package): returns the
// microphone buffer with the music mixed in.
package com.ralviria.recordlib.service.util.audio;

public interface OnBgmMixerListener {
    short[] onBgmMixer(short[] data, int length);
}
