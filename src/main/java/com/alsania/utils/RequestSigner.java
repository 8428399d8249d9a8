package com.alsania.utils;

import com.taltatec.hash.UrlSigner;

/**
 * Signs a request URL: appId and timestamp are added, and the sign parameter covers the query, the
 * path and the plain JSON body (UrlSigner).
 */
public class RequestSigner {

    public static String signParams(String url, String json) {
        return UrlSigner.signUrl(url, json);
    }

    public static String signUrl(String url) {
        return UrlSigner.signUrl(url);
    }
}
