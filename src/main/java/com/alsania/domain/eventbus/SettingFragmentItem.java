package com.alsania.domain.eventbus;

/** An EventBus message to the settings page: a key and its value (a message or a mode name). */
public class SettingFragmentItem {

    private final String itemKey;
    private final Object itemValue;

    public SettingFragmentItem(String itemKey, Object itemValue) {
        this.itemKey = itemKey;
        this.itemValue = itemValue;
    }

    public String getItemKey() {
        return itemKey;
    }

    public Object getItemValue() {
        return itemValue;
    }
}
