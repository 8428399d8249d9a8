/*
 * Pairs a head string with a serializable selection flag; select starts false until setSelect
 * changes it.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class FansVoiceBean implements Serializable {

    // 头像
    private String head;
    private boolean select;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
