/*
 * Drives a GLSurfaceView that turns camera frames into processed textures. onSurfaceCreated makes
 * an external texture and a SurfaceTexture that the camera controller previews into, and
 * onFrameAvailable flags each new frame and requests a render. onDrawFrame latches the frame and
 * runs it through the beauty engine and MixerManager. processFrame then applies the output,
 * overlay or beauty filters, notifies the TextureListener and hands the result to the FrameDrawer.
 * Setters called from other threads change flags and effect parameters that are read on the GL
 * thread, while pause and destroy queue their release work onto that thread.
 */
package com.media.laifeng.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.AppHolder;
import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.media.effects.CameraController;
import com.media.effects.MixerManager;
import com.media.beauty.effect.EffectParams;
import com.media.bytedeffect.BeautyEffectController;
import com.media.bytedeffect.other.param.EffectParam;
import com.media.laifeng.camera.CameraCallback;
import com.media.laifeng.camera.CameraHolder;
import com.media.laifeng.configuration.EncodeConfig;
import com.media.laifeng.frame.FrameInfo;
import com.media.laifeng.frame.LayoutRegion;
import com.media.laifeng.render.beauty.BeautyFilter;
import com.media.laifeng.render.beauty.EffectFilter;
import com.media.laifeng.render.beauty.FaceBeautyEffect;
import com.media.laifeng.render.beauty.OutputFilter;
import com.media.laifeng.gl.texture.GlDrawable;
import com.media.laifeng.handler.TextureUtil;
import com.media.zego.ZegoFrameRouter;
import com.media.zego.videocapture.frame.LatestFrameHolder;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    private final GLSurfaceView glView;
    private SurfaceTexture surfaceTexture;
    public EGLContext eglContext;
    private final LatestFrameHolder videoCapture;
    private final float[] transformMatrix;
    /**
     * Stays -1 until onSurfaceCreated generates the texture behind surfaceTexture.
     */
    private int textureId;
    /**
     * Set by onFrameAvailable and cleared by onDrawFrame, both under this object's lock, so
     * updateTexImage runs only after a new frame has been signalled.
     */
    private boolean frameAvailable;
    /**
     * While false, onDrawFrame draws nothing; pause clears it and updateViewSize, queued from
     * onSurfaceChanged, sets it again.
     */
    private boolean rendering;
    private boolean flipCamera;
    private int outputMode;
    private ZegoFrameRouter frameSource;
    private ArrayList<ZegoStreamInfo> zegoStreams;
    private final BeautyFilter beautyFilter;
    private final EffectFilter effectFilter;
    private final FaceBeautyEffect overlayFilter;
    private final BeautyEffectController byteEffect;
    private final CameraController effectSdk;
    private final MixerManager frameProcessor;
    private FrameDrawer threadHandler;
    private final OutputFilter outputFilter;
    private boolean snapshotMode;
    private int snapshotRotation;
    /**
     * Chooses the overlay height in onSurfaceChanged; the default 2 gives width * 8 / 9.
     */
    private int aspectMode = 2;
    private int viewWidth,viewHeight;
    private boolean filterEnabled = false;
    VideoFrame currentFrame;


    public GLRenderer(GLSurfaceView glSurfaceView) {
        transformMatrix = GlUtil.identityMatrix();
        textureId = -1;
        frameAvailable = false;
        rendering = true;
        flipCamera = false;
        outputMode = 0;
        snapshotMode = false;
        this.glView = glSurfaceView;
        Context context = glView.getContext();
        videoCapture = new LatestFrameHolder();
        beautyFilter = new BeautyFilter();
        effectFilter = new EffectFilter();
        overlayFilter = new FaceBeautyEffect();
        byteEffect = new BeautyEffectController(context);
        effectSdk = new CameraController();
        frameProcessor = new MixerManager();
        outputFilter = new OutputFilter();
    }
    private int gameCode;
    /**
     * isLiveGame compares gameCode with this value, which sends frames through overlayFilter and
     * the streams layout; any other code falls back to beautyFilter or effectFilter.
     */
    private final int defaultGameCode = 10400;
    private ArrayList<LayoutRegion> streams;
    private boolean useEffectFilter = false;

    /**
     * Only stores the values: overlayFilter receives the layout at the next onSurfaceChanged, and
     * processFrame reads both fields on every frame.
     */
    public void setGameConfig(final int gameCode, final ArrayList<LayoutRegion> list) {
        this.gameCode = gameCode;
        this.streams = list;
    }

    public boolean isLiveGame() {
        return gameCode == defaultGameCode;
    }

    public void resume() {
        glView.onResume();
    }

    /**
     * The release is queued so it runs on the GL thread that owns the texture; clearing rendering
     * makes onDrawFrame return at once until the surface is set up again.
     */
    public void pause() {
        glView.queueEvent(this::stopCameraAndRelease);
        glView.onPause();
        rendering = false;
    }

    /**
     * A failure to release the camera is printed and ignored, so the surface texture and the
     * effect engine are still released.
     */
    private void stopCameraAndRelease() {
        try {
            CameraHolder.getInstance().releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.releaseSurfaceTexture();
        this.byteEffect.release();
    }

    /**
     * Teardown is queued on the GL thread because the filters and textures belong to its GL
     * context.
     */
    public void destroy() {
        glView.queueEvent(this::releaseGlResources);
    }

    private void releaseGlResources() {
        if (this.threadHandler != null) {
            this.threadHandler.release();
        }

        this.frameProcessor.release();
        if (this.beautyFilter != null) {
            this.beautyFilter.release();
        }

        if (this.effectFilter != null) {
            this.effectFilter.release();
        }

        if (this.overlayFilter != null) {
            this.overlayFilter.release();
        }

        if (this.outputFilter != null) {
            this.outputFilter.release();
        }

        TextureUtil.releaseTextures();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // SurfaceTexture may call this on a thread other than the GL thread, hence the lock shared
        // with onDrawFrame.
        synchronized(this) {
            this.frameAvailable = true;
        }

        this.glView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        // A recreated surface gets a new SurfaceTexture, so the old one is released first.
        if (this.surfaceTexture != null) {
            this.releaseSurfaceTexture();
        }

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        this.textureId = textures[0];
        // The camera preview started in onSurfaceChanged is delivered into this SurfaceTexture,
        // and every new frame calls onFrameAvailable on this renderer.
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        GLES20.glDisable(2929);
        GLES20.glDisable(2884);
        GLES20.glDisable(3042);
        // The bind and the parameter calls that follow use the same texture target, so they
        // configure the texture just generated.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(36197, this.textureId);
        GLES20.glTexParameterf(36197, 10241, 9729.0F);
        GLES20.glTexParameterf(36197, 10240, 9729.0F);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        // Queued rather than called directly, so the effect engine initialises in a later
        // GL-thread task after this callback returns.
        this.glView.queueEvent(this.byteEffect::initialize);


    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Preview can start here because onSurfaceCreated has already created surfaceTexture.
        this.effectSdk.startPreview(this.glView.getContext(), this.surfaceTexture);
        if (this.byteEffect != null) {
            // updateViewSize runs later on the GL thread, passes the size to the effect engine and
            // turns rendering back on.
            this.glView.queueEvent(() -> {
                this.updateViewSize(width, height);
            });
        }
        viewWidth = width;
        viewHeight = height;
        // Filters and the drawer are prepared only when the camera controller reports that it is
        // running.
        if (this.effectSdk.isRunning()) {
            // refresh receives true only on the first pass, before the FrameDrawer exists; later
            // size changes reuse the same drawer.
            this.frameProcessor.refresh(this.threadHandler == null);
            if (this.threadHandler == null) {
                this.threadHandler = new FrameDrawer();
            }

            int overlayHeight;
            // Example with width 720: mode 0 gives 1280, mode 2 gives 640, and mode 1 or any other
            // value gives 540; case 2 comes after default in the source but is still matched
            // directly.
            switch(this.aspectMode) {
                case 0:
                    overlayHeight = width * 16 / 9;
                    break;
                case 1:
                default:
                    overlayHeight = width * 3 / 4;
                    break;
                case 2:
                    overlayHeight = width * 8 / 9;
            }
            Log.i("mZegoApi", "onSurfaceChanged gameCode=" + this.gameCode);
            // Live-game layouts go to overlayFilter; otherwise beautyFilter is prepared only for
            // outputMode 2, the only mode in which processFrame uses it.
            if (this.isLiveGame()) {
                this.overlayFilter.prepare(width, overlayHeight, this.streams);
            } else if (this.outputMode == 2) {
                this.beautyFilter.prepare(width, overlayHeight, this.aspectMode);
            }

            this.effectFilter.prepare(width, height);
            // The third argument tells the drawer whether output mode 2 is active.
            this.threadHandler.setSize(width, height, this.outputMode == 2);
            this.outputFilter.init();
        }
    }

    private void updateViewSize(int width, int height) {
        this.byteEffect.setPreviewSize(width, height);
        this.rendering = true;
    }

    public void setAspectMode(int aspectMode) {
        this.aspectMode = aspectMode;
    }

    public int getAspectMode() {
        return this.aspectMode;
    }



    public void setSnapshot(boolean snapshotMode, int snapshotRotation) {
        this.snapshotMode = snapshotMode;
        this.snapshotRotation = snapshotRotation;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        try {
            if (!this.rendering) {
                return;
            }

            // The camera image and its transform are refreshed only when onFrameAvailable flagged
            // a frame; otherwise the texture keeps its previous image.
            synchronized(this) {
                if (this.frameAvailable) {
                    this.surfaceTexture.updateTexImage();
                    this.surfaceTexture.getTransformMatrix(this.transformMatrix);
                    this.frameAvailable = false;
                }
            }

            // Snapshot mode skips the camera and the beauty engine and loads the stored snapshot
            // image, rotated by snapshotRotation, as the source texture on every frame.
            if (this.snapshotMode) {
                this.processFrame(TextureUtil.loadTexture(AppHolder.getInstance().getSnapshotImage(), this.snapshotRotation));
                return;
            }

            // The beauty engine takes the external camera texture with the camera's width, height
            // and orientation and returns a new texture, which then passes through
            // frameProcessor.applyBackTransform.
            int oesTextureId = this.byteEffect.getEngine().processTexture(this.textureId, BytedEffectConstants.TextureFormat.Texture_Oes, CameraHolder.getInstance().getCameraData().cameraWidth, CameraHolder.getInstance().getCameraData().cameraHeight, CameraHolder.getInstance().getCameraData().orientation, true, BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0, System.nanoTime());
            int texture = this.frameProcessor.applyBackTransform(oesTextureId);
            // With flipCamera set, processFrame receives false and runs only when camera data
            // exists; the unflipped path passes true.
            if (this.flipCamera) {
                if(CameraHolder.getInstance().getCameraData() != null){
                    this.processFrame(this.frameProcessor.processFrame(texture, false,viewWidth, viewHeight, this.outputMode));
                }
            } else {
                this.processFrame(this.frameProcessor.processFrame(texture, true,viewWidth, viewHeight, this.outputMode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The steps run in a fixed order: the optional output filter, the listener call with the
     * unmixed texture, overlay or beauty mixing, then applyMixTransform; the drawer always gets
     * the last texture produced.
     */
    private void processFrame(int textureId) {

        if (this.filterEnabled) {
            textureId = this.outputFilter.draw(textureId);
        }

        // Output mode 2 reports the unmixed texture through onTextureReleased and mode 1 through
        // onTextureUpdated; mode 0 reports nothing here.
        if (this.listener != null) {
            if (this.outputMode == 2) {
                this.listener.onTextureReleased(textureId);
            } else if (this.outputMode == 1) {
                this.listener.onTextureUpdated(textureId);
            }
        }

        if (this.isLiveGame() && this.overlayFilter != null && this.outputMode == 2) {
            FrameInfo firstFrame = new FrameInfo();
            FrameInfo secondFrame = new FrameInfo();
            // Remote streams are matched to slots by room ID. When the first stream's ID equals
            // the first region's room ID, that stream fills firstFrame and a second stream fills
            // secondFrame; otherwise the two swap. With no streams or no layout, both FrameInfo
            // objects keep their unset fields.
            if (this.zegoStreams != null && this.zegoStreams.size() > 0 && this.streams != null && this.streams.size() > 0) {
                if ((this.zegoStreams.get(0)).streamID.equals(this.streams.get(0).getRoomId())) {
                    firstFrame.label = this.zegoStreams.get(0).streamID;
                    firstFrame.frame = this.frameSource == null ? null : this.frameSource.getFrame(this.zegoStreams.get(0).streamID);
                    if (this.zegoStreams.size() > 1) {
                        secondFrame.label = this.zegoStreams.get(1).streamID;
                        secondFrame.frame = this.frameSource != null ? this.frameSource.getFrame(this.zegoStreams.get(1).streamID) : null;
                    }
                } else {
                    secondFrame.label = this.zegoStreams.get(0).streamID;
                    secondFrame.frame = this.frameSource == null ? null : this.frameSource.getFrame(this.zegoStreams.get(0).streamID);
                    if (this.zegoStreams.size() > 1) {
                        firstFrame.label = this.zegoStreams.get(1).streamID;
                        firstFrame.frame = this.frameSource != null ? this.frameSource.getFrame(this.zegoStreams.get(1).streamID) : null;
                    }
                }
            }

            textureId = this.overlayFilter.applyEffect(textureId, firstFrame, secondFrame, this.videoCapture.get());
        } else if (this.beautyFilter != null && this.outputMode == 2) {

            // Only the first remote stream is mixed on this path; currentFrame is null when there
            // are no streams or no frame router.
            if (this.zegoStreams != null && this.zegoStreams.size() > 0) {
                this.currentFrame = this.frameSource != null ? this.frameSource.getFrame(this.zegoStreams.get(0).streamID) : null;
            } else {
                this.currentFrame = null;
            }
            // useEffectFilter picks effectFilter over beautyFilter; both get the same texture,
            // remote frame and latest local capture.
            if (useEffectFilter) {
                textureId = this.effectFilter.draw(textureId, this.currentFrame, this.videoCapture.get());
            } else {
                textureId = this.beautyFilter.draw(textureId, this.currentFrame, this.videoCapture.get());
            }
        }

        // Modes other than 1 go through applyMixTransform and report the mixed result with
        // onTextureUpdated, so mode 2 gets two callbacks per frame and mode 1 gets only the
        // earlier one.
        if (this.outputMode != 1) {
            textureId = this.frameProcessor.applyMixTransform(textureId,viewWidth,viewHeight);
            if (this.listener != null) {
                this.listener.onTextureUpdated(textureId);
            }
        }

        // The drawer exists only after onSurfaceChanged has run while the camera controller was
        // running; until then nothing reaches the view.
        if (this.threadHandler != null) {
            this.threadHandler.setTextureId(textureId);
            this.threadHandler.draw();
        }

    }

    private TextureListener listener;

    public void setUseEffectFilter(boolean useEffectFilter) {
        this.useEffectFilter = useEffectFilter;
    }

    public void setListener(TextureListener listener) {
        this.listener = listener;
    }

    /**
     * The field is checked for null and then set to null, so calls after the first, whether from
     * pause, onSurfaceCreated or elsewhere, do nothing.
     */
    public void releaseSurfaceTexture() {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }

    }

    public void setEffectPath(String effectPath) {
        this.frameProcessor.removeSource(effectPath);
    }

    public void setFlipCamera(boolean flipCamera) {
        this.flipCamera = flipCamera;
    }

    public boolean isFlipCamera() {
        return this.flipCamera;
    }

    public void setCameraCallback(CameraCallback callback) {
        this.effectSdk.setCallback(callback);
    }

    public void setEncodeConfig(EncodeConfig encodeConfig) {
        this.effectSdk.setConfig(encodeConfig);
    }


    /**
     * Uses the view size recorded in onSurfaceChanged, which is 0 by 0 until that has run.
     */
    public void setFocusPoint(float x, float y, int focusMode) {
        this.effectSdk.focusAt(x, y, this.viewWidth, this.viewHeight, focusMode);
    }

    public void updateSurfaceTexture() {
        this.effectSdk.restartPreview(this.surfaceTexture);
    }

    public void setBeautyParams(EffectParams effectParams) {
        this.byteEffect.applyBeauty(effectParams);
    }

    public void setStickerPaths(String[] stickerPaths) {
        this.byteEffect.resetBeautyIfMatches(stickerPaths);
    }

    public void setModelPath(String modelPath) {
        this.byteEffect.clearBeautyIfContains(modelPath);
    }

    public void setEffectParam(EffectParam effectParam) {
        this.byteEffect.applyParam(effectParam);
    }

    public void setEffectStyle(String effectStyle) {
        this.byteEffect.setFilter(effectStyle);
    }

    public void setBeautyIntensity(float intensity) {
        this.byteEffect.setFilterIntensity(intensity);
    }

    public void startBeauty() {
        this.byteEffect.applyDefaultEffects();
    }

    public BefFaceInfo.FacePoint[] getFacePoints() {
        return this.byteEffect.getFacePoints();
    }

    /**
     * The flag tells the processor whether the drawer, and with it the GL setup from
     * onSurfaceChanged, already exists.
     */
    public void addDrawable(GlDrawable drawable) {
        this.frameProcessor.addOrReplaceSource(drawable, this.threadHandler != null);
    }

    public void setOutputMode(int outputMode) {
        this.outputMode = outputMode;
    }

    /**
     * The list order matters: processFrame treats indexes 0 and 1 as the candidates for the first
     * and second layout slots.
     */
    public void setFrameRouter(ZegoFrameRouter frameSource, final ArrayList<ZegoStreamInfo> list) {
        this.frameSource = frameSource;
        this.zegoStreams = list;
    }

    /**
     * Keeps only the newest local frame; processFrame passes videoCapture.get() to whichever
     * mixing filter runs.
     */
    public void feedVideoFrame(byte[] bytes, int width, int height) {
        this.videoCapture.update(bytes, width, height);
    }

    public void startCapture() {
        this.videoCapture.reset();
    }

    public void stopCapture() {
        this.videoCapture.stop();
    }

    /**
     * onTextureReleased carries the unmixed texture in output mode 2; onTextureUpdated carries the
     * unmixed texture in mode 1 and the mixed one in other modes.
     */
    public interface TextureListener {
        void onTextureUpdated(int textureId);
        void onTextureReleased(int textureId);
    }
}
