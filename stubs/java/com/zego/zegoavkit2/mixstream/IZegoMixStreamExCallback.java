// Stand-in for the Zego AV kit (com.zego.zegoavkit2): told whether a mix task was taken (errorCode 0) or not.
package com.zego.zegoavkit2.mixstream;

public interface IZegoMixStreamExCallback {
    void onMixStreamExConfigUpdate(int errorCode, String mixStreamId, ZegoMixStreamResultEx result);
}
