/*
 * Acts as an external capture device that takes GL textures from the app, draws each one into its
 * own framebuffer texture at an output size picked from the push type, and passes that texture to
 * the SDK client. A handler thread is created when the device is allocated; start and stop flags
 * and the release of GL resources are set through it. onFrameAvailable runs on the caller's thread
 * and does the drawing only while started and capturing. The texture and framebuffer are created
 * lazily and rebuilt when the push type changes.
 */
package com.media.zego.videocapture;

import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.AppHolder;
import com.k.ScreenUtils;
import com.media.zego.videocapture.gl.FrameRenderer;
import com.media.zego.videocapture.gl.GlUtil;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

import java.util.concurrent.CountDownLatch;

public class VideoCaptureForImgTexFrame extends ZegoVideoCaptureDevice {

    private PUSH_TYPE pushType;

    public enum PUSH_TYPE{
        PUSH_9_16,
        PUSH_4_3,
        PUSH_2_3,
        PUSH_9_8,
        PUSH_4_5_8
    }

    private HandlerThread renderThread;
    private Handler handler;

    private ZegoVideoCaptureDevice.Client mClient;
    private FrameRenderer renderer;

    private int framebufferId;
    private int textureId;
    private boolean started;
    private boolean capturing;
    /**
     * Written by setPushType and read and cleared in onFrameAvailable, which can run on another
     * thread.
     */
    private volatile boolean pushTypeChanged;
    private View view;
    private int imageWidth;
    private int imageHeight;
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Size used when no push type has been set, and kept between frames until a push type picks
     * another.
     */
    private int outputWidth = 720;
    private int outputHeight = 1280;

    public void setPushType(PUSH_TYPE pushType) {
        this.pushType = pushType;
        // Makes the next frame pick the output size again and create a new texture and
        // framebuffer for the new push type.
        pushTypeChanged = true;
    }

    /**
     * Identity matrix, so the source texture is drawn without any transform.
     */
    private float[] textureMatrix = new float[]{
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
    };

    /**
     * Blocks until the posted runnable has set started and built the renderer on the new thread,
     * so the renderer exists before this returns.
     */
    public final int startRenderThread() {
        renderThread = new HandlerThread("VideoCaptureForImgTexFrame" + hashCode());
        renderThread.start();

        handler = new Handler(renderThread.getLooper());

        screenWidth = ScreenUtils.getScreenWidth();
        // A 16:9 height from the screen width; for example, width 1080 gives 1080*16/9 = 1920.
        screenHeight = screenWidth*16/9;

        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                started = true;
                renderer = new FrameRenderer();
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Resources are released on the render thread under the instance lock, which is also held by
     * onFrameAvailable, so a draw can't run while they are freed. The method waits for that to
     * finish before quitting the thread.
     */
    public final int stopRenderThread() {
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (VideoCaptureForImgTexFrame.this) {
                    started = false;
                    releaseResources();
                }
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            renderThread.quitSafely();
        } else {
            renderThread.quit();
        }
        renderThread = null;
        return 0;
    }

    @Override
    protected void allocateAndStart(Client client) {
        mClient = client;
        startRenderThread();
    }

    @Override
    protected void stopAndDeAllocate() {
        stopRenderThread();
        mClient.destroy();
        mClient = null;
    }

    @Override
    protected int startCapture() {
        // Posted asynchronously, so frames that arrive before this runnable runs are still
        // skipped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                capturing = true;
            }
        });
        return 0;
    }

    @Override
    protected int stopCapture() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                capturing = false;
            }
        });
        return 0;
    }

    @Override
    protected int enableTorch(boolean b) {
        return 0;
    }

    @Override
    protected int setFrameRate(int i) {
        return 0;
    }

    @Override
    protected int setPowerlineFreq(int i) {
        return 0;
    }

    @Override
    protected int setCaptureRotation(int i) {
        return 0;
    }

    @Override
    protected int supportBufferType() {
        return 8;
    }

    @Override
    protected int setFrontCam(int i) {
        return 0;
    }

    @Override
    protected int setView(View view) {
        this.view = view;
        return 0;
    }

    @Override
    protected int setViewMode(int i) {
        return 0;
    }

    @Override
    protected int setViewRotation(int i) {
        return 0;
    }

    @Override
    protected int setResolution(int w, int h) {
        this.imageWidth = w;
        this.imageHeight = h;
        Log.e("gggg","---采集分辨率--mImageWidth="+imageWidth+",mImageHeight="+imageHeight);
        return 0;
    }

    @Override
    protected int startPreview() {
        return 0;
    }

    @Override
    protected int stopPreview() {
        return 0;
    }

    @Override
    protected int takeSnapshot() {
        return 0;
    }

    private void releaseResources() {
        releaseFramebuffer();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    private void releaseFramebuffer() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
    }

    /**
     * Calls GL directly, so the caller's thread needs a current GL context that can use tex and
     * this object's texture and framebuffer.
     */
    public synchronized void onFrameAvailable(final int tex) {
        if (!started) {
            return;
        }
        if (!capturing) {
            return;
        }
        com.media.laifeng.gl.GlUtil.checkGlError("onFrameAvailable_draw_S");

        // On the first frame or after a push type change, the old texture and framebuffer are
        // deleted and new ones are made at the new output size.
        if (textureId == 0 || pushTypeChanged) {
            pushTypeChanged = false;
            releaseFramebuffer();

            // With no push type, the previous output size stays, which is 720x1280 at first.
            if(pushType!=null){
                switch (pushType){
                    case PUSH_4_3:
                        outputWidth = 960;
                        outputHeight = 720;
                        break;
                    case PUSH_2_3:
                        outputWidth = 480;
                        outputHeight = 720;
                        break;
                    case PUSH_9_8:
                        outputWidth = 810;
                        outputHeight = 720;
                        break;
                    case PUSH_4_5_8:
                        outputWidth = 405;
                        outputHeight = 720;
                        break;
                    case PUSH_9_16:
                    default:
                        // The default 9:16 case takes its size from AppHolder instead of a fixed
                        // value.
                        outputWidth = AppHolder.getInstance().getWidth();
                        outputHeight = AppHolder.getInstance().getHeight();
                        break;
                }
            }

            // 创建基本的纹理
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // Texture storage is allocated with no pixel data at the output size, so the
            // framebuffer has a target to render into.
            textureId = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, outputWidth, outputHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // 创建基本的FBO(基本的渲染缓存)
            framebufferId = GlUtil.createFramebuffer(textureId);

            Log.e("gggg","--渲染分辨率---original_width="+outputWidth+",original_height="+outputHeight+",pushType="+pushType);
        } else {
            // createFramebuffer leaves the new framebuffer bound, so only this branch needs to
            // bind it explicitly.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        }
        com.media.laifeng.gl.GlUtil.checkGlError("mClientTextureId_draw_S");

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        renderer.draw(tex, textureMatrix, outputWidth, outputHeight, 0, 0, outputWidth, outputHeight);
        // Unbinding here makes later drawing on this thread go to the default framebuffer, not to
        // the captured texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        com.media.laifeng.gl.GlUtil.checkGlError("drawRgb_draw_S");

        // Milliseconds since boot, used as the frame timestamp.
        long timeStamp = SystemClock.elapsedRealtime();
        mClient.onTextureCaptured(textureId, outputWidth, outputHeight, timeStamp);
        com.media.laifeng.gl.GlUtil.checkGlError("onTextureCaptured_draw_S");

    }
}
