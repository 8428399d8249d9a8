/*
 * Live-publishing view that draws through its parent's VideoRenderer and hands that renderer to a
 * ZegoPkPublisher for co-hosting. Callers set a LivingStartListener, call initDefaultConfig with
 * the PublishParams, then start and stop the session with startGameRTC and stopPublishGame while
 * pushing frames through onGetGameByteBuffer. Camera-open and publish-result callbacks both end in
 * that listener, and onDestroy and release free the renderer and the shared CameraHolder
 * separately.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.util.AttributeSet;

import com.media.laifeng.PublishParams;
import com.media.laifeng.camera.CameraCallback;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.configuration.CameraConfiguration;
import com.media.laifeng.configuration.EncodeConfig;
import com.media.laifeng.user.render.VideoRenderer;
import com.media.zego.control.PublishController;
import com.media.zego.publish2.ZegoPkPublisher;

public class UserLivingView extends UserRenderSurfaceView implements PublishController.PublishListener {


    /**
     * Must be set before the camera opens or a publish result arrives, since both callbacks call
     * it without a null check.
     */
    private LivingStartListener startListener;


    private final CameraCallback cameraListener = new CameraListener();

    private PublishParams publishParams;
    protected VideoRenderer renderer2;
    private ZegoPkPublisher gameRtc;


    public UserLivingView(Context context) {
        this(context, null);
    }

    public UserLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer2 = getRenderer();

        // The publisher gets this view as its PublishController listener, so its start results
        // come back through publishStart.
        gameRtc = new ZegoPkPublisher(renderer2, this);
    }


    public void initDefaultConfig(PublishParams publishParams) {
        this.publishParams = publishParams;
        CameraConfiguration.CameraConfigBuilder builder = new CameraConfiguration.CameraConfigBuilder();
        builder.setOrientation(CameraConfiguration.Orientation.PORTRAIT)
                .setFacing(CameraConfiguration.Facing.FRONT);
        CameraConfiguration cameraConfig = builder.build();
        // The configuration goes to the CameraHolder singleton rather than to this view, so it is
        // shared state.
        CameraHolder.getInstance().setConfiguration(cameraConfig);
        // Encoder size and frame rate come straight from publishParams, e.g. 720x1280 at 15 fps if
        // the params carry those values.
        EncodeConfig config = (new EncodeConfig.EncodeConfigBuilder())
                .setSize(publishParams.getOutputWidth(), publishParams.getOutputHeight())
                .setFrameRate(publishParams.getFps())
                .build();

        renderer2.setEncodeConfig(config);
        renderer2.setPreviewListener(cameraListener);

        // The publisher gets its params only here, so initDefaultConfig should run before
        // startGameRTC.
        gameRtc.setPublishParams(publishParams);

    }


    /**
     * 连麦，开启RTC
     */
    public void startGameRTC(String room, String streamId) {
        gameRtc.startPk(room, streamId);
    }

    /**
     * 停止连麦
     */
    public void stopPublishGame() {
        gameRtc.stopPk();
    }

    /**
     * 送入游戏画面帧数据，len 不使用
     */
    public void onGetGameByteBuffer(byte[] data, int len, int w, int h) {
        // The frame reaches the publisher only through renderer2, which the publisher was given in
        // the constructor.
        renderer2.feedFrame(data, w, h);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void pauseModule() {

    }

    public void resumeModule() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void publishStart(int resCode) {
        // A result of 0 means success; any other code, such as 1, is passed unchanged to
        // onStartFailed.
        if (resCode == 0) {
            startListener.onStarted();
        } else {
            startListener.onStartFailed(resCode);
        }

    }


    /**
     * 自定义最终渲染器的回调
     */
    public void setRenderCallBack(VideoRenderer.RenderCallback renderCallback) {
        renderer2.setCallback(renderCallback);
    }

    /**
     * Frees only the renderer; the camera is released separately by release.
     */
    public void onDestroy() {
        renderer2.release();
    }


    public void release() {
        CameraHolder.getInstance().releaseCamera();
        CameraHolder.getInstance().release();
    }


    /**
     * camera回调
     */
    private class CameraListener implements CameraCallback {

        @Override
        public void onCameraOpened() {
            UserLivingView.this.startListener.onCameraReady();
        }

        @Override
        public void onCameraError(int i) {

        }
    }


    public void setLivingStartListener(LivingStartListener livingStartListener) {
        startListener = livingStartListener;
    }


    /**
     * 准备完成回调
     */
    public interface LivingStartListener {

        void onCameraReady();

        void onStartFailed(int errorCode);

        void onStarted();
    }


}
