/*
 * Callbacks for an emoji picker: cancel, one emoji chosen, and a result carrying a count and text.
 */
package com.alsania.shortvideo.keyboard;

import com.alsania.shortvideo.bean.SMNewEmoji;

public interface EmojiSelectListener {
    void onCancel();
    void onEmojiSelected(SMNewEmoji smNewEmoji);
    void onResult(int restCount, String text);
}
