package com.enmoli.core.util;

import com.google.gson.Gson;

/** JSON to and from objects (maps, lists and beans), through Gson. */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
