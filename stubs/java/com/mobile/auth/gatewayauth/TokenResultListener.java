// Stand-in for the Aliyun one-key phone login SDK (gatewayauth): results of a token request, as
// JSON text with a "code" (and a "token" on success).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
