/*
 * Calls showGiftBar on the activity's current fragment once the dialog is dismissed, casting that
 * fragment to VideoShowFragment first.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;

class ReloadProductsOnDismiss implements android.content.DialogInterface.OnDismissListener {
    final AudioShowPanelFragment owner;

    ReloadProductsOnDismiss(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((VideoShowFragment) owner.activity.currentFragment).showGiftBar();
    }
}
