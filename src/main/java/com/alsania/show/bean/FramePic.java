package com.alsania.show.bean;

/**
 * A frame or label picture shown on a room's cover, by its kind (type) and image URL.
 */
public class FramePic {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
