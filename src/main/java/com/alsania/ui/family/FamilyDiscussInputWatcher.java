/*
 * Keeps the input bar's buttons in step with the text box. On each text change, an empty box shows
 * the voice toggle and hides send, and a box with any text does the reverse. Only onTextChanged
 * does anything; the other two callbacks are empty.
 */
package com.alsania.ui.family;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FamilyDiscussInputWatcher implements TextWatcher {
    private final FamilyDiscussActivity activity;

    FamilyDiscussInputWatcher(FamilyDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The box's text is read again instead of using s, and it is not trimmed, so a box holding
        // only spaces still shows the send button.
        if (activity.inputEdit.getText().toString() == null || "".equals(activity.inputEdit.getText().toString())) {
            activity.sendButton.setVisibility(View.GONE);
            activity.voiceToggle.setVisibility(View.VISIBLE);
        } else {
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.voiceToggle.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
