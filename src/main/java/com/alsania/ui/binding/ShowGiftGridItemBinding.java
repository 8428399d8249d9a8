/*
 * Wraps an inflated show_gift_grid_item by finding its seven id'd views and passing them, cast, to
 * GiftViewHolder's constructor. After super returns, countText is copied into tvGiftCount.
 * mapBindings fills an array of 8 using the id table. There are no variables or observables, so
 * the dirty flag only goes from 1 at construction to 0 in executeBindings.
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
 * Binding of show_gift_grid_item: its views by id.
 */
public class ShowGiftGridItemBinding extends GiftViewHolder {
  /** The count text under its id's name; the same view as countText. */
  public final android.widget.TextView tvGiftCount;

  /**
   * Indexes 1 to 7 match the constructor's argument order: the container takes 1, and
   * iv_gift_view_url takes 7, cast to ImageView.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_gift_container, 1);
    sViewsWithIds.put(R.id.iv_gift_image, 2);
    sViewsWithIds.put(R.id.tv_gift_name, 3);
    sViewsWithIds.put(R.id.tv_gift_price, 4);
    sViewsWithIds.put(R.id.tv_gift_count, 5);
    sViewsWithIds.put(R.id.ll_gift_tag, 6);
    sViewsWithIds.put(R.id.iv_gift_view_url, 7);
  }

  /**
   * All bits are set until the constructor's invalidateAll lowers the value to 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ShowGiftGridItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public ShowGiftGridItemBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 8 is one more than the highest index, which is 7.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, null, sViewsWithIds));
  }

  private ShowGiftGridItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // The casts are positional and must match GiftViewHolder's parameters: a RelativeLayout, an
    // ImageView, three TextViews, a LinearLayout, and an ImageView.
    super(bindingComponent, roots[0], 0,
        (android.widget.RelativeLayout) bindings[1],
        (android.widget.ImageView) bindings[2],
        (android.widget.TextView) bindings[3],
        (android.widget.TextView) bindings[4],
        (android.widget.TextView) bindings[5],
        (android.widget.LinearLayout) bindings[6],
        (android.widget.ImageView) bindings[7]);
    // countText can only be read after super returns, which is why the copy comes here rather than
    // among the super arguments.
    this.tvGiftCount = countText;
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single bit marks a rebind as pending.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable can be set, so every id gets false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so this always returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears the flag without changing any view.
      mDirtyFlags = 0;
    }
  }

  public static ShowGiftGridItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.show_gift_grid_item, root, attachToRoot);
  }

  public static ShowGiftGridItemBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the tree is returned detached.
    return inflate(inflater, null, false);
  }

  public static ShowGiftGridItemBinding bind(View view) {
    // The view must be the root of show_gift_grid_item; a root that is already bound returns its
    // existing binding.
    return DataBindingUtil.bind(view);
  }
}
