/*
 * Watches the chat input and swaps the send and more buttons so that only one of them is visible,
 * depending on whether the input is empty.
 */
package com.alsania.ui.notificationbox;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
    final ChatActivity activity;

    InputTextWatcher(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Show the send button only while there is text to send
        if (activity.inputEdit.getText().toString() != null
                && !"".equals(activity.inputEdit.getText().toString())) {
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.moreButton.setVisibility(View.GONE);
        } else {
            activity.sendButton.setVisibility(View.GONE);
            activity.moreButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
