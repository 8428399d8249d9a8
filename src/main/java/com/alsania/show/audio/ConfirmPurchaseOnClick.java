/*
 * Positive dialog button that, unless the tap repeats too quickly, calls the fragment's purchase
 * method with arguments 3 and 0; the dialog itself is not touched here.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class ConfirmPurchaseOnClick implements android.content.DialogInterface.OnClickListener {
    final AudioShowPanelFragment owner;

    ConfirmPurchaseOnClick(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastClick()) {
            owner.purchase(3, 0);
        }
    }
}
