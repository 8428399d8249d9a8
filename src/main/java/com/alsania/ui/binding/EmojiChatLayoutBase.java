/*
 * Keeps twelve final public view references, filled in once by a subclass through the protected
 * constructor: three Buttons, three plain Views, an EditText, an EmojiView, a ListView, two
 * LinearLayouts and a TextView. The class does nothing with the views beyond holding them.
 */
package com.alsania.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.alsania.view.EmojiView;

public abstract class EmojiChatLayoutBase extends ViewDataBinding {
    @NonNull
    public final android.widget.Button backButton;
    @NonNull
    public final android.widget.Button sendButton;
    @NonNull
    public final android.view.View topDivider;
    @NonNull
    public final android.widget.Button imageButton;
    @NonNull
    public final EditText inputEdit;
    /**
     * The one custom view type among the fields; a subclass must pass an EmojiView instance in
     * this position.
     */
    @NonNull
    public final EmojiView emojiView;
    @NonNull
    public final android.view.View bottomDivider;
    @NonNull
    public final ListView messageList;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final LinearLayout inputBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final android.view.View listDivider;
    /**
     * _localFieldCount is passed straight to the superclass; EmojiChatLayoutBinding gives 0.
     */
    protected EmojiChatLayoutBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button backButton
        , android.widget.Button sendButton
        , android.view.View topDivider
        , android.widget.Button imageButton
        , EditText inputEdit
        , EmojiView emojiView
        , android.view.View bottomDivider
        , ListView messageList
        , LinearLayout inputContainer
        , LinearLayout inputBar
        , TextView titleText
        , android.view.View listDivider
    ) {
        // Must come first, so the fields below are still unset while the superclass constructor
        // runs.
        super(_bindingComponent, _root, _localFieldCount);
        // Assigned in parameter order, so a subclass must pass views in exactly the order declared
        // above.
        this.backButton = backButton;
        this.sendButton = sendButton;
        this.topDivider = topDivider;
        this.imageButton = imageButton;
        this.inputEdit = inputEdit;
        this.emojiView = emojiView;
        this.bottomDivider = bottomDivider;
        this.messageList = messageList;
        this.inputContainer = inputContainer;
        this.inputBar = inputBar;
        this.titleText = titleText;
        this.listDivider = listDivider;
    }

}
