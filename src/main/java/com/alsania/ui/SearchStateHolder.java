/*
 * A process-wide static holder for the last search's keyword, result items and count. Values
 * persist until overwritten, and the list reference is stored exactly as passed in.
 */
package com.alsania.ui;

import java.util.List;

public class SearchStateHolder {
    private static int count;
    private static List items;
    private static String keyword;

    public static String getKeyword() {
        return keyword;
    }

    public static void setCount(int count) {
        SearchStateHolder.count = count;
    }

    public static void setKeyword(String keyword) {
        SearchStateHolder.keyword = keyword;
    }

    public static void setItems(List items) {
        SearchStateHolder.items = items;
    }

    public static int getCount() {
        return count;
    }

    public static List getItems() {
        return items;
    }
}
