/*
 * Child views of one cell_notification row; NotificationAdapter fills them when the row is
 * inflated and reuses them through the row's tag.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class NotificationViewHolder2 {
	final NotificationAdapter adapter;
	
	ImageView avatar, thumbnail;
	TextView nameText, timeText, contentText, resultText, statusText;
	Button firstButton, secondButton;
	
	NotificationViewHolder2 (NotificationAdapter adapter) {
		this.adapter = adapter;
	}
}
