package com.alsania.adapter;

import android.widget.TextView;

/**
 * Caches the four TextViews of one recycled request row.
 */
class RowHolder {
    TextView extraText;
    TextView sideText;
    TextView subtitle;
    TextView title;

    final ApplyListAdapter owner;

    RowHolder(ApplyListAdapter applylistadapter) {
        owner = applylistadapter;
    }
}
