/*
 * Collects sixteen views from the inflated roots and passes them to the base constructor by slot,
 * including an EditText, three Buttons, a refresh layout and a RecyclerView. Slots 8 to 15 are
 * found by id and 0 to 7 by tag. The constructor clears eight tags, attaches the binding to the
 * roots and marks it dirty; a rebind only resets the dirty flag.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ChatMessageListBinding extends ChatMessageListBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        // The table is the same as in ChatMessageListAltBinding, id for id and slot for slot.
        sparseIntArray = new android.util.SparseIntArray();
        // Slots 14 and 15 exist only in this table, not in ChatInputLayoutBinding.
        sparseIntArray.put(com.alsania.ui.R.id.emoji_chat_layout_binding_item, 8);
        sparseIntArray.put(com.alsania.ui.R.id.chat_message_list_binding_item, 9);
        sparseIntArray.put(com.alsania.ui.R.id.btn_emoji, 10);
        sparseIntArray.put(com.alsania.ui.R.id.edit_text, 11);
        sparseIntArray.put(com.alsania.ui.R.id.btn_send_message, 12);
        sparseIntArray.put(com.alsania.ui.R.id.chat_message_list_binding_item_2c4, 13);
        sparseIntArray.put(com.alsania.ui.R.id.chat_message_list_binding_item_1306, 14);
        sparseIntArray.put(com.alsania.ui.R.id.chat_message_list_binding_item_eff, 15);
    }

    public ChatMessageListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
            // Sixteen slots, 0 to 15; the table's highest entry, 15, must stay below this count.
            this(bindingComponent, roots, mapBindings(bindingComponent, roots, 16,
                    includedLayouts, sparseIntArray));
        }
        private ChatMessageListBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
            // For example tag slot 0 arrives as a plain View and id slot 14 as a TextView; a
            // different view type there throws ClassCastException.
            super(bindingComponent, roots[0], 0
                , (android.widget.Button) bindings[9]
                , (android.widget.Button) bindings[10]
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[3]
                , (android.widget.Button) bindings[12]
                , (android.widget.EditText) bindings[11]
                , (android.widget.LinearLayout) bindings[13]
                , (android.view.View) bindings[0]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[4]
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[7]
                );
        this.btnSendGift.setTag(null);
        this.btnChatMore.setTag(null);
        this.rootLayout.setTag(null);
        this.armyExitLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.refreshLayout.setTag(null);
        this.tvExitReason.setTag(null);
        this.inputMask.setTag(null);
        // Fetching the binding from a root view later depends on this tag.
        setRootTag(roots);
        // Runs after the field initializer, so it turns the all-ones dirtyFlags into 1 and
        // schedules executeBindings.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock makes this write visible to hasPendingBindings and executeBindings,
                // which read and clear the same field under it.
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
        // Every id is reported as handled, yet no variable is kept.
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
