/*
 * Click handler that dismisses the panel dialog if it is present and showing.
 */
package com.alsania.ui.show;

import android.view.View;

class GiftPanelClickListener implements View.OnClickListener {
    final AudioShowActivity activity;

    GiftPanelClickListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        if ((this.activity.panelDialog != null) && (this.activity.panelDialog.isShowing())) {
            // When a panel callback exists, the dismiss listener is cleared first. As a result, no
            // dismiss listener runs for this dismissal.
            if (this.activity.panelCallback != null) {
                this.activity.panelDialog.setOnDismissListener(null);
                this.activity.panelDialog.dismiss();
                return;
            }
            this.activity.panelDialog.dismiss();
        }
    }
}
