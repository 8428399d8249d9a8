/*
 * Holds one news click: a Type plus, depending on the constructor, either a URL or a Data pair of
 * ints. Whichever payload the chosen constructor does not take stays null.
 */
package com.alsania.h5notice;

/**
 * 新闻点击事件
 */
public class NewsClickEvent {
    private Type type;
    private String url;
    public Data data;

    public NewsClickEvent(Type type, String url) {
        this.type = type;
        this.url = url;
    }

    public NewsClickEvent(Type type, Data data) {
        this.type = type;
        this.data = data;
    }


    public NewsClickEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }


    public String getUrl() {
        return url;
    }

    public Data getData() {
        return data;
    }

    public enum Type {
        PULL_UP_GIFT_BY_TAB_ID, PULL_UP_GIFT_BY_TAB_GIFT_ID, PULL_UP_GIFT_BY_TAB_BACK, PULL_UP_SEND_GIFT, PULL_UP_JUMP,
    }

    /**
     * A plain pair of public int ids. Both the ids and the data field itself can be changed after
     * construction.
     */
    public static class Data {
        public int id1;
        public int id2;

        public Data(int id1, int id2) {
            this.id1 = id1;
            this.id2 = id2;
        }
    }
}
