/*
 * Caches the container, the name and count views and the divider of one UserListAdapter3 row, for
 * reuse when the row is recycled.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class UserViewHolder {
    final UserListAdapter3 adapter;
    RelativeLayout container;
    TextView nameView;
    TextView countView;
    View divider;

    UserViewHolder(UserListAdapter3 adapter) {
        this.adapter = adapter;
    }
}
