// Stand-in for the Aliyun one-key phone login SDK (gatewayauth): activity results that reach its
// login page.
package com.mobile.auth.gatewayauth;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
