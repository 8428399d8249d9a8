/*
 * Records view and click events for user task notifications, sending them through TrackerFacade
 * instead of Tracker.getInstance(). The two public methods choose the page from the isHome flag:
 * true sends page "Home" and false sends "RoomHome". The four private builders differ only in page
 * and EventType. All four share category and action "UserTaskNotification" and forward type and
 * desc unchanged.
 */
package com.alsania.tracker.chat;

import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackerFacade;
import com.alsania.tracker.TrackEventBuilder;

public class TaskNotificationTracker {

    /** 曝光 */
    public static void trackTaskNotificationView(boolean isHome, String type, String desc) {
        // There is no third page, so every caller that passes isHome false is logged under
        // RoomHome.
        if (isHome) {
            trackHomeView(type, desc);
        } else {
            trackRoomHomeView(type, desc);
        }
    }

    /** 点击 */
    public static void trackTaskNotificationClick(boolean isHome, String type, String desc) {
        if (isHome) {
            trackHomeClick(type, desc);
        } else {
            trackRoomHomeClick(type, desc);
        }
    }

    // ======================== 首页 ========================

    private static void trackHomeView(String type, String desc) {
        // The type and desc values are forwarded exactly as passed; nothing here checks them.
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("UserTaskNotification")
                        .withPage("Home")
                        .withAction("UserTaskNotification")
                        .withType(EventType.View)
                        .withParam("type", type)
                        .withParam("desc", desc)
                        .build()
        );
    }

    /**
     * Differs from trackHomeView only in EventType.Click.
     */
    private static void trackHomeClick(String type, String desc) {
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("UserTaskNotification")
                        .withPage("Home")
                        .withAction("UserTaskNotification")
                        .withType(EventType.Click)
                        .withParam("type", type)
                        .withParam("desc", desc)
                        .build()
        );
    }

    // ======================== 房间首页 ========================

    private static void trackRoomHomeView(String type, String desc) {
        // Matches trackHomeView except for page "RoomHome". A change to the parameters has to be
        // repeated in all four builders to keep the pages comparable.
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("UserTaskNotification")
                        .withPage("RoomHome")
                        .withAction("UserTaskNotification")
                        .withType(EventType.View)
                        .withParam("type", type)
                        .withParam("desc", desc)
                        .build()
        );
    }

    private static void trackRoomHomeClick(String type, String desc) {
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("UserTaskNotification")
                        .withPage("RoomHome")
                        .withAction("UserTaskNotification")
                        .withType(EventType.Click)
                        .withParam("type", type)
                        .withParam("desc", desc)
                        .build()
        );
    }
}
