package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The phrase list of the room's quick-chat input, as its binding holds it.
 */
public class RoomInputQuickChatRecyclerView extends RecyclerView {

    public RoomInputQuickChatRecyclerView(@NonNull Context context) {
        super(context);
    }

    public RoomInputQuickChatRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
