/*
 * Runs on the audio encode thread that LiveStreamer.startAudioEncodeThread creates. Each
 * MSG_PACK_AUDIO_AV message, posted by AudioRecordTask right after it queues a PCM frame, takes
 * one frame from the shared audioFrameQueue and passes it to ffStreamer.sendAudio, so one message
 * is handled per captured buffer.
 */
package com.ralviria.recordlib.service.streamer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ShortBuffer;

class AudioEncodeHandler extends Handler {
    final LiveStreamer streamer;

    public static final int MSG_PACK_AUDIO_AV = 1;

    AudioEncodeHandler(LiveStreamer streamer,Looper looper){
        super(looper);
        this.streamer = streamer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case MSG_PACK_AUDIO_AV:
                try {
                    // A null frame, or a streamer already torn down by the stop message, means
                    // nothing is sent for this message.
                    AudioFrame audioFrame = streamer.audioFrameQueue.takeFrame();
                    if (audioFrame != null && streamer.ffStreamer != null) {
                        ShortBuffer audioBuffer = ShortBuffer.wrap(audioFrame.data, 0, audioFrame.length);

                            try {
                                // lets the compiler accept the FFmpegException handler
                                if (false) {
                                    throw (FFmpegException) null;
                                }
                                // The size argument is in bytes: 16-bit samples take two bytes
                                // each, so 1024 samples give 2048.
                                streamer.ffStreamer.sendAudio(audioBuffer, 1, audioBuffer.limit() * 2, audioFrame.timestamp);
                            } catch (FFmpegException e) {
                                e.printStackTrace();
                            }
                        audioBuffer.clear();
                    }
                } catch (Exception e) {
                }
                break;
            default:
        }
    }
}
