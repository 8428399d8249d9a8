// Stand-in for the Zego live SDK (com.zego.zegoliveroom): told when a room login ends, with the streams already
// published in the room.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList);
}
