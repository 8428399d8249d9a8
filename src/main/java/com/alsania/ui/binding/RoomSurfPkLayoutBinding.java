/*
 * Exposes nine id'd views of room_surf_pk_layout as public final fields: a progress bar, a
 * fatal-moment view, a result view, two score animations, and several plain views. A subclass
 * supplies them already cast, and this class only assigns them. The static inflate and bind
 * methods resolve the binding through DataBindingUtil using the layout's id.
 */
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
  public final com.alsania.show.utils.pk.view.PKSurfProgressBarView pkProgressView;
  public final com.alsania.show.utils.pk.view.PkFatalMomentView richListView;
  public final android.view.View counterpartLayout;
  public final com.alsania.show.utils.pk.view.PKSufResultView pkResultView;
  public final com.alsania.show.view.PKScoreAnimationView selfScoreView;
  public final com.alsania.show.view.PKScoreAnimationView otherScoreView;
  public final android.view.View reportButton;
  public final android.widget.TextView counterpartNickname;
  public final android.widget.ImageView startIcon;

  /**
   * This takes nine views after localFieldCount; the subclass must pass them in the declared
   * order, with selfScoreView before otherScoreView.
   */
  protected RoomSurfPkLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      com.alsania.show.utils.pk.view.PKSurfProgressBarView pkProgressView,
      com.alsania.show.utils.pk.view.PkFatalMomentView richListView,
      android.view.View counterpartLayout,
      com.alsania.show.utils.pk.view.PKSufResultView pkResultView,
      com.alsania.show.view.PKScoreAnimationView selfScoreView,
      com.alsania.show.view.PKScoreAnimationView otherScoreView,
      android.view.View reportButton,
      android.widget.TextView counterpartNickname,
      android.widget.ImageView startIcon) {
    // The base receives the root and the subclass's count of observed fields.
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

  /**
   * The declared type is abstract; the concrete instance comes from DataBindingUtil for
   * R.layout.room_surf_pk_layout.
   */
  public static RoomSurfPkLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.room_surf_pk_layout, root, attachToRoot);
  }

  /**
   * Inflates with no parent and without attaching, so the root's XML layout params are not
   * applied.
   */
  public static RoomSurfPkLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view must be the root of room_surf_pk_layout.
   */
  public static RoomSurfPkLayoutBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
