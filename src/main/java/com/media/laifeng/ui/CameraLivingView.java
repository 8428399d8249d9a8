package com.media.laifeng.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.media.beauty.effect.EffectParams;
import com.media.bytedeffect.other.param.EffectParam;
import com.media.laifeng.PublishParams;
import com.media.laifeng.camera.CameraCallback;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.configuration.CameraConfiguration;
import com.media.laifeng.configuration.EncodeConfig;
import com.media.laifeng.gl.GLRenderer;
import com.media.laifeng.gl.texture.BitmapTextureDrawer;
import com.media.laifeng.gl.texture.WatermarkLayout;
import com.media.zego.control.PublishController;
import com.media.zego.publish.PublishResolution;
import com.media.zego.publish.SJPushType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The anchor's camera view: a GL surface whose GLRenderer draws the camera with beauty, props and
 * watermarks, and whose PublishController publishes it alone, in a PK mix, with several anchors or
 * with a game relay. Camera readiness, publish results and the current push type go to the
 * LivingStartListener.
 */
public class CameraLivingView extends GLSurfaceView implements PublishController.PublishListener {

    private static final String MANTLE_TAG = "mantle";

    private final GLRenderer renderer;
    private final PublishController publishController;
    private final CameraCallback cameraListener = new CameraListener();
    private LivingStartListener startListener;
    private PublishParams publishParams;

    public CameraLivingView(Context context) {
        this(context, null);
    }

    public CameraLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeepScreenOn(true);
        renderer = new GLRenderer(this);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        publishController = new PublishController(renderer, this);
    }

    /** Output sizes and rates of every publish; remoteView shows the PK partner. */
    public void setPublishConfig(PublishParams params, TextureView remoteView) {
        this.publishParams = params;
        publishController.startPublish(params, remoteView);
    }

    /** Front camera in portrait, encoded at the publish size. Call after setPublishConfig. */
    public void initCameraConfiguration() {
        CameraConfiguration cameraConfig = new CameraConfiguration.CameraConfigBuilder()
                .setOrientation(CameraConfiguration.Orientation.PORTRAIT)
                .setFacing(CameraConfiguration.Facing.FRONT)
                .build();
        CameraHolder.getInstance().setConfiguration(cameraConfig);
        EncodeConfig config = new EncodeConfig.EncodeConfigBuilder()
                .setSize(publishParams.getOutputWidth(), publishParams.getOutputHeight())
                .setFrameRate(publishParams.getFps())
                .build();
        renderer.setEncodeConfig(config);
        renderer.setCameraCallback(cameraListener);
    }

    public void setLivingStartListener(LivingStartListener listener) {
        this.startListener = listener;
    }

    // region publishing

    public void startPublishSelf(String roomId, String pushUrl) {
        publishController.startStreamPublish(roomId, pushUrl, true);
    }

    public void changeStreamUrl(String pushUrl) {
        publishController.updateStreamUrl(pushUrl);
    }

    /** Two-anchor PK: this camera and the partner's stream mixed into pushUrl. */
    public void startRTC(String roomId, String selfPushUrl, String remotePullUrl, String pushUrl,
                         ArrayList<PublishResolution> layouts) {
        publishController.startMixPublish(roomId, remotePullUrl, selfPushUrl, pushUrl, true, layouts);
    }

    public void stopRTC() {
        publishController.stopMixPublish(false);
    }

    /** Multi-anchor PK; the partners' views go into remoteParent. */
    public void startMultiRTC(String roomId, String selfPushUrl, String remotePullUrl, String pushUrl,
                              FrameLayout remoteParent, ArrayList<PublishResolution> layouts) {
        publishController.startCameraPublish(roomId, remotePullUrl, selfPushUrl, pushUrl, this, remoteParent,
                true, layouts);
    }

    public void stopMultiRTC() {
        publishController.stopCameraPublish(false);
    }

    /** Game PK relayed with its game config. */
    public void startGameRTC(String roomId, String pushUrl, JSONObject gameConfig) {
        publishController.startRelayPublish(roomId, gameConfig, pushUrl, true);
    }

    public void stopPublishGame() {
        publishController.stopRelayPublish(false);
    }

    /**
     * Game sound handed over by the game host. The publish layer has no audio input besides the
     * microphone, so it is not mixed in.
     */
    public void onGetGameByteBuffer(byte[] data, int sampleRate, int channel, int bits) {
    }

    /** Layout preset of the multi-anchor mix (PublishParams.RTC_TYPE_*). */
    public void setOutputParams(int preset) {
        publishController.setCameraPreset(preset);
    }

    public void setRemoteVolume(int volume) {
        publishController.applyPublishLevel(volume);
    }

    /** Its callers pass whether the mic is on: the mic switch the anchor's choice, a violation false. */
    public void mute(boolean micOn) {
        publishController.setMicEnabled(micOn);
    }

    @Override
    public void publishStart(int code) {
        if (startListener == null) return;
        if (code == 0) {
            startListener.onPushTypeChanged(pushType());
        } else {
            startListener.onLivingError(code);
        }
    }

    private SJPushType pushType() {
        switch (publishController.getPushType()) {
            case 1:
                return SJPushType.PUSH_TYPE_NORMAL_PK;
            case 2:
            case 4:
                return SJPushType.PUSH_TYPE_GAME;
            case 3:
                return SJPushType.PUSH_TYPE_MULTIPLE_PK;
            default:
                return SJPushType.PUSH_TYPE_SELF;
        }
    }

    // endregion

    // region voice recognition: microphone recording of the relay publisher

    public void startAudioRecord() {
        publishController.pauseRelayPublish();
    }

    public void stopAudioRecord() {
        publishController.resumeRelayPublish();
    }

    public byte[] getAudioData() {
        return publishController.getRelaySnapshot();
    }

    /** Sound levels of the last n seconds as JSON. */
    public String getSoundLevelData(int n) {
        return publishController.getRelayStreamName(n);
    }

    // endregion

    // region camera, beauty and overlays

    public void switchCamera() {
        renderer.updateSurfaceTexture();
    }

    public void switchTorch() {
        CameraHolder.getInstance().switchLight();
    }

    public void setFrontCameraMirror(boolean mirror) {
        renderer.setFlipCamera(mirror);
    }

    public void handleShowFocusViewEvent(MotionEvent event) {
        renderer.setFocusPoint(event.getX(), event.getY(), displayRotation());
    }

    private int displayRotation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        return rotation * 90;
    }

    public void useFaceunityProp(EffectParams params) {
        renderer.setBeautyParams(params);
    }

    public void eraseFaceunityProp(String[] paths) {
        renderer.setStickerPaths(paths);
    }

    public void updateBeautyParam(EffectParam param) {
        renderer.setEffectParam(param);
    }

    /** Back to the default beauty. */
    public void reSetParams() {
        renderer.startBeauty();
    }

    public void setFilterName(String name) {
        renderer.setEffectStyle(name);
    }

    public void changeFilterProgress(float progress) {
        renderer.setBeautyIntensity(progress);
    }

    /** Puts the drawer over the picture, replacing the one of the same tag. */
    public void resetImageTxt(BitmapTextureDrawer drawer) {
        renderer.addDrawable(drawer);
    }

    /** Covers the whole picture with the drawable resId (show) or takes the cover off. */
    public void setMantleBitmap(boolean show, int resId) {
        if (!show) {
            renderer.setEffectPath(MANTLE_TAG);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap == null || publishParams == null) return;
        BitmapTextureDrawer drawer = new BitmapTextureDrawer();
        drawer.setTag(MANTLE_TAG);
        drawer.setLayout(new WatermarkLayout(bitmap, publishParams.getOutputWidth(), publishParams.getOutputHeight()));
        renderer.addDrawable(drawer);
    }

    /** One entry per face point found in the current picture. */
    public JSONArray getFaceDots(JSONArray imageInfo) {
        JSONArray dots = new JSONArray();
        BefFaceInfo.FacePoint[] points = renderer.getFacePoints();
        if (points != null) {
            for (BefFaceInfo.FacePoint point : points) {
                dots.put(String.valueOf(point));
            }
        }
        return dots;
    }

    // endregion

    // region life cycle

    @Override
    public void onResume() {
        // GLSurfaceView's own resume (the renderer's resume calls this view's onResume).
        super.onResume();
    }

    /** Incoming call: the preview and stream pause. */
    public void pauseModule() {
        publishController.stopPreview();
    }

    public void resumeModule() {
        publishController.startPreview();
    }

    public void onDestroy() {
        publishController.release();
        renderer.pause();
        renderer.destroy();
    }

    // endregion

    private class CameraListener implements CameraCallback {
        @Override
        public void onCameraOpened() {
            if (startListener != null) startListener.onLivingStarted();
        }

        @Override
        public void onCameraError(int error) {
            if (startListener != null) startListener.onLivingError(error);
        }
    }

    public interface LivingStartListener {
        void onLivingStarted();

        void onLivingError(int tips);

        void onPushTypeChanged(SJPushType type);
    }
}
