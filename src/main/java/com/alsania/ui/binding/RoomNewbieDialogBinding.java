/*
 * Holds references to twelve views of room_newbie_dialog_layout: five chest item slots, the rule,
 * rule-close and open-chest buttons, two gift tags and two panels. It offers static factories that
 * inflate the layout or attach to an already inflated one. Every field is typed as plain View, so
 * callers cast or use only generic View methods. The concrete subclass passes the views into the
 * protected constructor in declared order.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_newbie_dialog_layout: its views by id. RoomNewbieDialogLayoutBinding builds it.
 */
public abstract class RoomNewbieDialogBinding extends ViewDataBinding {
  /**
   * Each chest item field holds the root view of that slot as a plain View, not a nested binding
   * object.
   */
  public final android.view.View chestItemFirst;
  public final android.view.View chestItemSecond;
  public final android.view.View chestItemThird;
  public final android.view.View chestItemFourth;
  public final android.view.View chestItemFifth;
  public final android.view.View ruleButton;
  public final android.view.View ruleCloseButton;
  public final android.view.View openChestButton;
  public final android.view.View giftTagFirst;
  public final android.view.View giftTagThird;
  public final android.view.View rulePanel;
  public final android.view.View chestPanel;

  /**
   * Parameter order must match field order; swapping two arguments compiles, since all share the
   * View type, yet binds the wrong view.
   */
  protected RoomNewbieDialogBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View chestItemFirst,
      android.view.View chestItemSecond,
      android.view.View chestItemThird,
      android.view.View chestItemFourth,
      android.view.View chestItemFifth,
      android.view.View ruleButton,
      android.view.View ruleCloseButton,
      android.view.View openChestButton,
      android.view.View giftTagFirst,
      android.view.View giftTagThird,
      android.view.View rulePanel,
      android.view.View chestPanel) {
    super(bindingComponent, root, localFieldCount);
    this.chestItemFirst = chestItemFirst;
    this.chestItemSecond = chestItemSecond;
    this.chestItemThird = chestItemThird;
    this.chestItemFourth = chestItemFourth;
    this.chestItemFifth = chestItemFifth;
    this.ruleButton = ruleButton;
    this.ruleCloseButton = ruleCloseButton;
    this.openChestButton = openChestButton;
    this.giftTagFirst = giftTagFirst;
    this.giftTagThird = giftTagThird;
    this.rulePanel = rulePanel;
    this.chestPanel = chestPanel;
  }

  public static RoomNewbieDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Resolves to whichever subclass DataBindingUtil has registered for this layout id.
    return DataBindingUtil.inflate(inflater, R.layout.room_newbie_dialog_layout, root, attachToRoot);
  }

  public static RoomNewbieDialogBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  public static RoomNewbieDialogBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
