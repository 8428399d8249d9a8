/*
 * When the poster dialog is confirmed, asks the fragment to send the room poster request; cancel
 * leaves everything unchanged.
 */
package com.alsania.show.audio;

import com.alsania.utils.ConfirmCallback;

class RequestConfirmListener implements ConfirmCallback {
    final AudioShowMenuFragment fragment;

    RequestConfirmListener(AudioShowMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        if (isConfirm) {
            this.fragment.requestRoomPoster();
        }
    }
}
