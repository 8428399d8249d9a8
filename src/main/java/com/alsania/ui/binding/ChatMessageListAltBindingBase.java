package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the second chat message list binding: input bar, list and dividers.
 */
public abstract class ChatMessageListAltBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button sendGiftButton;

    @NonNull
    public final android.widget.Button btnEmoji;

    @NonNull
    public final android.view.View topDivider;

    @NonNull
    public final android.view.View bottomDivider;

    @NonNull
    public final android.widget.Button btnSendMessage;

    @NonNull
    public final android.widget.EditText editText;

    @NonNull
    public final android.widget.LinearLayout inputLayout;

    @NonNull
    public final android.view.View listDivider;

    @NonNull
    public final android.widget.LinearLayout inputBar;

    @NonNull
    public final android.widget.LinearLayout toolLayout;

    @NonNull
    public final android.widget.LinearLayout bottomView;

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView footerText;

    @NonNull
    public final android.view.View emptyView;

    protected ChatMessageListAltBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.Button sendGiftButton, android.widget.Button btnEmoji, android.view.View topDivider, android.view.View bottomDivider, android.widget.Button btnSendMessage, android.widget.EditText editText, android.widget.LinearLayout inputLayout, android.view.View listDivider, android.widget.LinearLayout inputBar, android.widget.LinearLayout toolLayout, android.widget.LinearLayout bottomView, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView titleText, android.widget.TextView footerText, android.view.View emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sendGiftButton = sendGiftButton;
        this.btnEmoji = btnEmoji;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.btnSendMessage = btnSendMessage;
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.listDivider = listDivider;
        this.inputBar = inputBar;
        this.toolLayout = toolLayout;
        this.bottomView = bottomView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.footerText = footerText;
        this.emptyView = emptyView;
    }
}
