/*
 * Click handler that cancels the given DialogHelper on every tap, with no fast-click guard, and
 * does nothing else to the fragment.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.view.DialogHelper;

class CloseSheetOnClick implements android.view.View.OnClickListener {
    final AudioShowPanelFragment owner;
    final DialogHelper dialog;

    CloseSheetOnClick(AudioShowPanelFragment fragment, DialogHelper dialogHelper) {
        owner = fragment;
        dialog = dialogHelper;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
