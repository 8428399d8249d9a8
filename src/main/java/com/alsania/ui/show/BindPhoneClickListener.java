/*
 * Dialog button handler that sends the user to the phone-binding screen from the room, then closes
 * the room activity.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.BindPhoneActivity;

class BindPhoneClickListener implements DialogInterface.OnClickListener {
    final AudioShowActivity activity;

    BindPhoneClickListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, BindPhoneActivity.class);
        // The binding screen gets a status of 0, a flag saying it was opened from a room, and this
        // room's id.
        intent.putExtra("bindPhoneStatus", 0);
        intent.putExtra("isFromRoom", true);
        intent.putExtra("roomid", this.activity.roomid);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
