/*
 * Records events from the room page's left slide panel through TrackerFacade, all under category
 * "LeftSlide" and page "RoomHome". View events cover the first-use guidance overlay and the
 * opening of the panel. Click events cover the task, activity, recommend, follow and game modules.
 * The action names the module, and the parameters say which item was used: roomId for room
 * entries, type for activities, desc and subtype for tasks. Each "More" button reuses its module's
 * action and sets desc to the literal "More" instead of adding a new action.
 */
package com.alsania.tracker.room;

import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackerFacade;
import com.alsania.tracker.TrackEventBuilder;

public class LeftSlideTracker {

    /** 出现新手蒙层指引时 */
    public static void trackGuidanceView() {
        // Has no parameters; the action "ShowGuidance" alone marks the overlay showing.
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("LeftSlide")
                        .withPage("RoomHome")
                        .withAction("ShowGuidance")
                        .withType(EventType.View)
                        .build()
        );
    }

    /** 页面被打开时 */
    public static void trackLeftSlideView(String event) {
        // The event string is forwarded unchanged; its values are chosen by the caller.
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("LeftSlide")
                        .withPage("RoomHome")
                        .withAction("ShowLeftSlidePage")
                        .withType(EventType.View)
                        .withParam("event", event)
                        .build()
        );
    }

    /** 新手任务模块元素被点击 */
    public static void trackTaskModuleClick(String desc, String subtype, String event) {
        // Shares action "TaskModule" with the More click below, which is told apart only by desc
        // "More". A real task item therefore should not use "More" as its desc.
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("LeftSlide")
                        .withPage("RoomHome")
                        .withAction("TaskModule")
                        .withType(EventType.Click)
                        .withParam("subtype", subtype)
                        .withParam("desc", desc)
                        .withParam("event", event)
                        .build()
        );
    }

    /** 新手任务模块更多被点击 */
    public static void trackTaskModuleMoreClick() {
        // Sends neither subtype nor event, unlike an item click in the same module.
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("LeftSlide")
                        .withPage("RoomHome")
                        .withAction("TaskModule")
                        .withType(EventType.Click)
                        .withParam("desc", "More")
                        .build()
        );
    }

    /** 主播活动区域点击时 */
    public static void trackActivityModuleClick(String type) {
        // Only the activity type is attached; no room id is sent.
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("LeftSlide")
                        .withPage("RoomHome")
                        .withAction("ActivityModule")
                        .withType(EventType.Click)
                        .withParam("type", type)
                        .build()
        );
    }

    /** 点击推荐模块时 */
    public static void trackRecommendModuleClick(int roomId) {
        // Recommend and follow clicks attach just the roomId of the tapped room.
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("LeftSlide")
                        .withPage("RoomHome")
                        .withAction("RecommendModule")
                        .withType(EventType.Click)
                        .withParam("roomId", roomId)
                        .build()
        );
    }

    /** 点击关注模块时 */
    public static void trackFollowModuleClick(int roomId) {
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("LeftSlide")
                        .withPage("RoomHome")
                        .withAction("FollowModule")
                        .withType(EventType.Click)
                        .withParam("roomId", roomId)
                        .build()
        );
    }

    /** 关注模块点击更多时 */
    public static void trackFollowModuleMoreClick() {
        // Action "FollowModule" with desc "More" and no roomId, which is what separates it from a
        // click on a single followed room.
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("LeftSlide")
                        .withPage("RoomHome")
                        .withAction("FollowModule")
                        .withType(EventType.Click)
                        .withParam("desc", "More")
                        .build()
        );
    }

    /** 点击游戏模块时 */
    public static void trackGameModuleClick(int roomId, int gameCode, String gameName) {
        // Game clicks add gameCode and gameName alongside the roomId.
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("LeftSlide")
                        .withPage("RoomHome")
                        .withAction("GameModule")
                        .withType(EventType.Click)
                        .withParam("roomId", roomId)
                        .withParam("gameCode", gameCode)
                        .withParam("gameName", gameName)
                        .build()
        );
    }
}
