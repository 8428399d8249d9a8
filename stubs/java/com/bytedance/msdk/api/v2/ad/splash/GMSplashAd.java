// Stand-in for the GroMore (bytedance msdk) ad SDK: a splash ad. No ad is ever shown: a load
// answers "no fill" on the main thread through the load callback, and a show reports a failure.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    private GMSplashAdListener listener;
    private boolean destroyed;

    public GMSplashAd(Activity activity, String slotId) {
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, GMNetworkRequestInfo fallback, final GMSplashAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                callback.onSplashAdLoadFail(AdError.noFill());
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(ViewGroup container) {
        if (listener != null && !destroyed) {
            listener.onAdShowFail(AdError.noFill());
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
