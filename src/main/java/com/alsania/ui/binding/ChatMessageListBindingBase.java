/*
 * Keeps one final reference to each of sixteen views of a chat screen so callers reach them
 * without findViewById. A concrete subclass finds the views and hands them to the protected
 * constructor. That constructor passes the binding component, root view and observed-field count
 * to ViewDataBinding, then stores each view. No layout is inflated here; creating the binding is
 * left to the subclass.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the chat message list binding: title bar, message list, input bar, emoji panel and army-exit notice, under the names ChatNewMainView uses.
 */
public abstract class ChatMessageListBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnBack;

    @NonNull
    public final android.widget.Button btnEmoji;

    @NonNull
    public final android.view.View btnSendGift;

    @NonNull
    public final android.view.View btnChatMore;

    @NonNull
    public final android.widget.Button btnSendMessage;

    @NonNull
    public final android.widget.EditText editText;

    @NonNull
    public final android.widget.LinearLayout inputLayout;

    @NonNull
    public final android.view.View rootLayout;

    @NonNull
    public final android.widget.LinearLayout armyExitLayout;

    @NonNull
    public final android.widget.LinearLayout emojiPanel;

    @NonNull
    public final android.widget.LinearLayout bottomLayout;

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMessages;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final android.widget.TextView tvExitReason;

    @NonNull
    public final android.view.View inputMask;

    /**
     * Arguments are positional, and several share a type (Button, View, LinearLayout, TextView). A
     * subclass that swaps two same-typed arguments still compiles but wires the wrong view to the
     * field, so keep the order in step with the field list.
     */
    protected ChatMessageListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.Button btnBack, android.widget.Button btnEmoji, android.view.View btnSendGift, android.view.View btnChatMore, android.widget.Button btnSendMessage, android.widget.EditText editText, android.widget.LinearLayout inputLayout, android.view.View rootLayout, android.widget.LinearLayout armyExitLayout, android.widget.LinearLayout emojiPanel, android.widget.LinearLayout bottomLayout, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView rvMessages, android.widget.TextView tvTitle, android.widget.TextView tvExitReason, android.view.View inputMask) {
        // Java requires the superclass constructor to run first, so the view fields are assigned
        // only after ViewDataBinding has been set up with the root.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnEmoji = btnEmoji;
        this.btnSendGift = btnSendGift;
        this.btnChatMore = btnChatMore;
        this.btnSendMessage = btnSendMessage;
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.rootLayout = rootLayout;
        this.armyExitLayout = armyExitLayout;
        this.emojiPanel = emojiPanel;
        this.bottomLayout = bottomLayout;
        this.refreshLayout = refreshLayout;
        this.rvMessages = rvMessages;
        this.tvTitle = tvTitle;
        this.tvExitReason = tvExitReason;
        this.inputMask = inputMask;
    }
}
