// Stand-in for the Aliyun one-key phone login SDK (gatewayauth): told when the app's own layout
// has been put on the login page.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
