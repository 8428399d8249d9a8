package com.alsania.domain;

/**
 * A condition for grabbing a lucky bag (type and description), selected or not in the send dialog.
 */
public class RedPacketCondition {

    private String type;
    private String desc;
    private boolean selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
