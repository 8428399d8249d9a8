/*
 * Dismisses the fragment's gift panel dialog on each tap; the field must be non-null when this
 * runs.
 */
package com.alsania.show.audio;

import android.view.View;

class RetryOnClick implements android.view.View.OnClickListener {
    final AudioShowPanelFragment owner;

    RetryOnClick(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.giftPanelDialog.dismiss();
    }
}
