// Stand-in for the Aliyun one-key phone login SDK (gatewayauth): its login page. What it shows
// and does is built by PhoneNumberAuthHelper from the app's settings.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoginAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.current();
        if (helper == null) {
            finish();
            return;
        }
        helper.showPage(this);
    }

    @Override
    public void onBackPressed() {
        PhoneNumberAuthHelper.current().quitLoginPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhoneNumberAuthHelper.current().pageResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.current();
        if (helper != null) {
            helper.pageClosed(this);
        }
        super.onDestroy();
    }
}
