/*
 * Builds and sends analytics events for splash and rewarded ads through the singleton Tracker, one
 * event per call. Each static method builds its event with TrackEventBuilder, setting category,
 * page, action and EventType, then hands it straight to track(). Nothing is stored between calls,
 * so the methods can be called in any order. Splash events use category "PangleSplash" on page
 * "Splash", and reward events use "PangleReward" on page "Me". The action separates display events
 * ("Page"), load results ("Load") and the reward entry button ("RewardAdButton").
 */
package com.alsania.tracker.chat;

import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;

public class PangleAdTracker {

    /** 开屏广告曝光 */
    public static void trackSplashPageView(String pangleAdId) {
        // Exposure is recorded under action "Page" with type View, and only the ad id is attached
        // as a parameter.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleSplash").withPage("Splash")
                        .withAction("Page").withType(EventType.View)
                        .withParam("pangleAdId", pangleAdId).build()
        );
    }

    /** 开屏广告异常 */
    public static void trackSplashPageFailed(String pangleAdId, String message) {
        // Shares action "Page" with the view and click events, so only the action tells a display
        // failure apart from a load failure ("Load"). The message is forwarded unchanged.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleSplash").withPage("Splash")
                        .withAction("Page").withType(EventType.Failed)
                        .withParam("pangleAdId", pangleAdId).withParam("message", message)
                        .build()
        );
    }

    /** 开屏广告加载成功 */
    public static void trackSplashLoadSuccess(String pangleAdId) {
        // Uses action "Load" rather than "Page", so load outcomes and display outcomes can be
        // counted as separate funnels.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleSplash").withPage("Splash")
                        .withAction("Load").withType(EventType.Success)
                        .withParam("pangleAdId", pangleAdId).build()
        );
    }

    /** 开屏广告加载失败 */
    public static void trackSplashLoadFailed(String pangleAdId, String message) {
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleSplash").withPage("Splash")
                        .withAction("Load").withType(EventType.Failed)
                        .withParam("pangleAdId", pangleAdId).withParam("message", message)
                        .build()
        );
    }

    /** 开屏广告被点击 */
    public static void trackSplashClick(String pangleAdId) {
        // A click is not given its own action: it differs from the exposure event only by
        // EventType.Click.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleSplash").withPage("Splash")
                        .withAction("Page").withType(EventType.Click)
                        .withParam("pangleAdId", pangleAdId).build()
        );
    }

    /** 激励广告曝光 */
    public static void trackRewardPageView(String pangleAdId) {
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleReward").withPage("Me")
                        .withAction("Page").withType(EventType.View)
                        .withParam("pangleAdId", pangleAdId).build()
        );
    }

    /** 激励广告异常 */
    public static void trackRewardPageFailed(String pangleAdId, int errorCode, String message) {
        // Reward failures carry an int errorCode next to the message, which the splash failure
        // events do not send.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleReward").withPage("Me")
                        .withAction("Page").withType(EventType.Failed)
                        .withParam("pangleAdId", pangleAdId).withParam("message", message)
                        .withParam("errorCode", errorCode)
                        .build()
        );
    }

    /** 激励广告加载异常 */
    public static void trackRewardLoadFailed(String pangleAdId, int errorCode, String message) {
        // Same parameters as the display failure above; only the action "Load" marks this as a
        // load failure.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleReward").withPage("Me")
                        .withAction("Load").withType(EventType.Failed)
                        .withParam("pangleAdId", pangleAdId).withParam("message", message)
                        .withParam("errorCode", errorCode)
                        .build()
        );
    }

    /** 激励广告点击 */
    public static void trackRewardPageClick(String pangleAdId) {
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleReward").withPage("Me")
                        .withAction("Page").withType(EventType.Click)
                        .withParam("pangleAdId", pangleAdId).build()
        );
    }

    /** 激励广告跳过 */
    public static void trackRewardPageSkip(String pangleAdId) {
        // Skip, Complete and Click all use action "Page" and differ only in EventType, so together
        // they describe how a shown reward ad ended.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleReward").withPage("Me")
                        .withAction("Page").withType(EventType.Skip)
                        .withParam("pangleAdId", pangleAdId).build()
        );
    }

    /** 激励广告完成 */
    public static void trackRewardPageComplete(String pangleAdId) {
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleReward").withPage("Me")
                        .withAction("Page").withType(EventType.Complete)
                        .withParam("pangleAdId", pangleAdId).build()
        );
    }

    /** 激励广告按钮曝光 */
    public static void trackRewardButtonView() {
        // Carries no parameters at all, so category, page, action and type alone identify the
        // event.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleReward").withPage("Me")
                        .withAction("RewardAdButton").withType(EventType.View)
                        .build()
        );
    }

    /** 激励广告按钮点击 */
    public static void trackRewardButtonClick() {
        // Same identity as the button view event, except for type Click.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("PangleReward").withPage("Me")
                        .withAction("RewardAdButton").withType(EventType.Click)
                        .build()
        );
    }
}
