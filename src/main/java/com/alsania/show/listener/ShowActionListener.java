package com.alsania.show.listener;

/**
 * Every callback defaults to a no-op, so implementers override only the events they use.
 */
public interface ShowActionListener {
    default void onEventTriggered() {
        onMoreClick();
    }

    default void onStringEvent(String tag, String message) {
        onQuickChatSend(tag, message);
    }

    default void onLongEvent(String tag, long value) {
    }

    default void onFlagEvent(String tag, boolean isOn) {
    }

    default void onDismiss() {
    }

    default void onTemplatesLoaded() {
    }

    /** The "more" button of the quick chat bar; onEventTriggered under the private chat's name. */
    default void onMoreClick() {
    }

    /** A quick chat text to send and its tab; onStringEvent under the private chat's name. */
    default void onQuickChatSend(String message, String source) {
    }
}
