/*
 * Checks that a login stored by the login screens is read back on the next start and is dropped on
 * logout. The first test stores an account login under type 0 and a QQ login under type 2, then
 * reads them as the startup does. It then clears them and checks that the type falls to -1. The
 * second test saves a session through PrefsStore and checks that SJAccountUtils.logoutAccount
 * empties it.
 */
package com.alsania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alsania.accountswitch.utils.SJAccountUtils;
import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.ShowSelfApp;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login kept between starts: what the login screens store is what LoadingActivity's auto-login reads. */
@RunWith(RobolectricTestRunner.class)
public class LoginInfoPrefsTest {

    @Test
    public void anAccountLoginIsReadBackForTheNextStartAndLogoutDropsIt() {
        // as LoginWithAccountActivity stores a successful account login
        LoginInfoPrefs.getInstance().setLoginType(0);
        // Credentials are kept per login type, so this account login and the QQ login below do not
        // overwrite each other.
        LoginInfoPrefs.getInstance().saveAccountCredentials(0, "13800138000", "s3cret");
        // and a QQ login stored earlier under its own type
        LoginInfoPrefs.getInstance().saveThirdPartyLogin(2, "qq-openid", "qq-token", "1999999999999");

        // as LoadingActivity.initLoginByType reads them
        LoginInfoPrefs prefs = LoginInfoPrefs.getInstance();
        int type = prefs.getLoginType();
        // The map read for the saved type holds only that type's fields; the QQ token is read
        // separately under type 2.
        HashMap<Object, Object> credentials = prefs.getLoginCredentials(type);
        assertEquals(0, type);
        assertEquals("13800138000", credentials.get("account"));
        assertEquals("s3cret", credentials.get("password"));
        assertEquals("qq-token", prefs.getLoginCredentials(2).get("accesstoken"));

        // Clearing resets the type to -1 and drops the password and the token of both types, as
        // the assertions below check.
        prefs.clearLoginCredentials();
        assertEquals(-1, prefs.getLoginType());
        assertNull(prefs.getLoginCredentials(0).get("password"));
        assertNull(prefs.getLoginCredentials(2).get("accesstoken"));
    }

    @Test
    public void afterLogoutTheAppNoLongerReadsTheOldSession() {
        LoginResultInfo login = new LoginResultInfo();
        login.setSessionId("sess-1");
        login.setUserId(11);
        PrefsStore.saveLoginInfo(RuntimeEnvironment.getApplication(), login);
        assertEquals("sess-1", PrefsStore.getLoginInfo().getSessionId());

        try {
            SJAccountUtils.logoutAccount();

            assertNull(PrefsStore.getLoginInfo().getSessionId());
            // After logout the stored info still reads back, but with a null session and a user id
            // of 0.
            assertEquals(0, PrefsStore.getLoginInfo().getUserId());
        } finally {
            ShowSelfApp.setVideoEnabled(false); // as the next sign-in leaves it
        }
    }
}
