/*
 * Records clicks in a room game's coupon flow through TrackerFacade. Covered are buy and receive
 * buttons on the room page, then confirm or cancel in a confirm dialog. Every event carries the
 * current roomId, and all but the buy click also carry targetRoomId. The methods keep no state and
 * are independent of each other.
 */
package com.alsania.tracker.room;

import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackerFacade;
import com.alsania.tracker.TrackEventBuilder;

public class FortuneGameTracker {

    /**
     * Sends only roomId; no targetRoomId parameter is set for a buy click.
     */
    public static void trackBuyCouponClick(int roomId) {
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("TheGodOfFortuneGame")
                        .withPage("RoomHome")
                        .withAction("BuyCouponButton")
                        .withType(EventType.Click)
                        .withParam("roomId", roomId)
                        .build()
        );
    }

    /**
     * Logged on page RoomHome with both the current and the target room ids.
     */
    public static void trackReceiveCouponClick(int roomId, int targetRoomId) {
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("TheGodOfFortuneGame")
                        .withPage("RoomHome")
                        .withAction("ReceiveCouponButton")
                        .withType(EventType.Click)
                        .withParam("roomId", roomId)
                        .withParam("targetRoomId", targetRoomId)
                        .build()
        );
    }

    /**
     * Confirm and cancel share page "ConfirmDialog" and are told apart by action, "ConfirmButton"
     * versus "Cancel".
     */
    public static void trackConfirmClick(int roomId, int targetRoomId) {
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("TheGodOfFortuneGame")
                        .withPage("ConfirmDialog")
                        .withAction("ConfirmButton")
                        .withType(EventType.Click)
                        .withParam("roomId", roomId)
                        .withParam("targetRoomId", targetRoomId)
                        .build()
        );
    }

    /**
     * The action here is "Cancel" with no "Button" suffix, so any query has to match this exact
     * string.
     */
    public static void trackCancelClick(int roomId, int targetRoomId) {
        TrackerFacade.track(
                TrackEventBuilder.create()
                        .withCategory("TheGodOfFortuneGame")
                        .withPage("ConfirmDialog")
                        .withAction("Cancel")
                        .withType(EventType.Click)
                        .withParam("roomId", roomId)
                        .withParam("targetRoomId", targetRoomId)
                        .build()
        );
    }
}
