/*
 * Drives camera capture, GL preview and live streaming across three threads: a camera thread opens
 * or switches the camera, a single-thread executor runs texture binding and stream start, stop and
 * release tasks, and RecordClientHandler applies status codes. initConfig must come before
 * setPreviewView. captureSnapshot then picks a camera and posts code 100, and openCamera waits on
 * surfaceReady before configuring and starting the preview. Each preview frame goes to the frame
 * listener and the streamer before its buffer is handed back to the camera. Several setter values
 * are kept in fields so that each streamer built by startStream receives them.
 */
package com.ralviria.recordlib.service.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.streamer.PreviewFrameListener;
import com.ralviria.recordlib.service.streamer.StreamListener;
import com.ralviria.recordlib.service.util.audio.OnAudioRawDataListener;
import com.ralviria.recordlib.service.util.audio.OnBgmMixerListener;
import com.ralviria.recordlib.service.util.audio.OnPipMixerListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 采集客户端定义.
 * 完成Camera管理及预览，并驱动推流，state: 0, not ready; 1, ready
 */
public class RecordClient implements  Camera.PreviewCallback,
        SurfaceHolder.Callback, StreamerCore {

    private static final String TAG = "QYRecordClient";

    /**
     * Receives onStreamEvent codes from RecordClientHandler: -2001 when opening fails, -2002 when
     * the camera is busy, and 1000 on the first preview frame. It may be null.
     */
    public StreamListener eventListener;

    /**
     * Render surface for preview and camera texture
     */
    GLSurfaceView glView;
    /**
     * Looper thread for CameraSetupHandler. release quits it, and RecordClientHandler sets this
     * field to null on codes 8, 9 and 10.
     */
    HandlerThread cameraThread;
    Handler cameraHandler;
    /**
     * Created in setPreviewView. setOverlay and setWatermarkRect call through it, so
     * setPreviewView must have run before them.
     */
    com.ralviria.recordlib.service.streamer.render.PreviewRenderer renderer;

    /**
     * Set by initConfig and read by setPreviewView, setWatermark, configureParameters and
     * applyParameters.
     */
    private StreamConfig config;
    /**
     * Last torch state that was applied successfully; restoreTorch applies it again after
     * openCamera.
     */
    private boolean torchEnabled = false;

    /**
     * Cached parameters of the open camera. configureParameters re-reads them from the device
     * after applying them.
     */
    private Camera.Parameters cameraParams;
    private com.ralviria.recordlib.service.streamer.FrameProcessor streamConfig;

    /**
     * Camera properties
     */
    private int cameraIndex = -1;
    /**
     * Holds the display rotation read by refreshCameraInfo; RecordClientHandler code 4 compares it
     * with the current rotation.
     */
    int cameraId;
    /**
     * Display orientation passed to setDisplayOrientation, in degrees.
     */
    private int rotation = 0;
    /**
     * Set by handler code 9. Once true, startCamera returns without opening anything, and this
     * class never clears it.
     */
    boolean startFailed = false;
    /**
     * Set by handler code 10, with the same effect on startCamera as startFailed.
     */
    boolean resourceFailed = false;
    /**
     * Camera and preview description (ids, orientations, preview and view sizes) handed to each
     * new LiveStreamer.
     */
    private com.ralviria.recordlib.service.streamer.camera.Orientation settings = new com.ralviria.recordlib.service.streamer.camera.Orientation();
    /**
     * Read on the camera thread by setupCamera and on the handler thread, hence volatile.
     */
    volatile SurfaceHolder surfaceHolder = null;
    /**
     * Front-camera preference from initConfig. startCamera clears it and falls back to the back
     * camera when getFrontCameraId is negative.
     */
    private boolean useFrontCamera = false;
    /**
     * Makes onPreviewFrame post code 11 once. It is never set back to true, so reopening the
     * camera does not report again.
     */
    private boolean firstFrame = true;
    private PreviewFrameListener frameCallback = null;
    private final com.ralviria.recordlib.service.streamer.camera.PreviewListener previewListener = new com.ralviria.recordlib.service.streamer.camera.PreviewListener();

    /**
     * Processing engine
     */
    private int state = 0;
    Context context = null;
    /**
     * Opened by surfaceCreated, and openCamera blocks on it. A ConditionVariable stays open until
     * closed, and it is never closed here, so later opens pass straight through.
     */
    ConditionVariable surfaceReady = new ConditionVariable();
    /**
     * Single thread, so binding, stream start and stop, and release run one at a time in
     * submission order. After ReleaseTask2 shuts it down, submit throws; startStream, stopStream,
     * stopCapture and release catch that.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the looper of the thread that constructs this client.
     */
    private final Handler handler = new RecordClientHandler(this);

    /**
     * Streaming engine
     */
    private int retryCount = 0;
    /**
     * Display size in pixels, filled in by updateViewSize. startStream passes it on as the capture
     * size only once the width is positive.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Time of the last accepted start or stop; both refuse calls that come within 1000 ms of it.
     */
    private long lastStartTime = 0;
    /**
     * Replaced by a new instance on each accepted startStream and null until the first one.
     */
    com.ralviria.recordlib.service.streamer.LiveStreamer streamer;
    /**
     * Written by executor tasks once a start or stop finishes and read on caller threads, hence
     * volatile.
     */
    volatile boolean streaming = false;
    /**
     * True from stopCapture2 until the next startCamera; switchCamera does nothing while it is
     * set.
     */
    private boolean paused;
    /**
     * Whether the camera preview is attached to the renderer's SurfaceTexture. releaseCamera and
     * startCamera clear it so RenderTask binds again.
     */
    volatile boolean textureBound = false;
    /**
     * True only when setBitrate received 19, and passed to each streamer as the beauty flag.
     */
    private boolean filterActive = false;
    /**
     * Value from setVideoRotation, passed to the streamer's setLogInterval; it stays 9999 until
     * set.
     */
    private int maxBitrate = 9999;
    com.ralviria.recordlib.service.hardware.ksyfilter.ImageFilterManager filterPipeline;
    com.ralviria.recordlib.service.streamer.camera.CameraDevice cameraDevice;
    private boolean audioMuted = false;
    private float zoomLevel = 1.0f;
    private boolean mirrorEnabled = false;
    private OnAudioRawDataListener audioRawDataListener;
    private OnBgmMixerListener bgmMixerListener;
    private OnPipMixerListener pipMixerListener;
    /**
     * Last text from setWatermarkRect. When it is non-empty, startStream applies it with the five
     * floats to each new streamer.
     */
    private String watermarkText;
    private float watermarkT0;
    private float watermarkT1;
    private float watermarkT2;
    private float watermarkT3;
    private float watermarkT4;

    public RecordClient(Context context) {
        this.context = context;
        filterPipeline = new com.ralviria.recordlib.service.hardware.ksyfilter.ImageFilterManager();
        cameraThread = new HandlerThread("camera_setup_thread", 5);
        // The thread must be started first, because getLooper returns null for a thread that is
        // not alive.
        cameraThread.start();
        cameraHandler = new CameraSetupHandler(this, cameraThread.getLooper());
    }

    /**
     * Does nothing when no camera is open. Otherwise it detaches the callbacks, returns the camera
     * to CameraHolder, and marks the state not ready and the texture unbound.
     */
    private void releaseCamera() {
        if (cameraDevice != null) {
            cameraDevice.setPreviewCallback((Camera.PreviewCallback) null);
            cameraDevice.setZoomChangeListener((Camera.OnZoomChangeListener) null);
            cameraDevice.setErrorCallback((Camera.ErrorCallback) null);

            com.ralviria.recordlib.service.streamer.camera.CameraHolder.getInstance().release();
            cameraDevice = null;
            this.setState(0);
            textureBound = false;
        }
    }


    /**
     * Update camera rotations, call this when camera changed
     */
    final void refreshCameraInfo() {
        // The display rotation and the camera index give the display orientation, and the frame
        // orientation is derived from that.
        cameraId = com.ralviria.recordlib.service.streamer.camera.CameraUtil.getDisplayRotation(context);
        rotation = com.ralviria.recordlib.service.hardware.camera.OrientationUtil.getDisplayOrientation(cameraId, cameraIndex);

        this.settings.cameraRotation = com.ralviria.recordlib.service.hardware.camera.OrientationUtil.getFrameOrientation(rotation, cameraIndex);
        this.settings.displayOrientation = rotation;
    }

    /**
     * 设置相机参数，及设置预览尺寸
     */
    private void configureParameters() {
        // Skipped until cameraParams has been read from an open camera.
        if (cameraParams != null) {
            List<int[]> fpsList = null;
            try {
                // A failure reading the ranges leaves the list null for chooseFpsRange.
                fpsList = cameraParams.getSupportedPreviewFpsRange();
            } catch (Exception e) {
            }
            int[] fps = com.ralviria.recordlib.service.streamer.camera.CameraUtil.chooseFpsRange(fpsList);
            // Camera fps ranges are scaled by 1000, so a frame rate of 15 gives 15000.
            int targetFps = 1000 * config.getFrameRate();
            if (fps != null) {
                // Uses a fixed configured rate when the chosen range contains it: with range
                // [7000, 30000] and target 15000 it fixes 15000, and with target 60000 it fixes
                // 30000, the range's maximum.
                if (fps[1] >= targetFps && fps[0] <= targetFps) {
                    cameraParams.setPreviewFpsRange(targetFps, targetFps);
                } else {
                    cameraParams.setPreviewFpsRange(fps[1], fps[1]);
                }
            }
            List<Camera.Size> sizeList = cameraParams.getSupportedPreviewSizes();

            // Records whether 864x480 is offered, for applyParameters. This loop only ever sets
            // the flag to true.
            for (Camera.Size size : sizeList) {
                if (size.width == 864 && size.height == 480) {
                    com.ralviria.recordlib.service.streamer.camera.CameraUtil.supports864x480 = true;
                }
            }

            Camera.Size newSize = com.ralviria.recordlib.service.streamer.camera.CameraUtil.choosePreviewSize(context, sizeList, config.getVideoHeight());
            Camera.Size oldSize = cameraParams.getPreviewSize();
            // The preview size is written only when it differs from the current one.
            if (newSize != null && !oldSize.equals(newSize)) {
                cameraParams.setPreviewSize(newSize.width, newSize.height);
            }

            try {
                settings.previewWidth = newSize.width;
                settings.previewHeight = newSize.height;
                com.ralviria.recordlib.service.streamer.camera.ParameterHelper.applyFocusMode(cameraParams);
                com.ralviria.recordlib.service.streamer.camera.ParameterHelper.applyDefaults(cameraParams);
                com.ralviria.recordlib.service.streamer.camera.ParameterHelper.applyDeviceQuirks(cameraParams);
            } catch (Exception e) {
            }

            // If the device rejects the parameters, it retries once with the full chosen fps range
            // instead of a fixed rate.
            if (!cameraDevice.trySetParameters(cameraParams) && fps != null) {
                cameraParams.setPreviewFpsRange(fps[0], fps[1]);
                cameraDevice.trySetParameters(cameraParams);
            }

            // Re-read so the cache holds what the device accepted.
            cameraParams = cameraDevice.getParameters();
        }
    }

    /**
     * set render view size
     */
    final void updateViewSize() {
        // Runs only once a preview size is known, so it does nothing before openCamera has read
        // the parameters.
        if (cameraParams != null && cameraParams.getPreviewSize() != null) {

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            // Sizes the GL view to the full display in pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            glView.setLayoutParams(layoutParams);

            glView.invalidate();
            // getWidth and getHeight report the size from the last layout pass; the new layout
            // params apply only on the next pass.
            settings.viewWidth = glView.getWidth();
            settings.viewHeight = glView.getHeight();
        }
    }

    private void startRendering() {
        scheduleRender();
    }


    /**
     * Flag bit 1 resets the parameters through initParameters and bit 2 reruns
     * configureParameters, so -1 does both and 0 does neither. Either way the preview size is then
     * forced from config.getVideoHeight: 3 or 2 give 1280x720; 1 gives 1280x720 when cameraParams
     * exists without the supports864x480 flag, and 864x480 otherwise; any other value gives
     * 640x480.
     */
    private void applyParameters(int flags) {
        int width;
        int height = 720;

        if ((flags & 1) != 0) {
            com.ralviria.recordlib.service.streamer.camera.CameraUtil.initParameters(cameraParams);
        }
        if ((flags & 2) != 0) {
            configureParameters();
        }

        if (cameraDevice != null) {
            if (config.getVideoHeight() == 3 || config.getVideoHeight() == 2) {
                width = 1280;
            } else if (config.getVideoHeight() == 1) {
                if (cameraParams != null && !com.ralviria.recordlib.service.streamer.camera.CameraUtil.supports864x480) {
                    width = 1280;
                } else {
                    width = 864;
                    height = 480;
                }
            } else {
                width = 640;
                height = 480;
            }
            com.ralviria.recordlib.service.streamer.camera.ParameterHelper.applyFocusMode(cameraParams);
            com.ralviria.recordlib.service.streamer.camera.ParameterHelper.applyDefaults(cameraParams);
            com.ralviria.recordlib.service.streamer.camera.ParameterHelper.applyDeviceQuirks(cameraParams);

            // This overrides the size that configureParameters chose when bit 2 was set.
            cameraParams.setPreviewSize(width, height);
            settings.previewHeight = height;
            settings.previewWidth = width;
            cameraDevice.setParameters(cameraParams);
        }
    }

    void setState(int value) {
        this.state = value;
        switch (value) {
            default:
                break;
        }
    }

    /**
     * Open the camera
     */
    private void startCamera() {
        // Does nothing once an open or busy failure has been recorded. Otherwise it picks
        // cameraIndex if none is chosen yet and posts one open request to the camera thread.
        paused = false;
        textureBound = false;

        if (startFailed || resourceFailed) {
            return;
        }

        // A negative index means no camera has been picked yet. After that, only switchCamera
        // changes it.
        if (cameraIndex < 0) {
            if (useFrontCamera) {
                cameraIndex = com.ralviria.recordlib.service.streamer.camera.CameraHolder.getInstance().getFrontCameraId();
                if (cameraIndex < 0) {
                    cameraIndex = com.ralviria.recordlib.service.streamer.camera.CameraHolder.getInstance().getBackCameraId();
                    useFrontCamera = false;
                }
            } else {
                cameraIndex = com.ralviria.recordlib.service.streamer.camera.CameraHolder.getInstance().getBackCameraId();
            }
        }

        settings.cameraId = cameraIndex;

        if (cameraHandler != null) {
            // Removing the message first keeps at most one open request pending, even when this is
            // called repeatedly.
            cameraHandler.removeMessages(100);
            cameraHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Runs on the executor through StopStreamTask. It clears queued camera-thread work, stops the
     * preview, releases the camera, then drops pending status codes 1, 2 and 4 to 10 so that they
     * do not act on the closed camera.
     */
    final void stopCapture2() {
        paused = true;
        cancelPendingTasks();
        // cancelPendingTasks has just set the state to 1, so with a camera open, both this
        // autofocus cancel and stopPreview reach the device whatever the earlier state was.
        if (cameraDevice != null && state != 0) {
            cameraDevice.cancelAutoFocus();
        }
        stopPreview();
        releaseCamera();
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(4);
        handler.removeMessages(5);
        handler.removeMessages(6);
        handler.removeMessages(7);
        handler.removeMessages(8);
        handler.removeMessages(9);
        handler.removeMessages(10);
    }

    private void cancelPendingTasks() {
        if (cameraHandler != null) {
            // Removes everything queued on the camera thread, including a pending open (100) or
            // switch (5).
            cameraHandler.removeCallbacksAndMessages(null);
            setState(1);
        }
    }

    /**
     * Runs on the camera thread for code 5. From the back camera it goes to the front one, and
     * from any other index to the back one. It returns early while paused or when the target id is
     * -1.
     */
    final void switchCamera() {
        if (paused) {
            return;
        }
        int nextCameraIndex = cameraIndex == com.ralviria.recordlib.service.streamer.camera.CameraHolder.getInstance().getBackCameraId() ? com.ralviria.recordlib.service.streamer.camera.CameraHolder.getInstance().getFrontCameraId() : com.ralviria.recordlib.service.streamer.camera.CameraHolder.getInstance().getBackCameraId();
        if (nextCameraIndex == -1) {
            return;
        }

        cameraIndex = nextCameraIndex;
        settings.frontCamera = (cameraIndex == com.ralviria.recordlib.service.streamer.camera.CameraHolder.getInstance().getFrontCameraId());
        settings.cameraId = cameraIndex;

        releaseCamera();
        // The same open sequence as openCamera, but without waiting on surfaceReady or restoring
        // the torch; failures post code 9 or 10.
        try {
            cameraDevice = com.ralviria.recordlib.service.streamer.camera.CameraUtil.openCamera(context, cameraIndex);
            startRendering();
            cameraParams = cameraDevice.getParameters();
        } catch (com.ralviria.recordlib.service.streamer.camera.CameraOpenException e) {
            handler.sendEmptyMessage(9);
            return;
        } catch (com.ralviria.recordlib.service.streamer.camera.CameraBusyException e2) {
            handler.sendEmptyMessage(10);
            return;
        } catch (Exception e3) {
            handler.sendEmptyMessage(9);
            return;
        }
        finishStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            handler.sendEmptyMessage(6);
        }
        // Tells an existing streamer which camera facing is now in use.
        if (streamer != null) {
            streamer.setFrontCamera(settings.frontCamera);
        }
    }

    private void restoreTorch() {
        // setTorch clears the flag first and sets it again only when the switch succeeds.
        if (torchEnabled) {
            setTorch(torchEnabled);
        }
    }

    private void enableAutoFocus() {
        // Starts one focus pass only when the chosen focus mode is exactly "auto";
        // AutoFocusListener cancels it when the pass ends.
        if (!TextUtils.isEmpty(com.ralviria.recordlib.service.streamer.camera.ParameterHelper.focusMode) && com.ralviria.recordlib.service.streamer.camera.ParameterHelper.focusMode.equals("auto") && cameraDevice != null) {
            cameraDevice.autoFocus(new AutoFocusListener(this));
        }
    }

    final void finishStart() {
        // Reached from switchCamera and from handler code 1; the state is marked ready even if
        // setupCamera returned early.
        setupCamera();
        setState(1);
    }

    /**
     * Configure the opened camera and start its preview
     */
    private void setupCamera() {
        if (cameraDevice == null) {
            return;
        }

        cameraDevice.setPreviewListener(previewListener);

        // A running preview is stopped before its parameters change.
        if (state != 0) {
            stopPreview();
        }

        refreshCameraInfo();
        // -1 sets every flag bit, so the parameters are both reset and reconfigured.
        applyParameters(-1);
        cameraDevice.setDisplayOrientation(rotation);

        if (surfaceHolder != null) {
            cameraDevice.setPreviewDisplay(surfaceHolder);
        }

        cameraDevice.setPreviewCallback(this);

        Camera.Size previewSize = cameraParams.getPreviewSize();
        try {
            // A YUV 4:2:0 frame takes width*height*3/2 bytes, so 1280x720 needs 1,382,400.
            // onPreviewFrame hands this buffer back after each frame.
            cameraDevice.addCallbackBuffer(new byte[((previewSize.width * previewSize.height) * 3) / 2]);
        } catch (Exception | OutOfMemoryError e) {
            // A failed allocation returns before startPreview, so no preview runs.
            return;
        }

        cameraDevice.startPreview();

        // Autofocus is triggered only for the back camera.
        if (cameraIndex == com.ralviria.recordlib.service.streamer.camera.CameraHolder.getInstance().getBackCameraId()) {
            enableAutoFocus();
        }
    }

    private void stopPreview() {
        // The device is called only when a camera exists and the state is not 0, but the state
        // always ends at 0.
        if (cameraDevice != null && state != 0) {
            cameraDevice.stopPreview();
        }
        setState(0);
    }

    @Override
    public void setVolume(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        if (streamer != null) {
            streamer.setVolume(zoomLevel);
        }
    }

    @Override
    public void setOverlay(Bitmap b, float t0, float t1, float t2, float t3) {
        if (streamer != null) {
            streamer.setTimeWatermark(b, t0, t1, t2, t3);
        }
        if (renderer.getOverlay() != null) {
            renderer.getOverlay().setTimeWatermark(b, t0, t1, t2, t3);
        }
    }

    @Override
    public void setPreviewView(GLSurfaceView glSurfaceView) {
        if (config == null) {
            throw new IllegalStateException("should invoke setConfig() first");
        }

        this.glView = glSurfaceView;
        this.renderer = new com.ralviria.recordlib.service.streamer.render.PreviewRenderer(this);
        this.renderer.setGLSurfaceView(glSurfaceView);
        this.renderer.setFrameProcessor(streamConfig);

        filterPipeline.setRenderer(this.renderer, 0);

        // Uses a GLES 2 context. Frames are drawn only on requestRender, which RenderTask calls.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(this.renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // surfaceCreated then opens surfaceReady, which openCamera waits on.
        glView.getHolder().addCallback(this);
    }

    @Override
    public void initConfig(StreamConfig config) {
        // The isAutoFocus flag sets both the front-camera preference and settings.frontCamera.
        this.config = config;

        if (this.config.isAutoFocus()) {
            this.useFrontCamera = true;
        } else {
            this.useFrontCamera = false;
        }

        this.settings.frontCamera = this.config.isAutoFocus();
    }

    @Override
    public void setImageFilter(KSYImageFilter imageFilter) {
        filterPipeline.setFilter(imageFilter);
    }

    @Override
    public void setStreamListener(StreamListener listener) {
        eventListener = listener;
    }

    @Override
    public void setWatermark(String watermark) {
        // Stores the given string through config.setStreamUrl, so initConfig must have run.
        config.setStreamUrl(watermark);
    }

    @Override
    public void setWatermarkRect(String text, float t0, float t1, float t2, float t3, float t4) {
        watermarkText = text;
        watermarkT0 = t0;
        watermarkT1 = t1;
        watermarkT2 = t2;
        watermarkT3 = t3;
        watermarkT4 = t4;

        if (streamer != null) {
            streamer.setWatermarkLogo(text, t0, t1, t2, t3, t4);
        }
        if (renderer.getOverlay() != null) {
            renderer.getOverlay().setWatermarkLogo(text, t0, t1, t2, t3, t4);
        }
    }

    @Override
    public boolean startStream() {
        long now = System.currentTimeMillis();
        // For example, a start at t=5000 ms and another at t=5400 ms: 400 < 1000, so the second
        // returns false.
        if (now - lastStartTime < 1000L) {
            return false;
        }

        if (streaming) {
            // Goes through stopStream's own throttle check; false is returned here even when the
            // stop was queued.
            stopStreaming();
            return false;
        }

        lastStartTime = now;

        streamer = new com.ralviria.recordlib.service.streamer.LiveStreamer(settings, config);

        // The capture size is passed on only after updateViewSize has measured the display.
        if (screenWidth > 0) {
            streamer.setCaptureSize(screenWidth, screenHeight);
        }

        streamer.setAudioRawDataListener(audioRawDataListener);
        streamer.setBgmMixerListener(bgmMixerListener);
        streamer.setPipMixerListener(pipMixerListener);
        streamer.setWeakReference(new WeakReference<>(this));
        streamer.setBeautyEnabled(filterActive);
        streamer.setMuteAudio(audioMuted);
        streamer.setMonitorEnabled(mirrorEnabled);
        streamer.setVolume(zoomLevel);
        streamer.setLogInterval(maxBitrate);

        if (!TextUtils.isEmpty(watermarkText)) {
            streamer.setWatermarkLogo(watermarkText, watermarkT0, watermarkT1, watermarkT2, watermarkT3, watermarkT4);
        }

        if (streamer != null) {
            streamer.setFrontCameraFlag(settings.frontCamera);
        }

        try {
            // A failed submit, as after release, is swallowed and true is still returned.
            executor.submit(new StartStreamTask(this));
        } catch (Exception e) {
        }

        return true;
    }

    public boolean stopStreaming() {
        return stopStream(false);
    }

    @Override
    public long getStreamDuration() {
        return streamer != null ? streamer.getEncodedFrames() : 0L;
    }

    @Override
    public int getEncodedFrames() {
        return streamer != null ? streamer.getDroppedFrameCount() : 0;
    }

    @Override
    public int getDroppedFrames() {
        return streamer != null ? streamer.getDnsParseTime() : 0;
    }

    @Override
    public int getBitrate() {
        return streamer != null ? streamer.getConnectTime() : 0;
    }

    @Override
    public StreamListener getStreamListener() {
        return eventListener;
    }


    @Override
    public int getVideoBitrate() {
        return streamer != null ? streamer.getUploadedKBytes() : 0;
    }

    @Override
    public String getStreamInfo() {
        return streamer != null ? streamer.getRtmpHostIP() : null;
    }

    @Override
    public StreamConfig getConfig() {
        return config;
    }

    @Override
    public com.ralviria.recordlib.service.util.CameraController getStats() {
        // Returns the camera wrapper itself, or null while no camera is open.
        return cameraDevice;
    }

    @Override
    public void setBitrate(int bitrate) {
        filterActive = (bitrate == 19);
        if (filterActive) {
            filterPipeline.setFilterType(bitrate);
        } else {
            filterPipeline.setFilterType(0);
        }

        if (streamer != null) {
            streamer.setBeautyEnabled(filterActive);
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        if (frameCallback != null) {
            frameCallback.onPreviewFrame(bytes, settings.previewWidth, settings.previewHeight, streaming);
        }
        if (streamer != null) {
            streamer.onPreviewFrame(bytes, camera);
        }
        if (cameraDevice != null) {
            cameraDevice.addCallbackBuffer(bytes);
        }
        if (firstFrame) {
            handler.obtainMessage(11).sendToTarget();
            firstFrame = false;
        }
    }

    @Override
    public boolean stopStream(boolean clearLastConfig) {
        long now = System.currentTimeMillis();
        if (now - lastStartTime < 1000L && !clearLastConfig) {
            return false;
        }

        if (!streaming && !clearLastConfig) {
            return false;
        }

        lastStartTime = now;
        try {
            executor.submit(new PauseStreamTask(this));
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
        }
        return true;
    }

    @Override
    public void resumeCapture() {
        if (cameraHandler != null) {
            cameraHandler.obtainMessage(5).sendToTarget();
        }
    }

    @Override
    public void setVideoRotation(int position) {
        // Stored in maxBitrate and passed to setLogInterval, now and on each new streamer.
        maxBitrate = position;
        if (streamer != null) {
            streamer.setLogInterval(position);
        }
    }

    @Override
    public void setAudioEnabled(boolean audioEnabled) {
        // Only forwarded to an existing streamer and not stored, so a later streamer does not get
        // it.
        if (streamer != null) {
            streamer.setNativeLog(audioEnabled);
        }
    }

    @Override
    public void captureSnapshot() {
        startCamera();
        if (streamer != null) {
            streamer.startRecordingAudio();
        }
        updateViewSize();
    }

    @Override
    public boolean setTorch(boolean enable) {
        // Cleared first so that it ends true only after a successful switch on.
        this.torchEnabled = false;

        if (cameraParams == null) {
            return false;
        }

        List<String> torchModes = cameraParams.getSupportedFlashModes();
        // Returns false when there are no parameters, no flash modes, or when the requested mode
        // ("torch" or "off") is unsupported.
        if (torchModes == null || torchModes.size() == 0) {
            return false;
        }

        if (enable && torchModes.contains("torch")) {
            cameraParams.setFlashMode("torch");
        } else if (!enable && torchModes.contains("off")) {
            cameraParams.setFlashMode("off");
        } else {
            return false;
        }

        // 0 skips both the reset and the reconfigure, but still reapplies the preview size and
        // helper settings along with the new flash mode.
        applyParameters(0);
        this.torchEnabled = enable;
        return true;
    }

    @Override
    public void stopCapture() {
        try {
            // Queued so that the teardown runs after earlier executor tasks.
            executor.submit(new StopStreamTask(this));
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void setAutoFocus(boolean audioMuted) {
        // Stored in audioMuted and used as the streamer's mute flag, now and on each new streamer.
        this.audioMuted = audioMuted;
        if (streamer != null) {
            streamer.setMuteAudio(audioMuted);
        }
    }

    @Override
    public void release() {
        try {
            // ReleaseTask2 shuts the executor down after releasing the renderer, streamer and
            // filters. quit drops messages still pending on the camera thread.
            executor.submit(new ReleaseTask2(this));
            if (cameraThread != null) {
                cameraThread.quit();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Open the camera and set it up once the preview surface exists
     */
    void openCamera() {
        try {
            cameraDevice = com.ralviria.recordlib.service.streamer.camera.CameraUtil.openCamera(context, cameraIndex);

            // Queues texture binding on the executor right after the camera opens.
            startRendering();
            cameraParams = cameraDevice.getParameters();

            // Blocks the camera thread until surfaceCreated has fired at least once.
            surfaceReady.block();
            applyParameters(-1);
            // Code 8 then marks the client ready and sizes the view, and code 4 refreshes
            // orientation if the display has turned.
            handler.sendEmptyMessage(7);
            setupCamera();
            restoreTorch();
            handler.sendEmptyMessage(8);
            handler.sendEmptyMessage(4);

        } catch (com.ralviria.recordlib.service.streamer.camera.CameraOpenException e) {
            // An open failure posts 9 and a busy camera posts 10. Both set flags that make every
            // later startCamera return early.
            handler.sendEmptyMessage(9);
        } catch (com.ralviria.recordlib.service.streamer.camera.CameraBusyException e2) {
            handler.sendEmptyMessage(10);
        } catch (Exception e3) {
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * 绑定camera预览要显示的surface
     */
    public void scheduleRender() {
        // Queued on the executor, so binding runs in order with the stream tasks.
        executor.submit(new RenderTask(this));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Releases openCamera. The condition stays open afterward.
        surfaceReady.open();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // Only stops the preview; the camera stays open.
        stopPreview();
    }

}
