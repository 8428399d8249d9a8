/*
 * Click handler that dismisses, rather than cancels, the given DialogHelper on each tap, with no
 * fast-click guard and no other effect.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.view.DialogHelper;

class ShowSheetOnClick implements android.view.View.OnClickListener {
    final AudioShowPanelFragment owner;
    final DialogHelper dialog;

    ShowSheetOnClick(AudioShowPanelFragment fragment, DialogHelper dialogHelper) {
        owner = fragment;
        dialog = dialogHelper;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
