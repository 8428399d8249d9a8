/*
 * Caches the title, description and action button of one ChoiceAdapter row, so recycled rows skip
 * findViewById.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.TextView;

public class ChoiceHolder {
    TextView titleView ;
    TextView descView;
    Button actionButton;
    final ChoiceAdapter owner;

    public ChoiceHolder(final ChoiceAdapter owner) {
        this.owner = owner;
    }
}
