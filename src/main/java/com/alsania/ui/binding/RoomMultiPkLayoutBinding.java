/*
 * Finds every view of room_multi_pk_layout by id and feeds it into the parent's positional
 * constructor. At construction, mapBindings walks the root using sViewsWithIds to fill a 59-slot
 * array. The private constructor then casts slots 1 to 58 in order, tags the root and requests a
 * first rebind. There are no variables or observed fields, so the binding cycle only sets and
 * clears mDirtyFlags under the object's lock.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.alsania.ui.R;

/**
 * Builds RoomMultiPkBinding from an inflated room_multi_pk_layout.
 */
public class RoomMultiPkLayoutBinding extends RoomMultiPkBinding {

  /**
   * Maps each R.id to its slot in the bindings array. Each id must be put only once, because a
   * second put for the same id replaces the first slot and leaves that slot null.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Indices run from 1 to 58 with no gaps and follow the parent's constructor parameter order.
    // Adding a view needs the next index, a larger array size below, and a cast at the matching
    // position.
    sViewsWithIds.put(R.id.host_room_layout, 1);
    sViewsWithIds.put(R.id.slot_one_container, 2);
    sViewsWithIds.put(R.id.multi_room_container, 3);
    sViewsWithIds.put(R.id.rank_icon_three, 4);
    sViewsWithIds.put(R.id.rank_bg_three, 5);
    sViewsWithIds.put(R.id.nick_text_three, 6);
    sViewsWithIds.put(R.id.money_text_three, 7);
    sViewsWithIds.put(R.id.room_layout_three, 8);
    sViewsWithIds.put(R.id.slot_two_container, 9);
    sViewsWithIds.put(R.id.slot_four_container, 10);
    sViewsWithIds.put(R.id.rank_bg_four, 11);
    sViewsWithIds.put(R.id.room_layout_four, 12);
    sViewsWithIds.put(R.id.rank_icon_four, 13);
    sViewsWithIds.put(R.id.nick_text_four, 14);
    sViewsWithIds.put(R.id.money_text_four, 15);
    sViewsWithIds.put(R.id.rank_bg_two, 16);
    sViewsWithIds.put(R.id.rank_icon_two, 17);
    sViewsWithIds.put(R.id.nick_text_two, 18);
    sViewsWithIds.put(R.id.money_text_two, 19);
    sViewsWithIds.put(R.id.room_layout_two, 20);
    sViewsWithIds.put(R.id.rank_bg_one, 21);
    sViewsWithIds.put(R.id.rank_icon_one, 22);
    sViewsWithIds.put(R.id.nick_text_one, 23);
    sViewsWithIds.put(R.id.money_text_one, 24);
    sViewsWithIds.put(R.id.room_layout_one, 25);
    sViewsWithIds.put(R.id.pk_type_text, 26);
    sViewsWithIds.put(R.id.pk_time_text, 27);
    sViewsWithIds.put(R.id.mark_view_four, 28);
    sViewsWithIds.put(R.id.mark_view_three, 29);
    sViewsWithIds.put(R.id.mark_view_two, 30);
    sViewsWithIds.put(R.id.mark_view_one, 31);
    sViewsWithIds.put(R.id.pk_time_layout, 32);
    sViewsWithIds.put(R.id.hint_view, 33);
    sViewsWithIds.put(R.id.extra_group, 34);
    sViewsWithIds.put(R.id.main_user_layout, 35);
    sViewsWithIds.put(R.id.opponent_group, 36);
    sViewsWithIds.put(R.id.main_rank_image, 37);
    sViewsWithIds.put(R.id.main_rank_layout, 38);
    sViewsWithIds.put(R.id.main_money_text, 39);
    sViewsWithIds.put(R.id.second_group, 40);
    sViewsWithIds.put(R.id.third_group, 41);
    sViewsWithIds.put(R.id.third_rank_layout, 42);
    sViewsWithIds.put(R.id.third_rank_image, 43);
    sViewsWithIds.put(R.id.third_nick_text, 44);
    sViewsWithIds.put(R.id.third_money_text, 45);
    sViewsWithIds.put(R.id.third_user_layout, 46);
    sViewsWithIds.put(R.id.avatar_image, 47);
    sViewsWithIds.put(R.id.second_rank_layout, 48);
    sViewsWithIds.put(R.id.second_rank_image, 49);
    sViewsWithIds.put(R.id.second_nick_text, 50);
    sViewsWithIds.put(R.id.second_money_text, 51);
    sViewsWithIds.put(R.id.second_user_layout, 52);
    sViewsWithIds.put(R.id.extra_rank_layout, 53);
    sViewsWithIds.put(R.id.extra_rank_image, 54);
    sViewsWithIds.put(R.id.extra_money_text, 55);
    sViewsWithIds.put(R.id.main_nick_text, 56);
    sViewsWithIds.put(R.id.time_text, 57);
    // time_layout at 58 is the highest index, which is what sets the array size of 59.
    sViewsWithIds.put(R.id.time_layout, 58);
  }

  /**
   * Starts with all bits set, but invalidateAll in the constructor replaces it with 1. After that
   * it only ever holds 1 or 0.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * Wraps a single root in an array so that both public constructors share the array path.
   */
  public RoomMultiPkLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomMultiPkLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // The 59 slots cover index 0, which this class never reads, plus ids 1 to 58.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 59, null, sViewsWithIds));
  }

  private RoomMultiPkLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Passes 0 local fields, which matches onFieldChange observing nothing. Each cast must name
    // the parameter's type at that position, or it throws ClassCastException when a view of
    // another class sits at that id. A null slot is passed on as null.
    super(bindingComponent, roots[0], 0
        , (android.widget.RelativeLayout) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.view.View) bindings[9]
        , (android.view.View) bindings[10]
        , (android.widget.RelativeLayout) bindings[11]
        , (android.widget.RelativeLayout) bindings[12]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.RelativeLayout) bindings[16]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        , (android.widget.RelativeLayout) bindings[20]
        , (android.widget.RelativeLayout) bindings[21]
        , (android.widget.ImageView) bindings[22]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.RelativeLayout) bindings[25]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[27]
        , (android.view.View) bindings[28]
        , (android.view.View) bindings[29]
        , (android.view.View) bindings[30]
        , (android.view.View) bindings[31]
        , (android.view.View) bindings[32]
        , (android.view.View) bindings[33]
        , (android.view.View) bindings[34]
        , (android.widget.RelativeLayout) bindings[35]
        , (android.view.View) bindings[36]
        , (android.widget.ImageView) bindings[37]
        , (android.widget.RelativeLayout) bindings[38]
        , (android.widget.TextView) bindings[39]
        , (android.view.View) bindings[40]
        , (android.view.View) bindings[41]
        , (android.widget.RelativeLayout) bindings[42]
        , (android.widget.ImageView) bindings[43]
        , (android.widget.TextView) bindings[44]
        , (android.widget.TextView) bindings[45]
        , (android.widget.RelativeLayout) bindings[46]
        , (android.widget.ImageView) bindings[47]
        , (android.widget.RelativeLayout) bindings[48]
        , (android.widget.ImageView) bindings[49]
        , (android.widget.TextView) bindings[50]
        , (android.widget.TextView) bindings[51]
        , (android.widget.RelativeLayout) bindings[52]
        , (android.widget.RelativeLayout) bindings[53]
        , (android.widget.ImageView) bindings[54]
        , (android.widget.TextView) bindings[55]
        , (android.widget.TextView) bindings[56]
        , (android.widget.TextView) bindings[57]
        , (android.view.View) bindings[58]);
    // Links the root view to this binding, so a later DataBindingUtil.bind on that view returns
    // this object.
    setRootTag(roots);
    // Runs after all fields are set. It marks the binding dirty and asks the base class for a
    // rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps this write consistent with hasPendingBindings and executeBindings, which read
    // or clear the flag under the same lock.
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Returns true from construction until the first executeBindings, and again after each
    // invalidateAll.
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * This binding accepts no variables, so every id is refused with false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  /**
   * Returning false reports that nothing changed, since no observable fields are tracked.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * There are no expressions to evaluate. It only clears the dirty flag, so hasPendingBindings
   * turns false.
   */
  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
