package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The quick-chat phrase list of the room input, as its data binding (QuickChatBinding.quickChatList) holds it.
 */
public class RoomInputQuickChatRecyclerView extends RecyclerView {

    public RoomInputQuickChatRecyclerView(Context context) {
        super(context);
    }

    public RoomInputQuickChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
