/*
 * Describes a prompt tied to one prop, made up of suggested text, a button label, the prop id and
 * an action type. jsonToBean returns null for null or empty input. Otherwise it returns a guide
 * filled through opt getters, so absent keys give "" or 0.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class PropGuide {
    private String recommend;//发选中的文字到输入框
    private String button_title;//按钮的文字
    private int prop_id;//道具ID
    private int type;//1跳转到商店 2使用道具

    public static PropGuide jsonToBean(String jsonText) {
        // The empty check returns null before the JSONObject constructor sees the text. Other
        // malformed text instead yields a guide whose strings stay null.
        if (null == jsonText || "".equals(jsonText))
            return null;
        JSONObject json;
        PropGuide propGuide = new PropGuide();
        try {
            json = new JSONObject(jsonText);
            propGuide.setRecommend(json.optString("recommend"));
            propGuide.setButton_title(json.optString("button_title"));
            propGuide.setProp_id(json.optInt("prop_id"));
            propGuide.setType(json.optInt("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return propGuide;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getButton_title() {
        return button_title;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public int getProp_id() {
        return prop_id;
    }

    public void setProp_id(int prop_id) {
        this.prop_id = prop_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
