package com.alsania.shortvideo.bean;

/**
 * One emoji of the emoji keyboard, as handed to EmojiSelectListener.onEmojiSelected.
 */
public class SMNewEmoji {
}
