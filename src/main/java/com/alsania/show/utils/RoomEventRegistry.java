package com.alsania.show.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the room's LifecycleObservers. A room switch (clear) tells each one onNewIntent; leaving
 * the room (clearAll, release) tells each one onDestroy and forgets them all. Observers may
 * unregister while being notified, so each pass walks a copy.
 */
public class RoomEventRegistry {
    private static volatile RoomEventRegistry instance;
    private final List<LifecycleObserver> observers = new ArrayList<>();

    private RoomEventRegistry() {
    }

    public static RoomEventRegistry getInstance() {
        if (instance == null) {
            synchronized (RoomEventRegistry.class) {
                if (instance == null) {
                    instance = new RoomEventRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized void registerObserver(LifecycleObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    /** The room is switched: every observer gets onNewIntent and stays registered. */
    public void clear() {
        for (LifecycleObserver observer : snapshot()) {
            observer.onNewIntent();
        }
    }

    /** The room is left: every observer gets onDestroy, then none stays registered. */
    public void clearAll() {
        List<LifecycleObserver> list = snapshot();
        synchronized (this) {
            observers.clear();
        }
        for (LifecycleObserver observer : list) {
            observer.onDestroy();
        }
    }

    public void release() {
        clearAll();
    }

    private synchronized List<LifecycleObserver> snapshot() {
        return new ArrayList<>(observers);
    }
}
