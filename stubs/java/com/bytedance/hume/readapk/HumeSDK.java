// Stand-in for the bytedance Hume SDK, which reads the channel written into the installed
// package. This build writes none, so the channel is empty.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
