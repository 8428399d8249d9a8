/*
 * Receives the rewarded-video events that TtAdManager relays from the SDK listener, both for the
 * first play and for a replay.
 */
package com.alsania.SJAd;

import com.bytedance.msdk.api.reward.RewardItem;

public interface RewardAdCallback {
    void onAdShow();

    void onAdShowFail(int code, String message);

    void onRewardVerify(RewardItem rewardItem);

    void onRewardClick();

    void onAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}
