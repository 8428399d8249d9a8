/*
 * Dialog button listener that enters the audio show room for the captured privilege item. It puts
 * the item's room id in a "roomid" extra and hands the intent to a new RoomEnterHelper instead of
 * starting it directly.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.show.model.PrivilegeInfo;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;

class ManageMoreAudioEnterListener implements DialogInterface.OnClickListener {
    final ManageMoreActivity activity;
    final PrivilegeInfo item;

    ManageMoreAudioEnterListener(ManageMoreActivity activity, PrivilegeInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, AudioShowActivity.class);
        intent.putExtra("roomid", item.getRoomId());
        new RoomEnterHelper().enterRoomFromIntent(activity, intent);
    }
}
