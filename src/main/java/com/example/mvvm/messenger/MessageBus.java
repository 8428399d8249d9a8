package com.example.mvvm.messenger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Messages between view models and views by token: a recipient registers actions under a token
 * (with or without a message of a given type); a post under that token runs them. unregister drops
 * all of a recipient's actions.
 */
public class MessageBus {

    private static final MessageBus DEFAULT = new MessageBus();

    private static class Entry {
        final Object recipient;
        final String token;
        final Class<?> type;
        final Action0 action;
        final Action1<Object> typedAction;

        Entry(Object recipient, String token, Class<?> type, Action0 action, Action1<Object> typedAction) {
            this.recipient = recipient;
            this.token = token;
            this.type = type;
            this.action = action;
            this.typedAction = typedAction;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public static MessageBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object recipient, String token, Action0 action) {
        entries.add(new Entry(recipient, token, null, action, null));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> void registerForType(Object recipient, String token, Class<T> type, Action1<T> action) {
        entries.add(new Entry(recipient, token, type, null, (Action1<Object>) (Action1<?>) action));
    }

    public synchronized void unregister(Object recipient) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).recipient == recipient) {
                entries.remove(i);
            }
        }
    }

    /** Runs the actions registered under token without a message type. */
    public void post(String token) {
        for (Entry entry : matching(token)) {
            if (entry.action != null) {
                entry.action.call();
            }
        }
    }

    /** Hands message to the actions registered under token for its type. */
    public void post(Object message, String token) {
        for (Entry entry : matching(token)) {
            if (entry.typedAction != null && entry.type.isInstance(message)) {
                entry.typedAction.call(message);
            }
        }
    }

    private synchronized List<Entry> matching(String token) {
        List<Entry> result = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.token.equals(token)) {
                result.add(entry);
            }
        }
        return result;
    }
}
