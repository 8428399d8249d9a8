// Stand-in for the China Mobile sign-in SDK (cmic sso): its login page, which the app only
// closes. The one-key login runs on gatewayauth's stand-in page; this one is never opened.
package com.cmic.sso.sdk.view;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
