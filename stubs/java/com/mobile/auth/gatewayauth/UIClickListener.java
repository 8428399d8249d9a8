// Stand-in for the Aliyun one-key phone login SDK (gatewayauth): taps on the login page's own
// controls, as a code and JSON text (700001 switch account, 700002 login button, 700003 checkbox).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface UIClickListener {
    void onClick(String code, Context context, String json);
}
