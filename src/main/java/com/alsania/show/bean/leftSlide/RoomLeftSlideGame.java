/*
 * Holds one left-slide section made of a description string and a list of integer codes, stored
 * and returned by reference with no checks.
 */
package com.alsania.show.bean.leftSlide;

import java.util.List;

public class RoomLeftSlideGame {
    private String typeDesc;
    private List<Integer> gameCodeList;


    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setGameCodeList(List<Integer> gameCodeList) {
        this.gameCodeList = gameCodeList;
    }

    public List<Integer> getGameCodeList() {
        return gameCodeList;
    }
}
