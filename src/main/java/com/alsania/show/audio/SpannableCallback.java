/*
 * Completes one chat line once a download finishes. onComplete builds a SpannableString from the
 * stored text, colors, sender name, user id and icon resource, plus the downloaded file's path and
 * a SenderNameSpan for the sender. It appends the line to the fragment's messageItems and passes
 * the whole list to messageAdapter. Progress reports are ignored.
 */
package com.alsania.show.audio;

import android.text.SpannableString;

import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.DownloadListener;

class SpannableCallback implements DownloadListener {
    final AudioShowRoomFragment owner;
    final String text;
    final int color;
    final String name;
    final int nameColor;
    final int userId;
    final int iconRes;

    SpannableCallback(AudioShowRoomFragment audioShowRoomFragment, String str, int i, String str2,
                      int i2, int i3, int resId) {
        this.owner = audioShowRoomFragment;
        this.text = str;
        this.color = i;
        this.name = str2;
        this.nameColor = i2;
        this.userId = i3;
        this.iconRes = resId;
    }

    @Override
    public void onProgress(int current, int total) {

    }

    @Override
    public void onComplete(String path) {
        SpannableString result = ColoredTextUtils.buildAudioIconPair(text, color, name, nameColor, path, userId, this.owner.audioActivity, new SenderNameSpan(this.owner, this.owner.activity, userId, text), iconRes);
        // Lines are appended in the order downloads complete, not in the order these callbacks
        // were created.
        this.owner.messageItems.add(result);
        this.owner.messageAdapter.setItems(this.owner.messageItems);
    }
}
