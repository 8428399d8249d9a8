/*
 * Fluent builder that creates a TrackEvent stamped with the current time and sets its fields
 * through chained calls. build returns the same instance it has been filling, so further chained
 * calls after build still change that event.
 */
package com.alsania.tracker;

/**
 * Tracker事件构造
 */
public class TrackEventBuilder {
    private TrackEvent event;

    /**
     * The timestamp is fixed here, so an event records when its builder was created, not when it
     * was built or tracked.
     */
    public static TrackEventBuilder create() {
        TrackEventBuilder builder = new TrackEventBuilder();
        TrackEvent event = new TrackEvent();
        builder.event = event;
        event.setTimestamp(System.currentTimeMillis());
        return builder;
    }

    public TrackEventBuilder withPage(String page) {
        event.setPage(page);
        return this;
    }

    public TrackEventBuilder withAction(String action) {
        event.setAction(action);
        return this;
    }

    public TrackEventBuilder withType(EventType type) {
        event.setType(type);
        return this;
    }

    public TrackEventBuilder withCategory(String category) {
        event.setCategory(category);
        return this;
    }

    /**
     * A repeated key replaces the earlier value, since params is a HashMap.
     */
    public TrackEventBuilder withParam(String key, Object value) {
        event.getParams().put(key, value);
        return this;
    }

    public TrackEvent build() {
        return event;
    }
}
