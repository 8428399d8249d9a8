/*
 * Handles taps in a face list by appending the chosen face's code to the input text and redrawing
 * the box with smileys parsed. It works through the activity's shared inputBuffer, which is
 * filled, parsed and then reset to a new empty StringBuffer. A tap on any position therefore
 * leaves the buffer empty afterwards.
 */
package com.alsania.ui.family;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.FaceItem;

import java.util.List;

class FamilyDiscussFaceListListener implements AdapterView.OnItemClickListener {
    private final FamilyDiscussActivity activity;
    private final List list;

    FamilyDiscussFaceListListener(FamilyDiscussActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.inputBuffer.append(this.activity.inputEdit.getText()
                .toString());
        this.activity.inputBuffer
                .append(((FaceItem) this.list.get(position))
                        .getCode());
        // The box is cleared before the parsed text is appended, so the old plain text is not kept
        // alongside the rendered copy.
        this.activity.inputEdit.setText("");
        this.activity.inputEdit.append(this.activity.faceParser
                .addSmileys(this.activity.inputBuffer.toString()));
        this.activity.inputBuffer = new StringBuffer("");
    }
}
