package com.alsania.domain.eventbus;

/** An EventBus message from the picture preview (such as a retake request). */
public class PicturePreviewItem {

    private final String key;

    public PicturePreviewItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
