/*
 * Serializable holder that pairs a sub-board id with its display name through plain getters and
 * setters; nothing here parses or checks the values.
 */
package com.alsania.domain;

import java.io.Serializable;

public class RankingListSubBoard implements Serializable {
    private int subcategory;//副榜id
    private String category_name;//副榜名称

    public int getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
