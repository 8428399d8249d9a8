/*
 * Gathers thirteen views from the inflated roots into the fields of ChatInputLayoutBase. Slots 7
 * to 12 are matched by id and slots 0 to 6 by view tag. The constructor then clears those seven
 * tags, attaches the binding to the roots and marks it dirty; rebinding only resets the dirty
 * flag.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ChatInputLayoutBinding extends ChatInputLayoutBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = new android.util.SparseIntArray();
        // An id's slot, not its name, decides the field: btn_emoji goes to slot 9, which is the
        // second argument, sendButton.
        sparseIntArray.put(com.alsania.ui.R.id.emoji_chat_layout_binding_item, 7);
        sparseIntArray.put(com.alsania.ui.R.id.chat_message_list_binding_item, 8);
        sparseIntArray.put(com.alsania.ui.R.id.btn_emoji, 9);
        sparseIntArray.put(com.alsania.ui.R.id.edit_text, 10);
        sparseIntArray.put(com.alsania.ui.R.id.btn_send_message, 11);
        sparseIntArray.put(com.alsania.ui.R.id.chat_message_list_binding_item_2c4, 12);
    }

    public ChatInputLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
            // 13 is one past the highest slot, 12.
            this(bindingComponent, roots, mapBindings(bindingComponent, roots, 13,
                    includedLayouts, sparseIntArray));
        }
        private ChatInputLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
            // roots[0] becomes the binding's root; an empty roots array throws before the base
            // constructor runs.
            super(bindingComponent, roots[0], 0
                , (android.widget.Button) bindings[8]
                , (android.widget.Button) bindings[9]
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[3]
                , (android.widget.Button) bindings[11]
                , (android.widget.EditText) bindings[10]
                , (android.widget.LinearLayout) bindings[12]
                , (android.view.View) bindings[0]
                , (android.widget.ListView) bindings[5]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[6]
                );
        // These seven fields hold slots 0 to 6, exactly the views found by tag, so each lookup tag
        // is cleared; the six id-matched views are left alone.
        this.topDivider.setTag(null);
        this.bottomDivider.setTag(null);
        this.listDivider.setTag(null);
        this.messageList.setTag(null);
        this.emojiPanel.setTag(null);
        this.titleText.setTag(null);
        this.bottomView.setTag(null);
        // Stores the binding on the root views so it can be fetched from them later.
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 1 stands for everything dirty, since this binding tracks nothing
                // finer.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
