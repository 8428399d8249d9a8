package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_surf_pk_layout: its views by id. RoomSurfPkLayoutBinding2 builds it.
 */
public abstract class RoomSurfPkLayoutBinding extends ViewDataBinding {
  public final android.view.View pkProgressView;
  public final android.view.View richListView;
  public final android.view.View counterpartLayout;
  public final android.view.View pkResultView;
  public final android.widget.TextView selfScoreView;
  public final android.widget.TextView otherScoreView;
  public final android.view.View reportButton;
  public final android.widget.TextView counterpartNickname;
  public final android.view.View startIcon;

  protected RoomSurfPkLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View pkProgressView,
      android.view.View richListView,
      android.view.View counterpartLayout,
      android.view.View pkResultView,
      android.widget.TextView selfScoreView,
      android.widget.TextView otherScoreView,
      android.view.View reportButton,
      android.widget.TextView counterpartNickname,
      android.view.View startIcon) {
    super(bindingComponent, root, localFieldCount);
    this.pkProgressView = pkProgressView;
    this.richListView = richListView;
    this.counterpartLayout = counterpartLayout;
    this.pkResultView = pkResultView;
    this.selfScoreView = selfScoreView;
    this.otherScoreView = otherScoreView;
    this.reportButton = reportButton;
    this.counterpartNickname = counterpartNickname;
    this.startIcon = startIcon;
  }

  public static RoomSurfPkLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_surf_pk_layout, root, attachToRoot);
  }

  public static RoomSurfPkLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomSurfPkLayoutBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
