/*
 * Holds a gift tab's category ID, name and shelf time; the constructor sets all three, and no
 * setter changes them afterwards.
 */
package com.alsania.show.bean;

public class GiftTabBean {
    private int categoryId;
    private String tabName;
    private long shelfDateline;

    public GiftTabBean(int categoryId, String tabName, long shelfDateline) {
        this.categoryId = categoryId;
        this.tabName = tabName;
        this.shelfDateline = shelfDateline;
    }

    public String getTabName() {
        return tabName;
    }

    public long getShelfDateline() {
        return shelfDateline;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
