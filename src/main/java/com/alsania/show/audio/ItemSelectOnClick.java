/*
 * When a list item is tapped, copies its tv_item text into the input box and tries to send it as a
 * chat message. The emoji check runs first, and for most users there are further checks on send
 * interval, repeats and length. Each rejection shows a toast and clears the input.
 */
package com.alsania.show.audio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;

class ItemSelectOnClick implements android.widget.AdapterView.OnItemClickListener {
    final AudioShowPanelFragment owner;

    ItemSelectOnClick(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View item, int position, long id) {
        TextView textview = (TextView) item.findViewById(R.id.tv_item);
        owner.inputEdit.setText(textview.getText().toString());
        // targetNote holds the text to send, and it is also what the length check measures later.
        owner.targetNote = owner.inputEdit.getText().toString();
        if (!owner.checkEmojiLimit()) {
            return;
        }
        // Role 2 sends with type 106 and skips every later check.
        if (owner.userRole == 2) {
            owner.sendChatMessage(106, 1);
            return;
        }
        SettingsManager settingsmanager = SettingsManager.getInstance();
        // Above the limited level, no send interval, repeat or length checks apply
        if (settingsmanager.getUserGrade() > settingsmanager.getMinWealthCredit()) {
            owner.sendChatMessage(107, 1);
            return;
        }
        // A gap exactly equal to the interval still counts as too soon.
        if (System.currentTimeMillis() - owner.sendTimestamp <= settingsmanager.getMinSendMsgInterval()) {
            Toast.makeText(owner.appContext, settingsmanager.getMinSendMsgAlert(), Toast.LENGTH_SHORT).show();
            owner.resetInput();
            owner.inputEdit.setText("");
            return;
        }
        // The repeat test compares the input with lastSentText, which this listener reads but
        // never sets.
        if (!owner.lastSentText.equals(owner.inputEdit.getText().toString())) {
            if (owner.targetNote.length() <= settingsmanager.getMaxMsgLength()) {
                // The timestamp is updated only on this path, so the other sends leave it
                // unchanged.
                owner.sendTimestamp = System.currentTimeMillis();
                owner.sendChatMessage(107, 1);
                return;
            }
            Toast.makeText(owner.appContext, settingsmanager.getMsgTooLongAlert(), Toast.LENGTH_SHORT).show();
            owner.resetInput();
            owner.inputEdit.setText("");
            return;
        } else {
            Toast.makeText(owner.appContext, settingsmanager.getRepeatSendMsgAlert(), Toast.LENGTH_SHORT).show();
            owner.resetInput();
            owner.inputEdit.setText("");
            return;
        }
    }
}
