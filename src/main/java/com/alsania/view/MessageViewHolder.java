/*
 * Per-slot views and state for CustomShowMessageView, passed as message obj for the slot messages
 * that MessageHandler handles.
 */
package com.alsania.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageViewHolder {
	
	final CustomShowMessageView owner;
	
	public MessageViewHolder(CustomShowMessageView owner){
		this.owner = owner;
	}

	public RelativeLayout container;
	public int type;
	/**
	 * Set back to 0 when the hide animation ends, and passed to slideOut by MessageHandler.
	 */
	public int state;
	public int priority;
	public int duration;
	public int pendingCount;

	public LinearLayout layout;
	public ImageView imageView;
	public TextView titleView;
	public TextView contentView;
	public ImageView iconView;
	public TextView timeView;
	public TextView actionView;

}
