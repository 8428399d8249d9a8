/*
 * Drives a live push: camera preview frames and microphone audio are timestamped, handed through
 * frame queues to dedicated encode threads, and sent to an FFStreamer built from the StreamConfig.
 * The constructor prepares the audio thread, queues and playback player. start posts the record
 * task, works out orientation and target size, restarts both encode threads, builds and starts the
 * FFStreamer, and only then sets running so frames are accepted. stop clears running and posts a
 * message that tears the FFStreamer and worker threads down on the video encode thread; setters
 * store values for the next build and also push them to a live ffStreamer.
 */
package com.ralviria.recordlib.service.streamer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.ralviria.recordlib.service.core.StreamConfig;
import com.ralviria.recordlib.service.hardware.ksyfilter.KsyFilterBase;
import com.ralviria.recordlib.service.stats.NetworkUtils;
import com.ralviria.recordlib.service.streamer.camera.Orientation;
import com.ralviria.recordlib.service.util.audio.OnAudioRawDataListener;
import com.ralviria.recordlib.service.util.audio.OnBgmMixerListener;
import com.ralviria.recordlib.service.util.audio.OnPipMixerListener;
import com.ralviria.recordlib.service.util.audio.PcmPlayer;

public class LiveStreamer extends KsyFilterBase implements Camera.PreviewCallback {

    static final String TAG = LiveStreamer.class.getSimpleName();
    public FFStreamer ffStreamer;

    public String streamUrl;
    FrameQueue videoFrameQueue;
    AudioFrameQueue audioFrameQueue;

    /**
     * Ends the AudioRecordTask loop when set; volatile because other threads write it while the
     * audio thread reads it.
     */
    volatile boolean recordStopRequested = false;
    HandlerThread audioThread;
    Handler audioHandler;
    HandlerThread audioEncodeThread;
    Handler audioEncodeHandler;
    HandlerThread encodeThread;
    Handler videoEncodeHandler;
    /**
     * True while an AudioRecordTask loop owns the recorder.
     */
    volatile boolean recordRunning = false;
    /**
     * Stops releaseAudioRecord from re-entering on the same thread, which the synchronized lock
     * alone would allow.
     */
    private volatile boolean releasing = false;
    private Orientation settings;
    /**
     * Frame rotation in degrees, 0 to 359, computed in start and setFrontCamera and given to each
     * VideoFrame and to ffStreamer.
     */
    private int orientation = 0;
    private StreamConfig params;
    private int captureWidth;
    private int captureHeight;
    /**
     * 270 when params.isEnableLog() is true at start, else 0; used by the orientation formulas.
     */
    private int deviceRotation = 0;
    private boolean nativeLog = false;
    private String logoPath;
    private float logoWidth;
    private float logoHeight;
    private float logoX;
    private float logoY;
    private float logoAlpha;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Frames refused by the full video queue; added to ffStreamer's own count in
     * getDroppedFrameCount.
     */
    private int droppedFrames = 0;
    long reverbHandle = 0;
    int reverbLevel = 0;
    /**
     * Last reverb level passed to ReverbUtils, so setLevel runs only when reverbLevel changes.
     */
    int appliedReverbLevel = 0;
    private boolean beautyEnabled =false;
    boolean reverbEnabled = false;
    private int logInterval = 9999;
    boolean muteAudio = false;
    float volume = 1.0f;
    boolean monitorEnabled = false;
    PcmPlayer pcmPlayer;

    /**
     * Gate for onPreviewFrame and the audio loop; set last in start so nothing is queued before
     * setup has finished.
     */
    volatile boolean running = false;
    private boolean frontCamera;

    /**
     * Wall-clock milliseconds taken at the end of start; audio and video timestamps are offsets
     * from it.
     */
    long startTime;
    AudioRecord audioRecord;
    int audioFormat;
    int channelConfig;
    int sampleRate;
    /**
     * Minimum AudioRecord buffer size from initAudioParams; also the length, in shorts, of each
     * read array.
     */
    int bufferSize;
    /**
     * Set by the stop message once ffStreamer is released, so teardown runs once per session;
     * setupStreamer clears it.
     */
    public volatile boolean stopped;
    OnAudioRawDataListener audioRawDataListener;
    /**
     * 背景音乐的回调函数，获取音乐音频数据
     */
    OnBgmMixerListener bgmMixerListener;
    /**
     * 画中画的回调函数，获取小窗口的音频数据
     */
    OnPipMixerListener pipMixerListener;
    private Object callbackRef;

    public LiveStreamer(Orientation setting, StreamConfig params) {
        super();
        this.settings = setting;
        this.params = params;
        // Called here so the audio thread and queues exist before start or startRecordingAudio
        // posts to them.
        initAudio();
        this.frontCamera = params.isAutoFocus();
    }

    private void postRecordTask(){
        audioHandler.post(new AudioRecordTask(this));
    }

    /**
     * Fixes 16-bit mono at 44100 Hz and asks AudioRecord for the minimum buffer; returns false,
     * leaving bufferSize unchanged, when the platform rejects these parameters.
     */
    private boolean initAudioParams() {
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        channelConfig = AudioFormat.CHANNEL_IN_MONO;
        sampleRate = 44100;
        int rate = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (rate== AudioRecord.ERROR_BAD_VALUE||rate==AudioRecord.ERROR) {
            return false;
        }else {
            bufferSize = rate;
            return true;
        }
    }

    private void startAudioEncodeThread(){
        // Any previous thread is quit before it is replaced, so a restart leaves no idle looper
        // behind.
        if (audioEncodeThread!=null) audioEncodeThread.quit();
        audioEncodeThread =new HandlerThread("audio_encode_thread");
        audioEncodeThread.start();
        audioEncodeHandler=new AudioEncodeHandler(this,audioEncodeThread.getLooper());
    }

    private void startVideoEncodeThread(){
        if (encodeThread!=null){
            encodeThread.quit();
            encodeThread=null;
        }
        encodeThread = new HandlerThread("encode_thread");
        encodeThread.start();
        videoEncodeHandler = new VideoEncodeHandler(this,encodeThread.getLooper());
    }

    /**
     * Builds and starts ffStreamer using the orientation and capture size already set. If the
     * native library fails to load or start throws, ffStreamer ends null, and later calls see no
     * streamer.
     */
    private void setupStreamer() {
        streamUrl = params.getStreamUrl();
        // The preset index picks a portrait size, for example 0 gives 360x640 and 3 gives
        // 720x1280; other values fall back to the target size start derived from the preview.
        switch (params.getVideoHeight()){
            case 0 :
                videoWidth = 360;
                videoHeight = 640;
                break;
            case 1 :
                videoWidth = 480;
                videoHeight = 856;
                break;
            case 2 :
                videoWidth = 540;
                videoHeight = 960;
                break;
            case 3 :
                videoWidth = 720;
                videoHeight = 1280;
                break;
            default :
                videoWidth = Orientation.targetWidth;
                videoHeight = Orientation.targetHeight;
                break;
        }
        // At orientation 0 or 180, width and height swap, so preset 2 becomes 960x540.
        if (orientation % 180 == 0) {
            int t = videoWidth;
            videoWidth = videoHeight;
            videoHeight = t;
        }

        try {
            ffStreamer = new FFStreamer(streamUrl, videoWidth, videoHeight, captureWidth, captureHeight, params.getVersion(), NetworkUtils.getSessionId());
        } catch (ExceptionInInitializerError e) {
            ffStreamer = null;
            Log.e(TAG, "init recorder fails, load ffmpeg library exception", e);
        }

        if (ffStreamer != null) {

            setAutoAdjustBitrate(params.isEnableMirror());

            ffStreamer.setNativeLog(this.nativeLog);

            ffStreamer.setFrameRate(params.getFrameRate());
            ffStreamer.setIFrameInterval(params.getReconnectInterval());
            ffStreamer.setLogInterval(this.logInterval);

            ffStreamer.setInitVideoBitrate(params.getAudioBitrate() * 1000);
            ffStreamer.setMinVideoBitrate(params.getMaxBitrate() * 1000);
            ffStreamer.setMaxVideoBitrate(params.getMinBitrate() * 1000);
            ffStreamer.setAudioBitrate(params.getVideoWidth() * 1000);

            // FFmpeg codec ids: 1211250229 is the 'H265' tag, 28 is H.264
            if (params.isMuteAudio()) {
                ffStreamer.setVideoCodec(1211250229);
            } else {
                ffStreamer.setVideoCodec(28);
            }

            ffStreamer.setAudioChannels(params.getVersion());
            // FFmpeg codec id of AAC
            ffStreamer.setAudioCodec(86018);

            ffStreamer.setSampleRate(sampleRate, params.getAudioSampleRate());

            ffStreamer.setWeakReference(this.callbackRef);

            ffStreamer.setOrientation(orientation);
            ffStreamer.setIsFrontCamera(frontCamera);
            ffStreamer.setIsBeauty(beautyEnabled);
            ffStreamer.setMuteAudio(muteAudio);
            ffStreamer.setFrontCameraMirror(params.isEnableAudio());

            ffStreamer.setIsSlightBeauty(params.isEnableCameraPreview());

            if (!TextUtils.isEmpty(logoPath))
                applyWatermarkLogo();

            try {
                // lets the compiler accept the FFmpegException handler
                if (false) {
                    throw (FFmpegException) null;
                }
                ffStreamer.start();
            } catch (FFmpegException e) {
                ffStreamer.release();
                ffStreamer = null;
                Log.e(TAG, "push fails, ffmpeg recorder start exception", e);
            }
            stopped = false;
        }
    }

    /**
     * Logo position and size are fractions of the encoded video size, and alpha is a 0 to 1
     * fraction turned into 0 to 255: 0.5 becomes (int)(127.5 + 0.5) = 128. An empty path or an
     * undecodable file clears the logo instead.
     */
    private void applyWatermarkLogo() {
        if (TextUtils.isEmpty(logoPath)) {
            ffStreamer.setWmiLogo(null, 0, 0, 0, 0, 0);
        }
        else {
            Bitmap bitmap = BitmapFactory.decodeFile(logoPath);
            if (bitmap == null) {
                ffStreamer.setWmiLogo(null, 0, 0, 0, 0, 0);
            } else {
                int logoAlpha = (int) (this.logoAlpha * 255 + 0.5f);
                int logoX = (int) (this.logoX * videoWidth);
                int logoY = (int) (this.logoY * videoHeight);
                int logoWidth = (int) (this.logoWidth * videoWidth);
                int logoHeight = (int) (this.logoHeight * videoHeight);

                // Even dimensions: with videoWidth 540 and a width fraction of 0.25, 135 becomes
                // 134.
                logoWidth = logoWidth / 2 * 2;
                logoHeight = logoHeight / 2 * 2;

                Log.d(TAG, "setWaterMarkLogo " + logoX + "," + logoY + " " + logoWidth + "x" + logoHeight + " " + logoAlpha);

                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, logoWidth, logoHeight, true);
                // createScaledBitmap may hand back the source itself
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                // getPixels fills row by row with stride logoWidth, so the array holds exactly one
                // scaled image as ARGB ints.
                int[] rgbs = new int[logoWidth * logoHeight];
                scaled.getPixels(rgbs, 0, logoWidth, 0, 0, logoWidth, logoHeight);
                ffStreamer.setWmiLogo(rgbs, logoX, logoY, logoWidth, logoHeight, logoAlpha);

                // The scaled copy is recycled once its pixels are copied out; the decoded original
                // was already recycled if it differed.
                scaled.recycle();
            }
        }
    }

    // -----------------------------------------------------------
    // Properties
    // -----------------------------------------------------------
    /**
     * 设置录音音量大小（0-1.0f）
     *
     * @param volume
     */
    public void setVolume(final float volume) {
        this.volume = volume;
    }

    public void setLogInterval(int logInterval) {
        this.logInterval = logInterval;

        if (ffStreamer != null) {
            ffStreamer.setLogInterval(this.logInterval);
        }
    }

    public void setCaptureSize(int captureWidth, int captureHeight) {
        this.captureWidth = captureWidth;
        this.captureHeight = captureHeight;
    }

    /**
     * Ignored before ffStreamer exists or while the video size is unknown. Width is a fraction of
     * videoWidth and height keeps the bitmap's aspect: videoWidth 540 and w 0.3 give 162, and a
     * 200x50 bitmap then gives 40.5, truncated to 40; both are kept even.
     */
    public void setTimeWatermark(Bitmap timeBitmap, float x, float y, float w, float a) {
        if (ffStreamer == null)
            return;

        if (timeBitmap == null)
            ffStreamer.setWmiTime(null, 0, 0, 0, 0, 0);
        else if (videoWidth != 0 && videoHeight != 0) {
            int logoWidth = (int) (videoWidth * w);
            int logoHeight = (int) ((float) logoWidth / timeBitmap.getWidth() * timeBitmap.getHeight());
            logoWidth = logoWidth / 2 * 2;
            logoHeight = logoHeight / 2 * 2;

            // When the size already matches, createScaledBitmap can return the caller's bitmap,
            // which is then left for the caller.
            Bitmap scaled = Bitmap.createScaledBitmap(timeBitmap, logoWidth, logoHeight, true);
            int[] rgbs = new int[logoWidth * logoHeight];
            scaled.getPixels(rgbs, 0, logoWidth, 0, 0, logoWidth, logoHeight);
            ffStreamer.setWmiTime(rgbs, (int)(videoWidth * x), (int)(videoHeight * y), logoWidth, logoHeight, (int)(255 * a + 0.5f));

            if (scaled != timeBitmap) {
                scaled.recycle();
            }
        }
    }

    /**
     * 设置音频原始数据回调
     *
     * @param listener
     */
    public void setAudioRawDataListener(OnAudioRawDataListener listener) {
        audioRawDataListener = listener;
    }

    /**
     * 设置背景音乐回调
     * @param listener
     */
    public void setBgmMixerListener(OnBgmMixerListener listener) {
        this.bgmMixerListener = listener;
    }

    public void setPipMixerListener(OnPipMixerListener listener) {
        pipMixerListener = listener;
    }

    public void setWeakReference(Object weakReference) {
        callbackRef = weakReference;
    }

    /**
     * 设置水印logo
     *
     * @param logoPath
     * @param logoX
     * @param logoY
     * @param logoWidth
     * @param logoHeight
     * @param logoAlpha
     */
    public void setWatermarkLogo(String logoPath, float logoX, float logoY, float logoWidth, float logoHeight, float logoAlpha) {
        this.logoPath = logoPath;
        this.logoX = logoX;
        this.logoY = logoY;
        this.logoWidth = logoWidth;
        this.logoHeight = logoHeight;
        this.logoAlpha = logoAlpha;

        if (ffStreamer != null) {
            applyWatermarkLogo();
        }
    }

    /**
     * Recomputes orientation for a camera switch during a session. When params.isEnableLog() is
     * false, a front camera with a nonzero deviceRotation keeps the current orientation.
     */
    public void setFrontCamera(boolean frontCamera) {
        if (frontCamera) {
            if (!params.isEnableLog()) {
                if (deviceRotation == 0) {
                    orientation = settings.cameraRotation;
                }
            } else {
                // For example, cameraRotation 270 gives (270 + 180) % 360 = 90.
                orientation = (settings.cameraRotation + 180) % 360;
            }
            this.frontCamera = true;
        }
        else {
            if (!params.isEnableLog()) {
                if (deviceRotation != 0) {
                    orientation = (settings.cameraRotation + deviceRotation) % 360;
                } else {
                    orientation = settings.cameraRotation;
                }
            } else {
                orientation = settings.cameraRotation;
            }
            this.frontCamera = false;
        }

        if (ffStreamer!= null){
            ffStreamer.setIsFrontCamera(this.frontCamera);
        }
    }

    /**
     * Quits any earlier audio thread and creates a new one whose handler runs AudioRecordTask,
     * along with fresh empty queues; startTime stays 0 until start.
     */
    public boolean initAudio() {
        if (audioThread!=null){
            audioThread.quit();
        }
        audioThread = new HandlerThread("streamer_audio_thread");
        audioThread.start();
        audioHandler = new Handler(audioThread.getLooper(),new StreamerHandlerCallback(this));
        videoFrameQueue = new FrameQueue();
        audioFrameQueue = new AudioFrameQueue();
        startTime = 0;
        pcmPlayer = new PcmPlayer();

        return initAudioParams();
    }

    public long getEncodedFrames() {
        if (ffStreamer != null) {
            return ffStreamer.getEncodedFrames();
        } else {
            return 0;
        }
    }

    public void setAutoAdjustBitrate(boolean mirrorVideo) {
        if (ffStreamer != null) {
            ffStreamer.setAutoAdjustBitrate(mirrorVideo);
        }
    }

    public String getRtmpHostIP() {
        if (ffStreamer != null) {
            return ffStreamer.getRtmpHostIP();
        } else {
            return null;
        }
    }

    public void setNativeLog(boolean nativeLog) {
        this.nativeLog = nativeLog;
    }

    // -----------------------------------------------------------
    // Public API
    // -----------------------------------------------------------

    public void startRecordingAudio(){
        // Posts a record task; if a loop is already running, the new task returns at once.
        postRecordTask();
    }

    public void setBeautyEnabled(boolean beautyEnabled){
        this.beautyEnabled = beautyEnabled;
        if (ffStreamer!=null){
            ffStreamer.setIsBeauty(this.beautyEnabled);
        }
    }

    /**
     * Releases the recorder first; setting the flag afterwards also ends a loop whose recorder was
     * already gone.
     */
    public void stopAudio(){
        releaseAudioRecord();
        recordStopRequested=true;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;

        if (ffStreamer != null) {
            ffStreamer.setMuteAudio(this.muteAudio);
        }
    }

    /**
     * Stops and releases the recorder, catching IllegalStateException from either call so the
     * reference is still cleared, and sets recordStopRequested so the read loop exits.
     */
    public synchronized void releaseAudioRecord() {
        if (releasing)
            return;
        releasing = true;

        if (audioRecord != null) {
            try {
                audioRecord.stop();
            }
            catch (IllegalStateException e) {
            }

            try {
                audioRecord.release();
            }
            catch (IllegalStateException e) {
            }
            audioRecord.setRecordPositionUpdateListener(null);
            audioRecord = null;

            recordStopRequested = true;
        }
        else {
            Log.v(TAG, "audio record has been released");
        }

        releasing = false;
    }

    /**
     * 设置麦克风录制的声音是否自己能听到
     *
     * @param monitorEnabled
     */
    public void setMonitorEnabled(boolean monitorEnabled) {
        this.monitorEnabled = monitorEnabled;
    }

    /**
     * Repeated calls while running do nothing. The record task is posted first but queues no audio
     * until running is set at the end.
     */
    public void start() {
        if (running) {
            return;
        }

        postRecordTask();

        if (params.isEnableLog()) {
            deviceRotation = 270;
        } else {
            deviceRotation = 0;
        }
        int deviceRotation = this.deviceRotation;

        // Only runs when a preview size is known: with rotation 0 or 180, a 1280x720 preview gives
        // a 720x1280 target, which setupStreamer's default case reads.
        if (settings.previewWidth > 0) {
            // 记录视频真实宽高，主要通过设置正向的分辨率、和设备朝向来改变宽高
            if (deviceRotation % 180 == 0) {
                settings.targetWidth = settings.previewHeight;
                settings.targetHeight = settings.previewWidth;
            } else {
                settings.targetWidth = settings.previewWidth;
                settings.targetHeight = settings.previewHeight;
            }
        }

        // For the back camera with cameraRotation 90 and deviceRotation 270, params.isEnableLog()
        // true gives (90 + 270 + 90) % 360 = 90; the front camera with the same values gives (90 +
        // 270 + 270) % 360 = 270.
        if (frontCamera) {
            if (deviceRotation != 0) {
                if (!params.isEnableLog()) {
                    orientation = (settings.cameraRotation + deviceRotation + 180) % 360;
                } else {
                    orientation = (settings.cameraRotation + deviceRotation + 270) % 360;
                }
            } else {
                orientation = settings.cameraRotation;
            }
        }
        else {
            if (deviceRotation != 0) {
                if (!params.isEnableLog()) {
                    orientation = (settings.cameraRotation + deviceRotation) % 360;
                } else {
                    orientation = (settings.cameraRotation + deviceRotation + 90) % 360;
                }
            } else {
                orientation = settings.cameraRotation;
            }
        }
        // Frames left from a previous session are released before the new encode threads start.
        videoFrameQueue.clear();
        audioFrameQueue.clear();
        startAudioEncodeThread();
        startVideoEncodeThread();
        setupStreamer();
        // startTime is taken after setup, so the first timestamps start near 0 even if setup took
        // time.
        startTime= System.currentTimeMillis();
        droppedFrames = 0;
        running = true;
    }

    public void setFrontCameraFlag(boolean isFront) {
        frontCamera = isFront;
    }

    /**
     * running is cleared before the stop message is posted, so no new frames are queued while the
     * video encode thread tears the streamer down.
     */
    public void stop() {
        releaseAudioRecord();
        running = false;
        if (videoEncodeHandler != null) {
            videoEncodeHandler.obtainMessage(VideoEncodeHandler.MSG_STOP_VIDEO_ENCODE_THREAD).sendToTarget();
        }
        pcmPlayer.stop();
    }

    /**
     * Does not stop ffStreamer or the encode threads; stop's message handles those.
     */
    public void release() {
        videoFrameQueue.clear();
        audioFrameQueue.clear();
        pcmPlayer.release();
        if (audioThread!=null){
            audioThread.quit();
        }
    }

    public int getUploadedKBytes() {
        if (ffStreamer != null) {
            return ffStreamer.getUploadedKBytes();
        }

        return 0;
    }

    /**
     * Adds frames refused by the local queue to the streamer's own count; returns 0 once
     * ffStreamer is gone.
     */
    public int getDroppedFrameCount() {
        if (ffStreamer != null) {
            return droppedFrames + ffStreamer.getDroppedFrameCount();
        }

        return 0;
    }

    public int getDnsParseTime() {
        if (ffStreamer != null) {
            return ffStreamer.getDnsParseTime();
        }

        return 0;
    }

    public int getConnectTime() {
        if (ffStreamer != null) {
            return ffStreamer.getConnectTime();
        }

        return 0;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (running) {
            long timestamp = System.currentTimeMillis() - startTime;
            VideoFrame frame = new VideoFrame();
            // 26: FFmpeg pixel format NV21
            frame.setData(data,timestamp, Orientation.previewWidth, Orientation.previewHeight,26,orientation);

            if (!videoFrameQueue.offerFrame(frame)) {
                droppedFrames++;
                frame.release();
            }
            else if (encodeThread != null) {
                // The stop message nulls encodeThread, so no messages are posted to a looper that
                // has quit.
                videoEncodeHandler.obtainMessage(VideoEncodeHandler.MSG_PACK_YUV).sendToTarget();
            }
        }
    }
}
