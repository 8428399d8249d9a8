package com.alsania.qqauth;

import org.apache.commons.httpclient.methods.PostMethod;

/**
 * HttpClient POST method that always reports UTF-8 as its request character set, replacing the
 * value inherited from PostMethod.
 */
public class UtfPostMethod extends PostMethod {
    public UtfPostMethod(String url) {
        super(url);
    }

    public String getRequestCharSet() {
        return "UTF-8";
    }
}
