/*
 * When the dialog is dismissed, this notifies the panel callback if one is set.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;

class PanelDismissListener implements DialogInterface.OnDismissListener {
    final AudioShowActivity activity;

    PanelDismissListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface paramAnonymousDialogInterface) {
        if (this.activity.panelCallback != null)
            this.activity.panelCallback.onPanelDismissed();
    }
}
