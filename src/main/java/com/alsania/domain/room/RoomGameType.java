package com.alsania.domain.room;

/**
 * Declaration order fixes ordinal(). Inserting or reordering constants changes those values.
 */
public enum RoomGameType {
    NONE, // 无游戏
    ANCHOR_GAME, // 主播游戏
    NORMAL_GAME; // 一般游戏
}
