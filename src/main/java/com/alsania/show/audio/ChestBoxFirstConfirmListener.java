/*
 * On confirm, submits the poster display setting through ChestBoxLandFragment.requestChestBoxList;
 * it is used by the dialog shown when roomPosterDisplay is 0.
 */
package com.alsania.show.audio;

import com.alsania.utils.ConfirmCallback;

class ChestBoxFirstConfirmListener implements ConfirmCallback {
    final ChestBoxLandFragment owner;

    ChestBoxFirstConfirmListener(ChestBoxLandFragment chestboxlandfragment) {
        owner = chestboxlandfragment;
    }

    @Override
    public void onConfirm(boolean isConfirm) {
        if (isConfirm) {
            owner.requestChestBoxList();
        }
    }
}
