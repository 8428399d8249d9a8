/*
 * Live-session view that renders camera preview through a PreviewRenderer and passes each rendered
 * texture to a ZegoLiveSession. After setLivingStartListener and initDefaultConfig, startRTC
 * begins the session and marks it started; from then on onResume and onPause start and stop the
 * preview, and stopRTC ends the session. The camera-open callback and publishStart results both
 * report through the LivingStartListener interface declared in UserLivingView.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.media.laifeng.PublishParams;
import com.media.laifeng.camera.CameraCallback;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.configuration.CameraConfiguration;
import com.media.laifeng.configuration.EncodeConfig;
import com.media.laifeng.gl.GLRenderer;
import com.media.laifeng.user.render.PreviewRenderer;
import com.media.zego.control.PublishController;
import com.media.zego.publish2.ZegoLiveSession;

public class UserLivingView2 extends UserRenderSurfaceView2 implements PublishController.PublishListener {

    private UserLivingView.LivingStartListener startListener;
    private final CameraCallback cameraListener = new CameraListener();
    /**
     * Gates camera handling in onResume and onPause; true only between startRTC and a stopRTC call
     * that passes false.
     */
    boolean rtcStarted = false;
    protected PreviewRenderer renderer3;

    private ZegoLiveSession rtcEngine;

    public UserLivingView2(Context context) {
        this(context, null);
    }

    public UserLivingView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer3 = getRenderer();
        rtcEngine = new ZegoLiveSession(this);

    }

    public void initDefaultConfig(PublishParams publishParams) {
        CameraConfiguration.CameraConfigBuilder builder = new CameraConfiguration.CameraConfigBuilder();
        builder.setOrientation(CameraConfiguration.Orientation.PORTRAIT)
                .setFacing(CameraConfiguration.Facing.FRONT);
        CameraConfiguration cameraConfig = builder.build();
        CameraHolder.getInstance().setConfiguration(cameraConfig);
        EncodeConfig config = (new EncodeConfig.EncodeConfigBuilder())
                .setSize(publishParams.getOutputWidth(), publishParams.getOutputHeight())
                .setFrameRate(publishParams.getFps())
                .build();

        renderer3.setEncodeConfig(config);
        renderer3.setPreviewListener(cameraListener);
        // Each time the renderer updates its output texture, the texture id is handed to the RTC
        // session, so the session follows every new texture the renderer produces.
        renderer3.setListener(new GLRenderer.TextureListener() {
            @Override
            public void onTextureUpdated(int texture) {
                    rtcEngine.setCaptureMode(texture);
            }

            @Override
            public void onTextureReleased(int texture) {

            }
        });

        // Applied after the renderer is wired up; this class keeps no reference to publishParams.
        rtcEngine.applyConfig(publishParams);
    }


    @Override
    public void publishStart(int resCode) {
        // 0 reports success through onStarted; any other value, such as 1, is forwarded as the
        // error code.
        if (resCode == 0) {
            startListener.onStarted();
        } else {
            startListener.onStartFailed(resCode);
        }

    }

    public void startRTC(String room, String streamId, TextureView textureView) {
        rtcEngine.startLive(room, streamId, textureView);
        // Set after startLive returns, so from here onResume and onPause reopen and close the
        // camera.
        rtcStarted = true;
    }

    public void stopRTC(boolean stop) {
        // The argument becomes the new flag, so stopRTC(false) turns off lifecycle camera handling
        // while stopRTC(true) keeps it on even though the session has ended.
        rtcStarted = stop;
        rtcEngine.stopLive();

    }

    public void setMute(boolean mute) {

        // 静音
        rtcEngine.setMute(mute);
    }

    /**
     * 自定义最终渲染器的回调
     */
    public void setRenderCallBack(PreviewRenderer.PreviewCallback renderCallback) {
        renderer3.setCallback(renderCallback);
    }


    @Override
    public void onResume() {
        // The GL view is resumed first, before the preview is restarted below.
        super.onResume();

        // 仅在RTC开启时恢复相机
        if (rtcStarted) {
            openCamera();
        }

    }

    @Override
    public void onPause() {

        // The preview is stopped before the GL view pauses, and only while a session is marked
        // started.
        if (rtcStarted) {
            closeCamera();
        }
        super.onPause();
    }

    public void onDestroy() {
        renderer3.release();
    }


    public void openCamera() {
        renderer3.startPreview();
    }

    public void closeCamera() {
        renderer3.stopPreview();
    }

    public void setLivingStartListener(UserLivingView.LivingStartListener livingStartListener) {
        startListener = livingStartListener;
    }

    /**
     * camera回调
     */
    private class CameraListener implements CameraCallback {

        @Override
        public void onCameraOpened() {
            // Requires setLivingStartListener to have been called before the camera opens.
            UserLivingView2.this.startListener.onCameraReady();
        }

        @Override
        public void onCameraError(int i) {

        }
    }

}
