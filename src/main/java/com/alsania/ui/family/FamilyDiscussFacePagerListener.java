/*
 * Adds a tapped face from a pager page to the chat input. The current text plus the face code is
 * built in the activity's inputBuffer, rendered with faceParser.addSmileys into the cleared text
 * box, and the buffer is reset. The list passed in must hold FaceItem objects, because each one is
 * cast on tap.
 */
package com.alsania.ui.family;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.FaceItem;

import java.util.List;

class FamilyDiscussFacePagerListener implements AdapterView.OnItemClickListener {
    private final FamilyDiscussActivity activity;
    private final List list;

    FamilyDiscussFacePagerListener(FamilyDiscussActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.inputBuffer.append(this.activity.inputEdit.getText()
                .toString());
        // A tap at position 2, for example, appends the code of the third item in the list.
        this.activity.inputBuffer
                .append(((FaceItem) this.list.get(position))
                        .getCode());
        this.activity.inputEdit.setText("");
        this.activity.inputEdit.append(this.activity.faceParser
                .addSmileys(this.activity.inputBuffer.toString()));
        this.activity.inputBuffer = new StringBuffer("");
    }
}
