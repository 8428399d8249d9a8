// Stand-in for the KSY streamer SDK's picture-in-picture mixer callback (recordlib's util.audio package): returns the
// microphone buffer with the small window's sound mixed in.
package com.ralviria.recordlib.service.util.audio;

public interface OnPipMixerListener {
    short[] onPipMixer(short[] data, int length);
}
