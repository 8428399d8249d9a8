// Stand-in for the KSY streamer SDK's microphone callback (recordlib's util.audio package): gets each 16-bit PCM
// buffer before it is mixed and returns the buffer to stream.
package com.ralviria.recordlib.service.util.audio;

public interface OnAudioRawDataListener {
    short[] OnAudioRawData(short[] data, int length);
}
