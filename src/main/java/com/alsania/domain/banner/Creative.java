/*
 * Plain holder for one creative's fields, each set and read through its own setter and getter with
 * no checks. Its three URL lists are kept by reference: the setter stores the caller's list and
 * the getter returns that same list. So adding to a list through either side changes this
 * Creative.
 */
package com.alsania.domain.banner;

import java.util.List;

/**
 * A bid's creative: texts, links, type and its click, show and picture URL lists.
 */
public class Creative {

    private String id;
    private String target_url;
    private String desc;
    private String logo;
    private String title;
    private String sub_title;
    /**
     * Kept separate from target_url; both are stored as given, and neither is checked to be a
     * link.
     */
    private String deeplink_url;
    /**
     * An int code stored as given; nothing here chooses behaviour from it.
     */
    private int ad_type;
    /**
     * Null until setClick_url runs, as are show_url and picture_url until their setters run. Code
     * that iterates these lists needs a null check for a Creative whose lists were never set.
     */
    private List<String> click_url;
    private List<String> show_url;
    private List<String> picture_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getDeeplink_url() {
        return deeplink_url;
    }

    public void setDeeplink_url(String deeplink_url) {
        this.deeplink_url = deeplink_url;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public List<String> getClick_url() {
        return click_url;
    }

    public void setClick_url(List<String> click_url) {
        this.click_url = click_url;
    }

    public List<String> getShow_url() {
        return show_url;
    }

    public void setShow_url(List<String> show_url) {
        this.show_url = show_url;
    }

    public List<String> getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(List<String> picture_url) {
        this.picture_url = picture_url;
    }
}
