/*
 * Shows the top three entries of a ranking list as a header with avatar, name, level icon and
 * either a room id or a gift image and value, plus a panel of up to two sub-entries that opens
 * under one chosen entry. A caller passes the list and rank type to refreshHeaderDate, which
 * closes any open panel, sizes the layout for the rank type, binds the three slots and wires
 * clicks. Clicks on the arrow or gift areas go through showSubItems, which toggles the panel using
 * the shared selectedRank and subListShown state. Clicks on avatars or sub-entries go to
 * jumpToNextPage, which opens a user card or a live room depending on the entry's role type.
 */
package com.alsania.view.anchor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alsania.domain.RankListInfo;
import com.alsania.domain.RankListInfos;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ActivityLauncher;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AnchorListHeader extends RelativeLayout implements View.OnClickListener{
    /**
     * Rank type of the current list; chooses the sizes in applyRankTypeLayout and the per-slot
     * data in bindHeaderData, and is sent with every tracking event.
     */
    private int rankType;
    /**
     * Only changed by the three-argument refresh, so the two-argument refresh keeps the previous
     * value; applyArrowsLayout reads it to decide whether the arrow row is shown.
     */
    private int subType;
    /**
     * Held after a refresh so click handlers can look up the tapped entry and its sub list by slot
     * index 0 to 2.
     */
    private List<RankListInfos> rankList;
    /**
     * Slot whose sub list is open; stays -1 until showSubItems first opens a panel and is not
     * reset when the panel closes.
     */
    private int selectedRank=-1;
    /**
     * True while the sub panel is open; with selectedRank it lets a second tap on the same slot
     * close the panel.
     */
    private boolean subListShown=false;

    private View v_first_bg,v_sub_bg;
    private RelativeLayout rl_root;
    private RelativeLayout rl_rooms;
    private RelativeLayout rl_gifts;
    private RelativeLayout rl_arrows;
    // 头像区域
    private RelativeLayout rl_rank1;
    private RelativeLayout rl_rank2;
    private RelativeLayout rl_rank3;
    // 三个榜单的父容器，主要用来适配显示二级榜单或者隐藏
    private RelativeLayout rl_gift1;
    private RelativeLayout rl_gift2;
    private RelativeLayout rl_gift3;
    // 二级榜单
    private LinearLayout ll_sub_rank;
    // 三个头像
    private ImageView iv_first_header;
    private ImageView iv_second_header;
    private ImageView iv_third_header;
    // 名字
    private TextView tv_first_name;
    private TextView tv_second_name;
    private TextView tv_third_name;
    // 房号
    private TextView tv_room1;
    private TextView tv_room2;
    private TextView tv_room3;
    // 等级图标
    private ImageView iv_level1;
    private ImageView iv_level2;
    private ImageView iv_level3;
    // 点击这三个view，打开二级榜单
    private RelativeLayout rl_arrow1;
    private RelativeLayout rl_arrow2;
    private RelativeLayout rl_arrow3;
    // 礼物图标和榜单数值
    private ImageView iv_gift1;
    private ImageView iv_gift2;
    private ImageView iv_gift3;
    private TextView tv_gift1;
    private TextView tv_gift2;
    private TextView tv_gift3;

    // 二级榜单排名
    private TextView tv_sub_rank_no1;
    // 展示礼物名称
    private TextView tv_sub_gift_name1;
    // 用户名
    private TextView tv_sub_user_name1;
    // 榜单数值
    private TextView tv_sub_rank_value1;
    // 礼物图标
    private ImageView iv_sub_gift1;
    // 用户头像
    private ImageView iv_sub_user_head1;
    private ImageView iv_divider1;
    private ImageView iv_sub_user_lev1;

    private TextView tv_sub_rank_no2;
    private TextView tv_sub_gift_name2;
    private TextView tv_sub_user_name2;
    private TextView tv_sub_rank_value2;
    private ImageView iv_sub_gift2;
    private ImageView iv_sub_user_head2;
    private ImageView iv_sub_user_lev2;

    // 用于点击隐藏二级榜单
    private RelativeLayout rl_arrow_up;

    private FrameLayout fl_sub_rank_img1;
    private FrameLayout fl_sub_rank_img2;
    private ImageView iv_sub_rank_arrow1;
    private ImageView iv_sub_rank_arrow2;
    private RelativeLayout rl_sub_rank2;

    private LottieAnimationView first_animation_live_view;
    private LottieAnimationView second_animation_live_view;
    private LottieAnimationView third_animation_live_view;
    private LottieAnimationView iv_user_head1_live_anim;
    private LottieAnimationView iv_user_head2_live_anim;

    /**
     * Both shorter constructors delegate to the three-argument one, so all inflation and view
     * lookup happen in one place.
     */
    public AnchorListHeader(Context context) {
        this(context,null);
    }

    public AnchorListHeader(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public AnchorListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout's children directly, so every
        // findViewById below searches this view's own tree.
        LayoutInflater.from(getContext()).inflate(R.layout.anchor_list_header, this);
        v_first_bg = findViewById(R.id.v_bg1);
        v_sub_bg = findViewById(R.id.v_sub_bg);

        rl_root = (RelativeLayout)findViewById(R.id.rl_root);
        rl_rooms = (RelativeLayout)findViewById(R.id.rl_rooms);
        rl_gifts = (RelativeLayout)findViewById(R.id.rl_gifts);
        rl_arrows = (RelativeLayout)findViewById(R.id.rl_arrows);
        rl_rank1 = (RelativeLayout)findViewById(R.id.rl_rank1);
        rl_rank2 = (RelativeLayout)findViewById(R.id.rl_rank2);
        rl_rank3 = (RelativeLayout)findViewById(R.id.rl_rank3);
        rl_gift1 = (RelativeLayout)findViewById(R.id.rl_gift1);
        rl_gift2 = (RelativeLayout)findViewById(R.id.rl_gift2);
        rl_gift3 = (RelativeLayout)findViewById(R.id.rl_gift3);
        ll_sub_rank = (LinearLayout)findViewById(R.id.ll_sub_rank);

        iv_first_header = (ImageView)findViewById(R.id.iv_first_header);
        iv_second_header = (ImageView)findViewById(R.id.iv_second_header);
        iv_third_header = (ImageView)findViewById(R.id.iv_third_header);

        tv_first_name = (TextView)findViewById(R.id.tv_first_name);
        tv_second_name = (TextView)findViewById(R.id.tv_second_name);
        tv_third_name = (TextView)findViewById(R.id.tv_third_name);
        tv_room1 = (TextView)findViewById(R.id.tv_room1);
        tv_room2 = (TextView)findViewById(R.id.tv_room2);
        tv_room3 = (TextView)findViewById(R.id.tv_room3);

        iv_level1 = (ImageView)findViewById(R.id.iv_level1);
        iv_level2 = (ImageView)findViewById(R.id.iv_level2);
        iv_level3 = (ImageView)findViewById(R.id.iv_level3);

        rl_arrow1 = (RelativeLayout)findViewById(R.id.rl_arrow1);
        rl_arrow2 = (RelativeLayout)findViewById(R.id.rl_arrow2);
        rl_arrow3 = (RelativeLayout)findViewById(R.id.rl_arrow3);
        iv_gift1 = (ImageView)findViewById(R.id.iv_gift1);
        iv_gift2 = (ImageView)findViewById(R.id.iv_gift2);
        iv_gift3 = (ImageView)findViewById(R.id.iv_gift3);
        tv_gift1 = (TextView)findViewById(R.id.tv_gift1);
        tv_gift2 = (TextView)findViewById(R.id.tv_gift2);
        tv_gift3 = (TextView)findViewById(R.id.tv_gift3);

        tv_sub_rank_no1 = (TextView)findViewById(R.id.tv_sub_rank_no1);
        tv_sub_gift_name1 = (TextView)findViewById(R.id.tv_sub_gift_name1);
        tv_sub_user_name1 = (TextView)findViewById(R.id.tv_sub_user_name1);
        // The sub-entry fields are bound to ids whose names differ from the field names, so match
        // on the ids when editing the layout.
        tv_sub_rank_value1 = (TextView)findViewById(R.id.tv_anchor_rank_value1);
        iv_sub_gift1 = (ImageView)findViewById(R.id.iv_sub_gift1);
        iv_sub_user_head1 = (ImageView)findViewById(R.id.iv_user_head1);
        iv_divider1 = (ImageView)findViewById(R.id.imageView1);
        iv_sub_user_lev1 = (ImageView)findViewById(R.id.iv_sub_user_rank_lev1);

        tv_sub_rank_no2 = (TextView)findViewById(R.id.tv_sub_rank_no2);
        tv_sub_gift_name2 = (TextView)findViewById(R.id.tv_sub_gift_name2);
        tv_sub_user_name2 = (TextView)findViewById(R.id.tv_sub_user_name2);
        tv_sub_rank_value2 = (TextView)findViewById(R.id.tv_anchor_rank_value2);
        iv_sub_gift2 = (ImageView)findViewById(R.id.iv_sub_gift2);
        iv_sub_user_head2 = (ImageView)findViewById(R.id.iv_user_head2);
        iv_sub_user_lev2 = (ImageView)findViewById(R.id.iv_sub_user_rank_lev2);

        rl_arrow_up = (RelativeLayout)findViewById(R.id.rl_arrow_up);

        fl_sub_rank_img1 = (FrameLayout)findViewById(R.id.fl_sub_rank_img1);
        fl_sub_rank_img2 = (FrameLayout)findViewById(R.id.fl_sub_rank_img2);
        iv_sub_rank_arrow1 = (ImageView)findViewById(R.id.iv_anchor_rank_arrow1);
        iv_sub_rank_arrow2 = (ImageView)findViewById(R.id.iv_anchor_rank_arrow2);

        rl_sub_rank2 = (RelativeLayout)findViewById(R.id.rl_sub_rank2);


        // The header stays GONE until the first refreshHeaderDate call makes it visible, so an
        // empty header never shows before data arrives.
        rl_root.setVisibility(GONE);
        v_sub_bg.setVisibility(GONE);


        first_animation_live_view = findViewById(R.id.first_animation_live_view);
        second_animation_live_view = findViewById(R.id.second_animation_live_view);
        third_animation_live_view = findViewById(R.id.third_animation_live_view);
        iv_user_head1_live_anim=findViewById(R.id.iv_user_head1_live_anim);
        iv_user_head2_live_anim=findViewById(R.id.iv_user_head2_live_anim);

    }


    /**
     * Stores subType before delegating so that applyArrowsLayout, reached through the two-argument
     * refresh, already sees the new value.
     */
    public void refreshHeaderDate(List<RankListInfos> rankList,int rankType,int subType){
        this.rankList = rankList;
        this.subType  = subType;
        refreshHeaderDate(rankList,rankType);
    }

    /**
     *  刷新头部
     */
    public void refreshHeaderDate(List<RankListInfos> rankList, int rankType) {

        // The order below matters: the panel is closed first, then the rank-type layout is
        // applied, so type-specific heights override the defaults that hideSubItems restores.
        this.rankList = rankList;
        this.rankType = rankType;

        // 展示
        rl_root.setVisibility(VISIBLE);
        // 二级显示的背景和列表都是隐藏的
        v_sub_bg.setVisibility(GONE);
        ll_sub_rank.setVisibility(GONE);
        // Only needed when the panel was open; it clears subListShown so the next tap opens rather
        // than toggles, and resets the heights through applyArrowsLayout.
        if(subListShown){
            hideSubItems();
        }

        // Click listeners are set again on each refresh; setting the same listener again replaces
        // the earlier one, so nothing fires twice.
        applyRankTypeLayout();
        bindHeaderData();
        bindClickListeners();
    }

    /**
     * Sizes are given in dp and converted by setViewWH; -1 keeps the width. The root height is
     * always the background height plus 39, for example 105 plus 39 gives 144 for type 30.
     */
    private void applyRankTypeLayout() {
        switch (rankType) {
            // Type 30 shows neither the gift row nor the arrow row, so the sub panel cannot be
            // opened for it.
            case 30:
                // 等级图标宽高
                setViewWH(iv_level1,34,15);
                setViewWH(iv_level2,34,15);
                setViewWH(iv_level3,34,15);
                // 调整自身布局
                setViewWH(v_first_bg,-1,105);
                // Visibility of the room row is not set here, so it keeps whatever state the
                // previous type or the layout file left.
                setViewWH(rl_root,-1,144);
                // 不显示礼物信息
                rl_gifts.setVisibility(GONE);
                rl_arrows.setVisibility(GONE);
                break;
            // Types 3 and 9 show the room row instead of the gift and arrow rows; bindHeaderData
            // fills the room ids for the same two types.
            case 3:
            case 9:
                // 等级图标宽高
                setViewWH(iv_level1,32,15);
                setViewWH(iv_level2,32,15);
                setViewWH(iv_level3,32,15);
                // 替换布局显示
                rl_gifts.setVisibility(GONE);
                rl_arrows.setVisibility(GONE);
                // Level icon sizes set in this method only hold until loadImage finishes, which
                // replaces the icon's layout params with a size derived from the bitmap.
                rl_rooms.setVisibility(VISIBLE);
                // 调整自身布局
                setViewWH(v_first_bg,-1,109);
                setViewWH(rl_root,-1,148);
                break;
            // Types 35 and 36 differ here only in level icon width; applyArrowsLayout then sets
            // the arrow row and heights from subType.
            case 35:
                // 等级图标宽高
                setViewWH(iv_level1,32,15);
                setViewWH(iv_level2,32,15);
                setViewWH(iv_level3,32,15);
                applyArrowsLayout();
                break;
            case 36:
                // 等级图标宽高
                setViewWH(iv_level1,34,15);
                setViewWH(iv_level2,34,15);
                setViewWH(iv_level3,34,15);
                applyArrowsLayout();
                break;
            // Other rank types leave every size and visibility from the previous refresh
            // unchanged.
            default:
                break;
        }
    }

    /**
     * Every slot is first reset to the default drawable so that, when a new list is shorter, slots
     * without an entry do not keep the previous list's avatar or gift image.
     */
    private void bindHeaderData() {

        // 默认头像
        ImageLoader2.loadResourceCircle(getContext(), R.drawable.rank_item_head_icon_default, iv_first_header);
        ImageLoader2.loadResourceCircle(getContext(), R.drawable.rank_item_head_icon_default, iv_second_header);
        ImageLoader2.loadResourceCircle(getContext(), R.drawable.rank_item_head_icon_default, iv_third_header);
        // 礼物图标
        ImageLoader2.loadResource(getContext(), R.drawable.rank_item_head_icon_default, iv_gift1);
        ImageLoader2.loadResource(getContext(),R.drawable.rank_item_head_icon_default, iv_gift2);
        ImageLoader2.loadResource(getContext(),R.drawable.rank_item_head_icon_default, iv_gift3);
        // A slot plays the looping live animation only when that entry exists and its live status
        // is 1; otherwise the animation view is hidden, for example a two-entry list hides the
        // third.
        if (rankList.size()>0 && rankList.get(0).getInfo().getLiveStatus()==1){
            first_animation_live_view.setVisibility(VISIBLE);
            first_animation_live_view.setAnimation("lottie/live_rank_list.json");
            first_animation_live_view.playAnimation();
            first_animation_live_view.loop(true);
        }else {
            first_animation_live_view.setVisibility(GONE);
        }
        if (rankList.size()>1 && rankList.get(1).getInfo().getLiveStatus()==1){
            second_animation_live_view.setVisibility(VISIBLE);
            second_animation_live_view.setAnimation("lottie/live_rank_list.json");
            second_animation_live_view.playAnimation();
            second_animation_live_view.loop(true);
        }else {
            second_animation_live_view.setVisibility(GONE);
        }
        if (rankList.size()>2 && rankList.get(2).getInfo().getLiveStatus()==1){
            third_animation_live_view.setVisibility(VISIBLE);
            third_animation_live_view.setAnimation("lottie/live_rank_list.json");
            third_animation_live_view.playAnimation();
            third_animation_live_view.loop(true);
        }else {
            third_animation_live_view.setVisibility(GONE);
        }
        // For a missing slot the avatar keeps the default set above, while the level icon and name
        // are cleared here.
        if(rankList.size()>0){
            ImageLoader2.loadCircle(getContext(),rankList.get(0).getInfo().getAvatar(), R.drawable.rank_item_head_icon_default,R.drawable.rank_item_head_icon_default,iv_first_header);
            // 加载等级图片
            loadImage(rankList.get(0).getInfo().getCredit_url(),iv_level1);
            tv_first_name.setText(rankList.get(0).getInfo().getUsername());
        }else{
            iv_level1.setImageDrawable(null);
            tv_first_name.setText("");
        }
        if(rankList.size()>1){
            ImageLoader2.loadCircle(getContext(),rankList.get(1).getInfo().getAvatar(),R.drawable.rank_item_head_icon_default,R.drawable.rank_item_head_icon_default,iv_second_header);
            // 加载等级图片
            loadImage(rankList.get(1).getInfo().getCredit_url(),iv_level2);
            tv_second_name.setText(rankList.get(1).getInfo().getUsername());
        }else{
            iv_level2.setImageDrawable(null);
            tv_second_name.setText("");
        }
        if(rankList.size()>2){
            ImageLoader2.loadCircle(getContext(),rankList.get(2).getInfo().getAvatar(), R.drawable.rank_item_head_icon_default,R.drawable.rank_item_head_icon_default,iv_third_header);
            // 加载等级图片
            loadImage(rankList.get(2).getInfo().getCredit_url(),iv_level3);
            tv_third_name.setText(rankList.get(2).getInfo().getUsername());
        }else{
            iv_level3.setImageDrawable(null);
            tv_third_name.setText("");
        }
        // 根据不同的榜种加载不同的数据

        switch (rankType) {
            // Room ids are converted with String.valueOf, so a numeric id prints as its decimal
            // text; the room views are only filled for these two types.
            case 3:
            case 9:
                if(rankList.size()>0){
                    tv_room1.setText(String.valueOf(rankList.get(0).getInfo().getRoomid()));
                }else{
                    tv_room1.setText("");
                }
                if(rankList.size()>1){
                    tv_room2.setText(String.valueOf(rankList.get(1).getInfo().getRoomid()));
                }else{
                    tv_room2.setText("");
                }
                if(rankList.size()>2){
                    tv_room3.setText(String.valueOf(rankList.get(2).getInfo().getRoomid()));
                }else{
                    tv_room3.setText("");
                }
                break;
            case 35:
            case 36:
                // Gift image and rank value fill the gift row for types 35 and 36, and that row's
                // taps open the sub panel.
                if(rankList.size()>0){
                    ImageLoader2.loadRounded(getContext(),rankList.get(0).getInfo().getGift_image(), R.drawable.rank_item_head_icon_default,R.drawable.rank_item_head_icon_default,iv_gift1);
                    tv_gift1.setText(rankList.get(0).getInfo().getRank_value());
                }else{
                    tv_gift1.setText("");
                }
                if(rankList.size()>1){
                    ImageLoader2.loadRounded(getContext(),rankList.get(1).getInfo().getGift_image(), R.drawable.rank_item_head_icon_default,R.drawable.rank_item_head_icon_default,iv_gift2);
                    tv_gift2.setText(rankList.get(1).getInfo().getRank_value());
                }else{
                    tv_gift2.setText("");
                }
                if(rankList.size()>2){
                    ImageLoader2.loadRounded(getContext(),rankList.get(2).getInfo().getGift_image(), R.drawable.rank_item_head_icon_default,R.drawable.rank_item_head_icon_default,iv_gift3);
                    tv_gift3.setText(rankList.get(2).getInfo().getRank_value());
                }else{
                    tv_gift3.setText("");
                }
                break;
            default:
                break;
        }
    }



    /**
     * All taps funnel into onClick, which tells the sources apart by view id.
     */
    private void bindClickListeners() {
        // 为箭头和下方的两个区域设置一级榜单的二级榜单显示事件
        rl_arrow1.setOnClickListener(this);
        rl_arrow2.setOnClickListener(this);
        rl_arrow3.setOnClickListener(this);
        // Each gift area opens the same sub panel as the arrow above it, giving a larger tap
        // target.
        rl_gift1.setOnClickListener(this);
        rl_gift2.setOnClickListener(this);
        rl_gift3.setOnClickListener(this);
        // 一级榜单为头像添加跳转点击事件
        rl_rank1.setOnClickListener(this);
        rl_rank2.setOnClickListener(this);
        rl_rank3.setOnClickListener(this);
        // 用于隐藏二级榜单
        rl_arrow_up.setOnClickListener(this);
        // 二级榜单下方点击的区域，跳转到二级榜单用户
        fl_sub_rank_img1.setOnClickListener(this);
        fl_sub_rank_img2.setOnClickListener(this);

        iv_sub_rank_arrow1.setOnClickListener(this);
        iv_sub_rank_arrow2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Slot views map to indices 0, 1 and 2, the same indices used into rankList and passed to
        // showSubItems.
        switch (v.getId()){
            // 一级三个榜单下方展示二级三个榜单
            case R.id.rl_arrow1:
            case R.id.rl_gift1:
                showSubItems(0);
                break;
            case R.id.rl_arrow2:
            case R.id.rl_gift2:
                showSubItems(1);
                break;
            case R.id.rl_arrow3:
            case R.id.rl_gift3:
                showSubItems(2);
                break;
            case R.id.rl_rank1:
                // An avatar tap on an empty slot returns early; for example a one-entry list
                // ignores taps on slots two and three.
                if(rankList.size()<1)return;
                jumpToNextPage(rankList.get(0).getInfo());
                break;
            case R.id.rl_rank2:
                if(rankList.size()<2)return;
                jumpToNextPage(rankList.get(1).getInfo());
                break;
            case R.id.rl_rank3:
                if(rankList.size()<3)return;
                jumpToNextPage(rankList.get(2).getInfo());
                break;
            // 二级榜单的选项的点击区域与关闭按钮
            case R.id.rl_arrow_up:
                hideSubItems();
                break;
            case R.id.fl_sub_rank_img1:
            case R.id.iv_anchor_rank_arrow1:
                // Sub-entry taps use selectedRank from the last showSubItems call; these views are
                // only visible while the panel is open, and the second row only when the sub list
                // has two or more entries.
                jumpToNextPage(rankList.get(selectedRank).getSubList().get(0));
                break;
            case R.id.fl_sub_rank_img2:
            case R.id.iv_anchor_rank_arrow2:
                jumpToNextPage(rankList.get(selectedRank).getSubList().get(1));
                break;
            default:
                break;
        }
    }

    /**
     * Role type 2 opens a user card and role type 1 opens a live room; any other role type does
     * nothing, not even tracking.
     */
    public void jumpToNextPage(RankListInfo rankListInfo){
        // The tracking event is sent before the login check, so a tap is recorded even when the
        // card does not open.
        if (rankListInfo.getRole_type()==2){
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Ranking").withPage("RankingList").withAction("User").withType(EventType.Click).withParam("rankTypeId", rankType).withParam("subtype",subType)
                    .withParam("uid",rankListInfo.getUid())
                    .build());
            // Assumes this view's context is an Activity; when the login helper returns true the
            // method stops without opening the card.
            if (LoginListDialogActivity.startActivity((Activity) getContext()))
                return;
            // The card activity receives the user id under the key "id" in the extras bundle.
            Intent intent = new Intent();
            intent.setClass(getContext(),CardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id",rankListInfo.getUid());
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }else if (rankListInfo.getRole_type()==1){
            // Room jumps are tracked with the room id instead of the user id, again tagged with
            // rankType and subType.
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Ranking").withPage("RankingList").withAction("Room").withType(EventType.Click).withParam("rankTypeId", rankType).withParam("subtype",subType)
                    .withParam("roomId",rankListInfo.getRoomid())
                    .build());
            // The route passed along is built from the current rankType and subType, so the opened
            // room can tell which ranking it came from.
            ActivityLauncher.openPullStreamWithMedia(getContext(), rankListInfo.getRoomid(), rankListInfo.getMedia_url(),
                    AudioShowActivityUtil.UserRoute.getRankUserRoute(rankType, subType));
        }
    }



    /**
     * Returns early when the slot has no entry or its sub list is empty. Tapping the open slot
     * again closes the panel; tapping a different slot re-fills the panel in place without closing
     * it first.
     */
    private void showSubItems(int index){
        // 根据点击位置获取二级榜单数据，然后依次填充到二级榜单中
        if(rankList.size()<=index||rankList.get(index).getSubList().size()==0)return;
        // 判断是不是点击的同一个
        if(subListShown&&selectedRank==index){
            subListShown=false;
            // 直接隐藏
            hideSubItems();
            return;
        }
        // State is recorded before any view change so later sub-entry taps resolve against this
        // slot.
        subListShown = true;
        selectedRank = index;
        // 需要先隐藏下方的箭头所在view
        rl_arrows.setVisibility(INVISIBLE);
        // 根据点击位置显示不同的二级榜单背景
        switch (index){
            // Each slot has its own background drawable, one per index; the switch has no default
            // branch because index is at most 2 after the guard.
            case 0:
                v_sub_bg.setBackgroundResource(R.drawable.anchor_rank_top_sub_rank1);
                break;
            case 1:
                v_sub_bg.setBackgroundResource(R.drawable.anchor_rank_top_sub_rank2);
                break;
            case 2:
                v_sub_bg.setBackgroundResource(R.drawable.anchor_rank_top_sub_rank3);
                break;
        }
        // 下面的二级榜单布局
        v_sub_bg.setVisibility(VISIBLE);
        // The sub list is not copied; its first two entries are read directly below and any
        // further entries are not shown.
        ll_sub_rank.setVisibility(VISIBLE);
        ArrayList<RankListInfo> subRankList = rankList.get(index).getSubList();

        // 实际只有一个，就把一下多个view隐藏就行了
        if(subRankList.size()>0){
            // The guard above means this branch always runs here; it sets the one-entry layout of
            // 106 dp background, 138 dp top margin and 237 dp root, which the two-entry branch
            // below overrides.
            setViewWH(v_sub_bg,-1,106);
            setViewTopMargin(v_sub_bg,138);
            setViewWH(rl_root,-1,237);
            // 下方的间隔和第2条都藏起来
            iv_divider1.setVisibility(GONE);
            rl_sub_rank2.setVisibility(GONE);
        }

        // Row one uses the silver badge and loads its images into the fixed sub-entry views; the
        // level image here uses the plain loader, not loadImage.
        if(subRankList.size()>0){
            RankListInfo subRank = subRankList.get(0);
            tv_sub_rank_no1.setBackgroundResource(R.drawable.rank_child_silver);
            ImageLoader2.load(getContext(), subRank.getGift_image(), iv_sub_gift1);
            ImageLoader2.loadCircle(getContext(),subRank.getAvatar(), iv_sub_user_head1);
            ImageLoader2.load(getContext(), subRank.getCredit_url(), iv_sub_user_lev1);
            tv_sub_gift_name1.setText(subRank.getGift_name());
            tv_sub_user_name1.setText(subRank.getUsername());
            tv_sub_rank_value1.setText(subRank.getRank_value());
            // The sub-entry live animation uses a different Lottie file from the header slots and
            // loops while visible.
            if (subRank.getLiveStatus()==1){
                iv_user_head1_live_anim.setVisibility(VISIBLE);
                iv_user_head1_live_anim.setAnimation("lottie/live.json");
                iv_user_head1_live_anim.playAnimation();
                iv_user_head1_live_anim.loop(true);
            }else {
                iv_user_head1_live_anim.setVisibility(GONE);
            }
        }

        if(subRankList.size()>1){
            // With two or more entries the background grows from 106 to 174 dp and moves up to 126
            // dp, and the root grows from 237 to 305 dp, 68 dp more, to fit the second row.
            setViewWH(v_sub_bg,-1,174);
            setViewTopMargin(v_sub_bg,126);
            setViewWH(rl_root,-1,305);
            iv_divider1.setVisibility(VISIBLE);
            rl_sub_rank2.setVisibility(VISIBLE);
            RankListInfo subRank = subRankList.get(1);
            // Row two uses the copper badge; otherwise it is filled the same way as row one.
            tv_sub_rank_no2.setBackgroundResource(R.drawable.rank_child_copper);
            ImageLoader2.load(getContext(), subRank.getGift_image(), iv_sub_gift2);
            ImageLoader2.loadCircle(getContext(),subRank.getAvatar(), iv_sub_user_head2);
            ImageLoader2.load(getContext(), subRank.getCredit_url(), iv_sub_user_lev2);
            tv_sub_gift_name2.setText(subRank.getGift_name());
            tv_sub_user_name2.setText(subRank.getUsername());
            tv_sub_rank_value2.setText(subRank.getRank_value());
            if (subRank.getLiveStatus()==1){
                iv_user_head2_live_anim.setVisibility(VISIBLE);
                iv_user_head2_live_anim.setAnimation("lottie/live.json");
                iv_user_head2_live_anim.playAnimation();
                iv_user_head2_live_anim.loop(true);
            }else {
                iv_user_head2_live_anim.setVisibility(GONE);
            }
        }

    }

    /**
     * 隐藏二级榜单
     */
    public void hideSubItems(){
        // Public so a host can close the panel; selectedRank is left as is, and applyArrowsLayout
        // restores the arrow row and the closed heights.
        subListShown=false;
        v_sub_bg.setVisibility(GONE);
        ll_sub_rank.setVisibility(GONE);
        // 恢复原高度
        applyArrowsLayout();
    }

    /**
     * 榜种35、36的子类型2不显示箭头，其余显示箭头，并调整自身布局
     */
    private void applyArrowsLayout(){
        // For types 35 and 36 with subType 2 the arrow row is hidden and the header is 10 dp
        // shorter, 123 and 162 dp instead of 133 and 172.
        if((rankType==35||rankType==36)&&subType==2){
            rl_arrows.setVisibility(GONE);
            // 调整自身布局
            setViewWH(v_first_bg,-1,123);
            setViewWH(rl_root,-1,162);
        }else{
            // This branch also runs for types other than 35 and 36 whenever hideSubItems calls it.
            rl_arrows.setVisibility(VISIBLE);
            // 调整自身布局
            setViewWH(v_first_bg,-1,133);
            setViewWH(rl_root,-1,172);
        }
    }

    /**
     * 设置view的尺寸
     * @param view
     * @param width  不改变宽度时传值为-1
     * @param height 不改变高度时传值为-1
     */
    public void setViewWH(View view, int width, int height){
        // The cast requires the view's parent to be a RelativeLayout; the same params object is
        // changed and set back so its rules are kept.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Sizes are in dp and -1 skips a dimension; for example (-1, 105) keeps the width and sets
        // the height to 105 dp in pixels.
        if( width != -1 )			params.width=	    DensityUtil.dpToPx(width);
        if( height != -1)		    params.height=	    DensityUtil.dpToPx(height);
        view.setLayoutParams(params);
    }

    /**
     * Replaces only the top margin, in dp, keeping the other layout rules of the view.
     */
    public void setViewTopMargin(View view, int topMargin){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.topMargin=	    DensityUtil.dpToPx(topMargin);
        view.setLayoutParams(params);
    }

    /**
     * Loads the level icon as a bitmap so its size can follow the image's aspect ratio once it has
     * loaded.
     */
    public void loadImage(String url,ImageView imageView){
        Glide.with(imageView.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                applyLevelIcon(bitmap, transition);
            }



            // Width is 15 times width over height in integer math, then converted from dp; a 60 by
            // 20 bitmap gives 45 dp by 15 dp, and 50 by 20 gives 37 dp since 37.5 is truncated.
            private void applyLevelIcon(Bitmap data, Transition<? super Bitmap> transition) {
                // 按图片宽高比缩放到15dp高
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(15 * data.getWidth() / data.getHeight()), DensityUtil.dpToPx(15.0F));
                // Fresh params replace the old ones entirely, so only these two rules remain:
                // aligned to the parent's end and placed above the matching name view.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                if (imageView.getId() == R.id.iv_level1){
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_first_name);
                }else if (imageView.getId() == R.id.iv_level2){
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_second_name);
                }else {
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.tv_third_name);
                }
                // Setting the params before the bitmap applies the new size in the same layout
                // pass as the image.
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(data);
            }
        });
    }
}
