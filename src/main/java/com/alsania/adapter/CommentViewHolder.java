/*
 * Caches the child views of one comment row so that CommentAdapter.getView can rebind a recycled
 * row without looking them up again.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommentViewHolder {
    final CommentAdapter adapter;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView avatar;
    TextView nickname;
    TextView countText;
    TextView timeText;
    LinearLayout actionRow;
    Button replyButton;
}
