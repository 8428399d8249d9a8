/*
 * Holds direct references to the child views of one list item so that RecyclerView binding code
 * can reach them through fields instead of searching the view tree on every bind. The constructor
 * does every lookup once, by resource id, inside the inflated item view, and nothing else in this
 * class writes the fields. Because the fields are public and non-final, adapter code can read and
 * even replace them; the holder keeps no other state and sets no listeners or content.
 */
package com.alsania.dynamicspace.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alsania.dynamicspace.widgets.PraiseListView;
import com.alsania.ui.R;
import com.alsania.view.GifView;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class DynamicViewHolder extends RecyclerView.ViewHolder {
    /**
     * Any field stays null if the inflated layout has no view with the matching id, since
     * findViewById then returns null and casting null succeeds; binding code that touches optional
     * parts has to null-check them.
     */
    public ImageView headImage;
    public ImageView headBackgroundImage;
    public ImageView settingImage;
    public ImageView authenticationImage;
    public ImageView followImage;
    public ImageView gradeImage;
    public ImageView myLocationIcon;
    public ImageView locationIcon;
    public CardView cardView;
    public RelativeLayout headLayout;
    public LinearLayout topTimeLocationLayout;
    public LinearLayout nickNameLayout;
    public RelativeLayout headCardLayout;
    public LottieAnimationView zanAnimation;//点赞动画
    public TextView nameText;
    public TextView locationText;
    public TextView myLocationText;
    public TextView commentNumText;
    public TextView praiseNumText;
    /**
     * The big-avatar fields form groups of one, two, three and four GifViews, and groups two to
     * four each have their own container field next to the images.
     */
    public GifView bigAvatarType1;
    public LinearLayout bigAvatarType2Layout;
    public GifView bigAvatarType21;
    public GifView bigAvatarType22;
    public GifView bigAvatarType31;
    public GifView bigAvatarType32;
    public GifView bigAvatarType33;
    public RelativeLayout bigAvatarType3Layout;
    public RelativeLayout bigAvatarType4Layout;
    public GifView bigAvatarType41;
    public GifView bigAvatarType42;
    public GifView bigAvatarType43;
    public GifView bigAvatarType44;
    //视频播放
    public VideoPlayerView videoPlayer;
    public ImageView coverImage;
    public ImageView playButton;
    public LinearLayout sayHelloLayout;
    public LinearLayout myTopTimeLocationLayout;
    public TextView contentText;
    public TextView timeText;
    public TextView myTimeText;
    public TextView reviewStateText;
    public LinearLayout praiseLayout;
    public LinearLayout commentLayout;
    public LinearLayout shareLayout;
    public LinearLayout giftLayout;
    public LinearLayout praiseCountLayout;
    public ImageView liveStatusImage;
    public ImageView anchorAvatar1;
    public ImageView anchorAvatar2;
    public ImageView anchorAvatar3;
    public TextView praiseTipText;
    //直播动画
    public LottieAnimationView liveAnimation;
    public TextView relationText;
    public PraiseListView praiseListView;
    public RelativeLayout praiseRelativeLayout;
    public RelativeLayout itemContentLayout;
    public LinearLayout praiseArea;
    public LinearLayout dynamicTitleLayout;
    public TextView yearText;
    public TextView dayText;
    public TextView monthText;
    public ImageView praiseImage;
    public RelativeLayout dynamicStatusLayout;
    public View divideView;
    public View liveView;
    public LinearLayout circleLevelLayout;
    public ImageView levelStatusImage;
    /**
     * rootView is found by the rl_root_view id rather than taken from the constructor argument;
     * findViewById also tests the view itself, so it is that same view when the item's top-level
     * view carries this id.
     */
    public View rootView;

    public DynamicViewHolder(View view) {
        // The base constructor keeps view as itemView, and every lookup below searches this same
        // tree, so each field belongs to this one item.
        super(view);
        rootView = view.findViewById(R.id.rl_root_view);
        // Each cast checks the found view's class at run time: if the layout puts a different
        // widget type under one of these ids, construction fails with ClassCastException instead
        // of failing later at bind time.
        headImage = (ImageView) view.findViewById(R.id.headIv);
        headBackgroundImage = (ImageView) view.findViewById(R.id.headIvBackground);
        headLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
        topTimeLocationLayout = (LinearLayout) view.findViewById(R.id.ll_top_time_location);
        nickNameLayout = (LinearLayout) view.findViewById(R.id.NickNameLl);
        headCardLayout = (RelativeLayout) view.findViewById(R.id.headCardRl);
        settingImage = (ImageView) view.findViewById(R.id.iv_dynamic_setting);
        // zanAnimation is a Lottie view, so any animation it plays has to be set and started by
        // binding code; nothing here loads one.
        zanAnimation = (LottieAnimationView) view.findViewById(R.id.lav_zan);
        nameText = (TextView) view.findViewById(R.id.nameTv);
        authenticationImage = (ImageView) view.findViewById(R.id.authentication_image);
        followImage = (ImageView) view.findViewById(R.id.iv_your_follow);
        gradeImage = (ImageView) view.findViewById(R.id.gradeImgIv);
        locationText = (TextView) view.findViewById(R.id.locationTv);
        myLocationText = (TextView) view.findViewById(R.id.mylocationTv);
        myLocationIcon = (ImageView) view.findViewById(R.id.mylocationIcon);
        locationIcon = (ImageView) view.findViewById(R.id.locationIcon);
        commentNumText = (TextView) view.findViewById(R.id.commentNumTv);
        praiseNumText = (TextView) view.findViewById(R.id.praiseNumTv);
        cardView = (CardView) view.findViewById(R.id.card_view);
        // If an id occurs more than once in the item's tree, findViewById returns the first match
        // of its depth-first search, so a second view with one of these avatar ids would not be
        // reached.
        bigAvatarType1 = (GifView) view.findViewById(R.id.iv_anchor_big_avatar_type_1);
        bigAvatarType2Layout = (LinearLayout) view.findViewById(R.id.ll_anchor_big_avatar_type_2);
        bigAvatarType21 = (GifView) view.findViewById(R.id.iv_anchor_big_avatar_type_2_1);
        bigAvatarType22 = (GifView) view.findViewById(R.id.iv_anchor_big_avatar_type_2_2);
        bigAvatarType31 = (GifView) view.findViewById(R.id.iv_anchor_big_avatar_type_3_1);
        bigAvatarType32 = (GifView) view.findViewById(R.id.iv_anchor_big_avatar_type_3_2);
        bigAvatarType33 = (GifView) view.findViewById(R.id.iv_anchor_big_avatar_type_3_3);
        bigAvatarType3Layout = (RelativeLayout) view.findViewById(R.id.rl_anchor_big_avatar_type_3);
        bigAvatarType4Layout = (RelativeLayout) view.findViewById(R.id.rl_anchor_big_avatar_type_4);
        bigAvatarType41 = (GifView) view.findViewById(R.id.iv_anchor_big_avatar_type_4_1);
        bigAvatarType42 = (GifView) view.findViewById(R.id.iv_anchor_big_avatar_type_4_2);
        bigAvatarType43 = (GifView) view.findViewById(R.id.iv_anchor_big_avatar_type_4_3);
        bigAvatarType44 = (GifView) view.findViewById(R.id.iv_anchor_big_avatar_type_4_4);
        // videoPlayer comes from the video_player_manager library; the holder only keeps the
        // reference, and starting or releasing playback is left to other code.
        videoPlayer = (VideoPlayerView) view.findViewById(R.id.player);
        coverImage = (ImageView) view.findViewById(R.id.cover);
        playButton = (ImageView) view.findViewById(R.id.play_btn);
        sayHelloLayout = (LinearLayout) view.findViewById(R.id.ll_say_hello);
        myTopTimeLocationLayout = (LinearLayout) view.findViewById(R.id.ll_my_top_time_location);
        contentText = (TextView) view.findViewById(R.id.contentTv);
        timeText = (TextView) view.findViewById(R.id.timeTv);
        myTimeText = (TextView) view.findViewById(R.id.mytimeTv);
        reviewStateText = (TextView) view.findViewById(R.id.review_state);
        praiseLayout = (LinearLayout) view.findViewById(R.id.praiseLl);
        commentLayout = (LinearLayout) view.findViewById(R.id.commentLl);
        shareLayout = (LinearLayout) view.findViewById(R.id.shareLl);
        giftLayout = (LinearLayout) view.findViewById(R.id.giftLl);
        praiseCountLayout = (LinearLayout) view.findViewById(R.id.ll_praise);
        liveStatusImage = (ImageView) view.findViewById(R.id.iv_live_status);
        anchorAvatar1 = (ImageView) view.findViewById(R.id.iv_anchor_avatar1);
        anchorAvatar2 = (ImageView) view.findViewById(R.id.iv_anchor_avatar2);
        anchorAvatar3 = (ImageView) view.findViewById(R.id.iv_anchor_avatar3);
        praiseTipText = (TextView) view.findViewById(R.id.tv_prais_tip);
        // liveAnimation is looked up by the tv_live id but typed as a LottieAnimationView, so the
        // layout has to declare a Lottie view under that id.
        liveAnimation = (LottieAnimationView) view.findViewById(R.id.tv_live);
        relationText = (TextView) view.findViewById(R.id.relationIv);
        // praiseListView has the custom PraiseListView type, so the layout has to use that class
        // under this id for the cast to pass.
        praiseListView = (PraiseListView) view.findViewById(R.id.praiseListView);
        praiseRelativeLayout = (RelativeLayout) view.findViewById(R.id.praiseRl);
        itemContentLayout = (RelativeLayout) view.findViewById(R.id.itemContentRl);
        praiseArea = (LinearLayout) view.findViewById(R.id.digCommentBody);
        dynamicTitleLayout = (LinearLayout) view.findViewById(R.id.dynamicTitle);
        yearText = (TextView) view.findViewById(R.id.tv_year);
        dayText = (TextView) view.findViewById(R.id.tv_day);
        monthText = (TextView) view.findViewById(R.id.tv_month);
        praiseImage = (ImageView) view.findViewById(R.id.praiseIv);
        dynamicStatusLayout = (RelativeLayout) view.findViewById(R.id.dynamicStatus);
        // Both fields are plain Views, so any view type in the layout fits them.
        divideView = view.findViewById(R.id.divideView);
        liveView = view.findViewById(R.id.view_live);
        // The lookups carry no dependency on one another, since each searches the same finished
        // tree, so their order can change freely.
        circleLevelLayout = (LinearLayout) view.findViewById(R.id.ll_circle_level);
        levelStatusImage = (ImageView) view.findViewById(R.id.iv_level_status);

    }
}
