/*
 * Inserts the tapped emoji's code into the chat input. It joins the current field text and the
 * code in the shared inputBuffer, renders the result through faceParser, writes it back and resets
 * the buffer.
 */
package com.alsania.ui.notificationbox;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.FaceItem;

import java.util.List;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    EmojiItemClickListener(ChatActivity a, List b) {
        this.chatActivity = a;
        this.items = b;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        chatActivity.inputBuffer.append(chatActivity.inputEdit.getText().toString());
        chatActivity.inputBuffer.append(((FaceItem) items.get(position)).getCode());
        // The field is cleared before the append so it holds only the freshly parsed text. For
        // example, "hi" plus code X becomes parse("hiX").
        chatActivity.inputEdit.setText("");
        chatActivity.inputEdit.append(chatActivity.faceParser.parse(chatActivity.inputBuffer.toString()));
        chatActivity.inputBuffer = new StringBuffer("");
    }

    private final List items;
    private final ChatActivity chatActivity;

}
