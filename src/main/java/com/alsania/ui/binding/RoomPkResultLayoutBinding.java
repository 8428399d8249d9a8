/*
 * Wraps an inflated room_pk_result_layout with three Lottie views and one PkWinnerMvpLottieView.
 * The id table feeds mapBindings, and the constructor casts indexes 1 to 4 into fields. With no
 * variables or observables, binding only sets the dirty flag to 1 at construction and clears it in
 * executeBindings.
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
 * Binding of room_pk_result_layout: its views by id.
 */
public class RoomPkResultLayoutBinding extends ViewDataBinding {
  public final com.airbnb.lottie.LottieAnimationView lottieCountDown;
  public final com.airbnb.lottie.LottieAnimationView lottieSelfResult;
  public final com.airbnb.lottie.LottieAnimationView lottieOtherResult;
  public final com.alsania.show.utils.pk.view.PkWinnerMvpLottieView mvpView;

  /**
   * lottie_count_down takes 1, the two result animations take 2 and 3, and mvp_view takes 4.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lottie_count_down, 1);
    sViewsWithIds.put(R.id.lottie_self_result, 2);
    sViewsWithIds.put(R.id.lottie_other_result, 3);
    sViewsWithIds.put(R.id.mvp_view, 4);
  }

  /**
   * Every bit starts set; the constructor's invalidateAll then sets it to 1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public RoomPkResultLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, new View[] {root});
  }

  public RoomPkResultLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
    // 5 is one more than the highest index (4), so all four views fit.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, null, sViewsWithIds));
  }

  private RoomPkResultLayoutBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    super(bindingComponent, roots[0], 0);
    this.lottieCountDown = (com.airbnb.lottie.LottieAnimationView) bindings[1];
    this.lottieSelfResult = (com.airbnb.lottie.LottieAnimationView) bindings[2];
    this.lottieOtherResult = (com.airbnb.lottie.LottieAnimationView) bindings[3];
    this.mvpView = (com.alsania.show.utils.pk.view.PkWinnerMvpLottieView) bindings[4];
    // The root is tagged before invalidateAll, so bind(view) can return this instance.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A single bit is enough because the layout holds no variables to track one by one.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Reads under the same lock as the writers, so the flag's value is consistent across
      // threads.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is refused, since none is declared.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no field is observed.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears the flag; no view is changed here.
      mDirtyFlags = 0;
    }
  }

  public static RoomPkResultLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_result_layout, root, attachToRoot);
  }

  public static RoomPkResultLayoutBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  public static RoomPkResultLayoutBinding bind(View view) {
    // The view must be the root of room_pk_result_layout.
    return DataBindingUtil.bind(view);
  }
}
