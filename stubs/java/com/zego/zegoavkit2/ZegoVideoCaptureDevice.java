// Stand-in for the Zego AV kit (com.zego.zegoavkit2): a video source the app writes. The engine starts it when a
// stream of its channel is published and stops it when that ends, and takes its frames through the Client (the
// stand-in encodes none).
package com.zego.zegoavkit2;

import android.view.View;

public abstract class ZegoVideoCaptureDevice {

    /** What a capture device hands its frames to. */
    public interface Client {
        void onTextureCaptured(int textureId, int width, int height, double timestampMs);

        void destroy();
    }

    protected abstract void allocateAndStart(Client client);

    protected abstract void stopAndDeAllocate();

    protected abstract int startCapture();

    protected abstract int stopCapture();

    protected abstract int supportBufferType();

    protected abstract int setFrameRate(int framerate);

    protected abstract int setResolution(int width, int height);

    protected abstract int setFrontCam(int front);

    protected abstract int setView(View view);

    protected abstract int setViewMode(int mode);

    protected abstract int setViewRotation(int rotation);

    protected abstract int setCaptureRotation(int rotation);

    protected abstract int startPreview();

    protected abstract int stopPreview();

    protected abstract int enableTorch(boolean enable);

    protected abstract int takeSnapshot();

    protected abstract int setPowerlineFreq(int freq);

    final void start(Client client) {
        allocateAndStart(client);
        startCapture();
    }

    final void stop() {
        stopCapture();
        stopAndDeAllocate();
    }
}
