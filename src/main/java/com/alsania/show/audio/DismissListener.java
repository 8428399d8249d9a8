/*
 * Brings the audio room fragment's bottom bar back through showBottomBar whenever the attached
 * dialog is dismissed.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final AudioShowRoomFragment host;

    DismissListener(AudioShowRoomFragment audioShowRoomFragment) {
        this.host = audioShowRoomFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.host.showBottomBar();
    }
}
