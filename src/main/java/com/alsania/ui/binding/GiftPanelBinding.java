/*
 * Holds final public references to 56 views of the gift panel layout, so callers reach them
 * without looking views up by ID. GiftPanelBindingImpl finds and casts the views and passes them
 * to the protected constructor in one fixed order; this class only stores them, and flag and
 * rebind handling lives in the subclass and ViewDataBinding. Arguments are matched only by
 * position and many share a type. A field change therefore means changing its parameter here and
 * the matching cast and slot in GiftPanelBindingImpl together, or views end up silently swapped.
 */
package com.alsania.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLRelativeLayout;
import com.alsania.view.CustomSwitch;
import com.alsania.view.GiftBannerView;
import com.alsania.view.GiftCountAndUserView;
import com.alsania.view.GiftNoteView;
import com.alsania.view.PagerSlideGiftTab;
import com.alsania.view.RoomGiftViewPager;
import com.alsania.view.combo.ComboHitLayout;

public abstract class GiftPanelBinding extends ViewDataBinding {
  /**
   * Filled from slot 23, the view with ID bt_show_game_use_bt, and declared as TextView, not
   * Button.
   */
  public final TextView gameUseButtonText;

  /**
   * Filled from slot 31, ID bt_show_gift_changeP_def.
   */
  public final Button changeNameButton;

  public final Button giftCountButton;

  /**
   * Filled from slot 22, ID bt_show_send_bt; sendDefaultButton below comes from
   * bt_show_send_bt_def, slot 35.
   */
  public final TextView sendButtonText;

  public final Button sendDefaultButton;

  /**
   * Declared as plain View and filled from slot 22's neighbour group at slot 15, ID
   * btn_gift_recharge, so only View methods are available without a cast.
   */
  public final View rechargeButtonView;

  public final Button packBackButton;

  public final FrameLayout viewPagerFrame;

  public final GiftBannerView giftBannerView;

  public final ComboHitLayout comboHitLayout;

  public final GiftCountAndUserView giftCountAndUserView;

  public final TextView giftFameText;

  public final GiftNoteView giftNoteView;

  /**
   * Uses BLRelativeLayout from com.noober.background, filled from slot 51, ID
   * gift_update_hall_of_fame.
   */
  public final BLRelativeLayout giftUpdateHallOfFame;

  public final RecyclerView giftUpdateLevelRecycler;

  public final RelativeLayout giftUpdateListView;

  public final TextView giftUpdateProgress;

  public final ImageView rechargeIcon;

  public final ImageView changeNameDefaultIcon;

  public final ImageView expandIcon;

  public final LinearLayout contentBannerLayout;

  public final LinearLayout micChoiceRootLayout;

  public final ConstraintLayout bottomLayout;

  public final LinearLayout bottomDefaultLayout;

  public final LinearLayout downBackgroundLayout;

  /**
   * Declared as FrameLayout even though its ID is ll_show_gift_window (slot 2); the subclass casts
   * the view to FrameLayout.
   */
  public final FrameLayout showWindowLayout;

  public final LinearLayout teamScoreLayout;

  public final LinearLayout lianMicLayout;

  /**
   * Filled from slot 8, ID nested_pack_view_pager; viewPager below takes slot 7, ID
   * nested_view_pager. Both share a type, so swapping their arguments would compile and swap the
   * pagers.
   */
  public final RoomGiftViewPager packViewPager;

  public final RoomGiftViewPager viewPager;

  /**
   * Filled from slot 3, ID pager_slide_tab; pagerSlideTabPack comes from slot 5, ID
   * pager_slide_tab_pack.
   */
  public final PagerSlideGiftTab pagerSlideTab;

  public final PagerSlideGiftTab pagerSlideTabPack;

  /**
   * The only field taken from slot 0, the layout's root view, which the subclass also clears the
   * tag of.
   */
  public final RelativeLayout rootLayout;

  public final RelativeLayout bannerMicLayout;

  public final RelativeLayout changePLayout;

  public final RelativeLayout changePDefaultLayout;

  public final RelativeLayout chargeLayout;

  public final RelativeLayout countDefaultLayout;

  public final RelativeLayout sendLayout;

  /**
   * Filled from slot 40, ID rvMic; lianMicRecycler comes from slot 47, ID rvlianMic.
   */
  public final RecyclerView micRecycler;

  public final RecyclerView lianMicRecycler;

  /**
   * Filled from slot 19, ID switch_runway.
   */
  public final CustomSwitch runwaySwitch;

  public final TextView allMicText;

  public final TextView giftChargeText;

  public final TextView giftChargeDefaultText;

  public final TextView sendDescText;

  /**
   * Filled from slot 12, ID tv_show_gift_money; giftMoneyDefaultText comes from the _def variant
   * at slot 27, and the other Default fields pair with _def IDs the same way.
   */
  public final TextView giftMoneyText;

  public final TextView giftMoneyDefaultText;

  public final TextView giftPersonText;

  public final TextView giftPersonDefaultText;

  public final TextView giftCountText;

  public final TextView giftCountDefaultText;

  public final TextView teamRemarkText;

  public final TextView teamScoreText;

  /**
   * Filled from slot 46, ID tv_zeng.
   */
  public final TextView zengText;

  /**
   * Last parameter, filled from slot 1, ID v_gift_list_bg, the first ID in the subclass's table.
   */
  public final View giftListBackground;

  /**
   * Parameter order must match the cast list in GiftPanelBindingImpl exactly.
   */
  protected GiftPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView gameUseButtonText, Button changeNameButton, Button giftCountButton,
      TextView sendButtonText, Button sendDefaultButton, View rechargeButtonView,
      Button packBackButton, FrameLayout viewPagerFrame, GiftBannerView giftBannerView,
      ComboHitLayout comboHitLayout, GiftCountAndUserView giftCountAndUserView,
      TextView giftFameText, GiftNoteView giftNoteView, BLRelativeLayout giftUpdateHallOfFame,
      RecyclerView giftUpdateLevelRecycler, RelativeLayout giftUpdateListView,
      TextView giftUpdateProgress, ImageView rechargeIcon, ImageView changeNameDefaultIcon,
      ImageView expandIcon, LinearLayout contentBannerLayout, LinearLayout micChoiceRootLayout,
      ConstraintLayout bottomLayout, LinearLayout bottomDefaultLayout,
      LinearLayout downBackgroundLayout, FrameLayout showWindowLayout, LinearLayout teamScoreLayout,
      LinearLayout lianMicLayout, RoomGiftViewPager packViewPager, RoomGiftViewPager viewPager,
      PagerSlideGiftTab pagerSlideTab, PagerSlideGiftTab pagerSlideTabPack,
      RelativeLayout rootLayout, RelativeLayout bannerMicLayout, RelativeLayout changePLayout,
      RelativeLayout changePDefaultLayout, RelativeLayout chargeLayout,
      RelativeLayout countDefaultLayout, RelativeLayout sendLayout, RecyclerView micRecycler,
      RecyclerView lianMicRecycler, CustomSwitch runwaySwitch, TextView allMicText,
      TextView giftChargeText, TextView giftChargeDefaultText, TextView sendDescText,
      TextView giftMoneyText, TextView giftMoneyDefaultText, TextView giftPersonText,
      TextView giftPersonDefaultText, TextView giftCountText, TextView giftCountDefaultText,
      TextView teamRemarkText, TextView teamScoreText, TextView zengText,
      View giftListBackground) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track;
    // GiftPanelBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field is assigned once, in parameter order, after the base class is set up.
    this.gameUseButtonText = gameUseButtonText;
    this.changeNameButton = changeNameButton;
    this.giftCountButton = giftCountButton;
    this.sendButtonText = sendButtonText;
    this.sendDefaultButton = sendDefaultButton;
    this.rechargeButtonView = rechargeButtonView;
    this.packBackButton = packBackButton;
    this.viewPagerFrame = viewPagerFrame;
    this.giftBannerView = giftBannerView;
    this.comboHitLayout = comboHitLayout;
    this.giftCountAndUserView = giftCountAndUserView;
    this.giftFameText = giftFameText;
    this.giftNoteView = giftNoteView;
    this.giftUpdateHallOfFame = giftUpdateHallOfFame;
    this.giftUpdateLevelRecycler = giftUpdateLevelRecycler;
    this.giftUpdateListView = giftUpdateListView;
    this.giftUpdateProgress = giftUpdateProgress;
    this.rechargeIcon = rechargeIcon;
    this.changeNameDefaultIcon = changeNameDefaultIcon;
    this.expandIcon = expandIcon;
    this.contentBannerLayout = contentBannerLayout;
    this.micChoiceRootLayout = micChoiceRootLayout;
    this.bottomLayout = bottomLayout;
    this.bottomDefaultLayout = bottomDefaultLayout;
    this.downBackgroundLayout = downBackgroundLayout;
    this.showWindowLayout = showWindowLayout;
    this.teamScoreLayout = teamScoreLayout;
    this.lianMicLayout = lianMicLayout;
    this.packViewPager = packViewPager;
    this.viewPager = viewPager;
    this.pagerSlideTab = pagerSlideTab;
    this.pagerSlideTabPack = pagerSlideTabPack;
    this.rootLayout = rootLayout;
    this.bannerMicLayout = bannerMicLayout;
    this.changePLayout = changePLayout;
    this.changePDefaultLayout = changePDefaultLayout;
    this.chargeLayout = chargeLayout;
    this.countDefaultLayout = countDefaultLayout;
    this.sendLayout = sendLayout;
    this.micRecycler = micRecycler;
    this.lianMicRecycler = lianMicRecycler;
    this.runwaySwitch = runwaySwitch;
    this.allMicText = allMicText;
    this.giftChargeText = giftChargeText;
    this.giftChargeDefaultText = giftChargeDefaultText;
    this.sendDescText = sendDescText;
    this.giftMoneyText = giftMoneyText;
    this.giftMoneyDefaultText = giftMoneyDefaultText;
    this.giftPersonText = giftPersonText;
    this.giftPersonDefaultText = giftPersonDefaultText;
    this.giftCountText = giftCountText;
    this.giftCountDefaultText = giftCountDefaultText;
    this.teamRemarkText = teamRemarkText;
    this.teamScoreText = teamScoreText;
    this.zengText = zengText;
    this.giftListBackground = giftListBackground;
  }
}
