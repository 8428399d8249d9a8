/*
 * Updates the remaining-character counter whenever the note changes, reading the full text from
 * noteInput rather than from the change arguments.
 */
package com.alsania.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class LeaveMessageTextWatcher implements TextWatcher {
    final LeaveMessageActivity activity;

    LeaveMessageTextWatcher(LeaveMessageActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable arg0) {
    }

    public void beforeTextChanged(CharSequence s, int start, int before,
                                  int count) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = activity.noteInput.getText().toString().length();
        int lenCount = 0;
        // The count is maxLength minus length in both branches and can go negative; with maxLength
        // 140, 150 characters show -10 in red and 140 show 0 in black.
        if (len <= activity.maxLength) {
            lenCount = activity.maxLength - len;
            activity.countText.setTextColor(Color.BLACK);
        }else {
            lenCount = activity.maxLength - len;
            activity.countText.setTextColor(Color.RED);
        }

        activity.countText.setText(String.valueOf(lenCount));
    }

}
