package com.alsania.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login kept between starts: what the login screens store is what LoadingActivity's auto-login reads. */
@RunWith(RobolectricTestRunner.class)
public class LoginInfoPrefsTest {

    @Test
    public void anAccountLoginIsReadBackForTheNextStartAndLogoutDropsIt() {
        // as LoginWithAccountActivity stores a successful account login
        LoginInfoPrefs.getInstance().setLoginType(0);
        LoginInfoPrefs.getInstance().saveAccountCredentials(0, "13800138000", "s3cret");
        // and a QQ login stored earlier under its own type
        LoginInfoPrefs.getInstance().saveThirdPartyLogin(2, "qq-openid", "qq-token", "1999999999999");

        // as LoadingActivity.initLoginByType reads them
        LoginInfoPrefs prefs = LoginInfoPrefs.getInstance();
        int type = prefs.getLoginType();
        HashMap<Object, Object> credentials = prefs.getLoginCredentials(type);
        assertEquals(0, type);
        assertEquals("13800138000", credentials.get("account"));
        assertEquals("s3cret", credentials.get("password"));
        assertEquals("qq-token", prefs.getLoginCredentials(2).get("accesstoken"));

        prefs.clearLoginCredentials();
        assertEquals(-1, prefs.getLoginType());
        assertNull(prefs.getLoginCredentials(0).get("password"));
        assertNull(prefs.getLoginCredentials(2).get("accesstoken"));
    }
}
