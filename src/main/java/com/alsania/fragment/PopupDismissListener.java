/*
 * Dismisses ShowMenuFragment's popupDialog on click, with the same effect as PopupCancelListener.
 */
package com.alsania.fragment;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final ShowMenuFragment owner;

    PopupDismissListener(ShowMenuFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.popupDialog.dismiss();
    }
}
