/*
 * Creates the capture device the SDK asks for and dispatches frames to it. A push type set before
 * or after creation is passed on to the device, and dispatchFrame forwards textures to the current
 * device; after destroy it does nothing.
 */
package com.media.zego.videocapture;

import android.util.Log;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class ImgTexCaptureFactory extends ZegoVideoCaptureFactory {

    private VideoCaptureForImgTexFrame device;
    private VideoCaptureForImgTexFrame.PUSH_TYPE pushType;

    @Override
    public ZegoVideoCaptureDevice create(String deviceID) {
        device = new VideoCaptureForImgTexFrame();
        // A push type set before creation is applied here, otherwise the device keeps its own
        // default.
        if(pushType!=null) {
            device.setPushType(pushType);
        }
        Log.i("ggggg","---create--");
        return device;
    }

    /**
     * 设置推流模式
     * @param pushType
     */
    public void setPushType(VideoCaptureForImgTexFrame.PUSH_TYPE pushType) {
        this.pushType = pushType;
        if(device!=null) {
            device.setPushType(pushType);
        }
        Log.i("ggggg","---setPushType--");
    }

    //   把视频数据交给sdk推流的方法
    public void dispatchFrame(int textureId) {
        if(device!=null){
            device.onFrameAvailable(textureId);
        }
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice deviceID) {
        device = null;
    }
}
