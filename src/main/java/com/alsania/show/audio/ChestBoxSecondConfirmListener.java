/*
 * Same confirm action as ChestBoxFirstConfirmListener, used by the poster dialog shown when
 * roomPosterDisplay is 1.
 */
package com.alsania.show.audio;

import com.alsania.utils.ConfirmCallback;

class ChestBoxSecondConfirmListener implements ConfirmCallback {
    final ChestBoxLandFragment owner;

    ChestBoxSecondConfirmListener(ChestBoxLandFragment chestboxlandfragment) {
        owner = chestboxlandfragment;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        if (isConfirm) {
            owner.requestChestBoxList();
        }
    }
}
