/*
 * Positive button of the SendGiftOnClick confirmation. Unless the tap repeats too quickly, it
 * closes that sheet, sends an admin request for the chosen gift through the fragment, and then
 * dismisses the gift panel if one exists.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class ConfirmSendOnClick implements android.content.DialogInterface.OnClickListener {
    final SendGiftOnClick parent;

    ConfirmSendOnClick(SendGiftOnClick onClick) {
        parent = onClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastClick()) {
            parent.dialog.cancel();
            parent.owner.sendAdminRequest(parent.gift);
            if (parent.owner.giftPanelDialog != null) {
                parent.owner.giftPanelDialog.dismiss();
            }
        }
    }
}
