// Stand-in for KSYStreamer's picture-in-picture mixer (recordlib's core package; the SDK's own file is missing): no
// small window plays, so the microphone's buffer passes unchanged.
package com.ralviria.recordlib.service.core;

import com.ralviria.recordlib.service.util.audio.OnPipMixerListener;

class PipMixerCallback implements OnPipMixerListener {
    final KSYStreamer streamer;

    PipMixerCallback(KSYStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public short[] onPipMixer(short[] data, int length) {
        return data;
    }
}
