package com.media.zego.publish;

/**
 * 推流分类
 */
public enum SJPushType {
    /**
     * Ordinals follow declaration order, so reordering changes ordinal().
     */
    PUSH_TYPE_SELF, //单人
    PUSH_TYPE_NORMAL_PK, //连麦
    PUSH_TYPE_GAME, //游戏pk
    PUSH_TYPE_MULTIPLE_PK, //多人PK
    PUSH_TYPE_VOICE_LINK, //语音连麦
}
