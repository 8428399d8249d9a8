package com.alsania.auth;

import java.util.LinkedHashMap;

/** The parameters of a Weibo request in the order given; "pic" names a local file to upload. */
public class WeiboParameters {
    final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void add(String key, String value) {
        values.put(key, value);
    }

    public void putParam(String key, String value) {
        values.put(key, value);
    }
}
