/*
 * When a face in the grid is tapped, appends that face's code to the current input and shows the
 * whole text again with smileys rendered. The activity's inputBuffer is used as scratch space: it
 * collects the existing text plus the code, is parsed, and is then replaced so the next tap starts
 * empty.
 */
package com.alsania.ui.family;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.FaceItem;

import java.util.List;

class FamilyDiscussFaceGridListener implements AdapterView.OnItemClickListener {
    private final FamilyDiscussActivity activity;
    private final List list;

    FamilyDiscussFaceGridListener(FamilyDiscussActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is looked up in the list given at construction, so that list must be in the
        // same order as the adapter's items.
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
