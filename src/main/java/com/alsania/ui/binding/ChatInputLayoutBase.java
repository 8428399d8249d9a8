/*
 * Holds thirteen final public view references, which a subclass supplies through the protected
 * constructor: three Buttons, an EditText, a ListView, a TextView, three LinearLayouts and four
 * plain Views. Nothing here reads or changes the views; it only stores them for callers to use.
 */
package com.alsania.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ChatInputLayoutBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;
    @NonNull
    public final android.widget.Button sendButton;
    @NonNull
    public final android.view.View topDivider;
    @NonNull
    public final android.view.View bottomDivider;
    @NonNull
    public final android.widget.Button emojiButton;
    @NonNull
    public final EditText inputEdit;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final android.view.View listDivider;
    @NonNull
    public final ListView messageList;
    @NonNull
    public final LinearLayout inputBar;
    @NonNull
    public final LinearLayout emojiPanel;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final android.view.View bottomView;
    /**
     * _localFieldCount is how many observable fields the superclass tracks; ChatInputLayoutBinding
     * passes 0.
     */
    protected ChatInputLayoutBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button backButton
        , android.widget.Button sendButton
        , android.view.View topDivider
        , android.view.View bottomDivider
        , android.widget.Button emojiButton
        , EditText inputEdit
        , LinearLayout inputContainer
        , android.view.View listDivider
        , ListView messageList
        , LinearLayout inputBar
        , LinearLayout emojiPanel
        , TextView titleText
        , android.view.View bottomView
    ) {
        // The superclass constructor runs before any field here is set, so it cannot see these
        // views.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is final and assigned once, so a binding's views cannot be replaced later.
        this.backButton = backButton;
        this.sendButton = sendButton;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.emojiButton = emojiButton;
        this.inputEdit = inputEdit;
        this.inputContainer = inputContainer;
        this.listDivider = listDivider;
        this.messageList = messageList;
        this.inputBar = inputBar;
        this.emojiPanel = emojiPanel;
        this.titleText = titleText;
        this.bottomView = bottomView;
    }

}
