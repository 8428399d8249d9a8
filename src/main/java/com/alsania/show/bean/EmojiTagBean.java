/*
 * Plain accessor bean for an emoji tab; no method here checks or derives a value from vip, grade
 * or wand, and commonEmoji is just a stored flag that reads false until set. The emoji list starts
 * as an empty ArrayList, so getEmojiBean returns a non-null list until setEmojiBean replaces it.
 */
package com.alsania.show.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of emojis: its icon and name, who may use it (VIP, grade, wand), and its emojis.
 */
public class EmojiTagBean {
    private int category;
    private String description;
    /**
     * The getter hands out this same list, not a copy, so adding to what it returns changes this
     * tab.
     */
    private ArrayList<EmojiBean> emojiBean = new ArrayList<>();
    private int grade;
    private int vip;
    private int wand;
    private String url;
    private String name;
    private boolean commonEmoji;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<EmojiBean> getEmojiBean() {
        return emojiBean;
    }

    /**
     * Replaces the list reference as given; passing null makes getEmojiBean return null
     * afterwards.
     */
    public void setEmojiBean(ArrayList<EmojiBean> emojiBean) {
        this.emojiBean = emojiBean;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getWand() {
        return wand;
    }

    public void setWand(int wand) {
        this.wand = wand;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCommonEmoji() {
        return commonEmoji;
    }

    public void setCommonEmoji(boolean commonEmoji) {
        this.commonEmoji = commonEmoji;
    }
}
