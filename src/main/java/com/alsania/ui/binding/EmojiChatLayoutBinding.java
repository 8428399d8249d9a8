/*
 * Finds thirteen views under one root, twelve by id plus the root ConstraintLayout itself. It
 * passes the twelve to EmojiChatLayoutBase and keeps the root in a private field. Construction
 * clears the root's lookup tag, attaches the binding to it and marks it dirty; a rebind only
 * clears the dirty flag.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EmojiChatLayoutBinding extends EmojiChatLayoutBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        // One entry uses an id from another module's R class.
        sparseIntArray = new android.util.SparseIntArray();
        // Every slot from 1 to 12 has an id, so only slot 0, the root, is found without this
        // table.
        sparseIntArray.put(com.alsania.ui.R.id.layout_bg, 1);
        // btn_nav_left sits in slot 2, which reaches the base as topDivider, typed as a plain
        // View.
        sparseIntArray.put(com.sjmedia.R.id.btn_nav_left, 2);
        sparseIntArray.put(com.alsania.ui.R.id.tv_title, 3);
        sparseIntArray.put(com.alsania.ui.R.id.ll_input_and_emoji, 4);
        sparseIntArray.put(com.alsania.ui.R.id.emoji_chat_layout_binding_item, 5);
        sparseIntArray.put(com.alsania.ui.R.id.btn_image, 6);
        sparseIntArray.put(com.alsania.ui.R.id.btn_emoji, 7);
        sparseIntArray.put(com.alsania.ui.R.id.edit_text, 8);
        sparseIntArray.put(com.alsania.ui.R.id.btn_send_message, 9);
        sparseIntArray.put(com.alsania.ui.R.id.emoji_view, 10);
        sparseIntArray.put(com.alsania.ui.R.id.list_view, 11);
        sparseIntArray.put(com.alsania.ui.R.id.emoji_chat_layout_binding_item_17f2, 12);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public EmojiChatLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
            // 13 is one past the highest slot, 12.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 13,
                    includedLayouts, sparseIntArray));
        }
        private EmojiChatLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Slot order here is 7, 6, 2, 9, 8, 10, 1, 11, 5, 4, 3, 12; slot 0 is left out and
            // kept below.
            super(bindingComponent, root, 0
                , (android.widget.Button) bindings[7]
                , (android.widget.Button) bindings[6]
                , (android.view.View) bindings[2]
                , (android.widget.Button) bindings[9]
                , (android.widget.EditText) bindings[8]
                , (com.alsania.view.EmojiView) bindings[10]
                , (android.view.View) bindings[1]
                , (android.widget.ListView) bindings[11]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[12]
                );
        // The root is cast separately and stays private to this class.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root carries a lookup tag; the id-matched views are left as they are.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with 1, so hasPendingBindings stays true
                // until executeBindings runs.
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
        // With zero local fields there is nothing to react to.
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
