/*
 * Click handler that dismisses the panel dialog.
 */
package com.alsania.ui.show;

import android.view.View;

class PanelHideClickListener implements View.OnClickListener {
    final AudioShowActivity activity;

    PanelHideClickListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        this.activity.panelDialog.dismiss();
    }
}
