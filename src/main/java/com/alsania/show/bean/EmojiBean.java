package com.alsania.show.bean;

/**
 * One emoji of a tag: its code in the text and its image.
 */
public class EmojiBean {
    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
