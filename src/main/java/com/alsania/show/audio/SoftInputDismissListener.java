/*
 * Dialog button handler that clears the panel's input through resetInput and then hides the soft
 * keyboard, using the window token of the panel's send text field and no flags.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class SoftInputDismissListener implements DialogInterface.OnClickListener {

    final TabSwitchClickListener outer;

    SoftInputDismissListener(TabSwitchClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        outer.panel.resetInput();
        // The input service is taken from the panel's application context, so no activity
        // reference is needed here.
        InputMethodManager imm = (InputMethodManager) outer.panel.appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(outer.panel.sendEdit.getWindowToken(), 0);
    }
}
