/*
 * Caches one option row's title, separator, icon and container views for reuse by
 * OptionListAdapter.getView.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class OptionViewHolder {
    final OptionListAdapter adapter;

    OptionViewHolder(OptionListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView title;
    TextView separator;
    ImageView icon;
    RelativeLayout container;
}
