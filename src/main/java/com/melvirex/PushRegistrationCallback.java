package com.melvirex;

/**
 * Told once the vendor push channel hands this device a token.
 */
public interface PushRegistrationCallback {
    void onRegistered(String regid);
}
