/*
 * Keeps countText showing the characters left (maxLength minus the current length) and trims input
 * that goes past maxLength. onTextChanged records the text and afterTextChanged then reads it, so
 * the two must run in that order.
 */
package com.alsania.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PutvideoTextWatcher implements TextWatcher {
    final PutvideoActivity activity;

    PutvideoTextWatcher(PutvideoActivity activity) {
        this.activity = activity;
    }

    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    @Override
    public void afterTextChanged(Editable s) {
        // With maxLength 140 and 150 characters entered, -10 is shown until the trim below runs.
        int number = activity.maxLength - s.length();
        activity.countText.setText("" + number);
        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();
        // 超出字数上限时删除刚输入的内容
        if (lastText.length() > activity.maxLength) {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            activity.contentEdit.setText(s);
            activity.contentEdit.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int after, int count) {
        // Records the changed text for the length check in afterTextChanged.
        lastText = s;
    }

}
