// Stand-in for the Aliyun VOD short-video upload SDK's text helper (shrunk name kept, as the
// caller uses it): whether a text is null or empty.
package com.alibaba.sdk.android.vod.upload.common.a;

public class c {
    public static boolean a(String text) {
        return text == null || text.isEmpty();
    }
}
