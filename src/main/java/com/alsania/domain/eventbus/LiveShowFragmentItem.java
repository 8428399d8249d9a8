package com.alsania.domain.eventbus;

/** An EventBus message to the live hall and home screens: a key and its values. */
public class LiveShowFragmentItem {

    private final String key;
    private final Object[] values;

    public LiveShowFragmentItem(String key, Object... values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public Object[] getValues() {
        return values;
    }
}
