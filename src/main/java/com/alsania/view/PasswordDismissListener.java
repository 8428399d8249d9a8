/*
 * When PasswordLoginDialog closes with its extras shown, sets the app-active flag to the opposite
 * of the remember button's state. A selected button gives false and an unselected one gives true.
 * With extras hidden, nothing changes.
 */
package com.alsania.view;

import android.content.DialogInterface;

import com.alsania.ui.ShowSelfApp;

class PasswordDismissListener implements DialogInterface.OnDismissListener{
    final PasswordLoginDialog dialog;

    PasswordDismissListener(PasswordLoginDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!dialog.hideExtras) {
            // get selection for stay active
            if (dialog.rememberButton.isSelected() == true)
                ShowSelfApp.setAppActive(false);
            else
                ShowSelfApp.setAppActive(true);
        }
    }
}
