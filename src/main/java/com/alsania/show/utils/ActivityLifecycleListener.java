package com.alsania.show.utils;

/**
 * LifecycleObserver under the name the room's views implement it by; registerLifecycle adds the
 * view to RoomEventRegistry like register.
 */
public interface ActivityLifecycleListener extends LifecycleObserver {

    default void registerLifecycle() {
        register();
    }
}
