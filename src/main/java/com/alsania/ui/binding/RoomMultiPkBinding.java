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
  public final android.view.View hostRoomLayout;
  public final android.view.View slotOneContainer;
  public final android.view.View multiRoomContainer;
  public final android.view.View rankIconThree;
  public final android.view.View rankBgThree;
  public final android.view.View nickTextThree;
  public final android.view.View moneyTextThree;
  public final android.view.View roomLayoutThree;
  public final android.view.View slotTwoContainer;
  public final android.view.View slotFourContainer;
  public final android.view.View rankBgFour;
  public final android.view.View roomLayoutFour;
  public final android.view.View rankIconFour;
  public final android.view.View nickTextFour;
  public final android.view.View moneyTextFour;
  public final android.view.View rankBgTwo;
  public final android.view.View rankIconTwo;
  public final android.view.View nickTextTwo;
  public final android.view.View moneyTextTwo;
  public final android.view.View roomLayoutTwo;
  public final android.view.View rankBgOne;
  public final android.view.View rankIconOne;
  public final android.view.View nickTextOne;
  public final android.view.View moneyTextOne;
  public final android.view.View roomLayoutOne;
  public final android.widget.TextView pkTypeText;
  public final android.widget.TextView pkTimeText;
  public final android.view.View markViewFour;
  public final android.view.View markViewThree;
  public final android.view.View markViewTwo;
  public final android.view.View markViewOne;
  public final android.view.View pkTimeLayout;
  public final android.view.View hintView;
  public final android.view.View extraGroup;
  public final android.view.View mainUserLayout;
  public final android.view.View opponentGroup;
  public final android.view.View mainRankImage;
  public final android.view.View mainRankLayout;
  public final android.widget.TextView mainMoneyText;
  public final android.view.View secondGroup;
  public final android.view.View thirdGroup;
  public final android.view.View thirdRankLayout;
  public final android.view.View thirdRankImage;
  public final android.view.View thirdNickText;
  public final android.view.View thirdMoneyText;
  public final android.view.View thirdUserLayout;
  public final android.view.View avatarImage;
  public final android.view.View secondRankLayout;
  public final android.view.View secondRankImage;
  public final android.view.View secondNickText;
  public final android.view.View secondMoneyText;
  public final android.view.View secondUserLayout;
  public final android.view.View extraRankLayout;
  public final android.view.View extraRankImage;
  public final android.widget.TextView extraMoneyText;
  public final android.view.View mainNickText;
  public final android.view.View timeText;
  public final android.view.View timeLayout;

  protected RoomMultiPkBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View hostRoomLayout,
      android.view.View slotOneContainer,
      android.view.View multiRoomContainer,
      android.view.View rankIconThree,
      android.view.View rankBgThree,
      android.view.View nickTextThree,
      android.view.View moneyTextThree,
      android.view.View roomLayoutThree,
      android.view.View slotTwoContainer,
      android.view.View slotFourContainer,
      android.view.View rankBgFour,
      android.view.View roomLayoutFour,
      android.view.View rankIconFour,
      android.view.View nickTextFour,
      android.view.View moneyTextFour,
      android.view.View rankBgTwo,
      android.view.View rankIconTwo,
      android.view.View nickTextTwo,
      android.view.View moneyTextTwo,
      android.view.View roomLayoutTwo,
      android.view.View rankBgOne,
      android.view.View rankIconOne,
      android.view.View nickTextOne,
      android.view.View moneyTextOne,
      android.view.View roomLayoutOne,
      android.widget.TextView pkTypeText,
      android.widget.TextView pkTimeText,
      android.view.View markViewFour,
      android.view.View markViewThree,
      android.view.View markViewTwo,
      android.view.View markViewOne,
      android.view.View pkTimeLayout,
      android.view.View hintView,
      android.view.View extraGroup,
      android.view.View mainUserLayout,
      android.view.View opponentGroup,
      android.view.View mainRankImage,
      android.view.View mainRankLayout,
      android.widget.TextView mainMoneyText,
      android.view.View secondGroup,
      android.view.View thirdGroup,
      android.view.View thirdRankLayout,
      android.view.View thirdRankImage,
      android.view.View thirdNickText,
      android.view.View thirdMoneyText,
      android.view.View thirdUserLayout,
      android.view.View avatarImage,
      android.view.View secondRankLayout,
      android.view.View secondRankImage,
      android.view.View secondNickText,
      android.view.View secondMoneyText,
      android.view.View secondUserLayout,
      android.view.View extraRankLayout,
      android.view.View extraRankImage,
      android.widget.TextView extraMoneyText,
      android.view.View mainNickText,
      android.view.View timeText,
      android.view.View timeLayout) {
    super(bindingComponent, root, localFieldCount);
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
    return DataBindingUtil.inflate(inflater, R.layout.room_multi_pk_layout, root, attachToRoot);
  }

  public static RoomMultiPkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomMultiPkBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
