package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The quick-chat phrase list of the room input bar (QuickChatBinding's quickChatList).
 */
public class RoomInputQuickChatRecyclerView extends RecyclerView {

    public RoomInputQuickChatRecyclerView(Context context) {
        super(context);
    }

    public RoomInputQuickChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
