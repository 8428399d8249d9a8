/*
 * Loads a splash ad through the ad SDK and shows it in a container supplied by the caller, logging
 * each SDK event and forwarding it to a SplashAdCallback. showAd starts the request with a 3000 ms
 * timeout. release cancels the request and clears the stored ad and context, after which a late
 * load event no longer shows anything.
 */
package com.alsania.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.alsania.utils.LogUtil;

public class SplashAdManager {

    private SplashAd splashAd;
    private Context context;
    private int timeoutMillis = 3000;

    public SplashAdManager() {
    }

    public void showAd(Context context, final FrameLayout container, final SplashAdCallback callback) {
        this.context = context;
        // The size requested below is the full screen width and 80 percent of the screen height,
        // truncated: a 1080 by 2340 screen asks for 1080 by 1872. callback must be non-null,
        // because every listener method calls it without a check.
        splashAd = new SplashAd(context, null, "YOUR_BEIZI_SPLASH_SPOT_ID", new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.error("AdManager-----onAdLoaded", "onAdLoaded");

                // splashAd is null once release has run, so a load that completes afterwards
                // neither shows the ad nor calls onLoaded.
                if (null != splashAd) {
                    splashAd.show(container);
                    callback.onLoaded();
                }

            }

            @Override
            public void onAdShown() {
                LogUtil.error("AdManager-----onAdShown", "onAdShown");
                callback.onShown();
            }

            @Override
            public void onAdFailedToLoad(int code) {
                LogUtil.error("AdManager-----onAdFailedToLoad--code===", "" + code);
                callback.onFailedToLoad();
            }

            @Override
            public void onAdClosed() {
                LogUtil.error("AdManager-----onAdClosed", "onAdClosed");
                callback.onClosed();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                LogUtil.error("AdManager-----onAdTick", "onAdTick");
                callback.onTick();
            }

            @Override
            public void onAdClicked() {
                LogUtil.error("AdManager-----onAdClicked", "onAdClicked");
                callback.onClicked();
            }
        }, timeoutMillis);
        // 加载广告: 宽为屏幕宽度, 高为屏幕高度的0.8倍
        splashAd.loadAd(DimenUtils.screenWidth(context),
                (int) (DimenUtils.screenHeight(context) * 0.8));
    }

    /**
     * Does nothing unless showAd has run and release has not, so a second call is a no-op.
     */
    public void release() {
        if (splashAd != null && context != null) {
            splashAd.cancel(context);
            splashAd = null;
            context = null;
        }
    }

    public interface SplashAdCallback {
        void onLoaded();

        void onFailedToLoad();

        void onShown();

        void onClicked();

        void onClosed();

        void onTick();

    }
}
