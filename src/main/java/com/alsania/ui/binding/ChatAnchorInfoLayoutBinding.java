/*
 * Binding for chat_anchor_info_layout that needs no subclass. sViewsWithIds gives each of sixteen
 * view ids a slot from 1 to 16; mapBindings walks the inflated roots and stores each view in its
 * slot, and the private constructor casts each slot into its field. The layout binds no variables,
 * so the dirty flags only mark a pending rebind, which executeBindings clears. The static inflate
 * and bind methods go through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of chat_anchor_info_layout: its views by id.
 */
public class ChatAnchorInfoLayoutBinding extends ViewDataBinding {
  /**
   * Each field is the view whose id has the same name in sViewsWithIds, read from the slot that
   * table gives it; the cast throws if the layout holds a view of another type under that id.
   */
  public final android.widget.LinearLayout panelLayout;
  public final android.view.View giftImage;
  public final android.view.View c;
  public final android.widget.ImageView e;
  public final com.airbnb.lottie.LottieAnimationView j;
  public final android.widget.TextView m;
  public final android.widget.TextView l;
  public final android.widget.ImageView f;
  public final android.view.View a;
  public final android.view.View k;
  public final android.widget.ImageView g;
  public final android.widget.ImageView h;
  public final android.widget.ImageView i;
  public final android.widget.ImageView ivPhotoFirst;
  public final android.widget.ImageView ivPhotoSecond;
  public final android.widget.ImageView ivPhotoThird;

  /**
   * Slot numbers here must match the indices the private constructor reads. Adding a view means a
   * new id, a new slot and a larger array size in the second constructor.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.panel_layout, 1);
    sViewsWithIds.put(R.id.gift_image, 2);
    sViewsWithIds.put(R.id.c, 3);
    sViewsWithIds.put(R.id.e, 4);
    sViewsWithIds.put(R.id.j, 5);
    sViewsWithIds.put(R.id.m, 6);
    sViewsWithIds.put(R.id.l, 7);
    sViewsWithIds.put(R.id.f, 8);
    sViewsWithIds.put(R.id.a, 9);
    sViewsWithIds.put(R.id.k, 10);
    sViewsWithIds.put(R.id.g, 11);
    sViewsWithIds.put(R.id.h, 12);
    sViewsWithIds.put(R.id.i, 13);
    sViewsWithIds.put(R.id.iv_photo_first, 14);
    sViewsWithIds.put(R.id.iv_photo_second, 15);
    sViewsWithIds.put(R.id.iv_photo_third, 16);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll sets it to 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ChatAnchorInfoLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public ChatAnchorInfoLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 17 is the array size, one more than the highest slot, 16.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 17, null, sViewsWithIds));
  }

  private ChatAnchorInfoLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Zero local fields means nothing is observed, which is why onFieldChange returns false.
    super(bindingComponent, roots[0], 0);
    this.panelLayout = (android.widget.LinearLayout) bindings[1];
    this.giftImage = (android.view.View) bindings[2];
    this.c = (android.view.View) bindings[3];
    this.e = (android.widget.ImageView) bindings[4];
    this.j = (com.airbnb.lottie.LottieAnimationView) bindings[5];
    this.m = (android.widget.TextView) bindings[6];
    this.l = (android.widget.TextView) bindings[7];
    this.f = (android.widget.ImageView) bindings[8];
    this.a = (android.view.View) bindings[9];
    this.k = (android.view.View) bindings[10];
    this.g = (android.widget.ImageView) bindings[11];
    this.h = (android.widget.ImageView) bindings[12];
    this.i = (android.widget.ImageView) bindings[13];
    this.ivPhotoFirst = (android.widget.ImageView) bindings[14];
    this.ivPhotoSecond = (android.widget.ImageView) bindings[15];
    this.ivPhotoThird = (android.widget.ImageView) bindings[16];
    // setRootTag stores this binding as the tag of the roots, so DataBindingUtil can find the
    // binding again from its root view.
    setRootTag(roots);
    // Sets the one dirty bit and requests a rebind; executeBindings later only clears it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Stays true from invalidateAll until executeBindings runs.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  public static ChatAnchorInfoLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.chat_anchor_info_layout, root, attachToRoot);
  }

  public static ChatAnchorInfoLayoutBinding inflate(LayoutInflater inflater) {
    // No parent and not attached, so the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  public static ChatAnchorInfoLayoutBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
