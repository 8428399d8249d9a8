/*
 * Wraps one splash ad load. The constructor stores the activity, preload flag and load callback;
 * loadSplash creates the GMSplashAd and starts the request, and setListener attaches display
 * events to that ad. setListener dereferences splashAd, so it must run after loadSplash. destroy
 * frees the ad and clears the references, after which loadSplash would pass a null activity.
 */
package com.alsania.SJAd;

import android.app.Activity;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.alsania.utils.DensityUtil;

public class PangleSplashAd {

    private static final String TAG = PangleSplashAd.class.getSimpleName();
    private GMSplashAdListener listener;
    private Activity activity;
    private GMSplashAd splashAd;
    private boolean preLoad = false;
    private GMSplashAdLoadCallback loadCallback;

    public PangleSplashAd(Activity activity, boolean preLoad, GMSplashAdLoadCallback loadCallback) {
        this.activity = activity;
        this.preLoad = preLoad;
        this.loadCallback = loadCallback;
    }

    public void setListener(GMSplashAdListener listener) {
        this.listener = listener;
        //注册开屏广告参数回调
        splashAd.setAdSplashListener(listener);
    }

    public GMSplashAd getSplashAd() {
        return splashAd;
    }

    /**
     * Each call replaces splashAd, so a listener set earlier stays on the previous ad and must be
     * set again.
     */
    public void loadSplash(String slotId) {
        splashAd = new GMSplashAd(activity, slotId);

        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                // 图片宽为屏幕宽度，高为屏幕高度的80%
                .setImageAdSize(DensityUtil.screenWidth(activity), (int) (DensityUtil.screenHeight(activity) * 0.8f))
                .setTimeOut(3000)
                .setBidNotify(true)
                .setSplashPreLoad(preLoad)
                .setSplashShakeButton(true)
                .build();
        //request ad
        GMNetworkRequestInfo gmNetworkRequestInfo = PangleRequestFactory.createRequestInfo();
        splashAd.loadAd(adSlot, gmNetworkRequestInfo, loadCallback);
    }

    public void destroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
        activity = null;
        loadCallback = null;
        listener = null;
    }

    public void pause() {

    }

}
