package com.alsania.ui.notificationbox;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.FaceItem;

import java.util.List;

class StickerItemClickListener implements AdapterView.OnItemClickListener {
    StickerItemClickListener(ChatActivity a, List b) {
        this.chatActivity = a;
        this.items = b;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        chatActivity.inputBuffer.append(chatActivity.inputEdit.getText().toString());
        chatActivity.inputBuffer.append(((FaceItem) items.get(position)).getCode());
        chatActivity.inputEdit.setText("");
        chatActivity.inputEdit.append(chatActivity.faceParser.parse(chatActivity.inputBuffer.toString()));
        chatActivity.inputBuffer = new StringBuffer("");
    }

    private final List items;
    private final ChatActivity chatActivity;

}
