package com.alsania.show.rsparser;

import com.enmoli.core.util.JsonUtil;

import java.util.Map;

/** Turns one resource entry (a map of its JSON fields) into a bean of the given class. */
public class MessageDataParse {

    public static <T> T of(Map<String, Object> entry, Class<T> clazz) {
        return JsonUtil.fromJson(JsonUtil.toJson(entry), clazz);
    }
}
