/*
 * Holds typed references to fifty-eight views of room_multi_pk_layout. By name, they form four
 * numbered slot groups (One to Four), four mark views, the pkTypeText, pkTimeText and pkTimeLayout
 * views, and main, second, third and extra groups. All of them come in through one long positional
 * constructor call, and this class only stores them. The static helpers inflate the layout or wrap
 * an existing root through DataBindingUtil.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of room_multi_pk_layout: its views by id. RoomMultiPkLayoutBinding builds it.
 */
public abstract class RoomMultiPkBinding extends ViewDataBinding {
  /**
   * hostRoomLayout is slot 1 of the subclass's mapBindings array, and timeLayout, the last field,
   * is slot 58. Every field in between follows that array order, not the numbering in the names.
   */
  public final android.widget.RelativeLayout hostRoomLayout;
  /**
   * slotOneContainer and multiRoomContainer are indices 2 and 3. slotTwoContainer and
   * slotFourContainer, declared below, are 9 and 10. All four are typed only as View.
   */
  public final android.view.View slotOneContainer;
  public final android.view.View multiRoomContainer;
  /**
   * Slot three's five views come first, at indices 4 to 8: rank icon, rank background, nick text,
   * money text and room layout.
   */
  public final android.widget.ImageView rankIconThree;
  public final android.widget.RelativeLayout rankBgThree;
  public final android.widget.TextView nickTextThree;
  public final android.widget.TextView moneyTextThree;
  public final android.widget.RelativeLayout roomLayoutThree;
  public final android.view.View slotTwoContainer;
  public final android.view.View slotFourContainer;
  /**
   * Slot four's views are at indices 11 to 15, in the order background, room layout, icon, nick,
   * money. This differs from the order used for slot three.
   */
  public final android.widget.RelativeLayout rankBgFour;
  public final android.widget.RelativeLayout roomLayoutFour;
  public final android.widget.ImageView rankIconFour;
  public final android.widget.TextView nickTextFour;
  public final android.widget.TextView moneyTextFour;
  /**
   * Slot two occupies indices 16 to 20 and slot one occupies 21 to 25, both in the order
   * background, icon, nick, money, room layout.
   */
  public final android.widget.RelativeLayout rankBgTwo;
  public final android.widget.ImageView rankIconTwo;
  public final android.widget.TextView nickTextTwo;
  public final android.widget.TextView moneyTextTwo;
  public final android.widget.RelativeLayout roomLayoutTwo;
  public final android.widget.RelativeLayout rankBgOne;
  public final android.widget.ImageView rankIconOne;
  public final android.widget.TextView nickTextOne;
  public final android.widget.TextView moneyTextOne;
  public final android.widget.RelativeLayout roomLayoutOne;
  /**
   * pkTypeText and pkTimeText are indices 26 and 27. pkTimeLayout, at 32, is declared after the
   * mark views rather than next to them.
   */
  public final android.widget.TextView pkTypeText;
  public final android.widget.TextView pkTimeText;
  /**
   * The four mark views run from Four down to One, at indices 28 to 31.
   */
  public final android.view.View markViewFour;
  public final android.view.View markViewThree;
  public final android.view.View markViewTwo;
  public final android.view.View markViewOne;
  public final android.view.View pkTimeLayout;
  public final android.view.View hintView;
  public final android.view.View extraGroup;
  /**
   * The main group is spread out: mainUserLayout is 35, mainRankImage 37, mainRankLayout 38 and
   * mainMoneyText 39, while mainNickText does not appear until 56.
   */
  public final android.widget.RelativeLayout mainUserLayout;
  public final android.view.View opponentGroup;
  public final android.widget.ImageView mainRankImage;
  public final android.widget.RelativeLayout mainRankLayout;
  public final android.widget.TextView mainMoneyText;
  /**
   * secondGroup and thirdGroup (40 and 41) sit ahead of their detail views. Third's details are at
   * 42 to 46 and second's at 48 to 52.
   */
  public final android.view.View secondGroup;
  public final android.view.View thirdGroup;
  public final android.widget.RelativeLayout thirdRankLayout;
  public final android.widget.ImageView thirdRankImage;
  public final android.widget.TextView thirdNickText;
  public final android.widget.TextView thirdMoneyText;
  public final android.widget.RelativeLayout thirdUserLayout;
  /**
   * avatarImage, at index 47, sits between the third and second detail views.
   */
  public final android.widget.ImageView avatarImage;
  public final android.widget.RelativeLayout secondRankLayout;
  public final android.widget.ImageView secondRankImage;
  public final android.widget.TextView secondNickText;
  public final android.widget.TextView secondMoneyText;
  public final android.widget.RelativeLayout secondUserLayout;
  /**
   * The extra group's detail views are at indices 53 to 55, while extraGroup itself is 34.
   */
  public final android.widget.RelativeLayout extraRankLayout;
  public final android.widget.ImageView extraRankImage;
  public final android.widget.TextView extraMoneyText;
  public final android.widget.TextView mainNickText;
  public final android.widget.TextView timeText;
  public final android.view.View timeLayout;

  /**
   * Every view comes in by position, and many neighbours share a type. Moving a parameter without
   * moving the matching cast in the subclass still compiles and silently binds the wrong view.
   */
  protected RoomMultiPkBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.RelativeLayout hostRoomLayout,
      android.view.View slotOneContainer,
      android.view.View multiRoomContainer,
      android.widget.ImageView rankIconThree,
      android.widget.RelativeLayout rankBgThree,
      android.widget.TextView nickTextThree,
      android.widget.TextView moneyTextThree,
      android.widget.RelativeLayout roomLayoutThree,
      android.view.View slotTwoContainer,
      android.view.View slotFourContainer,
      android.widget.RelativeLayout rankBgFour,
      android.widget.RelativeLayout roomLayoutFour,
      android.widget.ImageView rankIconFour,
      android.widget.TextView nickTextFour,
      android.widget.TextView moneyTextFour,
      android.widget.RelativeLayout rankBgTwo,
      android.widget.ImageView rankIconTwo,
      android.widget.TextView nickTextTwo,
      android.widget.TextView moneyTextTwo,
      android.widget.RelativeLayout roomLayoutTwo,
      android.widget.RelativeLayout rankBgOne,
      android.widget.ImageView rankIconOne,
      android.widget.TextView nickTextOne,
      android.widget.TextView moneyTextOne,
      android.widget.RelativeLayout roomLayoutOne,
      android.widget.TextView pkTypeText,
      android.widget.TextView pkTimeText,
      android.view.View markViewFour,
      android.view.View markViewThree,
      android.view.View markViewTwo,
      android.view.View markViewOne,
      android.view.View pkTimeLayout,
      android.view.View hintView,
      android.view.View extraGroup,
      android.widget.RelativeLayout mainUserLayout,
      android.view.View opponentGroup,
      android.widget.ImageView mainRankImage,
      android.widget.RelativeLayout mainRankLayout,
      android.widget.TextView mainMoneyText,
      android.view.View secondGroup,
      android.view.View thirdGroup,
      android.widget.RelativeLayout thirdRankLayout,
      android.widget.ImageView thirdRankImage,
      android.widget.TextView thirdNickText,
      android.widget.TextView thirdMoneyText,
      android.widget.RelativeLayout thirdUserLayout,
      android.widget.ImageView avatarImage,
      android.widget.RelativeLayout secondRankLayout,
      android.widget.ImageView secondRankImage,
      android.widget.TextView secondNickText,
      android.widget.TextView secondMoneyText,
      android.widget.RelativeLayout secondUserLayout,
      android.widget.RelativeLayout extraRankLayout,
      android.widget.ImageView extraRankImage,
      android.widget.TextView extraMoneyText,
      android.widget.TextView mainNickText,
      android.widget.TextView timeText,
      android.view.View timeLayout) {
    // localFieldCount is passed through unchanged; the subclass sends 0.
    super(bindingComponent, root, localFieldCount);
    // Each assignment stores the reference as received, so a null slot from the subclass is kept
    // as null.
    this.hostRoomLayout = hostRoomLayout;
    this.slotOneContainer = slotOneContainer;
    this.multiRoomContainer = multiRoomContainer;
    this.rankIconThree = rankIconThree;
    this.rankBgThree = rankBgThree;
    this.nickTextThree = nickTextThree;
    this.moneyTextThree = moneyTextThree;
    this.roomLayoutThree = roomLayoutThree;
    this.slotTwoContainer = slotTwoContainer;
    this.slotFourContainer = slotFourContainer;
    this.rankBgFour = rankBgFour;
    this.roomLayoutFour = roomLayoutFour;
    this.rankIconFour = rankIconFour;
    this.nickTextFour = nickTextFour;
    this.moneyTextFour = moneyTextFour;
    this.rankBgTwo = rankBgTwo;
    this.rankIconTwo = rankIconTwo;
    this.nickTextTwo = nickTextTwo;
    this.moneyTextTwo = moneyTextTwo;
    this.roomLayoutTwo = roomLayoutTwo;
    this.rankBgOne = rankBgOne;
    this.rankIconOne = rankIconOne;
    this.nickTextOne = nickTextOne;
    this.moneyTextOne = moneyTextOne;
    this.roomLayoutOne = roomLayoutOne;
    this.pkTypeText = pkTypeText;
    this.pkTimeText = pkTimeText;
    this.markViewFour = markViewFour;
    this.markViewThree = markViewThree;
    this.markViewTwo = markViewTwo;
    this.markViewOne = markViewOne;
    this.pkTimeLayout = pkTimeLayout;
    this.hintView = hintView;
    this.extraGroup = extraGroup;
    this.mainUserLayout = mainUserLayout;
    this.opponentGroup = opponentGroup;
    this.mainRankImage = mainRankImage;
    this.mainRankLayout = mainRankLayout;
    this.mainMoneyText = mainMoneyText;
    this.secondGroup = secondGroup;
    this.thirdGroup = thirdGroup;
    this.thirdRankLayout = thirdRankLayout;
    this.thirdRankImage = thirdRankImage;
    this.thirdNickText = thirdNickText;
    this.thirdMoneyText = thirdMoneyText;
    this.thirdUserLayout = thirdUserLayout;
    this.avatarImage = avatarImage;
    this.secondRankLayout = secondRankLayout;
    this.secondRankImage = secondRankImage;
    this.secondNickText = secondNickText;
    this.secondMoneyText = secondMoneyText;
    this.secondUserLayout = secondUserLayout;
    this.extraRankLayout = extraRankLayout;
    this.extraRankImage = extraRankImage;
    this.extraMoneyText = extraMoneyText;
    this.mainNickText = mainNickText;
    this.timeText = timeText;
    this.timeLayout = timeLayout;
  }

  public static RoomMultiPkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The result type is inferred from DataBindingUtil's generic return, so a mismatch shows up
    // here as a ClassCastException. With attachToRoot true, the tree is added to root; with false,
    // root is used only for layout params.
    return DataBindingUtil.inflate(inflater, R.layout.room_multi_pk_layout, root, attachToRoot);
  }

  public static RoomMultiPkBinding inflate(LayoutInflater inflater) {
    // With a null root, the returned view has no parent until the caller adds it to one.
    return inflate(inflater, null, false);
  }

  public static RoomMultiPkBinding bind(View view) {
    // Reuses a binding already attached to view, or creates one otherwise. The view must be this
    // layout's root.
    return DataBindingUtil.bind(view);
  }
}
