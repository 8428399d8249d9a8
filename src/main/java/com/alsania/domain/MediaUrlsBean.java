/*
 * Wraps a list of MediaBean entities behind a getter and setter; the list is null until set.
 */
package com.alsania.domain;

import java.util.List;

public class MediaUrlsBean {

    private List<MediaBean> entities;

    public List<MediaBean> getEntities() {
        return entities;
    }

    public void setEntities(List<MediaBean> entities) {
        this.entities = entities;
    }
}
