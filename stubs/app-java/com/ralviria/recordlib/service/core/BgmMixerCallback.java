// Stand-in for KSYStreamer's background-music mixer (recordlib's core package; the SDK's own file is missing): the
// background-music player stand-in makes no sound, so the microphone's buffer passes unchanged.
package com.ralviria.recordlib.service.core;

import com.ralviria.recordlib.service.util.audio.OnBgmMixerListener;

class BgmMixerCallback implements OnBgmMixerListener {
    final KSYStreamer streamer;

    BgmMixerCallback(KSYStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public short[] onBgmMixer(short[] data, int length) {
        return data;
    }
}
