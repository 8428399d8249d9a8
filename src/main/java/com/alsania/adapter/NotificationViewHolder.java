/*
 * Caches the avatar, text views and chat, audio and message buttons of one NotificationListAdapter
 * row; the adapter stores it as the row tag and refills these views on each bind.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class  NotificationViewHolder{
    ImageView avatar;
    TextView nameText;
    TextView statsText;
    TextView levelText;
    TextView priceText;
    TextView timeText;
    TextView contentText;
    Button chatButton;
    Button audioButton;
    Button messageButton;
    final NotificationListAdapter adapter;

    NotificationViewHolder(NotificationListAdapter adapter) {
        this.adapter = adapter;
    }


}
