/*
 * Finds three views purely by view tag and passes them to the base constructor: an ImageView, a
 * LinearLayout and a RoomInputQuickChatRecyclerView. It then clears all three tags, attaches to
 * the roots and marks itself dirty; a rebind only resets the flag.
 */
package com.alsania.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class QuickChatInputBinding extends QuickChatBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        // There is no id table, so mapBindings locates every slot, 0 to 2, by tag.
        sparseIntArray = null;
    }

    public QuickChatInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
            // 3 matches the three tag slots, 0 to 2.
            this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3,
                    includedLayouts, sparseIntArray));
        }
        private QuickChatInputBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
            // The RoomInputQuickChatRecyclerView is slot 1 and the LinearLayout slot 2, so
            // argument order is 0, 2, 1.
            super(bindingComponent, roots[0], 0
                , (android.widget.ImageView) bindings[0]
                , (android.widget.LinearLayout) bindings[2]
                , (com.alsania.show.view.RoomInputQuickChatRecyclerView) bindings[1]
                );
        // All three slots came from tags, so all three tags are cleared.
        this.quickChatIcon.setTag(null);
        this.quickChatContainer.setTag(null);
        this.quickChatList.setTag(null);
        setRootTag(roots);
        // Leaves dirtyFlags at 1, which hasPendingBindings reports as pending.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
