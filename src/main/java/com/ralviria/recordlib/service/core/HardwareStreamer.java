/*
 * Adapts a HardwareEngine to the StreamerCore contract. initConfig builds the engine, and most
 * setters forward to it once it exists. Start, stop, snapshot, capture-stop and release run as
 * tasks on one single-thread executor, so they execute in submission order off the caller's
 * thread. Those tasks read and write the package-private fields hardware, config, running and
 * capturing. capturing is volatile because the tasks write it while startStream and stopStream
 * read it. Non-forced start and stop calls are ignored within 1000 ms of the last accepted one.
 */
package com.ralviria.recordlib.service.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.ralviria.recordlib.service.hardware.HardwareEngine;
import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.streamer.StreamListener;
import com.ralviria.recordlib.service.streamer.StreamerInterface;
import com.ralviria.recordlib.service.streamer.util.StreamerGlobals;
import com.ralviria.recordlib.service.streamer.util.StreamerUtils;
import com.ralviria.recordlib.service.util.CameraController;
import com.ralviria.recordlib.service.util.audio.OnAudioRawDataListener;
import com.ralviria.recordlib.service.util.audio.OnBgmMixerListener;
import com.ralviria.recordlib.service.util.audio.OnPipMixerListener;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HardwareStreamer implements StreamerCore, StreamerInterface,
        KSYMediaPlayer.OnVideoTextureListener {
    /**
     * Created by initConfig and null until then. It also stays null if the HardwareEngine
     * constructor throws IOException, which initConfig swallows. setCameraId, setPreviewView,
     * startStream, setMute, resumeCapture, setVideoRotation, getStats and onVideoTextureAvailable
     * use it without a null check.
     */
    HardwareEngine hardware;

    /**
     * startPlayback does nothing while this is null.
     */
    KSYMediaPlayer mediaPlayer;

    private GLSurfaceView previewView;

    StreamConfig config;

    public StreamListener streamListener;
    private OnAudioRawDataListener rawDataListener;
    private boolean previewingFlag = false;
    private boolean hardwareMode = false;
    /**
     * StartSendTask sets this true after a start, so every later start first calls
     * hardware.prepare(config); release sets it back to false.
     */
    boolean running = false;

    /**
     * A single worker thread runs the queued tasks one at a time, in submission order. Once
     * release has shut the executor down, submit throws RejectedExecutionException, which each
     * caller catches.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Only stores the context; the engine is not created until initConfig.
     */
    public HardwareStreamer(Context context) {
        this.context = context;
        running = false;
    }

    /**
     * Time of the last accepted start or stop, in milliseconds. The initial zero lets the first
     * call through, because the current time minus zero far exceeds 1000.
     */
    private long lastCallTime = 0;
    /**
     * StartSendTask writes true and PauseCaptureTask writes false, both on the executor thread;
     * startStream and stopStream read it on the caller's thread.
     */
    volatile boolean capturing = false;
    private boolean mirror = false;
    private float volume = 1.0f;

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (hardware != null) {
            hardware.setVolume(this.volume);
        }
    }

    public void setCameraId(int id) {
        // Needs initConfig to have created the engine first.
        this.hardware.setCameraId(id);

    }

    @Override
    public void setOverlay(Bitmap bitmap, float x, float y, float width, float height) {
        if (hardware != null) {
            hardware.setOverlay(bitmap, x, y, width, height);
        }
    }

    @Override
    public void setPreviewView(GLSurfaceView pPreviewView) {
        this.previewView = pPreviewView;
        // Needs initConfig to have created the engine first.
        hardware.setPreviewView(previewView);
    }

    @Override
    public void initConfig(final StreamConfig pConfig) {
        this.config = pConfig;
        if (pConfig.isAutoFocus()) {
            this.hardwareMode = true;
        } else {
            this.hardwareMode = false;
        }
        try {
            this.config.setAudioSampleRate(44100);
            hardware = new HardwareEngine(config);
            hardware.setCallback(new WeakReference<StreamerInterface>(this));
            // Passes the listener set so far. A later setStreamListener forwards again, so these
            // two calls can come in either order.
            hardware.setStreamListener(streamListener);
            StreamerGlobals.autoFocus = pConfig.isAutoFocus();
        } catch (IOException e) {
        }
    }

    @Override
    public void setImageFilter(final KSYImageFilter filter) {
        if (hardware != null) {
            hardware.setImageFilter(filter);
        }
    }

    @Override
    public void setStreamListener(StreamListener listener) {
        this.streamListener = listener;
        if (hardware != null) {
            hardware.setStreamListener(streamListener);
        }
    }

    @Override
    public void setWatermark(String path) {
        this.config.setStreamUrl(path);
    }

    @Override
    public void setWatermarkRect(final String path,final float left,final float top,
                                 final float width,final float height,float alpha) {
        if (hardware != null) {
            hardware.setWatermarkRect(path,left,top,width,height,alpha);
        }
    }

    @Override
    public boolean startStream() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastCallTime < 1000) {
            return false;
        }
        // capturing turns true only when StartSendTask has run on the executor, not when the task
        // is queued.
        if (capturing) {
            // Goes through stopStream(false). That method's own 1000 ms check passes, because the
            // check above already did, so it records the new lastCallTime itself.
            stopStreamAsync();
            return false;
        } else {
            lastCallTime = currentTimeMillis;
            hardware.setAudioListener(rawDataListener);
            hardware.setBgmMixerListener(this.bgmMixerListener);
            hardware.setPipMixerListener(this.pipMixerListener);
            hardware.setMirror(this.mirror);
            hardware.setAutoFocus(this.autoFocus);
            try {
                // true is returned whether the submit succeeds or throws, because the exception is
                // dropped.
                this.executor.submit(new StartSendTask(this));
            } catch (Exception e) {
            }
            return true;
        }
    }

    @Override
    public boolean stopStream(boolean sync) {
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - lastCallTime >= 1000 || sync) && (capturing || sync)) {
            lastCallTime = currentTimeMillis;
            try {
                this.executor.submit(new PauseCaptureTask(this));
            } catch (Exception e) {
                Log.e("KSYHardwareStreamer", "Exception: " + Log.getStackTraceString(e));
            }
            return true;
        }
        return false;
    }

    @Override
    public void setBitrate(int bitrate) {
        if (hardware != null) {
            hardware.setBitrate(bitrate);
        }
    }

    public boolean stopStreamAsync() {
        return stopStream(false);
    }

    public void setMute(boolean muted) {
        hardware.setMute(muted);
    }

    @Override
    public void resumeCapture() {
        hardware.resumeCapture();
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
    }

    @Override
    public void setVideoRotation(int rotation) {
        hardware.setVideoRotation(rotation);
    }

    private Context context;

    @Override
    public void captureSnapshot() {
        if (hardware != null) {
            try {
                this.executor.submit(new SnapshotTask(this));
            } catch (Exception e) {
                Log.e("KSYHardwareStreamer", "Exception: " + Log.getStackTraceString(e));
            }
        }
        if (context != null) {
            StreamerGlobals.previewImage = StreamerUtils.captureScreen(context);
        } else {
            Log.e("KSYHardwareStreamer", "mActivity=null may get incorrect preview image.");
        }
    }

    @Override
    public boolean setTorch(boolean torch) {
        if (hardware != null) {
            return hardware.setTorch(torch);
        } else {
            return false;
        }
    }

    @Override
    public void stopCapture() {
        try {
            this.executor.submit(new StopAudioTask(this));
        } catch (Exception e) {
            Log.e("KSYHardwareStreamer", "Exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Kept so that startStream can reapply it; setAutoFocus also forwards it at once when the
     * engine exists.
     */
    private boolean autoFocus = false;

    @Override
    public void setAutoFocus(boolean auto) {
        this.autoFocus = auto;
        if (hardware != null) {
            hardware.setAutoFocus(auto);
        }
    }

    private boolean initialized = false;

    @Override
    public void release() {
        running = false;
        try {
            this.executor.submit(new ReleaseTask(this));
            this.executor.shutdown();
        } catch (Exception e) {
            Log.e("KSYHardwareStreamer", "Exception: " + Log.getStackTraceString(e));
        }
    }

    @Override
    public long getStreamDuration() {
        // Returns zero before initConfig creates the engine. The other counters below follow the
        // same rule, and getStreamInfo returns an empty string instead.
        return hardware == null ? 0 : hardware.getStreamDuration();
    }

    @Override
    public int getEncodedFrames() {
        return hardware == null ? 0 : hardware.getEncodedFrames();
    }

    @Override
    public int getDroppedFrames() {
        return hardware == null ? 0 : hardware.getDroppedFrames();
    }

    @Override
    public int getBitrate() {
        return hardware == null ? 0 : hardware.getBitrate();
    }

    @Override
    public StreamListener getStreamListener() {
        return this.streamListener;
    }

    @Override
    public int getVideoBitrate() {
        return hardware == null ? 0 : hardware.getVideoBitrate();
    }

    @Override
    public String getStreamInfo() {
        return hardware == null ? "" : hardware.getStreamInfo();
    }

    @Override
    public StreamConfig getConfig() {
        return this.config;
    }

    @Override
    public CameraController getStats() {
        // Needs the engine; there is no null check.
        return hardware.getCameraController();
    }

    @Override
    public void onVideoTextureAvailable(IMediaPlayer iMediaPlayer,
                                        SurfaceTexture surfaceTexture, int tid) {
        // KSYMediaPlayer video-texture callback. It hands the texture to the engine together with
        // the player's current video size, and needs the engine to exist.
        hardware.setVideoTexture(surfaceTexture, tid, iMediaPlayer.getVideoWidth(), iMediaPlayer.getVideoHeight());
    }

    @Override
    public void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private IMediaPlayer.OnPreparedListener preparedListener
            = new PlaybackStartListener(this);

    /**
     * Nothing in this class assigns these two fields. startStream hands whatever they hold,
     * possibly null, to the engine.
     */
    private OnBgmMixerListener bgmMixerListener;

    private OnPipMixerListener pipMixerListener;




}
