/*
 * Callback that resets the input box hint. The hint colour is set to gray on every call, and the
 * hint text is the chat caption when the flag is true and the enter caption otherwise.
 */
package com.alsania.show.audio;

import com.alsania.ui.R;
import com.alsania.view.BooleanCallback;

class HintColorListener implements BooleanCallback {
    final AudioShowPanelFragment owner;

    HintColorListener(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(boolean isInitial) {
        owner.inputEdit.setHintTextColor(owner.getResources().getColor(R.color.gray));
        if (isInitial) {
            owner.inputEdit.setHint(R.string.show_chat_caption);
        } else {
            owner.inputEdit.setHint(R.string.show_enter_caption);
        }
    }
}
