/*
 * Exposes the seven views of chat_pk_progress_layout as final fields: two progress views, an image
 * and four texts. Static factories either inflate the layout or bind an already inflated view
 * through DataBindingUtil. The concrete subclass that DataBindingUtil returns fills the fields
 * through the protected constructor.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of chat_pk_progress_layout: its views by id. ChatPkProgressLayoutBinding builds it.
 */
public abstract class ChatPkProgressBinding extends ViewDataBinding {
  public final android.view.View leftProgress;
  public final android.view.View rightProgress;
  public final android.view.View pkImage;
  public final android.widget.TextView leftScoreText;
  public final android.widget.TextView rightScoreText;
  public final android.widget.TextView timerText;
  public final android.widget.TextView showTimeText;

  protected ChatPkProgressBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View leftProgress,
      android.view.View rightProgress,
      android.view.View pkImage,
      android.widget.TextView leftScoreText,
      android.widget.TextView rightScoreText,
      android.widget.TextView timerText,
      android.widget.TextView showTimeText) {
    super(bindingComponent, root, localFieldCount);
    this.leftProgress = leftProgress;
    this.rightProgress = rightProgress;
    this.pkImage = pkImage;
    this.leftScoreText = leftScoreText;
    this.rightScoreText = rightScoreText;
    this.timerText = timerText;
    this.showTimeText = showTimeText;
  }

  /**
   * DataBindingUtil.inflate is generic, so its result is cast to ChatPkProgressBinding without a
   * visible cast. If the mapper produced another binding type for this layout id, the call would
   * throw ClassCastException.
   */
  public static ChatPkProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.chat_pk_progress_layout, root, attachToRoot);
  }

  /**
   * A null parent with attachToRoot false means the root's layout_ attributes become no
   * LayoutParams until the caller adds the view to a container.
   */
  public static ChatPkProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatPkProgressBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
