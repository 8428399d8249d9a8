/*
 * Abstract binding that exposes a quick-chat icon, a LinearLayout container and a
 * RoomInputQuickChatRecyclerView list as final fields. Unlike its sibling bindings it has no
 * inflate or bind helpers, so only a subclass can construct it.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the quick-chat input binding: its icon, container and phrase list.
 */
public abstract class QuickChatBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView quickChatIcon;

    @NonNull
    public final android.widget.LinearLayout quickChatContainer;

    @NonNull
    public final com.alsania.show.view.RoomInputQuickChatRecyclerView quickChatList;

    protected QuickChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView quickChatIcon, android.widget.LinearLayout quickChatContainer, com.alsania.show.view.RoomInputQuickChatRecyclerView quickChatList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.quickChatIcon = quickChatIcon;
        this.quickChatContainer = quickChatContainer;
        this.quickChatList = quickChatList;
    }
}
