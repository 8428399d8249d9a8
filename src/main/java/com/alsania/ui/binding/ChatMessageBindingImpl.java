/*
 * Connects a chat message row layout to the typed view fields of ChatMessageBinding, without
 * binding any variables. The static table gives each of 47 view IDs a slot. mapBindings walks the
 * inflated hierarchy once and fills a 48-slot array, with the root in slot 0, and the private
 * constructor casts every slot to the type its base-class parameter expects. After that the
 * instance keeps only a dirty flag: invalidateAll sets it and asks for a rebind, executeBindings
 * clears it, and hasPendingBindings reports it, all under the instance lock.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

public class ChatMessageBindingImpl extends ChatMessageBinding {

    /**
     * Left null because this layout maps no included layouts, so mapBindings has no include
     * entries to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view ID to its slot in the bindings array; each slot from 1 to 47 is used once, and
     * slot 0 is kept for the root view.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Filled once when the class loads and then only read, by every instance.
        sViewsWithIds = new SparseIntArray();
        // Example: the view with ID tv_chat_time lands in bindings[1], which the private
        // constructor casts to TextView.
        sViewsWithIds.put(com.alsania.ui.R.id.tv_chat_time, 1);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_chat_violation_info, 2);
        sViewsWithIds.put(com.alsania.ui.R.id.rl_chat_system, 3);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_system_msg, 4);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_image_mark, 5);
        sViewsWithIds.put(com.alsania.ui.R.id.rl_chat_you, 6);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_chat_you_avatar, 7);
        sViewsWithIds.put(com.alsania.ui.R.id.rl_chat_you_gift, 8);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_chat_you_gift, 9);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_you_send_gift, 10);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_receive_gift_name, 11);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_receive_gift_num, 12);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_live_status, 13);
        sViewsWithIds.put(com.alsania.ui.R.id.ll_you_nickname, 14);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_you_anchor_level, 15);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_you_army_role, 16);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_you_army_title, 17);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_you_nickname, 18);
        sViewsWithIds.put(com.alsania.ui.R.id.rl_chat_you_content, 19);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_chat_you_content, 20);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_chat_you_bitmap, 21);
        sViewsWithIds.put(com.alsania.ui.R.id.v_chat_you_video, 22);
        sViewsWithIds.put(com.alsania.ui.R.id.subscribe_layout, 23);
        sViewsWithIds.put(com.alsania.ui.R.id.subscribe_top_layout, 24);
        sViewsWithIds.put(com.alsania.ui.R.id.subscribe_text, 25);
        sViewsWithIds.put(com.alsania.ui.R.id.subscribe_image, 26);
        sViewsWithIds.put(com.alsania.ui.R.id.subscribe_title, 27);
        sViewsWithIds.put(com.alsania.ui.R.id.subscribe_des_layout, 28);
        sViewsWithIds.put(com.alsania.ui.R.id.subscribe_line, 29);
        sViewsWithIds.put(com.alsania.ui.R.id.subscribe_show_details, 30);
        sViewsWithIds.put(com.alsania.ui.R.id.bubble_chat_you, 31);
        sViewsWithIds.put(com.alsania.ui.R.id.rl_chat_me, 32);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_chat_me_avatar, 33);
        sViewsWithIds.put(com.alsania.ui.R.id.rl_chat_me_gift, 34);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_chat_me_gift, 35);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_me_send_gift, 36);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_send_gift_name, 37);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_send_gift_num, 38);
        sViewsWithIds.put(com.alsania.ui.R.id.rl_chat_me_content, 39);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_chat_me_content, 40);
        sViewsWithIds.put(com.alsania.ui.R.id.iv_chat_me_bitmap, 41);
        sViewsWithIds.put(com.alsania.ui.R.id.v_chat_me_video, 42);
        sViewsWithIds.put(com.alsania.ui.R.id.tv_chat_me_gold, 43);
        // ba_arrow_view takes slot 44, the slot the constructor passes first, cast to
        // BubbleArrowView.
        sViewsWithIds.put(com.alsania.ui.R.id.ba_arrow_view, 44);
        sViewsWithIds.put(com.alsania.ui.R.id.progress_bar_message_state_sending, 45);
        sViewsWithIds.put(com.alsania.ui.R.id.view_message_state_failed, 46);
        // The highest slot is 47, so the array needs 48 entries, the count passed to mapBindings
        // below.
        sViewsWithIds.put(com.alsania.ui.R.id.padding_view, 47);
    }

    /**
     * Entry point for a single inflated root; the hierarchy is mapped before any field is set
     * because the array is an argument to the chained constructor.
     */
    public ChatMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the base class expects; a view whose class does not match its
     * cast fails here with ClassCastException.
     */
    private ChatMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable local fields, which matches onFieldChange never reporting a
        // change.
        super(bindingComponent, root, 0
            , (com.alsania.view.BubbleArrowView) bindings[44]
            , (com.alsania.view.BubbleArrowView) bindings[31]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[14]
            , (android.view.View) bindings[47]
            , (android.widget.ProgressBar) bindings[45]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[28]
            , (com.android.library.YLCircleImageView) bindings[26]
            , (com.noober.background.view.BLLinearLayout) bindings[23]
            , (android.view.View) bindings[29]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[42]
            , (android.view.View) bindings[22]
            , (android.widget.TextView) bindings[46]
            );
        // chatRootLayout is slot 0, the root itself; its tag is cleared before setRootTag stores
        // this binding on the root view.
        chatRootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set every flag bit by this point, but this call is
        // what schedules the first executeBindings that clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings, so all three read and
        // write the flag consistently.
        synchronized(this) {
                // Only bit 0 is used; any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it asks the base class to schedule executeBindings rather than
        // running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, since the constructor leaves
            // the flag at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so the id and value are ignored and every call returns
     * true.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With 0 local fields nothing is observed, so every call returns false and no rebind is
     * triggered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No view property depends on data, so a bind only clears the flag; after construction it goes
     * from 1 to 0 and hasPendingBindings turns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
