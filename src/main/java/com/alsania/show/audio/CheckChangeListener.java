/*
 * Stores each toggle of a compound button through UserManager.setSwitchState, keyed by the index
 * given at construction, so one class serves several switches.
 */
package com.alsania.show.audio;

import android.widget.CompoundButton;

import com.alsania.utils.UserManager;

class CheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final AudioShowPanelFragment owner;
    final int index;

    CheckChangeListener(AudioShowPanelFragment fragment, int idx) {
        owner = fragment;
        index = idx;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        UserManager.setSwitchState(checked, index);
    }
}
