package com.example.mvvm.bus;

import com.example.mvvm.messenger.MessageBus;

import rx.functions.Action1;

/**
 * MessageBus under the names the view models call: what is posted here reaches the recipients
 * registered on MessageBus under the same token, and the other way round.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(String token) {
        MessageBus.getDefault().post(token);
    }

    public void post(Object message, String token) {
        MessageBus.getDefault().post(message, token);
    }

    public <T> void subscribe(Object recipient, String token, Class<T> type, Action1<T> action) {
        MessageBus.getDefault().registerForType(recipient, token, type, action);
    }

    public void unregister(Object recipient) {
        MessageBus.getDefault().unregister(recipient);
    }
}
