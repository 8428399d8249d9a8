/*
 * Exposes nine views of room_newbie_dialog_chest_item: their container, two progress bars, the
 * chest icon, the gift image, the price text and icon, and the seconds and description texts. A
 * subclass hands the views to the protected constructor. Callers read the public final fields and
 * get instances through inflate or bind.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_newbie_dialog_chest_item: its views by id. RoomNewbieDialogChestItemBinding2 builds it.
 */
public abstract class RoomNewbieDialogChestItemBinding extends ViewDataBinding {
  public final android.view.View chestLayout;
  /**
   * progressBackground and progressBar are separate ProgressBar instances, so setting the progress
   * of one leaves the other unchanged.
   */
  public final android.widget.ProgressBar progressBackground;
  public final android.widget.ProgressBar progressBar;
  public final android.widget.ImageView chestIcon;
  public final android.view.View giftImage;
  public final android.widget.TextView priceText;
  public final android.view.View priceIcon;
  public final android.widget.TextView secondsText;
  public final android.widget.TextView descText;

  /**
   * Arguments arrive in field order; progressBackground and progressBar share a type, so swapping
   * them still compiles.
   */
  protected RoomNewbieDialogChestItemBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View chestLayout,
      android.widget.ProgressBar progressBackground,
      android.widget.ProgressBar progressBar,
      android.widget.ImageView chestIcon,
      android.view.View giftImage,
      android.widget.TextView priceText,
      android.view.View priceIcon,
      android.widget.TextView secondsText,
      android.widget.TextView descText) {
    super(bindingComponent, root, localFieldCount);
    this.chestLayout = chestLayout;
    this.progressBackground = progressBackground;
    this.progressBar = progressBar;
    this.chestIcon = chestIcon;
    this.giftImage = giftImage;
    this.priceText = priceText;
    this.priceIcon = priceIcon;
    this.secondsText = secondsText;
    this.descText = descText;
  }

  public static RoomNewbieDialogChestItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The returned object is the subclass that DataBindingUtil associates with this layout id.
    return DataBindingUtil.inflate(inflater, R.layout.room_newbie_dialog_chest_item, root, attachToRoot);
  }

  public static RoomNewbieDialogChestItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomNewbieDialogChestItemBinding bind(View view) {
    // Expects the root of an inflated chest item layout; a view already tagged with a binding gets
    // that same binding back.
    return DataBindingUtil.bind(view);
  }
}
