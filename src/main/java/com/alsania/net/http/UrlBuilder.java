/*
 * Appends key=value pairs to a URL, starting the query with ? and joining later pairs with &; each
 * value goes through string conversion, so null becomes "null".
 */
package com.alsania.net.http;

public class UrlBuilder {

    private String url = "";

    public UrlBuilder(String url) {
        this.url = url;
    }

    public UrlBuilder appendParam(String key, Object value) {
        if (this.url.contains("?")) {
            this.url = this.url + "&" + key + "=" + value;
        } else {
            this.url = this.url + "?" + key + "=" + value;
        }
        return this;
    }

    public String getUrl() {
        return this.url;
    }
}
