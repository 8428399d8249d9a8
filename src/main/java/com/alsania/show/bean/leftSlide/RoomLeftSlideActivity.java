/*
 * Holds one left-slide section as a description string plus a list of entries, each entry carrying
 * display settings (type, status, order, corner threshold, image size) and an image URL and app
 * URL. It is plain data with paired getters and setters and no checks, so a null list or unset
 * ints pass through as they are.
 */
package com.alsania.show.bean.leftSlide;

import java.util.List;

public class RoomLeftSlideActivity {

    private String typeDesc;
    /**
     * Stored by reference; the getter returns the same list object, so changes a caller makes to
     * it show through here.
     */
    private List<ActivityItem> activityList;

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setActivityList(List<ActivityItem> activityList) {
        this.activityList = activityList;
    }

    public List<ActivityItem> getActivityList() {
        return activityList;
    }

    /**
     * Non-static inner class: each instance is bound to an enclosing RoomLeftSlideActivity, so
     * creating one with new needs such an outer instance.
     */
    public class ActivityItem {
        private String activityType;
        private int status;
        private int order;
        private int filletDegree;//圆角显示阈值
        private int imgSize;
        private String imgUrl;
        private String appurl;

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }

        public String getAppurl() {
            return appurl;
        }

        public void setImgSize(int imgSize) {
            this.imgSize = imgSize;
        }

        public int getImgSize() {
            return imgSize;
        }

        public void setFilletDegree(int filletDegree) {
            this.filletDegree = filletDegree;
        }

        public int getFilletDegree() {
            return filletDegree;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getOrder() {
            return order;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }
    }
}
