/*
 * When a chat history record is selected, its uid, nickname and content are passed to the
 * activity.
 */
package com.alsania.ui.show;

import com.alsania.model.ChatHistoryRecord;
import com.alsania.ui.view.ItemSelectListener;

class GiftEventListener implements ItemSelectListener {
    final AudioShowActivity activity;

    GiftEventListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(ChatHistoryRecord record) {
        this.activity.onChatRecordSelected(record.getUid(), record.getNickname(), record.getContent());
    }
}
