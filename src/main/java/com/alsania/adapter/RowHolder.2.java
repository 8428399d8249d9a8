package com.alsania.adapter;

import android.widget.TextView;

/**
 * Row view holder that keeps a reference to the ApplyListAdapter which created it.
 */
public class RowHolder {
    TextView extraText;
    TextView title;
    TextView subtitle;
    TextView sideText;
    final ApplyListAdapter owner;

    public RowHolder(final ApplyListAdapter owner) {
        this.owner = owner;
    }
}
