/*
 * Maps three quality levels to the integer codes 3, 4 and 5, which getCode returns.
 */
package com.media.zego.publish;

/**
 * 视频清晰度
 */
public enum  SJPublishRatio {
    Video_540(3),
    Video_720(4),
    Video_1080(5);

    int code;

    SJPublishRatio(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
