/*
 * Abstract binding that keeps sixteen views of a chat screen in final fields, each set once by the
 * constructor a subclass calls; it declares no variables.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the second chat message list binding: title bar, message list, input bar, emoji panel and army-exit notice, under the names ChatNewView uses.
 */
public abstract class ChatMessageListAltBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnBack;

    @NonNull
    public final android.widget.Button btnEmoji;

    /**
     * btnGift, ivRight, rootLayout and viewMask are typed only as View, so a reader gets no button
     * or image methods from them without a cast.
     */
    @NonNull
    public final android.view.View btnGift;

    @NonNull
    public final android.view.View ivRight;

    @NonNull
    public final android.widget.Button btnSendMessage;

    @NonNull
    public final android.widget.EditText editText;

    @NonNull
    public final android.widget.LinearLayout llInput;

    @NonNull
    public final android.view.View rootLayout;

    @NonNull
    public final android.widget.LinearLayout llArmyExit;

    @NonNull
    public final android.widget.LinearLayout llEmoji;

    @NonNull
    public final android.widget.LinearLayout llBottom;

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final android.widget.TextView tvExitReason;

    @NonNull
    public final android.view.View viewMask;

    /**
     * Arguments follow the field order. Types repeat here: three Buttons, four LinearLayouts, four
     * plain Views and two TextViews. A subclass that swaps two of the same type still compiles but
     * wires the wrong view.
     */
    protected ChatMessageListAltBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.Button btnBack, android.widget.Button btnEmoji, android.view.View btnGift, android.view.View ivRight, android.widget.Button btnSendMessage, android.widget.EditText editText, android.widget.LinearLayout llInput, android.view.View rootLayout, android.widget.LinearLayout llArmyExit, android.widget.LinearLayout llEmoji, android.widget.LinearLayout llBottom, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView tvTitle, android.widget.TextView tvExitReason, android.view.View viewMask) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnEmoji = btnEmoji;
        this.btnGift = btnGift;
        this.ivRight = ivRight;
        this.btnSendMessage = btnSendMessage;
        this.editText = editText;
        this.llInput = llInput;
        this.rootLayout = rootLayout;
        this.llArmyExit = llArmyExit;
        this.llEmoji = llEmoji;
        this.llBottom = llBottom;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
        this.tvExitReason = tvExitReason;
        this.viewMask = viewMask;
    }
}
