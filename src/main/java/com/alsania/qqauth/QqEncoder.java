package com.alsania.qqauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Text put into a QQ share request, URL-encoded as UTF-8. */
public final class QqEncoder {

    private QqEncoder() {
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
