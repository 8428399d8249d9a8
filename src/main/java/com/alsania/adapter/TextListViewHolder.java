/*
 * Keeps the single text view of a TextListAdapter row for reuse.
 */
package com.alsania.adapter;

import android.widget.TextView;

class TextListViewHolder {
    TextView textView;
    final TextListAdapter owner;

    TextListViewHolder(TextListAdapter textlistadapter) {
        owner = textlistadapter;
    }
}
