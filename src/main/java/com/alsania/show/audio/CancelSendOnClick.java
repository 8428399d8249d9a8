/*
 * Negative button of the confirmation dialog that SendGiftOnClick builds. Unless the tap repeats
 * too quickly, it closes that listener's sheet and then the gift panel, and sends nothing.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class CancelSendOnClick implements android.content.DialogInterface.OnClickListener {
    final SendGiftOnClick parent;

    CancelSendOnClick(SendGiftOnClick onClick) {
        parent = onClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastClick()) {
            parent.dialog.cancel();
            // The gift panel field can be null, so it is checked before dismissing.
            if (parent.owner.giftPanelDialog != null) {
                parent.owner.giftPanelDialog.dismiss();
            }
        }
    }
}
