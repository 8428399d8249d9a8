/*
 * Abstract binding for room_ladder_pk_progress_layout that keeps left and right progress views, a
 * pk image, and left and right score texts. A subclass passes the views in, and the static helpers
 * inflate or bind through DataBindingUtil, which returns the concrete class as this type.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_ladder_pk_progress_layout: its views by id. RoomLadderPkProgressLayoutBinding builds it.
 */
public abstract class LadderPkProgressBinding extends ViewDataBinding {
  public final android.view.View leftProgress;
  public final android.view.View rightProgress;
  public final android.view.View pkImage;
  public final android.widget.TextView leftScoreText;
  public final android.widget.TextView rightScoreText;

  /**
   * The order is left progress, right progress, image, left score, right score. The first three
   * are all View and the last two are both TextView, so swapping left and right would compile and
   * bind the wrong side.
   */
  protected LadderPkProgressBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View leftProgress,
      android.view.View rightProgress,
      android.view.View pkImage,
      android.widget.TextView leftScoreText,
      android.widget.TextView rightScoreText) {
    super(bindingComponent, root, localFieldCount);
    this.leftProgress = leftProgress;
    this.rightProgress = rightProgress;
    this.pkImage = pkImage;
    this.leftScoreText = leftScoreText;
    this.rightScoreText = rightScoreText;
  }

  public static LadderPkProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_ladder_pk_progress_layout, root, attachToRoot);
  }

  public static LadderPkProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LadderPkProgressBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
