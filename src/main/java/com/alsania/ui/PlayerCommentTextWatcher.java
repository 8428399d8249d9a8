/*
 * Keeps the comment box within maxCommentLength. After each change it shows the remaining count;
 * if the text grew past the limit, it deletes the character before the cursor and puts the text
 * back.
 */
package com.alsania.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PlayerCommentTextWatcher implements TextWatcher {

    final PlayerActivity activity;
    private CharSequence previousText;
    private int selectionStart;
    private int selectionEnd;

    PlayerCommentTextWatcher(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Kept here so afterTextChanged can test its length against the limit.
        previousText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int count = activity.maxCommentLength - s.length();
        activity.countText.setText("" + count);
        selectionStart = activity.commentInput.getSelectionStart();
        selectionEnd = activity.commentInput.getSelectionEnd();
        // Take a limit of 140 and a 141st character typed at the end: range 140..141 is deleted
        // and the text is set again. setText notifies this watcher again, which refreshes the
        // count.
        if (previousText.length() > activity.maxCommentLength) {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            activity.commentInput.setText(s);
            activity.commentInput.setSelection(tempSelection);
        }
    }
}
