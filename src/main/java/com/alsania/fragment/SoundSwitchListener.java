package com.alsania.fragment;

import com.alsania.ui.ShowSelfApp;
import com.alsania.view.BooleanCallback;

class SoundSwitchListener implements BooleanCallback {
    final SettingsFragment owner;

    SoundSwitchListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public void onResult(boolean on) {
        // Updates both the ShowSelfApp flag and the SettingsManager value, so the two stay in
        // step.
        ShowSelfApp.setMusicOn(on);
        owner.accountManager.setMessageSoundOn(on);
    }
}
