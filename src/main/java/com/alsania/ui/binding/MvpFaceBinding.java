/*
 * Holds the avatar image, three face images and the close and save buttons of
 * room_pk_winner_mvp_face_unity_layout as final fields, set once by the protected constructor. The
 * static inflate and bind methods obtain the concrete subclass through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_pk_winner_mvp_face_unity_layout: its views by id. RoomPkWinnerMvpFaceUnityLayoutBinding builds it.
 */
public abstract class MvpFaceBinding extends ViewDataBinding {
  public final android.widget.ImageView ivAvatar;
  public final android.widget.ImageView ivFaceFirst;
  public final android.widget.ImageView ivFaceSecond;
  public final android.widget.ImageView ivFaceThird;
  public final android.widget.Button btnClose;
  public final android.widget.Button btnSave;

  /**
   * ivFaceFirst, ivFaceSecond and ivFaceThird share a type, as do btnClose and btnSave, so a
   * builder that passes them in the wrong order still compiles but fills the wrong fields.
   */
  protected MvpFaceBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.ImageView ivAvatar,
      android.widget.ImageView ivFaceFirst,
      android.widget.ImageView ivFaceSecond,
      android.widget.ImageView ivFaceThird,
      android.widget.Button btnClose,
      android.widget.Button btnSave) {
    super(bindingComponent, root, localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivFaceFirst = ivFaceFirst;
    this.ivFaceSecond = ivFaceSecond;
    this.ivFaceThird = ivFaceThird;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
  }

  /**
   * DataBindingUtil builds the binding registered for this layout, and the result is cast to this
   * type.
   */
  public static MvpFaceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_pk_winner_mvp_face_unity_layout, root, attachToRoot);
  }

  /**
   * Null parent and no attach, so the caller places the returned root.
   */
  public static MvpFaceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MvpFaceBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
