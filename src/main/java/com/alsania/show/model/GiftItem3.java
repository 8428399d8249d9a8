package com.alsania.show.model;

/**
 * A gift count choice (template): its id, count, name and picture.
 */
public class GiftItem3 {
    public int id;
    public int tplId;
    public int templateId;
    public int count;
    public int number;
    public String name;
    public String picUrl;
    public String value;
}
