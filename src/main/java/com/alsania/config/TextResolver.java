package com.alsania.config;

/**
 * Texts the server names by key (a broadcast's messageTextKey), read from the resource
 * constants.
 */
public class TextResolver {

    /** The text for the key, or "" when the constants hold none. */
    public static String getText(String key) {
        String text = ResourceConfig.getConstantText(key);
        return text == null ? "" : text;
    }
}
