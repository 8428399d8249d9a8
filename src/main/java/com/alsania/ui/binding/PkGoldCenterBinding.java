package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_gold_center_pk_layout: its views by id. RoomGoldCenterPkLayoutBinding builds it.
 */
public abstract class PkGoldCenterBinding extends ViewDataBinding {
  public final android.view.View pkBoardView;
  public final android.view.View fatalMomentView;
  public final android.view.View counterpartLayout;
  public final android.view.View pkResultView;
  public final android.view.View regalsView;
  public final android.widget.TextView selfScoreAnimView;
  public final android.widget.TextView toScoreAnimView;
  public final android.view.View anchorCardLayout;
  public final android.view.View reportButton;
  public final android.widget.TextView counterpartNickname;
  public final android.widget.TextView anchorNickname;
  public final android.view.View followButton;

  protected PkGoldCenterBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View pkBoardView,
      android.view.View fatalMomentView,
      android.view.View counterpartLayout,
      android.view.View pkResultView,
      android.view.View regalsView,
      android.widget.TextView selfScoreAnimView,
      android.widget.TextView toScoreAnimView,
      android.view.View anchorCardLayout,
      android.view.View reportButton,
      android.widget.TextView counterpartNickname,
      android.widget.TextView anchorNickname,
      android.view.View followButton) {
    super(bindingComponent, root, localFieldCount);
    this.pkBoardView = pkBoardView;
    this.fatalMomentView = fatalMomentView;
    this.counterpartLayout = counterpartLayout;
    this.pkResultView = pkResultView;
    this.regalsView = regalsView;
    this.selfScoreAnimView = selfScoreAnimView;
    this.toScoreAnimView = toScoreAnimView;
    this.anchorCardLayout = anchorCardLayout;
    this.reportButton = reportButton;
    this.counterpartNickname = counterpartNickname;
    this.anchorNickname = anchorNickname;
    this.followButton = followButton;
  }

  public static PkGoldCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_gold_center_pk_layout, root, attachToRoot);
  }

  public static PkGoldCenterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PkGoldCenterBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
