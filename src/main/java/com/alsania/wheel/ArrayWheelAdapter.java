package com.alsania.wheel;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The items of a WheelView, one text row each. */
public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {
    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
    }
}
