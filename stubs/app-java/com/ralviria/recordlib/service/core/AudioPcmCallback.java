// Stand-in for KSYStreamer's picture-in-picture PCM receiver (recordlib's core package; the SDK's own file is
// missing): the KSY player stand-in hands it no PCM.
package com.ralviria.recordlib.service.core;

import com.ksyun.media.player.KSYMediaPlayer;

class AudioPcmCallback implements KSYMediaPlayer.OnAudioPCMListener {
    final KSYStreamer streamer;

    AudioPcmCallback(KSYStreamer streamer) {
        this.streamer = streamer;
    }
}
