/*
 * Receives the splash ad events that TtAdManager relays from the SDK splash listener.
 */
package com.alsania.SJAd;

import com.bytedance.msdk.api.AdError;

public interface SplashAdCallback {
    void onAdClicked();

    void onAdShowFail(AdError error);

    void onAdShow();

    void onAdSkip();

    void onAdDismiss();
}
