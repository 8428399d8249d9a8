// Stand-in for the Zego live SDK (com.zego.zegoliveroom): told of network events of streams; the stand-in has no
// network, so it reports none.
package com.zego.zegoliveroom.callback;

import java.util.HashMap;

public interface IZegoLiveEventCallback {
    void onLiveEvent(int event, HashMap<String, String> info);
}
