/*
 * Abstract binding for room_kiss_anchor_poster_view that keeps a web view area and a close button,
 * both typed only as View. The static helpers inflate or bind the layout through DataBindingUtil,
 * which returns the concrete subclass as this type.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_kiss_anchor_poster_view: its views by id. RoomKissAnchorPosterViewBinding builds it.
 */
public abstract class KissAnchorPosterBinding extends ViewDataBinding {
  public final android.view.View webView;
  public final android.view.View closeButton;

  /**
   * Both views are plain View, so the subclass must pass the web view first and the close button
   * second; a swap would still compile.
   */
  protected KissAnchorPosterBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View webView,
      android.view.View closeButton) {
    super(bindingComponent, root, localFieldCount);
    this.webView = webView;
    this.closeButton = closeButton;
  }

  public static KissAnchorPosterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_kiss_anchor_poster_view, root, attachToRoot);
  }

  public static KissAnchorPosterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KissAnchorPosterBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
