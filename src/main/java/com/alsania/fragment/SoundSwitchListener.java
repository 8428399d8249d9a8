/*
 * Listener for the message sound switch. Each change sets the app's redirect flag and saves the
 * same value through SettingsManager, and initViews later restores the switch from isSoundEnabled.
 */
package com.alsania.fragment;

import com.alsania.ui.ShowSelfApp;
import com.alsania.view.SlipButton;

class SoundSwitchListener implements SlipButton.OnChangedListener {
    final SettingsFragment owner;

    SoundSwitchListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public void onChanged(boolean on) {
        ShowSelfApp.setRedirectFlag(on);
        owner.accountManager.setSoundEnabled(on);
    }
}
