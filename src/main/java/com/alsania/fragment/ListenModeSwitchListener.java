/*
 * Listener for the listen-mode switch. Each change sets the app's session flag and saves the same
 * value through SettingsManager, and initViews later restores the switch from isTeleEnabled.
 */
package com.alsania.fragment;

import com.alsania.ui.ShowSelfApp;
import com.alsania.view.SlipButton;

class ListenModeSwitchListener implements SlipButton.OnChangedListener {
    final SettingsFragment owner;

    ListenModeSwitchListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public void onChanged(boolean on) {
        ShowSelfApp.setSessionFlag(on);
        owner.accountManager.setTeleEnabled(on);
    }
}
