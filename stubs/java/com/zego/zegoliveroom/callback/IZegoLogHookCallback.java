// Stand-in for the Zego live SDK (com.zego.zegoliveroom): a hook for the SDK's log lines; the stand-in writes none.
package com.zego.zegoliveroom.callback;

public interface IZegoLogHookCallback {
}
