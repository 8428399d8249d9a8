package com.alsania.show.audio;

import android.text.SpannableString;

import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.DownloadListener;

/**
 * Adds one message line of the room fragment once its logo has downloaded: the sender and text in
 * their colours with the logo image. onProgress is ignored.
 */
class TextSpanCallback implements DownloadListener {
    final AudioShowRoomFragment owner;
    final String text;
    final int color;
    final String name;
    final int nameColor;
    final int formatType;

    TextSpanCallback(AudioShowRoomFragment owner, String text, int color, String name, int nameColor, int formatType) {
        this.owner = owner;
        this.text = text;
        this.color = color;
        this.name = name;
        this.nameColor = nameColor;
        this.formatType = formatType;
    }

    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onComplete(String path) {
        SpannableString line = ColoredTextUtils.buildIconColoredPair(text, color, name, nameColor, path, formatType,
                owner.audioActivity, new SenderNameSpan(owner, owner.activity, formatType, text));
        owner.messageItems.add(line);
        owner.messageAdapter.setTexts(owner.messageItems);
    }
}
