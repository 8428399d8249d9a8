package com.alsania.show.listener;

/**
 * Every callback defaults to a no-op, so implementers override only the events they use.
 */
public interface ShowActionListener {
    default void onEventTriggered() {
    }

    default void onStringEvent(String tag, String message) {
    }

    default void onLongEvent(String tag, long value) {
    }

    default void onFlagEvent(String tag, boolean isOn) {
    }

    default void onDismiss() {
    }

    default void onTemplatesLoaded() {
    }
}
