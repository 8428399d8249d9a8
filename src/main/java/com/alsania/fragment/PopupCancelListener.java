/*
 * Closes the owning ShowMenuFragment's popupDialog when its view is clicked.
 */
package com.alsania.fragment;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {
    final ShowMenuFragment owner;

    PopupCancelListener(ShowMenuFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.popupDialog.dismiss();
    }
}
