/*
 * Listener for one dialog row that forwards the tapped view and its ClosedItem to the dialog's
 * listener, and does nothing when no listener was set.
 */
package com.alsania.ui.notificationbox;

import android.view.View;

import com.alsania.model.ClosedItem;

class ItemSelectDialogClickListener implements View.OnClickListener{
    final ItemSelectDialog dialog;
    final ClosedItem item;

    ItemSelectDialogClickListener(ItemSelectDialog itemSelectDialog, ClosedItem item) {

        dialog=itemSelectDialog;
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onItemSelected(v, item);
        }
    }
}
