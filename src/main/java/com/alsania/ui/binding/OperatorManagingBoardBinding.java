/*
 * Holds the operator board's nine views as final fields. The protected constructor sets them once,
 * in the order LayoutViewStubOperatorManagingBoardBinding passes slots 1 to 9. It also keeps a
 * view model reference in a plain field, stored and returned as given. Setting that reference
 * neither marks bindings dirty nor requests a rebind, so no view is refreshed by it. The static
 * methods reach layout_view_stub_operator_managing_board through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_view_stub_operator_managing_board: its views by id. LayoutViewStubOperatorManagingBoardBinding builds it.
 */
public abstract class OperatorManagingBoardBinding extends ViewDataBinding {
  public final android.view.View expandLayout;
  public final android.view.View dragLayout;
  public final android.widget.ProgressBar progressView;
  public final android.view.View placeholderView;
  public final android.view.View roundedFrameView;
  public final android.view.View roundedBlockView;
  public final android.view.View sliderThumb;
  public final android.view.View startStrokeView;
  public final android.view.View endStrokeView;
  /**
   * Typed Object, so any value is accepted and readers must cast it themselves.
   */
  protected Object mViewModel;

  protected OperatorManagingBoardBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View expandLayout,
      android.view.View dragLayout,
      android.widget.ProgressBar progressView,
      android.view.View placeholderView,
      android.view.View roundedFrameView,
      android.view.View roundedBlockView,
      android.view.View sliderThumb,
      android.view.View startStrokeView,
      android.view.View endStrokeView) {
    super(bindingComponent, root, localFieldCount);
    this.expandLayout = expandLayout;
    this.dragLayout = dragLayout;
    this.progressView = progressView;
    this.placeholderView = placeholderView;
    this.roundedFrameView = roundedFrameView;
    this.roundedBlockView = roundedBlockView;
    this.sliderThumb = sliderThumb;
    this.startStrokeView = startStrokeView;
    this.endStrokeView = endStrokeView;
  }

  /**
   * Only stores the reference; setVariable in LayoutViewStubOperatorManagingBoardBinding returns
   * false and does not touch this field.
   */
  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
  }

  /**
   * Returns null until setViewModel has been called.
   */
  public Object getViewModel() {
    return mViewModel;
  }

  /**
   * DataBindingUtil builds the binding registered for this layout, and the result is cast to this
   * type here.
   */
  public static OperatorManagingBoardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_view_stub_operator_managing_board, root, attachToRoot);
  }

  public static OperatorManagingBoardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OperatorManagingBoardBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
