// Stand-in for the BeiZi ad SDK: a splash ad. No ad is ever shown: a load answers "no fill"
// through onAdFailedToLoad on the main thread, unless cancel came first.
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    /** Code of a request that found no ad. */
    public static final int NO_FILL = 204;

    private final AdListener listener;
    private boolean cancelled;

    public SplashAd(Context context, View skipView, String spotId, AdListener listener, long timeoutMillis) {
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled) {
                listener.onAdFailedToLoad(NO_FILL);
            }
        });
    }

    /** Nothing was loaded, so there is nothing to put in the container. */
    public void show(ViewGroup container) {
    }

    public void cancel(Context context) {
        cancelled = true;
    }
}
