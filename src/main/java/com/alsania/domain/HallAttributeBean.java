/*
 * Plain holder for one entry of hall bottom-icon data: an int index plus an icon name and two
 * animation addresses, all set and read through accessors with no checks.
 */
package com.alsania.domain;

public class HallAttributeBean {
    /**
     * Defaults to 0 when never set, so an unset entry cannot be told apart from one given index 0.
     */
    private int index;
    private String iconName, animationUrl, refreshAnimationUrl;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public String getRefreshAnimationUrl() {
        return refreshAnimationUrl;
    }

    public void setRefreshAnimationUrl(String refreshAnimationUrl) {
        this.refreshAnimationUrl = refreshAnimationUrl;
    }
}
