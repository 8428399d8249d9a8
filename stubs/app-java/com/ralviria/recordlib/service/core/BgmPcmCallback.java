// Stand-in for KSYStreamer's background-music PCM receiver (recordlib's core package; the SDK's own file is
// missing): the music player stand-in hands it no PCM.
package com.ralviria.recordlib.service.core;

import com.ralviria.recordlib.service.util.audio.KSYBgmPlayer;

class BgmPcmCallback implements KSYBgmPlayer.OnBgmPcmListener {
    final KSYStreamer streamer;

    BgmPcmCallback(KSYStreamer streamer) {
        this.streamer = streamer;
    }
}
