/*
 * Caches the avatar and five text views of one card row so getView skips repeated findViewById
 * lookups.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CardViewHolder {
    final CardListAdapter owner;

    ImageView avatar;
    TextView nameText, ageText, countText, levelText, contentText;

    CardViewHolder(final CardListAdapter adapter) {
        this.owner = adapter;
    }
}
