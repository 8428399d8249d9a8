/*
 * Click handler that cancels its DialogHelper on each tap, without a fast-click check, and makes
 * no other change to the owning fragment.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.view.DialogHelper;

class CloseSheetOnClickB implements android.view.View.OnClickListener {
    final AudioShowPanelFragment owner;
    final DialogHelper dialog;

    CloseSheetOnClickB(AudioShowPanelFragment fragment, DialogHelper dialogHelper) {
        owner = fragment;
        dialog = dialogHelper;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
