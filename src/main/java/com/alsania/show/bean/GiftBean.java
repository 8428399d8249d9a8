/*
 * Represents one gift entry and builds lists of gifts from three data sources. The first overload
 * reads a top-level gifts array and then the gifts of the tab whose tag matches the title. The
 * second filters a list of configuration maps by category, adds the matches to a list the caller
 * supplies, sorts that list and returns the latest shelf time. The third reads a gifts array and
 * fills the note, view link, original link and banner template from ResourceConfig by gift ID.
 * Equality uses only the ID and the category, so list lookups and hash sets treat gifts that share
 * both as the same gift.
 */
package com.alsania.show.bean;

import com.enmoli.core.util.JsonUtil;
import com.alsania.config.ResourceConfig;
import com.alsania.message.GiftManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftBean implements Serializable {
    /**
     * Changing this value makes stored serialized GiftBean data unreadable, because the stored
     * form records the value it was written with.
     */
    private static final long serialVersionUID = 4L;
    /*
    礼物id
     */
    private String id;
    /*
    礼物所属分类
     */
    private int category;
    /*
    礼物价格
     */
    private String price;
    /*
    礼物名
     */
    private String name;
    /*
    礼物动画类型
     */
    private String animType;
    /*
    礼物动画名称
     */
    private String picName;
    /*
    礼物图片url
     */
    private String pic_url;
    /*
    礼物数量
     */
    private int giftNum;
    /**
     * Filled from the JSON key "subcategory" in all three parsers; its setter is private, so only
     * this class sets it.
     */
    private int type;
    /**
     * 选中状态
     */
    private int state = 0;
    /**
     * 排序号
     */
    private int displayOrder;
    /**
     * 礼物使用说明
     */
    private String note;
    /**
     * 原始链接
     */
    private String originalUrl;
    /**
     * 角标id
     */
    private int bannerTemplateId;
    private String viewUrl;
    /**
     * 礼物位置
     */
    private int position;

    private boolean isLevelGift;//是否是等级礼物

    private boolean isLock;//是否是锁住礼物

    private String categoryName;

    /**
     * These four fields are public and also have getters and setters, so they can be changed
     * either way; no parser in this class sets them.
     */
    public int gameCode;//游戏码
    public int expireNum;
    public long expireTime;
    public long deadline;

    public int getGameCode() {
        return gameCode;
    }

    public void setGameCode(int gameCode) {
        this.gameCode = gameCode;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getExpireNum() {
        return expireNum;
    }

    public void setExpireNum(int expireNum) {
        this.expireNum = expireNum;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Top-level gifts are added first, then the gifts of every tab whose tag equals the title, in
     * array order. Nothing removes duplicates, so a gift listed in both places appears twice. The
     * note is kept only when the title is "幸运"; otherwise it is set to an empty string.
     */
    public static ArrayList<GiftBean> jsonToBean(String title, JSONObject jobj, JSONArray infos) {
        ArrayList<GiftBean> gifts = new ArrayList<>();
        JSONArray array = jobj.optJSONArray("gifts");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                GiftBean nativeGift = new GiftBean();
                JSONObject object = array.optJSONObject(i);
                if (title.equals("幸运")) {
                    nativeGift.setNote(object.optString("note"));
                } else nativeGift.setNote("");
                nativeGift.setId(object.optString("giftid"));
                nativeGift.setPrice(object.optString("price"));
                nativeGift.setName(object.optString("name"));
                nativeGift.setPic_url(object.optString("pic_url"));
                nativeGift.setGiftNum(object.optInt("gift_num"));
                nativeGift.setType(object.optInt("subcategory"));
                gifts.add(nativeGift);
            }
        }
        // A null or empty infos array skips the tab step, and the result is only the top-level
        // gifts.
        if (infos != null && infos.length() > 0) {
            for (int i = 0; i < infos.length(); i++) {
                JSONObject tabObject = infos.optJSONObject(i);
                if (title.equals(tabObject.optString("tag"))) {
                    JSONArray tabObjectArray = tabObject.optJSONArray("gifts");
                    if (tabObjectArray != null && tabObjectArray.length() > 0) {
                        for (int j = 0; j < tabObjectArray.length(); j++) {
                            GiftBean nativeGift = new GiftBean();
                            JSONObject object = tabObjectArray.optJSONObject(j);
                            if (title.equals("幸运"))
                                nativeGift.setNote(object.optString("note"));
                            else nativeGift.setNote("");
                            nativeGift.setId(object.optString("giftid"));
                            nativeGift.setPrice(object.optString("price"));
                            nativeGift.setName(object.optString("name"));
                            nativeGift.setPic_url(object.optString("pic_url"));
                            nativeGift.setGiftNum(object.optInt("gift_num"));
                            nativeGift.setType(object.optInt("subcategory"));
                            gifts.add(nativeGift);
                        }
                    }
                }
            }
        }

        return gifts;
    }

    /**
     * Adds matching gifts to the list passed in rather than returning a new one, and returns the
     * latest shelf time among the gifts it added. For example, matches with shelf times 100, 250
     * and 180 return 250; no match returns 0.
     */
    public static long jsonToBean(int tag, List<Map<String, Object>> mapList, ArrayList<GiftBean> gifts) {
        // The maps are turned into JSON text and parsed again, so that each entry can be read with
        // the same opt calls as the other overloads.
        String infoStr = JsonUtil.toJson(mapList);
        JSONArray array;
        long dateline = 0;
        try {
            array = new JSONArray(infoStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                int category = object.optInt("category");
                int status = object.optInt("status");
                int isTest = object.optInt("isTest");
                // A map is kept only when its category equals tag, its status is exactly 1 and
                // isTest is not 1. A missing isTest reads as 0 and passes.
                if (tag == category && status == 1 && isTest != 1) {
                    GiftBean nativeGift = new GiftBean();
                    nativeGift.setCategory(category);
                    nativeGift.setNote(object.optString("note"));
                    nativeGift.setViewUrl(object.optString("viewUrl"));
                    nativeGift.setOriginalUrl(object.optString("originalUrl"));
                    nativeGift.setId(object.optString("giftid"));
                    nativeGift.setPrice(object.optString("price"));
                    nativeGift.setName(object.optString("name"));
                    nativeGift.setType(object.optInt("subcategory"));
                    nativeGift.setDisplayOrder(object.optInt("displayOrder"));
                    long shelfDateline = object.optLong("shelfDateline");
                    if (shelfDateline > dateline) {
                        dateline = shelfDateline;
                    }
                    nativeGift.setBannerTemplateId(object.optInt("bannerTemplateId"));
                    gifts.add(nativeGift);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole list is sorted, including entries the caller put in before this call.
        if (gifts.size() > 0) {
            GiftManager.sortGiftList(gifts);
        }

        return dateline;
    }

    /**
     * Unlike the first overload, this one reads only the top-level gifts array and also sets the
     * category from each entry.
     */
    public static ArrayList<GiftBean> jsonToBean(String toWho, JSONObject jobj) {
        ArrayList<GiftBean> gifts = new ArrayList<>();
        JSONArray array = jobj.optJSONArray("gifts");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                GiftBean nativeGift = new GiftBean();
                JSONObject object = array.optJSONObject(i);
                if (toWho.equals("幸运")) nativeGift.setNote(object.optString("note"));
                else nativeGift.setNote("");
                nativeGift.setId(object.optString("giftid"));
                nativeGift.setCategory(object.optInt("category"));
                nativeGift.setPrice(object.optString("price"));
                nativeGift.setName(object.optString("name"));
                nativeGift.setPic_url(object.optString("pic_url"));
                nativeGift.setGiftNum(object.optInt("gift_num"));
                nativeGift.setType(object.optInt("subcategory"));

                //配置中获取注释
                nativeGift.setNote(ResourceConfig.queryString("gifts", "giftid", nativeGift.getId(), "note"));
                nativeGift.setViewUrl(ResourceConfig.queryString("gifts", "giftid", nativeGift.getId(), "viewUrl"));
                nativeGift.setOriginalUrl(ResourceConfig.queryString("gifts", "giftid", nativeGift.getId(), "originalUrl"));
                int bannerTemplateId = ResourceConfig.queryInt("gifts", "giftid", nativeGift.getId(), "bannerTemplateId");
                nativeGift.setBannerTemplateId(bannerTemplateId);
                gifts.add(nativeGift);
            }
        }
        return gifts;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public int getType() {
        return type;
    }

    /**
     * Private, so the type can only be set by the parsers in this class.
     */
    private void setType(int type) {
        this.type = type;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnimType() {
        return animType;
    }

    public void setAnimType(String animType) {
        this.animType = animType;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public int getBannerTemplateId() {
        return bannerTemplateId;
    }

    public void setBannerTemplateId(int bannerTemplateId) {
        this.bannerTemplateId = bannerTemplateId;
    }

    /**
     * Two gifts are equal when the category and the ID match, whatever their price, name or state.
     * Gifts with the same ID in different categories are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GiftBean giftBean = (GiftBean) o;
        return category == giftBean.category &&
                Objects.equals(id, giftBean.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, category);
    }

    @Override
    public String toString() {
        // Leaves out position, the level and lock flags and the category name.
        return "GiftBean{" +
                "id='" + id + '\'' +
                ", category=" + category +
                ", price='" + price + '\'' +
                ", name='" + name + '\'' +
                ", animType='" + animType + '\'' +
                ", picName='" + picName + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", giftNum=" + giftNum +
                ", type=" + type +
                ", state=" + state +
                ", displayOrder=" + displayOrder +
                ", note='" + note + '\'' +
                ", originalUrl='" + originalUrl + '\'' +
                ", bannerTemplateId=" + bannerTemplateId +
                ", viewUrl='" + viewUrl + '\'' +
                ", gameCode=" + gameCode +
                ", expireNum=" + expireNum +
                ", expireTime=" + expireTime +
                ", deadline=" + deadline +
                '}';
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLevelGift() {
        return isLevelGift;
    }

    public void setLevelGift(boolean levelGift) {
        isLevelGift = levelGift;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
