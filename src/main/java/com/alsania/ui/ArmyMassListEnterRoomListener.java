/*
 * On a dialog click, builds an intent for AudioShowActivity carrying the stored room id and a
 * media_url extra, then hands it to RoomEnterHelper to enter the room rather than starting it
 * directly.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;

class ArmyMassListEnterRoomListener implements DialogInterface.OnClickListener {
    final ArmyMassListActivity activity;
    final int roomId;

    /**
     * roomId is fixed when the listener is built, so each dialog enters the room it was created
     * for.
     */
    ArmyMassListEnterRoomListener(ArmyMassListActivity activity, int roomId){
        this.activity = activity;
        this.roomId = roomId;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity,
                AudioShowActivity.class);
        intent.putExtra("roomid",
                roomId);
        intent.putExtra(
                "media_url", "");
        // A fresh helper is created on each click; nothing is kept between clicks.
        RoomEnterHelper helper = new RoomEnterHelper();
        helper.enterRoomFromIntent(activity, intent);
    }
}
