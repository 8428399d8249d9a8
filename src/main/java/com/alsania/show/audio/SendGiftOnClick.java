/*
 * Click handler for a gift button in a sheet. Unless the tap repeats too quickly, it shows a
 * confirmation dialog whose OK button goes to ConfirmSendOnClick and whose Cancel button goes to
 * CancelSendOnClick. Both of those read this object's owner, gift and sheet fields, all of which
 * are final.
 */
package com.alsania.show.audio;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.show.model.PropItem;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

class SendGiftOnClick implements android.view.View.OnClickListener {
    final AudioShowPanelFragment owner;
    final PropItem gift;
    final DialogHelper dialog;

    SendGiftOnClick(AudioShowPanelFragment fragment, PropItem prop, DialogHelper dialogHelper) {
        owner = fragment;
        gift = prop;
        dialog = dialogHelper;
    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
            // An empty remain string selects the not-enough text; any other value, null included,
            // selects the auto-purchase text.
            boolean isLimited = "".equals(gift.remain);
            int message = isLimited ? R.string.show_gift_not_enough : R.string.show_gift_auto_purchase_new;
            builder.setMessage(message);
            builder.setPositiveButton(R.string.show_operation_ok, new ConfirmSendOnClick(this));
            builder.setNegativeButton(R.string.show_operation_cancel, new CancelSendOnClick(this));
            builder.create().show();
        }
    }
}
