/*
 * Gathers the views of layout_pk_ladder into public final fields that the protected constructor
 * fills once, in parameter order. The fields cover sprite images, score, progress and value texts,
 * prop views, task and sprint texts, result and detail panels with their MVP fields, grades and
 * timers. Each field is typed as ImageView, TextView or plain View, matching what the builder
 * casts to. The static inflate methods create the layout through DataBindingUtil, and bind
 * attaches to an existing view. Each returns the registered concrete binding cast to this type.
 */
package com.alsania.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alsania.ui.R;

/**
 * Binding of layout_pk_ladder: its views by id. LayoutPkLadderBinding builds it.
 */
public abstract class PkLadderLayoutBinding extends ViewDataBinding {
  /**
   * ivSpriteGo and ivSpriteTo are both ImageView and adjacent in the constructor, so any builder
   * must keep their order or the two images swap silently.
   */
  public final android.widget.ImageView ivSpriteGo;
  public final android.widget.ImageView ivSpriteTo;
  public final android.widget.TextView tvLeadingState;
  /**
   * Declared as plain View, like the other layout, view and background fields, so only View
   * methods are reachable without a cast, and any view class can sit behind it.
   */
  public final android.view.View layoutBackground;
  public final android.view.View pkScoreView;
  public final android.widget.ImageView ivGrade;
  public final android.view.View selfSpecialPropView;
  public final android.view.View propWarningView;
  public final android.view.View selfPropView;
  public final android.view.View layoutPopup;
  public final android.widget.ImageView ivPopupPropIcon;
  public final android.widget.TextView tvPropUser;
  public final android.widget.TextView tvPropEffect;
  public final android.view.View otherSpecialPropView;
  public final android.view.View otherPropView;
  public final android.widget.TextView tvWinStreak;
  public final android.widget.TextView tvStageTip;
  public final android.widget.TextView tvStageDesc;
  public final android.widget.ImageView ivTaskGift;
  public final android.widget.TextView tvTaskResultTitle;
  public final android.widget.TextView tvAddition;
  public final android.widget.TextView tvTaskScore;
  public final android.widget.TextView tvResultMessage;
  public final android.widget.TextView tvSprintTime;
  public final android.widget.TextView tvSprintTarget;
  /**
   * tvSelfProgress with tvOtherProgress, and tvSelfValue with tvOtherValue, are same-typed pairs
   * given self first; keeping that order in every builder keeps the two sides apart.
   */
  public final android.widget.TextView tvSelfProgress;
  public final android.widget.TextView tvOtherProgress;
  public final android.widget.TextView tvSelfValue;
  public final android.widget.TextView tvOtherValue;
  public final android.widget.ImageView ivRewardProp;
  public final android.widget.TextView tvRewardNickname;
  public final android.widget.TextView tvRewardProp;
  public final android.widget.TextView tvSeckillTime;
  public final android.widget.TextView tvResultTitle;
  public final android.widget.TextView tvDetailTitle;
  public final android.widget.TextView tvDetailResult;
  public final android.widget.TextView tvDetailTaskScore;
  public final android.view.View layoutResultDetail;
  /**
   * ivMvpAvatar, tvMvpNickname and tvMvpContribution have counterparts further down
   * (ivDetailMvpAvatar, tvDetailMvpNickname, tvDetailMvpContribution); these are separate fields
   * and each set is updated on its own.
   */
  public final android.widget.ImageView ivMvpAvatar;
  public final android.widget.TextView tvMvpNickname;
  public final android.widget.TextView tvMvpContribution;
  public final android.widget.TextView tvScoreLabel;
  public final android.widget.TextView tvTotalIncrScore;
  public final android.widget.TextView tvRankScore;
  public final android.widget.TextView tvOpponentNickname;
  public final android.widget.TextView tvTotalScore;
  public final android.widget.TextView tvPkTimes;
  public final android.widget.TextView tvUpgradeHint;
  public final android.widget.ImageView ivResultGrade;
  public final android.widget.ImageView ivNextGrade;
  public final android.widget.TextView tvPkScore;
  public final android.widget.TextView tvPkTimesScore;
  public final android.widget.ImageView ivDetailMvpAvatar;
  public final android.widget.TextView tvDetailMvpNickname;
  public final android.widget.TextView tvDetailMvpContribution;
  public final android.view.View layoutResultPanel;
  public final android.widget.ImageView ivDetailBack;
  public final android.widget.TextView tvPkTimer;
  public final android.view.View layoutPkMiddle;
  public final android.view.View pkSelfSide;
  public final android.view.View pkOtherSide;
  public final android.view.View pkIdleTip;
  /**
   * tvAdditionLabel and tvTaskScoreLabel are fields apart from tvAddition and tvTaskScore, as
   * tvRankScoreLabel is apart from tvRankScore, so a label and its value are written through
   * different fields.
   */
  public final android.widget.TextView tvAdditionLabel;
  public final android.widget.TextView tvTaskScoreLabel;
  /**
   * otherProgressBackground comes before selfProgressBackground, the reverse of the
   * self-then-other order used by the progress and value texts, and a builder must follow this
   * order.
   */
  public final android.view.View otherProgressBackground;
  public final android.view.View selfProgressBackground;
  public final android.widget.TextView tvRankScoreLabel;
  public final android.widget.TextView tvOpponentLabel;
  /**
   * The last of 69 view fields; the constructor takes them in this declaration order.
   */
  public final android.view.View detailMvpLabel;

  /**
   * Takes the binding component, root and localFieldCount, then all 69 views in field order. The
   * runs of TextView parameters are long, so an off-by-one in a builder's argument list still
   * compiles and shifts every later text into the wrong field.
   */
  protected PkLadderLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.ImageView ivSpriteGo,
      android.widget.ImageView ivSpriteTo,
      android.widget.TextView tvLeadingState,
      android.view.View layoutBackground,
      android.view.View pkScoreView,
      android.widget.ImageView ivGrade,
      android.view.View selfSpecialPropView,
      android.view.View propWarningView,
      android.view.View selfPropView,
      android.view.View layoutPopup,
      android.widget.ImageView ivPopupPropIcon,
      android.widget.TextView tvPropUser,
      android.widget.TextView tvPropEffect,
      android.view.View otherSpecialPropView,
      android.view.View otherPropView,
      android.widget.TextView tvWinStreak,
      android.widget.TextView tvStageTip,
      android.widget.TextView tvStageDesc,
      android.widget.ImageView ivTaskGift,
      android.widget.TextView tvTaskResultTitle,
      android.widget.TextView tvAddition,
      android.widget.TextView tvTaskScore,
      android.widget.TextView tvResultMessage,
      android.widget.TextView tvSprintTime,
      android.widget.TextView tvSprintTarget,
      android.widget.TextView tvSelfProgress,
      android.widget.TextView tvOtherProgress,
      android.widget.TextView tvSelfValue,
      android.widget.TextView tvOtherValue,
      android.widget.ImageView ivRewardProp,
      android.widget.TextView tvRewardNickname,
      android.widget.TextView tvRewardProp,
      android.widget.TextView tvSeckillTime,
      android.widget.TextView tvResultTitle,
      android.widget.TextView tvDetailTitle,
      android.widget.TextView tvDetailResult,
      android.widget.TextView tvDetailTaskScore,
      android.view.View layoutResultDetail,
      android.widget.ImageView ivMvpAvatar,
      android.widget.TextView tvMvpNickname,
      android.widget.TextView tvMvpContribution,
      android.widget.TextView tvScoreLabel,
      android.widget.TextView tvTotalIncrScore,
      android.widget.TextView tvRankScore,
      android.widget.TextView tvOpponentNickname,
      android.widget.TextView tvTotalScore,
      android.widget.TextView tvPkTimes,
      android.widget.TextView tvUpgradeHint,
      android.widget.ImageView ivResultGrade,
      android.widget.ImageView ivNextGrade,
      android.widget.TextView tvPkScore,
      android.widget.TextView tvPkTimesScore,
      android.widget.ImageView ivDetailMvpAvatar,
      android.widget.TextView tvDetailMvpNickname,
      android.widget.TextView tvDetailMvpContribution,
      android.view.View layoutResultPanel,
      android.widget.ImageView ivDetailBack,
      android.widget.TextView tvPkTimer,
      android.view.View layoutPkMiddle,
      android.view.View pkSelfSide,
      android.view.View pkOtherSide,
      android.view.View pkIdleTip,
      android.widget.TextView tvAdditionLabel,
      android.widget.TextView tvTaskScoreLabel,
      android.view.View otherProgressBackground,
      android.view.View selfProgressBackground,
      android.widget.TextView tvRankScoreLabel,
      android.widget.TextView tvOpponentLabel,
      android.view.View detailMvpLabel) {
    // Hands the first three arguments to ViewDataBinding before any field is set; each final field
    // must then be assigned exactly once, which the following 69 lines do.
    super(bindingComponent, root, localFieldCount);
    this.ivSpriteGo = ivSpriteGo;
    this.ivSpriteTo = ivSpriteTo;
    this.tvLeadingState = tvLeadingState;
    this.layoutBackground = layoutBackground;
    this.pkScoreView = pkScoreView;
    this.ivGrade = ivGrade;
    this.selfSpecialPropView = selfSpecialPropView;
    this.propWarningView = propWarningView;
    this.selfPropView = selfPropView;
    this.layoutPopup = layoutPopup;
    this.ivPopupPropIcon = ivPopupPropIcon;
    this.tvPropUser = tvPropUser;
    this.tvPropEffect = tvPropEffect;
    this.otherSpecialPropView = otherSpecialPropView;
    this.otherPropView = otherPropView;
    this.tvWinStreak = tvWinStreak;
    this.tvStageTip = tvStageTip;
    this.tvStageDesc = tvStageDesc;
    this.ivTaskGift = ivTaskGift;
    this.tvTaskResultTitle = tvTaskResultTitle;
    this.tvAddition = tvAddition;
    this.tvTaskScore = tvTaskScore;
    this.tvResultMessage = tvResultMessage;
    this.tvSprintTime = tvSprintTime;
    this.tvSprintTarget = tvSprintTarget;
    this.tvSelfProgress = tvSelfProgress;
    this.tvOtherProgress = tvOtherProgress;
    this.tvSelfValue = tvSelfValue;
    this.tvOtherValue = tvOtherValue;
    this.ivRewardProp = ivRewardProp;
    this.tvRewardNickname = tvRewardNickname;
    this.tvRewardProp = tvRewardProp;
    this.tvSeckillTime = tvSeckillTime;
    this.tvResultTitle = tvResultTitle;
    this.tvDetailTitle = tvDetailTitle;
    this.tvDetailResult = tvDetailResult;
    this.tvDetailTaskScore = tvDetailTaskScore;
    this.layoutResultDetail = layoutResultDetail;
    this.ivMvpAvatar = ivMvpAvatar;
    this.tvMvpNickname = tvMvpNickname;
    this.tvMvpContribution = tvMvpContribution;
    this.tvScoreLabel = tvScoreLabel;
    this.tvTotalIncrScore = tvTotalIncrScore;
    this.tvRankScore = tvRankScore;
    this.tvOpponentNickname = tvOpponentNickname;
    this.tvTotalScore = tvTotalScore;
    this.tvPkTimes = tvPkTimes;
    this.tvUpgradeHint = tvUpgradeHint;
    this.ivResultGrade = ivResultGrade;
    this.ivNextGrade = ivNextGrade;
    this.tvPkScore = tvPkScore;
    this.tvPkTimesScore = tvPkTimesScore;
    this.ivDetailMvpAvatar = ivDetailMvpAvatar;
    this.tvDetailMvpNickname = tvDetailMvpNickname;
    this.tvDetailMvpContribution = tvDetailMvpContribution;
    this.layoutResultPanel = layoutResultPanel;
    this.ivDetailBack = ivDetailBack;
    this.tvPkTimer = tvPkTimer;
    this.layoutPkMiddle = layoutPkMiddle;
    this.pkSelfSide = pkSelfSide;
    this.pkOtherSide = pkOtherSide;
    this.pkIdleTip = pkIdleTip;
    this.tvAdditionLabel = tvAdditionLabel;
    this.tvTaskScoreLabel = tvTaskScoreLabel;
    this.otherProgressBackground = otherProgressBackground;
    this.selfProgressBackground = selfProgressBackground;
    this.tvRankScoreLabel = tvRankScoreLabel;
    this.tvOpponentLabel = tvOpponentLabel;
    this.detailMvpLabel = detailMvpLabel;
  }

  /**
   * DataBindingUtil builds the binding registered for layout_pk_ladder, and the result is cast to
   * this type here, so a layout tied to another class fails with ClassCastException.
   */
  public static PkLadderLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_pk_ladder, root, attachToRoot);
  }

  /**
   * No parent and no attach, so the root's XML layout params are not built and the caller must add
   * the returned view.
   */
  public static PkLadderLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding already tagged on the view if there is one; otherwise it builds one from
   * the view's layout tag.
   */
  public static PkLadderLayoutBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }
}
