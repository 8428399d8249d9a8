/*
 * Click handler that, unless the tap repeats too quickly, cancels the sheet and then runs one
 * fragment action chosen by the stored code. Code 14 calls sendGiftOrNot, 13 calls sendBanAction
 * and 53 calls sendArmyMassAction, each with argument 1. Any other code only closes the sheet.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

class TabActionOnClick implements android.view.View.OnClickListener {
    final AudioShowPanelFragment owner;
    final DialogHelper dialog;
    final int action;

    TabActionOnClick(AudioShowPanelFragment fragment, DialogHelper dialogHelper, int actionType) {
        owner = fragment;
        dialog = dialogHelper;
        action = actionType;
    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            dialog.cancel();
            if (action == 14) {
                owner.sendGiftOrNot(1);
            } else if (action == 13) {
                owner.sendBanAction(1);
            } else if (action == 53) {
                owner.sendArmyMassAction(1);
            }
        }
    }
}
