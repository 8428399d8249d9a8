/*
 * Inserts a tapped face item into the chat input. The existing text and the face's code go into
 * the activity's inputBuffer, the combined string is run through faceParser.addSmileys, and the
 * text box is refilled with the result. The buffer is then replaced with an empty one, so state
 * never carries over between taps.
 */
package com.alsania.ui.family;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.FaceItem;

import java.util.List;

class FamilyDiscussFaceItemListener implements AdapterView.OnItemClickListener {
    private final FamilyDiscussActivity activity;
    private final List list;

    FamilyDiscussFaceItemListener(FamilyDiscussActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code is added after the current text, so the face always lands at the end, not at
        // the cursor.
        this.activity.inputBuffer.append(this.activity.inputEdit.getText()
                .toString());
        this.activity.inputBuffer
                .append(((FaceItem) this.list.get(position))
                        .getCode());
        this.activity.inputEdit.setText("");
        this.activity.inputEdit.append(this.activity.faceParser
                .addSmileys(this.activity.inputBuffer.toString()));
        this.activity.inputBuffer = new StringBuffer("");
    }
}
