package com.alsania.accountswitch.callback;

/**
 * Told when the saved accounts change (SJAccountSwitchManager.onChangeAccount).
 */
public interface IAccountChangeListener {

    void onChange();
}
