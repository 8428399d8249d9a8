package com.alsania.ui.show;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.BindPhoneActivity;

class BindPhoneClickListener implements DialogInterface.OnClickListener {
    final AudioShowActivity activity;

    BindPhoneClickListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens phone binding with status 0, the room flag and the room id. It then finishes this
     * activity.
     */
    public void onClick(DialogInterface dialog, int which) {
        Intent localIntent = new Intent(this.activity, BindPhoneActivity.class);
        localIntent.putExtra("bindPhoneStatus", 0);
        localIntent.putExtra("isFromRoom", true);
        localIntent.putExtra("roomid", this.activity.roomid);
        this.activity.startActivity(localIntent);
        this.activity.finish();
    }
}
