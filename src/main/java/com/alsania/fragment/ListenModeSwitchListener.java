package com.alsania.fragment;

import com.alsania.ui.ShowSelfApp;
import com.alsania.view.BooleanCallback;

class ListenModeSwitchListener implements BooleanCallback {
    final SettingsFragment owner;

    ListenModeSwitchListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public void onResult(boolean on) {
        // Sets both the ShowSelfApp flag and the SettingsManager value, so the two stay in step.
        ShowSelfApp.setListenModeOn(Boolean.valueOf(on));
        owner.accountManager.setListenModeOn(on);
    }
}
