/*
 * Works with the activity's maxLength, countText and editText. onTextChanged keeps the new text so
 * that afterTextChanged can compare its length with the limit.
 */
package com.alsania.ui;

import android.text.Editable;
import android.text.TextWatcher;

// Updates the remaining-characters counter and cuts input that goes over the limit.
class LengthLimitWatcher implements TextWatcher {
    final AudioActivity activity;
    private CharSequence previousText;
    private int selectionStart;
    private int selectionEnd;

    LengthLimitWatcher(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The counter goes negative past the limit; for example, maxLength 10 with 12 characters
        // shows -2.
        int remaining = activity.maxLength - editable.length();
        activity.countText.setText("" + remaining);
        selectionStart = activity.editText.getSelectionStart();
        selectionEnd = activity.editText.getSelectionEnd();
        // When over the limit, the character before the cursor is deleted, and the text and cursor
        // position are written back to editText.
        if (previousText.length() > activity.maxLength) {
            editable.delete(selectionStart - 1, selectionEnd);
            int newEnd = selectionEnd;
            activity.editText.setText(editable);
            activity.editText.setSelection(newEnd);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        previousText = s;
    }
}
