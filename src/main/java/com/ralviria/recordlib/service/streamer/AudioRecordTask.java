/*
 * Captures microphone PCM on the streamer's audio handler thread and feeds it into the encoding
 * pipeline. Each pass reads one buffer of 16-bit mono samples and scales it by volume. It then
 * passes the buffer through the optional raw-data, reverb, background-music and picture-in-picture
 * stages and may play it back. Finally it queues the buffer with a timestamp relative to startTime
 * and posts MSG_PACK_AUDIO_AV so AudioEncodeHandler sends it. The loop ends when
 * recordStopRequested is set by stopAudio, releaseAudioRecord or the video stop message.
 */
package com.ralviria.recordlib.service.streamer;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.ralviria.recordlib.service.util.audio.ReverbUtils;

class AudioRecordTask implements Runnable {

    final LiveStreamer streamer;

    AudioRecordTask(LiveStreamer streamer) {
        this.streamer = streamer;
    }

    @Override
    public void run() {
        try {
        // Cleared here so a stop flag left over from an earlier session does not end this loop at
        // once.
        streamer.recordStopRequested = false;
        // recordRunning makes a second posted task return without opening another recorder while a
        // loop is active; start and startRecordingAudio both post one.
        if (!streamer.recordRunning) {
            streamer.recordRunning = true;
                streamer.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, streamer.sampleRate, streamer.channelConfig, streamer.audioFormat, streamer.bufferSize);
            if (streamer.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(LiveStreamer.TAG, "init audio record fail");
                streamer.recordRunning = false;
                return;
            }
            streamer.audioRecord.startRecording();
            int recordingState = streamer.audioRecord.getRecordingState();
            if (recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                while (!streamer.recordStopRequested) {
                    // A fresh array of bufferSize shorts for each read; any stage below may return
                    // a different array, which then replaces it for the later stages.
                    short[] data = new short[streamer.bufferSize];
                    try {
                        int len = streamer.audioRecord.read(data, 0, data.length);
                        // Volume below 1 scales every read sample, so at 0.5 a sample of 1000
                        // becomes 500; at 1.0 or above samples pass unchanged. A non-positive len
                        // leaves the scaling loop empty.
                        if (streamer.volume <1.0f){
                            for (int i = 0; i<len; i++){
                                data[i] = (short)((float)data[i] * streamer.volume);
                            }
                        }
                        // Samples are processed and queued only while the streamer is running, so
                        // reads made before start finishes setup or after stop are discarded.
                        if (len > 0 && streamer.running) {
                            if (streamer.audioRawDataListener != null) {
                                data = streamer.audioRawDataListener.OnAudioRawData(data, len);
                            }

                            if (streamer.reverbEnabled){
                                // A reverb handle is created for each buffer and deleted after the
                                // frame is queued; the level is pushed to it only when reverbLevel
                                // differs from the last applied value.
                                streamer.reverbHandle = ReverbUtils.create(streamer.sampleRate);
                                if (streamer.appliedReverbLevel != streamer.reverbLevel){
                                    streamer.appliedReverbLevel = streamer.reverbLevel;
                                    ReverbUtils.setLevel(streamer.reverbHandle,streamer.reverbLevel);
                                }
                                if (streamer.appliedReverbLevel>0){
                                    data = ReverbUtils.process(streamer.reverbHandle, data, len);
                                }
                            }

                            if (streamer.bgmMixerListener != null) {
                                data = streamer.bgmMixerListener.onBgmMixer(data, len);
                            }
                            if (streamer.pipMixerListener != null) {
                                data = streamer.pipMixerListener.onPipMixer(data, len);
                            }

                            if (streamer.monitorEnabled && !streamer.muteAudio) {
                                streamer.pcmPlayer.play(data);
                            }

                            // Milliseconds since start set startTime, the same clock
                            // onPreviewFrame uses for video, so audio and video stamps line up.
                            long time = System.currentTimeMillis() - streamer.startTime;
                            streamer.audioFrameQueue.offerFrame(data,len,time);
                            streamer.audioEncodeHandler.obtainMessage(AudioEncodeHandler.MSG_PACK_AUDIO_AV).sendToTarget();

                            if (streamer.reverbEnabled){
                                ReverbUtils.delete(streamer.reverbHandle);
                            }
                        }
                    } catch (Exception e) {
                        // A failed read is logged and the loop tries again on the next pass until
                        // a stop is requested.
                        Log.e(LiveStreamer.TAG, "------------Audio Record read failed ");
                    }
                }
            }else {
                Log.e(LiveStreamer.TAG, "set callback fail");
            }
            streamer.recordRunning = false;
        }
        } catch (IllegalStateException e) {
            Log.e(LiveStreamer.TAG, "illegal state", e);
        } catch (Exception e) {
            Log.e(LiveStreamer.TAG, "unknown exception", e);
        }

    }
}
