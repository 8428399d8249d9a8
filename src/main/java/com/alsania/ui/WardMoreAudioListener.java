/*
 * Dialog button handler that enters the audio room of the given privilege. It builds an Intent for
 * AudioShowActivity with the privilege's room id under roomid and hands it to a new
 * RoomEnterHelper instead of starting the activity itself.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.show.model.PrivilegeInfo;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;

class WardMoreAudioListener implements DialogInterface.OnClickListener {

    final WardMoreActivity activity;

    final PrivilegeInfo item;

    WardMoreAudioListener(WardMoreActivity activity, PrivilegeInfo item) {

        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity,
                AudioShowActivity.class);
        intent.putExtra("roomid", item.getRoomId());
        RoomEnterHelper enterHelper = new RoomEnterHelper();
        enterHelper.enterRoomFromIntent(activity, intent);
    }
}
