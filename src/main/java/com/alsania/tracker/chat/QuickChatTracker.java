/*
 * Records chat-page quick-chat events through the singleton Tracker: closing the quick-chat panel
 * and sending a quick message. A send is routed to one of two private builders depending on
 * whether a category is present. As a result, the "category" parameter is left out of the event
 * entirely rather than sent empty.
 */
package com.alsania.tracker.chat;

import android.text.TextUtils;

import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;

public class QuickChatTracker {

    /** 点击关闭 */
    public static void trackHideQuickChat() {
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("Chat")
                        .withPage("ChatPage")
                        .withAction("HideQuickChat")
                        .withType(EventType.Click)
                        .build()
        );
    }

    /** 点击发送快捷聊天 */
    public static void trackSendQuickChat(String message, String category) {
        // TextUtils.isEmpty is true for both null and "", so in either case only the message is
        // sent, with no category parameter.
        if (TextUtils.isEmpty(category)) {
            trackSendMessageOnly(message);
        } else {
            trackSendMessageWithCategory(message, category);
        }
    }

    private static void trackSendMessageOnly(String message) {
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("Chat").withPage("ChatPage")
                        .withAction("SendQuickChat").withType(EventType.Click)
                        .withParam("message", message)
                        .build()
        );
    }

    /**
     * Identical to trackSendMessageOnly apart from the extra "category" parameter; keep action and
     * type in step between the two builders.
     */
    private static void trackSendMessageWithCategory(String message, String category) {
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("Chat").withPage("ChatPage")
                        .withAction("SendQuickChat").withType(EventType.Click)
                        .withParam("message", message).withParam("category", category)
                        .build()
        );
    }
}
