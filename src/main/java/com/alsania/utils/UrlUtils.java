package com.alsania.utils;

/** The request URL as the async stack sends it: signed over its query and body. */
public class UrlUtils {

    public static String processUrl(String url) {
        return RequestSigner.signUrl(url);
    }

    public static String processUrl(String url, String json) {
        return RequestSigner.signParams(url, json);
    }
}
