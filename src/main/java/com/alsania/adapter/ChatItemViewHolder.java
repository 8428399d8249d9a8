/*
 * Looks up the six child views of one chat list row by resource id and stores itself as the row's
 * tag, which ChatListAdapter.getView later reads back instead of searching again.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChatItemViewHolder {
    TextView nameText;
    ImageView avatarImage;
    TextView contentText;
    TextView priceText;
    TextView timeText;
    ImageView badgeIcon;

    final ChatListAdapter owner;

    public ChatItemViewHolder(ChatListAdapter chatlistadapter, View view) {
        owner = chatlistadapter;

        nameText = (TextView) view.findViewById(2131296940);
        avatarImage = (ImageView) view.findViewById(2131296935);
        contentText = (TextView) view.findViewById(2131296936);

        priceText = (TextView) view.findViewById(2131296939);
        timeText = (TextView) view.findViewById(2131296938);
        badgeIcon = (ImageView) view.findViewById(2131296937);
        // Creating the holder is enough to bind it, so callers need not keep the reference.
        view.setTag(this);

    }
}
