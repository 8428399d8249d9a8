/*
 * Runs on the video encode thread. MSG_PACK_YUV takes the queued preview frame, sends it to
 * ffStreamer unless the encoder is already ahead of the frame's timestamp, and releases it in
 * every case. MSG_STOP_VIDEO_ENCODE_THREAD stops and releases ffStreamer, clears both queues,
 * releases the recorder and quits all three worker threads, this one included. Doing teardown here
 * puts it after any frame message already waiting.
 */
package com.ralviria.recordlib.service.streamer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class VideoEncodeHandler extends Handler {

    /**
     * Working values for one MSG_PACK_YUV pass, kept as fields.
     */
    long timestamp;
    int frameNumber, targetFrame;
    final LiveStreamer streamer;
    public static final int MSG_PACK_YUV=0;
    public static final int MSG_STOP_VIDEO_ENCODE_THREAD = 2;

    VideoEncodeHandler(LiveStreamer streamer,Looper looper){
        super(looper);
        this.streamer = streamer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case MSG_PACK_YUV:
                VideoFrame videoFrame = null;
                try {
                    videoFrame = streamer.videoFrameQueue.takeFrame();
                    if (videoFrame != null) {
                        if (streamer.ffStreamer != null) {
                            // Size is set from each frame, so a change in preview size reaches the
                            // encoder frame by frame.
                            streamer.ffStreamer.setImageWidth(videoFrame.width);
                            streamer.ffStreamer.setImageHeight(videoFrame.height);

                            frameNumber = streamer.ffStreamer.getFrameNumber();
                            timestamp = videoFrame.timestamp;
                            // Expected frame index at this timestamp: 2000 ms at 15 fps gives
                            // round(30.0) = 30. The frame is sent only if the encoder has not
                            // passed that index, so a frameNumber of 31 skips it, which holds
                            // output near the configured rate.
                            targetFrame = (int) Math.round(timestamp * streamer.ffStreamer.getFrameRate() / 1000.0);
                            /**
                             * 通过帧率动态调节发送帧的大小
                             */
                            if (targetFrame >= frameNumber) {
                                streamer.ffStreamer.setTimestamp(timestamp);
                                streamer.ffStreamer.sendVideoFrame(videoFrame);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Released whether sent, skipped, failed or without a streamer.
                    if (videoFrame != null) {
                        videoFrame.release();
                    }
                }
                break;
            case MSG_STOP_VIDEO_ENCODE_THREAD:

                try {
                    if (streamer.ffStreamer != null) {
                        // stopped limits teardown to once per session; setupStreamer clears it on
                        // the next start.
                        if (!streamer.stopped) {
                            try {
                                // lets the compiler accept the FFmpegException handler
                                if (false) {
                                    throw (FFmpegException) null;
                                }
                                // A failed stop is only printed; release and the rest of the
                                // teardown still follow.
                                streamer.ffStreamer.stop();
                            } catch (FFmpegException e) {
                                e.printStackTrace();
                            }
                            streamer.ffStreamer.release();
                            streamer.ffStreamer = null;
                            streamer.stopped = true;
                            // Frames still waiting are released instead of being left for the next
                            // session.
                            streamer.videoFrameQueue.clear();
                            streamer.audioFrameQueue.clear();

                            streamer.releaseAudioRecord();
                            if (streamer.audioThread!=null){
                                // Pending tasks and messages are removed before each looper quits,
                                // so none of them runs after the streamer is released.
                                streamer.audioHandler.removeCallbacksAndMessages(null);
                                streamer.audioThread.quit();
                            }
                            if (streamer.audioEncodeThread!=null){
                                streamer.audioEncodeHandler.removeCallbacksAndMessages(null);
                                streamer.audioEncodeThread.quit();
                            }
                            if (streamer.encodeThread!=null){
                                streamer.videoEncodeHandler.removeCallbacksAndMessages(null);
                                // This quits the looper running this very message, which ends once
                                // the handler returns; encodeThread is nulled so onPreviewFrame
                                // stops posting.
                                streamer.encodeThread.quit();
                                streamer.encodeThread = null;
                            }

                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
        }
    }
}
