/*
 * Keeps the comment box within activity.maxLength. After every edit it shows the remaining
 * character count, and when the text has grown past the limit it cuts the newest input back out.
 * onTextChanged runs before afterTextChanged, so lastText holds the current text by the time the
 * check runs.
 */
package com.alsania.ui.photo;

import android.text.Editable;
import android.text.TextWatcher;

class AddPhotoCommentTextWatcher implements TextWatcher {
    final AddPhotoCommentActivity activity;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    AddPhotoCommentTextWatcher(AddPhotoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With maxLength 140 and 130 characters typed, the counter shows 10.
        int remainingLength = activity.maxLength - s.length();
        activity.textNumView.setText("" + remainingLength);
        selectionStart = activity.contentInput.getSelectionStart();
        selectionEnd = activity.contentInput.getSelectionEnd();
        if (lastText.length() > activity.maxLength) {
            s.delete(selectionStart - 1, selectionEnd);
            int tempPos = selectionEnd;
            activity.contentInput.setText(s);
            activity.contentInput.setSelection(tempPos);
        }
    }
}
