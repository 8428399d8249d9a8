package com.alsania.accountswitch;

import android.app.Activity;

/**
 * What the account switch screen asks of the app: log the current account out, log another in,
 * add an account, and report that the screen closes.
 */
public interface IAccountCallBack {

    void logoutAccount();

    void loginCommon(String account, String password, int loginType);

    void loginWithEngine(String vendorId, String engineToken, String expires, int type);

    void addAccount(Activity activity);

    void onDestroy(boolean isSetting);
}
