/*
 * Gives typed inflate and bind entry points for layout_search_recommend_item; the base declares no
 * view fields, so callers reach the views through the root.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_search_recommend_item: its views by id. LayoutSearchRecommendItemBinding builds it.
 */
public abstract class SearchRecommendViewBinding extends ViewDataBinding {

  /**
   * Only forwards the root and the count of observed fields to ViewDataBinding.
   */
  protected SearchRecommendViewBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public static SearchRecommendViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The declared type is abstract; DataBindingUtil supplies the concrete instance for this
    // layout.
    return DataBindingUtil.inflate(inflater, R.layout.layout_search_recommend_item, root, attachToRoot);
  }

  public static SearchRecommendViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchRecommendViewBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
