package com.alsania.show.event;

import java.util.ArrayList;

/**
 * One tab of the private chat templates: its name (the key under "privateMsgTemplate") and its
 * template texts.
 */
public class TabItem {
    private String name;
    private ArrayList<String> contents;

    public TabItem(String name, ArrayList<String> contents) {
        this.name = name;
        this.contents = contents;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getContents() {
        return contents;
    }
}
