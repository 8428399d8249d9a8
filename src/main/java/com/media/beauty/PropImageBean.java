/*
 * Serializable holder pairing a sort id with a picture URL.
 */
package com.media.beauty;

import java.io.Serializable;

public class PropImageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int sortId;
    public String picUrl;

    public PropImageBean(int sortId, String picUrl) {
        this.sortId = sortId;
        this.picUrl = picUrl;
    }
}
