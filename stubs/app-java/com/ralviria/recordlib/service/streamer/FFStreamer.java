// Stand-in for the KSY streamer SDK's native RTMP streamer (recordlib's streamer package; FFmpeg in the SDK): no
// encoder and no connection are rebuilt. It keeps the settings it is given, and counts the frames and bytes the
// encode threads hand it as sent; nothing leaves the device. The push server's address is the URL's host.
package com.ralviria.recordlib.service.streamer;

import android.net.Uri;

import java.nio.ShortBuffer;

/**
 * Kept state is only the URL, frame rate, timestamp, mute flag and image size, which starts as the
 * capture size and follows setImageWidth and setImageHeight; every other setter drops its
 * argument. Counting happens only between start and stop or release.
 */
public class FFStreamer {
    private final String url;
    private boolean started;
    private int frameRate;
    private int frameNumber;
    private long timestamp;
    private long uploadedBytes;
    private int imageWidth;
    private int imageHeight;
    private boolean muteAudio;

    public FFStreamer(String url, int videoWidth, int videoHeight, int captureWidth, int captureHeight, int version,
                      String sessionId) {
        this.url = url;
        this.imageWidth = captureWidth;
        this.imageHeight = captureHeight;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        started = false;
    }

    public void setNativeLog(boolean enable) {
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setIFrameInterval(int interval) {
    }

    public void setLogInterval(int interval) {
    }

    public void setInitVideoBitrate(int bitrate) {
    }

    public void setMinVideoBitrate(int bitrate) {
    }

    public void setMaxVideoBitrate(int bitrate) {
    }

    public void setAudioBitrate(int bitrate) {
    }

    public void setVideoCodec(int codec) {
    }

    public void setAudioChannels(int channels) {
    }

    public void setAudioCodec(int codec) {
    }

    public void setSampleRate(int inputRate, int outputRate) {
    }

    public void setWeakReference(Object reference) {
    }

    public void setOrientation(int orientation) {
    }

    public void setIsFrontCamera(boolean front) {
    }

    public void setIsBeauty(boolean beauty) {
    }

    public void setIsSlightBeauty(boolean beauty) {
    }

    public void setMuteAudio(boolean mute) {
        muteAudio = mute;
    }

    public void setFrontCameraMirror(boolean mirror) {
    }

    public void setAutoAdjustBitrate(boolean auto) {
    }

    public void setWmiLogo(int[] argb, int x, int y, int width, int height, int alpha) {
    }

    public void setWmiTime(int[] argb, int x, int y, int width, int height, int alpha) {
    }

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    public void setImageHeight(int height) {
        imageHeight = height;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Counts an NV21 frame (width * height * 3 / 2 bytes) as sent while started. */
    public void sendVideoFrame(VideoFrame frame) {
        if (started) {
            frameNumber++;
            // A 640x480 frame counts 640 * 480 * 3 / 2 = 460800 bytes; 3L makes the product long
            // before the division.
            uploadedBytes += imageWidth * imageHeight * 3L / 2;
        }
    }

    public void sendAudio(ShortBuffer samples, int channels, int bytes, long timestamp) {
        if (started && !muteAudio) {
            uploadedBytes += bytes;
        }
    }

    public int getFrameNumber() {
        return frameNumber;
    }

    public long getEncodedFrames() {
        return frameNumber;
    }

    public int getDroppedFrameCount() {
        return 0;
    }

    public int getUploadedKBytes() {
        // Whole kilobytes only: 1023 counted bytes read as 0.
        return (int) (uploadedBytes / 1024);
    }

    public int getDnsParseTime() {
        return 0;
    }

    public int getConnectTime() {
        return 0;
    }

    public String getRtmpHostIP() {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
