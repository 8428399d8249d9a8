/*
 * Keeps twelve views of room_gold_center_pk_layout as final fields, several of them custom PK view
 * classes, set once by the protected constructor in parameter order. The static inflate and bind
 * methods reach the layout through DataBindingUtil. DataBindingUtil returns the concrete binding
 * registered for the layout, cast to this type.
 */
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
  public final com.alsania.show.utils.pk.view.PkProgressBarView pkBoardView;
  public final com.alsania.show.utils.pk.view.PkFatalMomentView fatalMomentView;
  public final android.view.View counterpartLayout;
  public final com.alsania.show.utils.pk.view.PkResultView pkResultView;
  public final com.alsania.show.utils.pk.view.PkRegalsView regalsView;
  public final com.alsania.show.view.PKScoreAnimationView selfScoreAnimView;
  public final com.alsania.show.view.PKScoreAnimationView toScoreAnimView;
  public final android.view.View anchorCardLayout;
  public final android.view.View reportButton;
  public final android.widget.TextView counterpartNickname;
  public final android.widget.TextView anchorNickname;
  public final android.view.View followButton;

  /**
   * Order is the contract with the builder. selfScoreAnimView and toScoreAnimView share
   * PKScoreAnimationView, and counterpartNickname and anchorNickname are both TextView, so
   * swapping either pair compiles but fills the wrong fields.
   */
  protected PkGoldCenterBinding(Object bindingComponent, View root, int localFieldCount,
      com.alsania.show.utils.pk.view.PkProgressBarView pkBoardView,
      com.alsania.show.utils.pk.view.PkFatalMomentView fatalMomentView,
      android.view.View counterpartLayout,
      com.alsania.show.utils.pk.view.PkResultView pkResultView,
      com.alsania.show.utils.pk.view.PkRegalsView regalsView,
      com.alsania.show.view.PKScoreAnimationView selfScoreAnimView,
      com.alsania.show.view.PKScoreAnimationView toScoreAnimView,
      android.view.View anchorCardLayout,
      android.view.View reportButton,
      android.widget.TextView counterpartNickname,
      android.widget.TextView anchorNickname,
      android.view.View followButton) {
    // localFieldCount goes straight to ViewDataBinding, which sizes its field-listener storage by
    // it.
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

  /**
   * The generic result is cast to this type, so room_gold_center_pk_layout must be registered to a
   * subclass of it.
   */
  public static PkGoldCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_gold_center_pk_layout, root, attachToRoot);
  }

  /**
   * Null parent and attachToRoot false, so the root gets no layout params from the XML and the
   * caller must add it.
   */
  public static PkGoldCenterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the existing binding for the view if one is tagged; otherwise it builds one.
   */
  public static PkGoldCenterBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
