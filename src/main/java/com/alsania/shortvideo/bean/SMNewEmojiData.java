package com.alsania.shortvideo.bean;

/**
 * One entry of the recently used emojis list: the emoji it stands for.
 */
public class SMNewEmojiData {
    private SMNewEmoji origin;

    public SMNewEmoji getOrigin() {
        return origin;
    }
}
