/*
 * Base type that ad backends extend. init takes the app ID and key, and the show and load methods
 * take a placement ID plus callbacks. release ends use, and the public activity field is never
 * assigned in this class.
 */
package com.alsania.SJAd;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class AdProvider {

    public Activity activity;


    public abstract void init(Activity activity, String appID, String appKey);

    public abstract void showSplash(String posId, ViewGroup viewSplash, SplashAdCallback splashCallback, AdCallback callback);

    public abstract void loadAd(String posId, AdCallback callback);

    public abstract void loadInterstitial(String posId, String userId, RewardAdCallback adCallback, RewardAdCallback rewardAdCallback);

    public abstract void release();

}
