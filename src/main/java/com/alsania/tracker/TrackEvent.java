/*
 * Holds one analytics event. The builder fills category, page, action, type, timestamp and params.
 * Tracker.track stamps uid, device id and session id just before queueing it, and toJson later
 * reads every field into one JSON line.
 */
package com.alsania.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracker事件信息
 */
public class TrackEvent {
    private Long uid;
    private String deviceId;
    private String sessionId;
    private String category;
    private EventType type;
    private String page;
    private String action;
    /**
     * Set by TrackEventBuilder.create to the creation time in epoch milliseconds, not to the time
     * the event is written out.
     */
    private Long timestamp;
    /**
     * Starts as an empty map, and getParams hands out this same map, which is how withParam adds
     * entries.
     */
    private Map<String, Object> params = new HashMap<>();

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
