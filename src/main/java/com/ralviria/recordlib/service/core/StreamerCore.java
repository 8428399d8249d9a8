/*
 * Engine contract that KSYStreamer drives. setConfig assigns either HardwareStreamer or
 * RecordClient to it. On HardwareStreamer, initConfig must run before most other calls, and the
 * statistics getters return 0 or an empty string until it has.
 */
package com.ralviria.recordlib.service.core;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.streamer.StreamListener;
import com.ralviria.recordlib.service.util.CameraController;

public interface StreamerCore {
    void setVolume(float volume);

    void setOverlay(Bitmap bitmap, float x, float y, float width, float height);

    void setPreviewView(GLSurfaceView previewView);

    void initConfig(StreamConfig config);

    void setImageFilter(KSYImageFilter filter);

    void setStreamListener(StreamListener pStreamListener);

    @Deprecated
    void setWatermark(String rawStrValue);

    void setWatermarkRect(String path, float left, float top,
                          float width, float height, float alpha);

    boolean startStream();

    /**
     * On HardwareStreamer, true skips the rate limit and the capturing check, but the method still
     * returns before the stop completes.
     */
    boolean stopStream(boolean synchronise);

    void setBitrate(int bitrate);

    void resumeCapture();

    void setAudioEnabled(boolean enabled);

    void setVideoRotation(int rotation);

    void captureSnapshot();

    boolean setTorch(boolean torch);

    void stopCapture();

    void setAutoFocus(boolean auto);

    void release();

    long getStreamDuration();

    int getEncodedFrames();

    int getDroppedFrames();

    int getBitrate();

    StreamListener getStreamListener();

    int getVideoBitrate();

    String getStreamInfo();

    StreamConfig getConfig();

    CameraController getStats();
}
