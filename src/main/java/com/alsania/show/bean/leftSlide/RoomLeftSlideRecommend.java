/*
 * Holds the recommended-rooms section: a description string and a list of ShowRoomInfo entries,
 * kept by reference and returned unchanged, with null left as null.
 */
package com.alsania.show.bean.leftSlide;

import com.alsania.show.bean.ShowRoomInfo;

import java.util.List;

/**
 * 推荐
 */
public class RoomLeftSlideRecommend {
    private String typeDesc;
    private List<ShowRoomInfo> recommendList;

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setRecommendList(List<ShowRoomInfo> recommendList) {
        this.recommendList = recommendList;
    }

    public List<ShowRoomInfo> getRecommendList() {
        return recommendList;
    }

}
