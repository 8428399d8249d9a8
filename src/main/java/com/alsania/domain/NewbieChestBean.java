/*
 * Holds one chest entry, with its gift reward and bubble text, parsed from a JSONObject by
 * jsonToBean. The caller supplies the display position. The countdown seconds and showAnim flag
 * are not read from JSON, so they start at 0 and false until their setters are called.
 */
package com.alsania.domain;

import org.json.JSONObject;

/*
    新手宝箱开宝箱领奖消息
 */
public class NewbieChestBean {
    private int roomId;//房间id
    private int chestId;//宝箱id
    private int chestType;//宝箱类型
    private int displayOrder;//宝箱顺序id

    private int chestStatus;//礼包状态0：开启1：未开启2:已领取
    private int chestGiftId;//宝箱内礼物id
    private int chestGiftPrice;//宝箱奖励礼物价格
    /**
     * Kept as text, not a number; a missing key gives an empty string.
     */
    private String chestGiftNum;//宝箱奖励礼物数量
    private String chestGiftName;//宝箱奖励礼物名字
    private String chestGiftPic;//宝箱奖励礼物图片
    private String bubbleDesc;//气泡消息

    /**
     * Not parsed from JSON; it changes only through setSeconds.
     */
    private int seconds;//倒计时时间
    private boolean showAnim;// 是否展示抖动动画 true 展示

    /**
     * Returns null for a null object, otherwise a new bean. chestStatus is clamped with max(0,
     * min(2, value)), so -3 becomes 0, 7 becomes 2 and 1 stays 1; a missing key gives 0.
     */
    public static NewbieChestBean jsonToBean(JSONObject jObject, int displayOrder) {
        if (jObject == null) {
            return null;
        }
        NewbieChestBean bean = new NewbieChestBean();
        bean.roomId = jObject.optInt("roomId");
        bean.chestId = jObject.optInt("chestId");
        bean.chestType = jObject.optInt("chestType");
        // Taken from the argument, not from the JSON, so the caller decides the order of chests.
        bean.displayOrder = displayOrder;
        // 状态限制在 0~2 之间
        bean.chestStatus = Math.max(0, Math.min(2, jObject.optInt("chestStatus")));
        bean.chestGiftId = jObject.optInt("chestGiftId");
        bean.chestGiftPrice = jObject.optInt("chestGiftPrice");
        bean.chestGiftNum = jObject.optString("chestGiftNum");
        bean.chestGiftName = jObject.optString("chestGiftName");
        bean.chestGiftPic = jObject.optString("chestGiftPic");
        bean.bubbleDesc = jObject.optString("bubbleDesc");
        return bean;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getChestId() {
        return chestId;
    }

    public int getChestStatus() {
        return chestStatus;
    }

    public String getChestGiftNum() {
        return chestGiftNum;
    }

    public String getChestGiftName() {
        return chestGiftName;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getChestGiftPic() {
        return chestGiftPic;
    }

    public int getChestGiftId() {
        return chestGiftId;
    }

    public int getChestGiftPrice() {
        return chestGiftPrice;
    }

    public boolean isShowAnim() {
        return showAnim;
    }

    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getChestType() {
        return chestType;
    }

    public String getBubbleDesc(){
        return bubbleDesc;
    }
}
