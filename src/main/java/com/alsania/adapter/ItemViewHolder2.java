/*
 * Caches the four child views of one cell_item_list row. ItemListAdapter looks them up by id once,
 * when it inflates the row, and reuses them on every later bind.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.ui.R;

class ItemViewHolder2 {
    final ItemListAdapter adapter;
    ImageView avatar;
    View divider;
    TextView nameText, countText;

    public ItemViewHolder2(ItemListAdapter adapter, View convertView) {
        this.adapter=adapter;
        avatar = (ImageView) convertView.findViewById(R.id.item_list_avatar_iv);
        nameText = (TextView) convertView.findViewById(R.id.item_list_name_tv);
        countText = (TextView) convertView.findViewById(R.id.item_list_count_tv);
        // The divider is held as a plain View because only its visibility is changed.
        divider = convertView.findViewById(R.id.item_list_divider);
    }
}
