package com.enmoli.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON to and from objects (maps, lists and beans), through Gson. A number read into a map or list keeps its
 * kind: a whole number is an Integer (a Long past int), so it goes back out as "11", not "11.0"; others are Double.
 */
public class JsonUtil {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(in -> {
        String text = in.nextString();
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException notInt) {
            try {
                return Long.valueOf(text);
            } catch (NumberFormatException notLong) {
                return Double.valueOf(text);
            }
        }
    }).create();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
