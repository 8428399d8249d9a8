package com.alsania.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A quick-reply or chat option: server resource id, type, subtype, gender it applies to, key and
 * text. Stored in the chatreplay table; room questions come as JSON from the resource cache.
 */
public class ChatOption {

    private int id;
    private int type;
    private int subtype;
    private int gender;
    private String key;
    private String content;

    public ChatOption() {
    }

    public ChatOption(int id, int type, int subtype, int gender, String key, String content) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.gender = gender;
        this.key = key;
        this.content = content;
    }

    /** Fills the option from its stored JSON; missing keys keep 0 or "". */
    public void parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            id = o.optInt("id");
            type = o.optInt("type");
            subtype = o.optInt("subtype");
            gender = o.optInt("gender");
            key = o.optString("key");
            content = o.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getGender() {
        return gender;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }
}
