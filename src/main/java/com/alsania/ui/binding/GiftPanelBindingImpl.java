/*
 * Fills the 56 view fields of GiftPanelBinding from an inflated gift panel hierarchy and binds no
 * data. A static table gives each of 55 view IDs a fixed slot. mapBindings walks the hierarchy
 * once and returns a 56-entry array with the root at slot 0, and the private constructor casts
 * every entry and passes it in the base class's parameter order. The instance then only manages a
 * dirty flag, set by invalidateAll, cleared by executeBindings and read by hasPendingBindings,
 * each under the instance lock.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

public class GiftPanelBindingImpl extends GiftPanelBinding {

    /**
     * null because no included layouts take part in the mapping.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keyed by view ID, valued by slot index in the bindings array; slots 1 to 55 each occur once.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Built once per class load and shared by all instances.
        sViewsWithIds = new SparseIntArray();
        // Example: R.id.v_gift_list_bg maps to 1, so bindings[1] becomes the last constructor
        // argument, giftListBackground.
        sViewsWithIds.put(R.id.v_gift_list_bg, 1);
        sViewsWithIds.put(R.id.ll_show_gift_window, 2);
        sViewsWithIds.put(R.id.pager_slide_tab, 3);
        sViewsWithIds.put(R.id.btn_pack_back, 4);
        sViewsWithIds.put(R.id.pager_slide_tab_pack, 5);
        sViewsWithIds.put(R.id.fl_view_pager, 6);
        // nested_view_pager and nested_pack_view_pager take slots 7 and 8; the constructor passes
        // 8 before 7, matching packViewPager before viewPager in the base class.
        sViewsWithIds.put(R.id.nested_view_pager, 7);
        sViewsWithIds.put(R.id.nested_pack_view_pager, 8);
        sViewsWithIds.put(R.id.ll_show_gift_downbg, 9);
        sViewsWithIds.put(R.id.ll_show_gift_bottom, 10);
        sViewsWithIds.put(R.id.iv_recharge, 11);
        sViewsWithIds.put(R.id.tv_show_gift_money, 12);
        sViewsWithIds.put(R.id.rl_gift_charge, 13);
        sViewsWithIds.put(R.id.tv_gift_charge, 14);
        sViewsWithIds.put(R.id.btn_gift_recharge, 15);
        sViewsWithIds.put(R.id.tv_send_desc, 16);
        sViewsWithIds.put(R.id.rl_gift_changeP, 17);
        sViewsWithIds.put(R.id.tv_show_gift_personP, 18);
        sViewsWithIds.put(R.id.switch_runway, 19);
        sViewsWithIds.put(R.id.rl_send_btn, 20);
        sViewsWithIds.put(R.id.tv_show_giftcount, 21);
        sViewsWithIds.put(R.id.bt_show_send_bt, 22);
        sViewsWithIds.put(R.id.bt_show_game_use_bt, 23);
        sViewsWithIds.put(R.id.ll_show_gift_bottom_def, 24);
        sViewsWithIds.put(R.id.iv_show_gift_change_name_def, 25);
        sViewsWithIds.put(R.id.iv_show_gift_expand, 26);
        sViewsWithIds.put(R.id.tv_show_gift_money_def, 27);
        sViewsWithIds.put(R.id.tv_gift_charge_def, 28);
        sViewsWithIds.put(R.id.rl_gift_changeP_def, 29);
        sViewsWithIds.put(R.id.tv_show_gift_personP_def, 30);
        sViewsWithIds.put(R.id.bt_show_gift_changeP_def, 31);
        sViewsWithIds.put(R.id.rl_gift_count_def, 32);
        sViewsWithIds.put(R.id.tv_show_giftcount_def, 33);
        sViewsWithIds.put(R.id.bt_show_giftcount_def, 34);
        sViewsWithIds.put(R.id.bt_show_send_bt_def, 35);
        sViewsWithIds.put(R.id.rl_gift_banner_micro, 36);
        sViewsWithIds.put(R.id.ll_content_banner, 37);
        sViewsWithIds.put(R.id.gift_banner_view, 38);
        sViewsWithIds.put(R.id.llMicChoiceRoot, 39);
        sViewsWithIds.put(R.id.rvMic, 40);
        sViewsWithIds.put(R.id.tvAllMic, 41);
        sViewsWithIds.put(R.id.ll_team_score, 42);
        sViewsWithIds.put(R.id.tv_team_remark, 43);
        sViewsWithIds.put(R.id.tv_team_score, 44);
        sViewsWithIds.put(R.id.lllianMic, 45);
        sViewsWithIds.put(R.id.tv_zeng, 46);
        sViewsWithIds.put(R.id.rvlianMic, 47);
        sViewsWithIds.put(R.id.gift_update_list_view, 48);
        sViewsWithIds.put(R.id.gift_update_progress, 49);
        sViewsWithIds.put(R.id.gift_update_level_recycler, 50);
        sViewsWithIds.put(R.id.gift_update_hall_of_fame, 51);
        sViewsWithIds.put(R.id.gift_fame_text, 52);
        sViewsWithIds.put(R.id.gift_note_view, 53);
        sViewsWithIds.put(R.id.gift_count_and_user_view, 54);
        // Slot 55 is the highest, giving the array size of 56 used below.
        sViewsWithIds.put(R.id.combo_hit_layout, 55);
    }

    /**
     * Builds a binding for one inflated root; the lookup runs in the argument list, before either
     * constructor body.
     */
    public GiftPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 56 covers slot 0 for the root plus the 55 mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    /**
     * A view whose actual class does not match its cast throws ClassCastException here, before any
     * field is assigned.
     */
    private GiftPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable local fields; every later cast follows the base-class
        // parameter order, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[23]
            , (android.widget.Button) bindings[31]
            , (android.widget.Button) bindings[34]
            , (android.widget.TextView) bindings[22]
            , (android.widget.Button) bindings[35]
            , (android.view.View) bindings[15]
            , (android.widget.Button) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (com.alsania.view.GiftBannerView) bindings[38]
            , (com.alsania.view.combo.ComboHitLayout) bindings[55]
            , (com.alsania.view.GiftCountAndUserView) bindings[54]
            , (android.widget.TextView) bindings[52]
            , (com.alsania.view.GiftNoteView) bindings[53]
            , (com.noober.background.view.BLRelativeLayout) bindings[51]
            , (androidx.recyclerview.widget.RecyclerView) bindings[50]
            , (android.widget.RelativeLayout) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[45]
            , (com.alsania.view.RoomGiftViewPager) bindings[8]
            , (com.alsania.view.RoomGiftViewPager) bindings[7]
            , (com.alsania.view.PagerSlideGiftTab) bindings[3]
            , (com.alsania.view.PagerSlideGiftTab) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[40]
            , (androidx.recyclerview.widget.RecyclerView) bindings[47]
            , (com.alsania.view.CustomSwitch) bindings[19]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[46]
            , (android.view.View) bindings[1]
            );
        // rootLayout is slot 0; its tag is cleared before this binding is stored on the root.
        rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Sets the flag and schedules the first bind; until that bind runs, hasPendingBindings
        // returns true.
        invalidateAll();
    }

    /**
     * Resets the flag to bit 0 alone, since this binding tracks no finer-grained changes.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released and only asks for executeBindings to be scheduled.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist in this layout; the arguments are ignored and true is returned on every
     * call.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No fields are observed, so every call returns false and nothing schedules a rebind from
     * here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There is nothing to push into views, so a bind just clears the flag under the lock, turning
     * hasPendingBindings false.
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
