/*
 * Handles a tap on a cell of RoomListAdapter's popup. It copies the cell's label to the selection
 * text, stores the tagged item's id and count on the activity, and closes the popup.
 */
package com.alsania.ui.notificationbox;

import android.view.View;
import android.widget.TextView;

import com.alsania.show.model.GiftItem3;
import com.alsania.utils.Utils;

class RoomItemClickListener implements View.OnClickListener {
    RoomItemClickListener(RoomListAdapter a) {
        this.adapter = a;
    }

    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            adapter.chatActivity.selectedItemText.setText(((TextView) v).getText().toString());
            GiftItem3 item = (GiftItem3) v.getTag();
            // An untagged cell still updates the label and closes the popup, but the previously
            // selected id and count stay unchanged.
            if (item != null) {
                adapter.chatActivity.selectedItemId = ((GiftItem3) v.getTag()).id;
                adapter.chatActivity.selectedItemCount = ((GiftItem3) v.getTag()).count;
            }
            adapter.chatActivity.itemPopup.dismiss();
        }
    }

    private final RoomListAdapter adapter;
}
