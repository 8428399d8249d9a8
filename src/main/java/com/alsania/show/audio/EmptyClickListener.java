/*
 * Click listener with an empty body: a view given it becomes clickable but performs no action.
 */
package com.alsania.show.audio;

import android.view.View;

class EmptyClickListener implements android.view.View.OnClickListener {
    final AudioShowPanelFragment owner;

    EmptyClickListener(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
