// Stand-in for the Aliyun VOD short-video upload SDK's text helper (common.utils.StringUtil): whether a text is null or empty.
package com.alibaba.sdk.android.vod.upload.common.utils;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
