/*
 * Records VIP list clicks in a room through the singleton Tracker. Each event carries roomid
 * (lowercase key), uid and a channel value. Callers pass a raw channelType, and each method maps
 * it: 0 becomes channel 2, and any other value becomes 1. trackVipTabClick also maps a tab type to
 * a subtype code before sending.
 */
package com.alsania.tracker.room;

import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;

public class VipListTracker {

    /** VIP列表入口 */
    public static void trackVipRoomClick(int uid, int roomId, int channelType) {
        // The action and the channel test channelType in different ways. Example: 1 gives action
        // "VIPUser" and channel 1, 0 gives "VIPList" and channel 2, and 2 gives "VIPList" and
        // channel 1.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("Room").withPage("RoomHome")
                        .withAction(channelType == 1 ? "VIPUser" : "VIPList")
                        .withType(EventType.Click)
                        .withParam("roomid", roomId).withParam("uid", uid)
                        .withParam("channel", channelType == 0 ? 2 : 1)
                        .build()
        );
    }

    /** VIPTab入口 */
    public static void trackVipTabClick(int uid, int roomId, int channelType, int tabType) {
        // Maps tabType 1 to 4, 2 to 2 and 3 to 0; any other value, including 0, keeps the default
        // 3. For example, tabType 1 is sent as subtype 4.
        int subtype = 3;
        if (tabType == 1) {
            subtype = 4;
        } else if (tabType == 2) {
            subtype = 2;
        } else if (tabType == 3) {
            subtype = 0;
        }

        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("Room").withPage("Tabs")
                        .withAction("VIPList").withType(EventType.Click)
                        .withParam("roomid", roomId).withParam("uid", uid)
                        .withParam("channel", channelType == 0 ? 2 : 1)
                        .withParam("subtype", subtype)
                        .build()
        );
    }

    /** VIP按钮点击 */
    public static void trackVipButtonClick(int uid, int roomId, int channelType) {
        // Category "VIPList" here, whereas the two entry events above use category "Room".
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("VIPList").withPage("RoomHome")
                        .withAction("VIPButton")
                        .withType(EventType.Click)
                        .withParam("roomid", roomId).withParam("uid", uid)
                        .withParam("channel", channelType == 0 ? 2 : 1)
                        .build()
        );
    }

    /** 头像点击事件 */
    public static void trackUserAvatarClick(int uid, int roomId, int channelType, int subtype) {
        // The subtype is forwarded as given, with no mapping, unlike the tab click.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("VIPList").withPage("RoomHome")
                        .withAction("UserAvatar")
                        .withType(EventType.Click)
                        .withParam("roomid", roomId).withParam("uid", uid)
                        .withParam("subtype", subtype)
                        .withParam("channel", channelType == 0 ? 2 : 1)
                        .build()
        );
    }

    /** 粉丝列表点击 */
    public static void trackFanListClick(int uid, int roomId, int channelType) {
        // Logged on page "FollowingPage", not on RoomHome or Tabs like the other events.
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("VIPList").withPage("FollowingPage")
                        .withAction("FanListButton")
                        .withType(EventType.Click)
                        .withParam("roomid", roomId).withParam("uid", uid)
                        .withParam("channel", channelType == 0 ? 2 : 1)
                        .build()
        );
    }
}
