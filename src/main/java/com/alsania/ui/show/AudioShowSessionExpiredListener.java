/*
 * Dialog button listener that broadcasts SHOWSELF_SESSION_EXPIRED_ACTION with skip_to_page set to
 * 1 and then finishes the activity, so the broadcast is sent before the activity closes.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;
import android.content.Intent;

class AudioShowSessionExpiredListener implements DialogInterface.OnClickListener {
    final AudioShowActivity activity;

    AudioShowSessionExpiredListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("SHOWSELF_SESSION_EXPIRED_ACTION");
        intent.putExtra("skip_to_page", 1);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
