/*
 * Lets page helpers join RoomEventRegistry and receive the page's onNewIntent and onDestroy
 * callbacks.
 */
package com.alsania.show.utils;

/**
 * 页面活动的外部监听,如onNewIntent 要注册
 */
public interface LifecycleObserver {

    default void register(){
        RoomEventRegistry.getInstance().registerObserver(this);
    }

    default void unregister(){
        RoomEventRegistry.getInstance().unregisterObserver(this);
    }

    void onNewIntent();

    void onDestroy();
}
