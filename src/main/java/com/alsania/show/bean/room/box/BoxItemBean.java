/*
 * Holds one box item: fields that describe it, a list of BoxBean appearances, and a download state
 * and progress kept on the client. It is Serializable with a fixed serialVersionUID. Its identity
 * for equals and hashCode is only the codeKey and gameCode pair.
 */
package com.alsania.show.bean.room.box;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Objects;

public class BoxItemBean implements Serializable {
    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 4L;
    /**
     * These are plain int constants for downloadState. With SOURCE retention the annotation is
     * gone at run time, so nothing checks that the field holds one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        // 默认状态，未下载
        int DEFAULT = 0;
        // 正在下载
        int DOWNLOADING = 1;
        // 已下载
        int DOWNLOADED = 2;
    }

    public int id;
    public int category;
    public String type;
    public int codeKey;
    public int gameCode;
    public int seq;
    public boolean enabled;
    public ArrayList<BoxBean> appearances;

    public String url;
    public int displayState;
    public int priority;

    public String startDateline;
    public String endDateline;
    public int subCategory;

    // 下载状态，默认未下载
    public int downloadState = State.DEFAULT;
    // 下载进度
    public int progress = 0;

    @Override
    public String toString() {
        return "BoxItemBean{" +
                "id=" + id +
                ", category=" + category +
                ", type='" + type + '\'' +
                ", codeKey=" + codeKey +
                ", gameCode=" + gameCode +
                ", seq=" + seq +
                ", enabled=" + enabled +
                ", appearances=" + appearances +
                ", url='" + url + '\'' +
                ", displayState=" + displayState +
                ", priority=" + priority +
                ", startDateline='" + startDateline + '\'' +
                ", endDateline='" + endDateline + '\'' +
                ", downloadState=" + downloadState +
                ", progress=" + progress +
                '}';
    }

    /**
     * Two items with the same codeKey and gameCode are equal even when id, url or download state
     * differ, so sets and map keys keep only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BoxItemBean boxItemBean = (BoxItemBean) o;
        return codeKey == boxItemBean.codeKey && gameCode == boxItemBean.gameCode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(codeKey, gameCode);
    }
}
