/*
 * Click listener for the logout button; it calls SettingsFragment.showLogoutDialog, which chooses
 * the dialog by login type.
 */
package com.alsania.fragment;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    LogoutClickListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public void onClick(View arg0) {
        owner.showLogoutDialog();
    }
}
