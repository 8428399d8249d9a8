// Stand-in for the Zego live SDK (com.zego.zegoliveroom): told when the SDK is ready (errorCode 0) or not.
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
