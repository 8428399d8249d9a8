/*
 * Wraps one JSONObject given at construction, read back through getJobj with no setter.
 */
package com.alsania.domain.eventbus;

import org.json.JSONObject;

public class NewsRefreshEvent {
    private JSONObject jobj;
    public NewsRefreshEvent(JSONObject jobj) {
        this.jobj = jobj;
    }
    public JSONObject getJobj() {
        return jobj;
    }
}
