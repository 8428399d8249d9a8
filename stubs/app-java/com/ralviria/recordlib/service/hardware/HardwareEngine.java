// Stand-in for the KSY streamer SDK's hardware-encoding engine (recordlib's hardware package): no camera, GL
// pipeline, MediaCodec encoder or connection is rebuilt. It keeps the settings it is given and sends nothing, so its
// counters stay 0; it has no camera, so the torch can't be lit and there is no focus control.
package com.ralviria.recordlib.service.hardware;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import com.ralviria.recordlib.service.core.StreamConfig;
import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.streamer.StreamListener;
import com.ralviria.recordlib.service.streamer.StreamerInterface;
import com.ralviria.recordlib.service.util.CameraController;
import com.ralviria.recordlib.service.util.audio.OnAudioRawDataListener;
import com.ralviria.recordlib.service.util.audio.OnBgmMixerListener;
import com.ralviria.recordlib.service.util.audio.OnPipMixerListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Only keeps what it is given: each setter records its value in a field that no method reads back,
 * and the overlay, watermark, texture and snapshot calls do nothing. Two flags are the only state
 * that changes with the stream's life: startStream and pauseCapture set and clear streaming,
 * resumeCapture and stopCapture set and clear capturing, and release clears both and drops the
 * preview view and the stream listener.
 */
public class HardwareEngine {
    private StreamConfig config;
    private GLSurfaceView previewView;
    private WeakReference<StreamerInterface> callback;
    private StreamListener streamListener;
    private KSYImageFilter filter;
    private OnAudioRawDataListener audioListener;
    private OnBgmMixerListener bgmMixerListener;
    private OnPipMixerListener pipMixerListener;
    private float volume = 1.0f;
    private int cameraId;
    private int bitrate;
    private int videoRotation;
    private boolean mirror;
    private boolean autoFocus;
    private boolean mute;
    private boolean capturing = true;
    private boolean streaming;

    public HardwareEngine(StreamConfig config) throws IOException {
        this.config = config;
    }

    public void prepare(StreamConfig config) throws IOException {
        this.config = config;
    }

    public void setCallback(WeakReference<StreamerInterface> callback) {
        this.callback = callback;
    }

    public void setStreamListener(StreamListener listener) {
        this.streamListener = listener;
    }

    public void setPreviewView(GLSurfaceView view) {
        this.previewView = view;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setCameraId(int id) {
        this.cameraId = id;
    }

    public void setOverlay(Bitmap bitmap, float x, float y, float width, float height) {
    }

    public void setImageFilter(KSYImageFilter filter) {
        this.filter = filter;
    }

    public void setWatermarkRect(String path, float left, float top, float width, float height, float alpha) {
    }

    public void setAudioListener(OnAudioRawDataListener listener) {
        this.audioListener = listener;
    }

    public void setBgmMixerListener(OnBgmMixerListener listener) {
        this.bgmMixerListener = listener;
    }

    public void setPipMixerListener(OnPipMixerListener listener) {
        this.pipMixerListener = listener;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVideoRotation(int rotation) {
        this.videoRotation = rotation;
    }

    public void setVideoTexture(SurfaceTexture texture, int textureId, int width, int height) {
    }

    public void startStream() {
        streaming = true;
    }

    public void pauseCapture() {
        streaming = false;
    }

    public void resumeCapture() {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void captureSnapshot() {
    }

    public boolean setTorch(boolean torch) {
        return false;
    }

    public void release() {
        streaming = false;
        capturing = false;
        previewView = null;
        streamListener = null;
    }

    public long getStreamDuration() {
        return 0;
    }

    public int getEncodedFrames() {
        return 0;
    }

    public int getDroppedFrames() {
        return 0;
    }

    public int getBitrate() {
        return 0;
    }

    public int getVideoBitrate() {
        return 0;
    }

    public String getStreamInfo() {
        return "";
    }

    /**
     * Always null here, so a caller that reaches the camera through this controller must check for
     * null first.
     */
    public CameraController getCameraController() {
        return null;
    }
}
