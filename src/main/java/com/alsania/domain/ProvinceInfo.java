package com.alsania.domain;

/**
 * A province of the region table T_Province: name, sort number (its id) and remark.
 */
public class ProvinceInfo {

    private String proName;
    private int proSort;
    private String proRemark;

    public ProvinceInfo(String proName, int proSort, String proRemark) {
        this.proName = proName;
        this.proSort = proSort;
        this.proRemark = proRemark;
    }

    public String getProName() {
        return proName;
    }

    public int getProSort() {
        return proSort;
    }

    public String getProRemark() {
        return proRemark;
    }
}
