/*
 * Loads and shows splash and rewarded video ads through the mediation SDK. Each event is logged,
 * reported to PangleAdTracker and passed on to the caller's callbacks. init must run first,
 * because both load paths build their loaders with the stored activity. A splash is loaded by
 * loadAd and marked ready in splashReady; showSplash later attaches the listener and shows the
 * splash only if that flag is set. Rewarded ads are coordinated by rewardLoaded and rewardPending:
 * loadInterstitial either shows an ad that is still ready from an earlier load, or starts a new
 * load that shows the ad once it is cached.
 */
package com.alsania.SJAd;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.alsania.tracker.chat.PangleAdTracker;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

public class TtAdManager extends AdProvider {
    /**
     * Used only by the splash logs; the reward logs use the literal tag "PangleRewardAd" instead.
     */
    private final String tag = "SJTTAdManager";
    /**
     * Holds the splash loader from the latest loadAd call. It is replaced on each call and
     * destroyed in release.
     */
    private PangleSplashAd splashAd;
    private PangleRewardAdManager rewardAd;
    /**
     * Set by a successful splash load and cleared by a load failure or timeout. showSplash will
     * not show an ad unless it is set.
     */
    private boolean splashReady;
    /**
     * Set when a reward ad loads or is cached. It is cleared when a new load starts, when a load
     * fails, and after the ad is shown, so through this flag a loaded ad is shown at most once.
     */
    private boolean rewardLoaded;
    /**
     * Set to true each time a new reward load starts. While it is true, caching triggers an
     * immediate show and a load failure shows a toast.
     */
    private boolean rewardPending;

    @Override
    public void init(Activity activity, String appId, String appKey) {
        // Kept for the splash and reward loaders and for the toast text, all of which are built
        // later from this activity.
        this.activity = activity;
        PangleSdkHelper.init(activity, appId, appKey);
    }

    @Override
    public void loadAd(final String slotId, final AdCallback callback) {
        splashAd = new PangleSplashAd(activity, false, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError loadAdError) {

                LogUtil.debug(tag, "onSplashAdLoadFail");
                LogUtil.debug(tag, loadAdError.message);
                LogUtil.debug(tag, loadAdError.thirdSdkErrorCode + "");

                PangleAdTracker.trackSplashLoadFailed(slotId, loadAdError.message);
                // The caller learns of the failure only through onError, which receives the SDK
                // message.
                callback.onError(loadAdError.message);

                splashReady = false;
            }

            /**
             * 广告物料加载成功
             */
            @Override
            public void onSplashAdLoadSuccess() {
                splashAd.pause();
                LogUtil.debug(tag, "onSplashAdLoadSuccess");
                splashReady = true;
                PangleAdTracker.trackSplashLoadSuccess(slotId);
                callback.onSuccess();
            }

            /**
             * 广告加载超时回调
             */
            @Override
            public void onAdLoadTimeout() {
                // Unlike a load failure, a timeout only clears the flag; neither the tracker nor
                // the AdCallback is called.
                splashReady = false;
            }
        });
        // Loading starts only after splashAd has been assigned, because the success callback calls
        // splashAd.pause() through the field.
        splashAd.loadSplash(slotId);
    }

    @Override
    public void showSplash(final String slotId, ViewGroup container, final SplashAdCallback splashCallback, final AdCallback adCallback) {
        // If loadAd was never called, nothing happens and neither callback is invoked.
        if (splashAd != null) {
            // The listener is attached before showAd, so show, click, skip and dismiss events
            // reach splashCallback and the tracker.
            splashAd.setListener(new GMSplashAdListener() {

                @Override
                public void onAdClicked() {
                    LogUtil.debug(tag, "onAdClicked");
                    splashCallback.onAdClicked();
                    PangleAdTracker.trackSplashClick(slotId);
                }

                @Override
                public void onAdShow() {
                    LogUtil.debug(tag, "onAdShow");
                    PangleAdTracker.trackSplashPageView(slotId);
                    splashCallback.onAdShow();
                }

                @Override
                public void onAdShowFail(AdError error) {
                    LogUtil.debug(tag, error.message);
                    LogUtil.debug(tag, error.thirdSdkErrorCode + "");
                    PangleAdTracker.trackSplashPageFailed(slotId, error.message);
                    splashCallback.onAdShowFail(error);
                }

                @Override
                public void onAdSkip() {
                    LogUtil.debug(tag, "onAdSkip");
                    splashCallback.onAdSkip();
                }

                @Override
                public void onAdDismiss() {
                    LogUtil.debug(tag, "onAdDismiss");
                    splashCallback.onAdDismiss();
                }

            });
            // Example: a load that timed out leaves splashReady false, so adCallback gets onError
            // with an empty message. If the flag is true but the SDK ad reports not ready, neither
            // adCallback method is called.
            if (splashReady) {
                //判断一下是否准备好了
                if (splashAd.getSplashAd().isReady()) {
                    splashAd.getSplashAd().showAd(container);

                    // Here onSuccess means only that showAd was called; the actual display is
                    // reported later through onAdShow.
                    adCallback.onSuccess();
                }
            } else {
                adCallback.onError("");
            }

        }
    }

    @Override
    public void loadInterstitial(String slotId, String userId, RewardAdCallback rewardCallback, RewardAdCallback playAgainCallback) {
        LogUtil.debug("PangleRewardAd", "loadAndShowRewardAd");
        // An ad loaded by an earlier request and still ready is shown at once, without a new request.
        if (rewardLoaded && rewardAd != null && rewardAd.getRewardAd() != null && rewardAd.getRewardAd().isReady()) {
            LogUtil.debug("PangleRewardAd", "loaded ready to show");
            showLoadedRewardAd(slotId, rewardCallback, playAgainCallback);
        } else {
            // A fresh load begins here. The stale loaded flag is cleared and a show is marked as
            // pending, so the cached callback will display the ad.
            rewardLoaded = false;
            rewardPending = true;
            // Each request replaces rewardAd with a new manager. The callbacks below read the
            // rewardAd field rather than a local copy.
            rewardAd = new PangleRewardAdManager(activity, new GMRewardedAdLoadCallback() {
                @Override
                public void onRewardVideoLoadFail(AdError loadError) {

                    rewardLoaded = false;
                    LogUtil.debug("PangleRewardAd", "onRewardVideoLoadFail----" + loadError.code + loadError.message);
                    PangleAdTracker.trackRewardLoadFailed(slotId, loadError.code, loadError.message);

                    // The failure toast is shown to the user only while a show is still pending.
                    if (rewardPending) {
                        Utils.showTopToast(activity.getString(R.string.reward_ad_load_failed));
                    }
                    rewardAd.checkAdLoaded();

                }

                @Override
                public void onRewardVideoAdLoad() {
                    // A successful load alone does not show the ad; showing waits for
                    // onRewardVideoCached.
                    rewardLoaded = true;
                    rewardAd.logEcpmInfo();
                    rewardAd.checkAdLoaded();
                }

                @Override
                public void onRewardVideoCached() {
                    rewardLoaded = true;
                    if (rewardPending) {
                        // Example: loadInterstitial starts a load and sets rewardPending to true.
                        // When the video is cached, the ad is shown at once with the two callbacks
                        // passed to that request.
                        showLoadedRewardAd(slotId, rewardCallback, playAgainCallback);
                    }
                }
            });
            rewardAd.loadAd(slotId, userId, 1);
        }

    }

    /**
     * Shows the current reward ad only when rewardLoaded is set and the SDK ad exists and reports
     * ready. Otherwise it returns without calling either callback.
     */
    private void showLoadedRewardAd(String slotId, RewardAdCallback rewardCallback, RewardAdCallback playAgainCallback) {
        LogUtil.debug("PangleRewardAd", "loaded ready to show");
        if (rewardLoaded && rewardAd != null) {
            LogUtil.debug("PangleRewardAd", "loaded ready to show 1");
            if (rewardAd.getRewardAd() != null && rewardAd.getRewardAd().isReady()) {
                LogUtil.debug("PangleRewardAd", "loaded ready to show 2");


                // First-play events go to rewardCallback. Show, show failure, click, completion
                // and skip events are also reported to the tracker.
                rewardAd.getRewardAd().setRewardAdListener(new GMRewardedAdListener() {
                    @Override
                    public void onRewardedAdShow() {
                        LogUtil.debug("PangleRewardAd", "onRewardedAdShow");
                        rewardCallback.onAdShow();
                        PangleAdTracker.trackRewardPageView(slotId);
                    }

                    @Override
                    public void onRewardedAdShowFail(AdError error) {
                        LogUtil.debug("PangleRewardAd", "onRewardedAdShowFail");
                        rewardCallback.onAdShowFail(error.code, error.message);
                        PangleAdTracker.trackRewardPageFailed(slotId, error.code, error.message);
                    }

                    @Override
                    public void onRewardClick() {
                        rewardCallback.onRewardClick();
                        PangleAdTracker.trackRewardPageClick(slotId);
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        rewardCallback.onAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        rewardCallback.onVideoComplete();
                        LogUtil.debug("PangleRewardAd", "onVideoComplete");
                        PangleAdTracker.trackRewardPageComplete(slotId);
                    }

                    @Override
                    public void onVideoError() {
                        rewardCallback.onVideoError();
                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                        LogUtil.debug("PangleRewardAd", "onRewardVerify");
                        rewardCallback.onRewardVerify(rewardItem);
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.debug("PangleRewardAd", "onSkippedVideo");
                        rewardCallback.onSkippedVideo();
                        PangleAdTracker.trackRewardPageSkip(slotId);
                    }
                });
                // Replay events go only to playAgainCallback; they are neither tracked nor logged.
                rewardAd.getRewardAd().setRewardPlayAgainListener(new GMRewardedAdListener() {
                    @Override
                    public void onRewardedAdShow() {
                        playAgainCallback.onAdShow();
                    }

                    @Override
                    public void onRewardedAdShowFail(AdError adError) {
                        playAgainCallback.onAdShowFail(adError.code, adError.message);
                    }

                    @Override
                    public void onRewardClick() {
                        playAgainCallback.onRewardClick();
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        playAgainCallback.onAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        playAgainCallback.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        playAgainCallback.onVideoError();
                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                        playAgainCallback.onRewardVerify(rewardItem);
                    }

                    @Override
                    public void onSkippedVideo() {
                        playAgainCallback.onSkippedVideo();
                    }
                });

                // show ad
                rewardAd.getRewardAd().showRewardAd(activity);
                rewardAd.logShowEcpm();
                // Cleared after showing, so the next loadInterstitial does not reuse this ad and
                // starts a new load instead.
                rewardLoaded = false;
            }
        }
    }

    @Override
    public void release() {
        if (splashAd != null) {
            // Only the splash loader is destroyed here; rewardAd and all the flags are left as
            // they are.
            splashAd.destroy();
        }
    }

}
