/*
 * Keeps the container and label views of one LoopingTextAdapter row, stored as the row tag for
 * reuse.
 */
package com.alsania.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class LoopingTextViewHolder {
    RelativeLayout container;
    TextView label;
    final LoopingTextAdapter textAdapter;

    LoopingTextViewHolder(LoopingTextAdapter textAdapter) {
        this.textAdapter = textAdapter;
    }
}
