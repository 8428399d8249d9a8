/*
 * Public streaming facade. setConfig builds a StreamerCore engine chosen by the config's encode
 * mode, and later calls forward to it after checkEnvironment confirms that config and engine
 * exist. While a stream runs, onStreamEvent receives engine codes through the EventSinkManager
 * sink and decides which ones end the stream. With stats enabled it gives each start a session id
 * and reports start, failure, end and connection status through StreamEventReporter. It also runs
 * a network-trace timer from the start event until the stop. A second timer runs WatermarkTask
 * once beauty parameters are set. The streaming flag gates every counter getter.
 */
package com.ralviria.recordlib.service.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;

import com.ralviria.recordlib.service.hardware.ksyfilter.KSYImageFilter;
import com.ralviria.recordlib.service.stats.DnsInfoListener;
import com.ralviria.recordlib.service.stats.EventLogger;
import com.ralviria.recordlib.service.stats.EventSink;
import com.ralviria.recordlib.service.stats.EventSinkManager;
import com.ralviria.recordlib.service.stats.StatsLogger;
import com.ralviria.recordlib.service.stats.NetworkUtils;
import com.ralviria.recordlib.service.stats.StatsCounter;
import com.ralviria.recordlib.service.stats.StreamEventReporter;
import com.ralviria.recordlib.service.streamer.StreamListener;
import com.ralviria.recordlib.service.streamer.camera.Orientation;
import com.ralviria.recordlib.service.streamer.util.StreamerUtils;
import com.ralviria.recordlib.service.util.audio.AudioResample;
import com.ralviria.recordlib.service.util.audio.KSYBgmPlayer;
import com.ralviria.recordlib.service.util.audio.MixerSync;
import com.ralviria.recordlib.service.util.audio.OnBgmMixerListener;
import com.ralviria.recordlib.service.util.audio.OnPipMixerListener;
import com.ralviria.recordlib.service.view.CameraGLSurfaceView;

import java.util.Timer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class KSYStreamer implements
        DnsInfoListener, StreamListener {
    /**
     * Keeps the application context rather than the one passed in. With a null context, appContext
     * and statsLogger stay null, and setConfig then throws.
     */
    public KSYStreamer(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
            statsLogger = new StatsLogger(appContext, NetworkUtils.getDefaultFrameRate());
        }
    }
    /**
     * Created by setConfig, which replaces it on every call.
     */
    StreamerCore engine;
    Context appContext;
    com.ksyun.media.player.KSYMediaPlayer mediaPlayer;
    AudioResample audioResample;

    /**
     * 流的唯一标识，由推流地址生成
     */
    volatile String streamId;
    /**
     * 一次直播操作的唯一标识，随机生成
     */
    volatile String sessionId;
    /**
     * startStream hands its current value to StreamEventReporter, so set it before startStream for
     * it to apply to that session.
     */
    public EventSink statListener;

    /**
     * Makes EventLogger init happen once per instance. The lock on KSYStreamer.class serializes
     * that init across instances.
     */
    private volatile boolean statInitialized = false;

    private volatile boolean traceStarted = false;

    StreamConfig config;

    volatile boolean previewing = true;

    /**
     * Set true only by the status-0 event, and only when stats are enabled. With stats disabled it
     * stays false, so every getter below returns 0 or an empty string.
     */
    volatile boolean streaming = false;
    KSYBgmPlayer bgmPlayer;
    boolean mirrored = false;
    private StatsLogger statsLogger;
    private float volume = 1.0f;

    private void beginTraceNetworkStatus() {
        // Runs NetworkStatusTask after 300 ms, then every 1000 ms. The null check keeps repeated
        // start events from stacking timers.
        if (traceTimer == null) {
            traceTimer = new Timer();
            traceTimer.schedule(new NetworkStatusTask(this), 300, 1000);
        }
        traceStarted = true;
    }

    private void checkDnsInfoResult() {
        if (TextUtils.isEmpty(dnsIp)) {
            Log.e(TAG, "Getting Dns IP failed");
        }
        if (TextUtils.isEmpty(clientIp)) {
            Log.e(TAG, "Getting Client IP failed");
        }
    }

    private void checkEnvironment() {
        // Every forwarding method calls this, so setConfig must run before them.
        if (config == null || engine == null) {
            throw new IllegalStateException(
                    "method invoking failed  consider init order,should set config first!");
        }
    }

    private String getCurrentStreamID() {
        return streamId;
    }

    private void initStatModuleOnce(Context applicationContext) {
        // Class-level lock with a per-instance flag: each instance initializes at most once, and
        // concurrent instances do so one at a time.
        synchronized (KSYStreamer.class) {
            if (!statInitialized) {
                EventLogger.getInstance().init(
                        applicationContext,
                        NetworkUtils.getDefaultFrameRate(),
                        sessionId);
                statInitialized = true;
            }
        }
    }

    private boolean isVolumeValid(float volume) {
        return volume >= 0.0f && volume <= 1.0f;
    }

    private void parseDnsInfoResponse(String result) {
        // Expects a JSON object with string keys ClientIP and LocalDnsIP. On malformed input the
        // exception is printed and both fields keep their old values. If only LocalDnsIP is
        // missing, clientIp is already updated by then.
        try {
            JSONObject jsonObject = new JSONObject(result);
            clientIp = jsonObject.getString("ClientIP");
            dnsIp = jsonObject.getString("LocalDnsIP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean stopStreamInternal(int errorCode) {
        // Error stop coming from onStreamEvent. Setting stopping makes a later stopStream skip its
        // own end report.
        stopping = true;
        if (config.isEnableStats()) {
            if (streaming) {
                stopTraceNetworkStatus();
                // The end report is built while streaming is still true, because the getters
                // return 0 once it is cleared.
                StreamEventReporter.getInstance().reportStreamingEnd(config, sessionId,
                        streamId, appContext, errorCode, getFps(), getStreamDuration(),
                        getEncodedFrames()
                );

            }
        }
        streaming = false;
        checkEnvironment();
        // Clears the sink so that no further engine events reach onStreamEvent. The engine stop
        // that follows is forced, skipping its rate limit.
        EventSinkManager.getInstance().setSink(null);
        return engine.stopStream(true);
    }

    private void stopTraceNetworkStatus() {
        // A cancelled Timer cannot be rescheduled, so it is dropped here and
        // beginTraceNetworkStatus creates a fresh one.
        if (traceTimer != null && traceStarted) {
            traceTimer.cancel();
            traceTimer = null;
            traceStarted = false;
        }
    }
    float smoothness;
    float ruddy;
    int beautyType;
    float beautyIntensity;
    boolean visualParamsSet;
    public void setBeautyParams(float smoothness, float ruddy, float whitening, int type,float intensity) {
        // Only intensity is clamped into [0,1]: 1.4 becomes 1.0 and -0.2 becomes 0.0. The other
        // values are stored unchecked.
        float beautyIntensity = Math.min(Math.max(0.0f, intensity), 1.0f);
        // This flag makes startStream restart the watermark timer; the timer also starts now if an
        // engine already exists.
        this.visualParamsSet=true;
        this.smoothness = smoothness;
        this.ruddy = ruddy;
        this.whitening = whitening;
        this.beautyType = type;
        this.beautyIntensity = beautyIntensity;
        if (engine != null) {
            wmiShowTime();
        }
    }
    float whitening;

    public void setBitrate(int bitrate) {
        checkEnvironment();
        engine.setBitrate(bitrate);
    }
    private Timer traceTimer;
    private Timer timeTimer;
    @Override
    public void onStreamEvent(int status, int param1, int param2, String message) {
        if (config.isEnableStats()) {

            // With stats enabled: -2002, -2001 and -1006 reset the counters and report a failure.
            // Status 0 marks the stream live, starts the trace, reports the start and starts
            // statsLogger. 3001 counts an error. With stats disabled, 4001 falls through and,
            // since it is not in the list below, stops the stream.
            switch (status) {
                case -2002:
                    StatsCounter.getInstance().resetAll();
                    StreamEventReporter.getInstance().reportStreamingFailed(
                            config, sessionId, streamId,
                            appContext,
                            -2002, getStreamInfo());
                    break;
                case -2001:
                    StatsCounter.getInstance().resetAll();
                    StreamEventReporter.getInstance().reportStreamingFailed(
                            config, sessionId, streamId,
                            appContext,
                            -2001, getStreamInfo());
                    break;
                case -1006:
                    StatsCounter.getInstance().resetAll();
                    StreamEventReporter.getInstance().reportStreamingFailed(
                            config, sessionId, streamId,
                            appContext,
                            -1006, getStreamInfo());
                    break;
                case 0:
                    streaming = true;
                    StatsCounter.getInstance().resetAll();
                    beginTraceNetworkStatus();
                    StreamEventReporter.getInstance().
                            reportStreamingStarted(
                                    config, sessionId, streamId,
                                    appContext, this,
                                    getStreamInfo()
                            );
                    statsLogger.start();
                    break;
                case 3001:
                    StatsCounter.getInstance().incrementErrorCount();
                    break;
                case 4001:
                    if (!TextUtils.isEmpty(message)) {
                        StreamEventReporter.getInstance().
                                reportRawEvent(config, message);

                    }
                    // Returns early, so this raw event neither stops the stream nor reaches the
                    // engine's listener.
                    return;
                default:
                    break;
            }
        }
        // these codes only report status, every other code stops the stream
        if (!(status == 0
                || status == -1001
                || status == 3001
                || status == 3002
                || status == 3003
                || status == 100
                || status == 1000
                || status == 5001
                || status == 5002
        )
                ) {
            // Example: -2001 reports a failure above, then ends here with an error stop, whose end
            // report is sent only if the stream had become live.
            stopStreamInternal(status);
        }
        // The listener is read from the engine, so the one set through setStreamListener gets each
        // event after the handling above.
        if (engine.getStreamListener() != null) {
            engine.getStreamListener().onStreamEvent(status, param1, param2, message);
        }
    }

    @Override
    public void onDnsInfoSuccess(int code, String result) {
        // 解析响应的内容
        parseDnsInfoResponse(result);
        // Only logs when either IP is empty. The report still goes out, with bitrate and dropped
        // frames at 0 unless the stream is live.
        checkDnsInfoResult();
        StreamEventReporter.getInstance().reportConnectionStatus(
                config, sessionId, streamId,
                appContext, dnsIp,
                getVideoBitrate(), getDroppedFrames());
    }

    public void setPreviewView(GLSurfaceView view) {
        checkEnvironment();
        this.engine.setPreviewView(view);
        // The view is handed the engine that exists at this call, so a later setConfig leaves the
        // view holding the old engine.
        if (view instanceof CameraGLSurfaceView) {
            CameraGLSurfaceView glSufaceView = (CameraGLSurfaceView) view;
            glSufaceView.setCore(engine);
        }
    }

    public void setConfig(final StreamConfig pConfig) {
        // Picks the engine from getEncodeMode. HARDWARE builds HardwareStreamer, and SOFTWARE or
        // any other value builds RecordClient. A null mode throws NullPointerException at the
        // switch. It then initializes the engine, applies the volume (1.0 here) and applies the
        // config to StreamerUtils.
        if (pConfig == null || appContext == null) {
            throw new IllegalStateException(
                    "method invoking failed applicationContext==null or pConfig ==null !");
        }
        this.config = pConfig;
        boolean softwareModel = true;
        switch (config.getEncodeMode()) {
            case HARDWARE:
                softwareModel = false;
                break;
            case SOFTWARE:
            default:
                softwareModel = true;
                break;
        }
        if (softwareModel) {
            engine = new RecordClient(appContext);
        } else {
            engine = new HardwareStreamer(appContext);
        }
        engine.initConfig(this.config);
        engine.setVolume(volume);
        StreamerUtils.applyConfig(config);
    }

    public void setImageFilter(KSYImageFilter filter) {
        checkEnvironment();
        this.engine.setImageFilter(filter);
    }

    public void setStreamListener(StreamListener listener) {
        checkEnvironment();
        this.engine.setStreamListener(listener);
    }

    public void setBgmPlayer(KSYBgmPlayer bgmPlayer) {
        this.bgmPlayer = bgmPlayer;
    }

    @Deprecated
    public void setWatermark(String path) {
        checkEnvironment();
        this.engine.setWatermark(path);
    }

    public void setWatermarkRect(String path, float left, float top,
                                 float width, float height, float alpha) {
        checkEnvironment();
        // Clamps alpha into [0,1], so 1.3 becomes 1.0. Position and size pass through unchecked.
        if (alpha > 1.0) {
            alpha = 1.0f;
        }
        if (alpha < 0.0) {
            alpha = 0.0f;
        }
        if (engine != null) {
            engine.setWatermarkRect(path, left, top, width, height, alpha);
        }
    }

    public boolean startStream() {
        // Registers the sink before the engine starts so that the start event reaches
        // onStreamEvent. config is read here before checkEnvironment, so without setConfig this
        // line throws NullPointerException.
        EventSinkManager.getInstance().setSink(this);
        this.streamId = NetworkUtils.generateSessionId(config.getStreamUrl());
        if (config.isEnableStats()) {
            // A new random session id is made on every start. Stats init is skipped with an error
            // log when the stream id derived from the URL is null.
            sessionId = UUID.randomUUID().toString();
            if (streamId != null) {
                initStatModuleOnce(appContext);
                StreamEventReporter.getInstance().setListener(statListener);
            } else {
                Log.e(TAG,
                        "Log collection func will not start because of empty Unique Name"
                                + " or Action ID of KSYStreamerConfig"
                );
            }
        }
        checkEnvironment();
        Orientation.coarseChange(appContext);
        this.engine.setVideoRotation(Orientation.getPreviewRotation());
        if (this.visualParamsSet){
            wmiShowTime();
        }
        // Clears any error-stop mark from the previous session, so the next stopStream can report
        // a normal end.
        stopping = false;
        return this.engine.startStream();
    }

    public boolean stopStream(boolean block) {
        // User stop. It stops the watermark timer and clears the sink, so later engine events
        // bypass this class. A normal end with code 0 is reported only if no error stop happened
        // since start, stats are on and the stream is live. block goes to the engine as its sync
        // flag.
        wmiHideTime();
        EventSinkManager.getInstance().setSink(null);
        if (!stopping) {
            if (config.isEnableStats()) {
                if (streaming) {
                    stopTraceNetworkStatus();
                    StreamEventReporter.getInstance().reportStreamingEnd(config, sessionId,
                            streamId, appContext, 0, getFps(), getStreamDuration(),
                            getEncodedFrames()
                    );
                    StreamEventReporter.getInstance().setListener((EventSink) null);
                }
            }
        }
        streaming = false;
        checkEnvironment();
        return engine.stopStream(block);
    }
    private void wmiHideTime() {
        if (timeTimer!=null){
            timeTimer.cancel();
            timeTimer=null;
        }

    }
    /**
     * Set by an error stop and cleared by startStream; it keeps one session from reporting two
     * ends.
     */
    private volatile boolean stopping = false;

    private KSYBgmPlayer.OnBgmPcmListener bgmPcmListener
            = new BgmPcmCallback(this);


    private OnBgmMixerListener bgmMixerListener
            = new BgmMixerCallback(this);

    MixerSync mixerSync;
    MixerSync pipMixerSync;

    private com.ksyun.media.player.KSYMediaPlayer.OnAudioPCMListener audioPcmListener
            = new AudioPcmCallback(this);

    private OnPipMixerListener pipMixerListener
            = new PipMixerCallback(this);

    public void pauseAudio() {
        checkEnvironment();
        engine.resumeCapture();
    }

    public void setMute(boolean mute) {
        checkEnvironment();
        engine.setAudioEnabled(!mute);
    }

    @Override
    public void onDnsInfoFailure(int code, String result) {
        Log.e(TAG, "onDnsInfoFailure, code = " + code + ", result = " + result);
        // Reports the connection status anyway. dnsIp comes from an earlier success, or is null if
        // there was none.
        checkDnsInfoResult();
        StreamEventReporter.getInstance().reportConnectionStatus(
                config, sessionId, streamId,
                appContext, dnsIp,
                getVideoBitrate(), getDroppedFrames());
    }

    public void resumeCapture() {
        // The flag changes before checkEnvironment, so it is updated even when that check throws.
        previewing = true;
        checkEnvironment();
        this.engine.resumeCapture();
    }

    public boolean setTorch(boolean torch) {
        checkEnvironment();
        return this.engine.setTorch(torch);
    }

    public void pauseCapture() {
        previewing = false;
        checkEnvironment();
        // On HardwareStreamer this queues StopAudioTask and leaves that engine's capturing state
        // unchanged.
        this.engine.stopCapture();
    }

    public void setMirror(boolean mirror) {
        this.mirrored = mirror;
    }

    public void release() {
        // Cancelled before checkEnvironment, so the watermark timer stops even when no config
        // exists.
        wmiHideTime();
        checkEnvironment();
        this.engine.release();
    }

    public void setAutoFocus(boolean enable) {
        checkEnvironment();
        this.engine.setAutoFocus(enable);
    }

    public long getStreamDuration() {
        checkEnvironment();
        // Returns 0 unless streaming, which only the stats-enabled start event sets; the getters
        // below behave the same way.
        return streaming ? engine.getStreamDuration() : 0;
    }

    public int getEncodedFrames() {
        checkEnvironment();
        return streaming ? engine.getEncodedFrames() : 0;
    }

    public int getVideoBitrate() {
        checkEnvironment();
        return streaming ? engine.getVideoBitrate() : 0;
    }

    public int getDroppedFrames() {
        checkEnvironment();
        return streaming ? engine.getDroppedFrames() : 0;
    }

    public int getFps() {
        checkEnvironment();
        return streaming ? engine.getVideoBitrate() : 0;
    }

    public String getStreamInfo() {
        checkEnvironment();
        return streaming ? engine.getStreamInfo() : "";
    }

    private final static String TAG = "StreamLogMaker";

    private String dnsIp;

    private String clientIp;

    private void wmiShowTime() {
        // Runs WatermarkTask after 100 ms, then every 1000 ms. Repeated calls keep a single timer
        // until wmiHideTime clears it.
        if (timeTimer ==null){
            timeTimer = new Timer();
            timeTimer.schedule(new WatermarkTask(this), 100, 1000);
        }
    }


}
