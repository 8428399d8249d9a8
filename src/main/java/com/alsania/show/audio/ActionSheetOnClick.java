/*
 * Click handler for a sheet button. Unless the tap is a rapid repeat, it cancels the sheet first
 * and then asks the fragment to run sendArmyMassAction with argument 1.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

class ActionSheetOnClick implements android.view.View.OnClickListener {
    final AudioShowPanelFragment owner;
    final DialogHelper dialog;

    ActionSheetOnClick(AudioShowPanelFragment fragment, DialogHelper dialogHelper) {
        owner = fragment;
        dialog = dialogHelper;
    }

    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            dialog.cancel();
            owner.sendArmyMassAction(1);
        }
    }
}
