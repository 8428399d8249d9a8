/*
 * Watches the description field on the upload screen. After each change it shows the remaining
 * character count in titleText. When the text seen in onTextChanged is longer than maxLength, it
 * deletes the character before the cursor and puts the cursor back.
 */
package com.alsania.ui.takepicture;

import android.text.Editable;
import android.text.TextWatcher;

class TextLimitWatcher implements TextWatcher {

    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    final PictrueUploadActivity activity;

    TextLimitWatcher(PictrueUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count can go negative. For example, with maxLength 100, 98 characters show 2 and 102
        // show -2.
        int textNum = activity.maxLength - s.length();
        activity.titleText.setText(textNum + "");
        selectionStart = activity.describeEdit.getSelectionStart();
        selectionEnd = activity.describeEdit.getSelectionEnd();

        // onTextChanged runs before afterTextChanged for the same edit, so lastText already holds
        // the changed text.
        if (lastText.length() > activity.maxLength) {

            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            // setText runs this watcher again on the shortened text, so the count and the limit
            // check are repeated.
            activity.describeEdit.setText(s);
            activity.describeEdit.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }
}
