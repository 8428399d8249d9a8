/*
 * Shows a bottom popup with a room member's profile and routes the popup's buttons to other room
 * components over EventBus. A UserProfileEvent or RoomUserProfileEvent starts requestProfile,
 * which fetches the profile over HTTP. handleProfileResponse stores it in profileBean, derives
 * userBean, then builds the view through inflateProfileView, bindViews and bindProfileData and
 * shows it in a reused PopupDialog; binding reads profileBean, so it must be set before inflation.
 * ProfileClickListener reads the shared targetUid, userBean, profileBean, channel and popupWindow
 * fields to open pages, post events and send tracking. The EventBus registration made in the
 * constructor is released in onDestroy.
 */
package com.alsania.show.utils;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.chatroom.bean.GiftMicBean;
import com.alsania.chatroom.event.ChatRoomMicOptionEvent;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.eventbus.RoomUserProfileEvent;
import com.alsania.domain.resource.DedalsModel;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.GetRoomUserProfileParser;
import com.alsania.show.bean.RoomUserProfileBean;
import com.alsania.show.bean.UserBean;
import com.alsania.show.event.AudienceDialogEvent;
import com.alsania.show.event.GiftEvent;
import com.alsania.show.event.InputEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.event.UserProfileEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackerFacade;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LevelIconListener;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeViewSmall;
import com.alsania.view.FansRoomView;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:资料管理类
 */
public class UserProfileManager implements LifecycleObserver {
    /**
     * 用户信息View
     */
    private ArmyBadgeViewSmall armyBadgeView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView genderView;
    private TextView fansNumView;
    private TextView followNumView;
    private FansRoomView fansRoomView;
    private ImageView starLevelView;
    private ImageView wealthLevelView;
    private LinearLayout starsLayout;
    private ImageView carView;
    private TextView carPlateView;
    private ImageView clothView;
    private ImageView emptyClothView;

    private TextView introView;
    private ImageView manageView;

    private TextView btnTalkToOther;
    private TextView btnPrivateWords;
    private TextView btnSendGift;
    private TextView btnStamp;
    private TextView optionView;
    private TextView roomIdView;
    private TextView showIdView;
    private ImageView rankView;
    private ImageView vipView;
    private TextView inviteView;

    /**
     * One listener instance is shared by every button wired in bindViews; its onClick branches on
     * the clicked view's id, so each view needs a matching case to do anything.
     */
    private ProfileClickListener clickListener;

    // 消息发送时记录的Channel
    private int channel;

    // 消息发送时记录的Subtype
    private int subtype;

    // 角色权限管理器
    private RoomUserProfilePopup manager;

    /**
     * Built in handleProfileResponse from the latest profile and carried into events, tracking and
     * the manage dialog by the click handlers; it stays null until the first successful response.
     */
    private UserBean userBean;

    // 待查看用户的UID
    private int targetUid;

    // 用户信息
    private RoomUserProfileBean profileBean;

    // 弹出窗口
    private PopupDialog popupWindow;
    /**
     * Root of the most recently inflated layout. findViewInContent searches only inside it, so
     * every lookup reaches the popup currently shown rather than an earlier one.
     */
    private View contentView;

    // ImageLoader
    private ImageLoader imageLoader;

    private View roomIdContainer;
    // Begin 用户勋章显示
    private int[] carStarViewIds = {R.id.car_star_1, R.id.car_star_2, R.id.car_star_3, R.id
            .car_star_4, R.id.car_star_5, R.id.car_star_6};
    /**
     * Six medal slots in display order; medalViews holds the matching views at the same indexes,
     * and bindProfileData fills owned medals first, then unowned resource medals.
     */
    private int[] medalIds = {R.id.iv_user_profile_medal_0, R.id.iv_user_profile_medal_1, R.id
            .iv_user_profile_medal_2, R.id.iv_user_profile_medal_3, R.id
            .iv_user_profile_medal_4, R.id.iv_user_profile_medal_5};
    /**
     * Rebuilt from medalIds on every inflate, so index i always refers to a view in the current
     * contentView.
     */
    private ArrayList<ImageView> medalViews = new ArrayList<>();
    // End 用户勋章显示
    private List<GiftMicBean> micList;
    private AudioShowActivity activity;

    /**
     * 注册EventBus、绑定生命周期
     *
     * @param audioShowActivity 所在房间页面
     */
    public UserProfileManager(AudioShowActivity audioShowActivity) {
        this.activity = audioShowActivity;
        // Handles the manage dialog opened from the manage icon; it receives the cached userBean.
        manager = new RoomUserProfilePopup(audioShowActivity);
        clickListener = new ProfileClickListener();
        imageLoader = ImageLoader.getInstance(activity);
        // Pairs with the unregister in onDestroy. Both subscriber methods use ThreadMode.MAIN, so
        // their requests and popup work start on the main thread.
        EventBus.getDefault().register(this);
        register();
    }

    /**
     * 加载用户信息View
     *
     * @param targetUid 待查看用户UID
     */
    private View inflateProfileView(int targetUid) {
        // Comparing against the logged-in uid from PrefsStore picks the own-profile layout, so the
        // same binding code runs on two layouts. An id absent from the inflated layout comes back
        // null from findViewById.
        if (targetUid == PrefsStore.getInstance(activity).getUserId()) {
            /**
             * 此view是展示自己的资料
             */
            contentView = View.inflate(activity, R.layout.room_user_profile_own_layout, null);
        } else {
            contentView = View.inflate(activity, R.layout.room_user_profile_layout, null);
        }
        // bindViews must follow the inflate because it looks every id up in the new contentView,
        // and it in turn fills data from profileBean.
        bindViews();
        return contentView;
    }

    private View findViewInContent(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Changes only the cached userBean used by later clicks. Before any profile has arrived it
     * does nothing, and the next response overwrites the role with the server's value.
     */
    public void setUserRole(int role) {
        if (userBean != null) {
            userBean.setRole(role);
        }
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        avatarView = (ImageView) findViewInContent(R.id.iv_user_profile_avatar);
        rankView = (ImageView) findViewInContent(R.id.iv_profile_rank);
        vipView = (ImageView) findViewInContent(R.id.iv_profile_vip);
        genderView = (TextView) findViewInContent(R.id.tv_user_profile_gender);
        fansNumView = (TextView) findViewInContent(R.id.tv_user_profile_fans_num);
        followNumView = (TextView) findViewInContent(R.id.tv_user_profile_follow_num);
        introView = (TextView) findViewInContent(R.id.tv_user_profile_intro);
        manageView = (ImageView) findViewInContent(R.id.view_user_profile_manage);
        nicknameView = (TextView) findViewInContent(R.id.tv_user_profile_nickname);
        wealthLevelView = (ImageView) findViewInContent(R.id.iv_user_profile_wealth_level);
        starLevelView = (ImageView) findViewInContent(R.id.iv_user_profile_star_level);
        carView = (ImageView) findViewInContent(R.id.iv_user_profile_car);
        armyBadgeView = (ArmyBadgeViewSmall) findViewInContent(R.id.abv_user_profile_army);
        carPlateView = (TextView) findViewInContent(R.id.tv_user_profile_car_plate);
        inviteView = (TextView) findViewInContent(R.id.tv_invite_chat_room);
        clothView = (ImageView) findViewInContent(R.id.iv_cloth);
        emptyClothView = (ImageView) findViewInContent(R.id.iv_empty_cloth);

        roomIdContainer = findViewInContent(R.id.view_roomid);
        optionView = (TextView) findViewInContent(R.id.tvOption);
        roomIdView = (TextView) findViewInContent(R.id.tv_room_id);
        showIdView = (TextView) findViewInContent(R.id.tv_showId);
        fansRoomView = (FansRoomView) findViewInContent(R.id.iv_fans_icon);
        starsLayout = (LinearLayout) findViewInContent(R.id.ll_stars);
        // The car-star row is shown only when the vehicle H5 config is on; bindProfileData sets
        // the star drawables under the same check.
        if (ResourceConfig.isVehicleH5Enabled()) {
            starsLayout.setVisibility(View.VISIBLE);
        } else {
            starsLayout.setVisibility(View.GONE);
        }

        // Begin 用户勋章显示
        medalViews.clear();
        // medalViews has just been emptied so that, after a re-inflate, index i maps again to the
        // view for medalIds[i] in the new layout instead of one left from an earlier popup.
        for (int i = 0; i < medalIds.length; i++) {
            ImageView medalImage = (ImageView) findViewInContent(medalIds[i]);
            medalViews.add(medalImage);
        }
        // End 用户勋章显示
        btnTalkToOther = (TextView) findViewInContent(R.id.view_talk_to_other);
        btnPrivateWords = (TextView) findViewInContent(R.id.view_private_words);
        btnSendGift = (TextView) findViewInContent(R.id.view_send_gift);
        btnStamp = (TextView) findViewInContent(R.id.view_stamp);

        avatarView.setOnClickListener(clickListener);
        manageView.setOnClickListener(clickListener);
        btnTalkToOther.setOnClickListener(clickListener);
        btnPrivateWords.setOnClickListener(clickListener);
        btnSendGift.setOnClickListener(clickListener);
        btnStamp.setOnClickListener(clickListener);
        optionView.setOnClickListener(clickListener);
        // Null-checked because findViewById returns null when the inflated layout has no view with
        // this id.
        if (inviteView != null) {
            inviteView.setOnClickListener(clickListener);
        }
        LogUtil.info("tvOption", "tvOption:" + profileBean.getOwnRole() +
                "seat:" + profileBean.getSeatNum());
        if (optionView != null) {
            if (activity.mCurrentAnchor != null) {
                int loginUid = PrefsStore.getInstance(activity).getUserId();
                int anchorUid = activity.mCurrentAnchor.getAnchor_uid();
            }
            // The option shows only when the profile's own role is 10 or 11, the profile is not
            // the logged-in user, and its seat number is -1. For example, role 10 on another user
            // with seat 3 gives GONE, and role 11 on the viewer's own uid also gives GONE.
            if (profileBean.getOwnRole() == 10 ||
                    profileBean.getOwnRole() == 11) {
                if (profileBean.getUid() == PrefsStore.getInstance(activity).getUserId()) {
                    optionView.setVisibility(View.GONE);
                } else {
                    if (profileBean.getSeatNum() == -1) {
                        optionView.setVisibility(View.VISIBLE);
                    } else {
                        optionView.setVisibility(View.GONE);
                    }
                }
            } else {
                optionView.setVisibility(View.GONE);
            }
            optionView.setOnClickListener(clickListener);
        }
        // Data filling runs last, after every view field above points into the new layout.
        bindProfileData();
    }

    /**
     * 填充View数据
     */
    private void bindProfileData() {

        // 判断资料是否有效
        if (profileBean != null) {
            // 加载头像
            imageLoader.displayImage(profileBean.getAvatar(), avatarView,
                    new ScaledImageListener(avatarView));
            // 设置性别图标背景
            if (profileBean.getGender() == 1) {
                // A gender value of 1 picks the male drawable; any other value, including 0, falls
                // to the female drawable.
                genderView.setBackgroundResource(R.drawable.room_user_profile_gender_male);
            } else {
                genderView.setBackgroundResource(R.drawable.room_user_profile_gender_female);
            }

            if (TextUtils.isEmpty(profileBean.getFansClubName())) {
                // An empty or null club name hides the badge; otherwise the club level is turned
                // into a string for setRoomFans.
                fansRoomView.setVisibility(View.GONE);
            } else {
                fansRoomView.setVisibility(View.VISIBLE);
                fansRoomView.setRoomFans(profileBean.getFansClubName(), profileBean.getFansClubIcon(),
                        profileBean.getFansClubLevel() + "");
            }

            // 显示房间号
            if (profileBean.getMemberRoomId() != 0) {
                // A member room id of 0 hides both the id text and its container; any other value
                // shows them with the id appended.
                roomIdView.setText("房间号:" + profileBean.getMemberRoomId());
                roomIdContainer.setVisibility(View.VISIBLE);
                roomIdView.setVisibility(View.VISIBLE);
            } else {
                roomIdView.setVisibility(View.GONE);
                roomIdContainer.setVisibility(View.GONE);
            }
            // 显示ShowID
            showIdView.setText("ID:" + profileBean.getShowid());

            // 设置用户昵称
            nicknameView.setText(profileBean.getNickname());

            // 加载等级信息
            String wealthLevelUrl = Utils.getUserGradeHighlight(profileBean.getWealthLevel());
            String starLevelUrl = Utils.getGradeIconUrl(profileBean.getStarLevel());
            // The wealth and star icons pass 1 and 3 to LevelIconListener, while the VIP and ward
            // icons below pass 1 and 4.
            imageLoader.displayShowImage(wealthLevelUrl, wealthLevelView, new LevelIconListener
                    (wealthLevelView, 1, 3, activity));
            imageLoader.displayShowImage(starLevelUrl, starLevelView, new LevelIconListener
                    (starLevelView, 1, 3, activity));
            // 展示军团信息
            if (!TextUtils.isEmpty(profileBean.getArmyName())) {
                armyBadgeView.setVisibility(View.VISIBLE);
                armyBadgeView.setData(profileBean.getArmyLevel(), profileBean.getArmyName(), profileBean.getBadge());
                // The cast requires the badge's parent to be a LinearLayout. The -13dp left margin
                // is converted to pixels for the screen density and is applied when the params are
                // set again below.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) armyBadgeView.getLayoutParams();
                layoutParams.setMargins(DensityUtil.dpToPx(activity, -13.0F), 0, 0, 0);
                armyBadgeView.setArmyTitle(profileBean.getArmy_title());
                armyBadgeView.setLayoutParams(layoutParams);
                // This badge gets its own listener; its onClick opens the army page with
                // profileBean's army id.
                armyBadgeView.setOnClickListener(new ProfileClickListener());
            } else {
                armyBadgeView.setVisibility(View.GONE);
            }

            // 加载用户勋章
            int medalStartIndex = 0;
            List<DedalsModel> medalResources = ResourceConfig.listResources(DedalsModel.class, "medals");
            List<String> medalList = profileBean.getMedalList();
            if (medalList != null) {
                // Owned medals take the first slots and never exceed six. With 2 owned medals,
                // slots 0 and 1 show them and medalStartIndex becomes 2; with 8 owned, only slots
                // 0 to 5 are drawn, and since 8 is at least 6, the loop below stops at once.
                medalStartIndex = medalList.size();
                for (int i = 0; i < medalIds.length; i++) {
                    if (i >= medalList.size()) {
                        break;
                    }

                    imageLoader.displayImage(medalList.get(i), medalViews.get(i));
                }
            }
            // 资源中其他未拥有的勋章
            if (medalResources != null && medalResources.size() > 0) {
                for (int i = 0; i < medalResources.size(); i++) {
                    if (medalStartIndex >= medalViews.size()) {
                        break;
                    }
                    // A resource medal counts as owned when its url is in the owned list. Each
                    // unowned one is drawn with its none-url image in the next free slot until all
                    // six slots are used; with no owned list, every resource is treated as
                    // unowned.
                    if (medalList == null || !medalList.contains(medalResources.get(i).getUrl())) {
                        imageLoader.displayImage(medalResources.get(i).getNoneUrl(), medalViews.get(medalStartIndex));
                        medalStartIndex++;
                    }
                }
            }
            // A VIP value of 0 hides the icon. Otherwise the icon comes from the profile's VIP url
            // when the VIP H5 config is on, or from Utils.getVipConstant; an empty result also
            // hides it.
            if (profileBean.getVip() != 0) {
                String vipIcon;
                if (ResourceConfig.isVipH5Enabled()) {
                    vipIcon = profileBean.getVipUrl();
                } else {
                    vipIcon = Utils.getVipConstant(profileBean.getVip());
                }
                if (!TextUtils.isEmpty(vipIcon)) {
                    vipView.setVisibility(View.VISIBLE);
                    ImageLoader imageLoader = ImageLoader.getInstance(activity);
                    imageLoader.displayShowImage(vipIcon, vipView,
                            new LevelIconListener(vipView, 1,
                                    4, activity));
                } else {
                    vipView.setVisibility(View.GONE);
                }
            } else {
                vipView.setVisibility(View.GONE);
            }
            // Ward follows the same pattern as VIP: 0 hides the rank view, the H5 config chooses
            // the icon source, and an empty icon string hides the view.
            if (profileBean.getWard() != 0) {
                String wardIcon;
                if (ResourceConfig.isGuardH5Enabled()) {
                    wardIcon = ResourceConfig.getWandIcon(profileBean.getWard(), profileBean.getWandNumber());
                } else {
                    wardIcon = Utils.getResourceString("vehicles", "vehicleId", profileBean.getWard(), "icon");
                }
                if (!TextUtils.isEmpty(wardIcon)) {
                    rankView.setVisibility(View.VISIBLE);
                    ImageLoader imageLoader = ImageLoader.getInstance(activity);
                    imageLoader.displayShowImage(wardIcon, rankView,
                            new LevelIconListener(rankView, 1,
                                    4, activity));
                } else {
                    rankView.setVisibility(View.GONE);
                }
            } else {
                rankView.setVisibility(View.GONE);

            }
            // 设置用户粉丝数量量及偶像数量
            fansNumView.setText("" + profileBean.getFollowers());
            followNumView.setText("" + profileBean.getFollowings());

            // A vehicle id of 0 leaves the car view and stars untouched. Otherwise the icon is
            // looked up by vehicle id in the resource config and loaded only when a url is found.
            if (profileBean.getVehicle() != 0) {
                // 加载座驾
                String carUrl = Utils.getResourceString("vehicles", "vehicleId",
                        profileBean.getVehicle(), "icon");
                if (!TextUtils.isEmpty(carUrl)) {
                    ImageLoader.getInstance(activity).displayImage(carUrl, carView);
                }
                // 设置座驾对应速度
                if (ResourceConfig.isVehicleH5Enabled()) {
                    int vehicleStar = profileBean.getVehicleStar();
                    // Stars below vehicleStar are selected. For example, with vehicleStar 3, stars
                    // 0 to 2 get the selected drawable and 3 to 5 the unselected one; a value of 0
                    // or less leaves all six unselected.
                    for (int i = 0; i < carStarViewIds.length; i++) {
                        if (i < vehicleStar) {
                            findViewInContent(carStarViewIds[i]).setBackgroundResource(R.drawable.psersonal_car_star_selected);
                        } else {
                            findViewInContent(carStarViewIds[i]).setBackgroundResource(R.drawable.psersonal_car_star_unselected);
                        }
                    }
                }
            }


            // 设置个人介绍
            introView.setText(profileBean.getIntro());

            /***************************************车牌处理*********************************************/
            //已获得车牌的时候
            if (!TextUtils.isEmpty(profileBean.getCarPlateUrl())) {
                // Plate name, color and background are set only when a plate url exists; otherwise
                // carPlateView keeps the layout's defaults.
                carPlateView.setText(profileBean.getCarPlateName());
                //如果车牌的颜色存在，设置字体颜色为后台的配置
                if (!TextUtils.isEmpty(profileBean.getCarPlateColor())) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so the configured color must be in a form it accepts, such as a
                    // #RRGGBB value.
                    int textColor = Color.parseColor(profileBean.getCarPlateColor());
                    carPlateView.setTextColor(textColor);
                }
                ImageLoader2.loadInto(activity, profileBean.getCarPlateUrl(), carPlateView);
            }

            // 加载服饰
            if (!TextUtils.isEmpty(profileBean.getClothes())) {
                // Exactly one of the cloth image and the empty-cloth placeholder is visible,
                // depending on whether a clothes url is present.
                clothView.setVisibility(View.VISIBLE);
                emptyClothView.setVisibility(View.GONE);
                ImageLoader2.load(activity, profileBean.getClothes(), clothView);
            } else {
                clothView.setVisibility(View.GONE);
                emptyClothView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class ProfileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped before any branch runs, so one tap cannot open a page
            // or post an event twice.
            if (Utils.isDoubleClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_user_profile_avatar:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    // The category and page depend on channel, which only RoomUserProfileEvent
                    // sets: 0 gives UserDetail and ActionToUserPage, and any other value gives
                    // VIPList and RoomHome.
                    TrackerFacade.track(TrackEventBuilder.create()
                            .withCategory(channel == 0 ? "UserDetail" : "VIPList")
                            .withPage(channel == 0 ? "ActionToUserPage" : "RoomHome")
                            .withAction("User")
                            .withType(EventType.Click)
                            .withParam("uid", targetUid)
                            .withParam("roomId", activity.getRoomId())
                            .withParam("channel", channel)
                            .withParam("subtype", subtype)
                            .build());
                    EventBus.getDefault().post(new GiftEvent(GiftEvent.Type.HIDE_DIALOG,
                            null));
                    // A second tracking call follows under UserDetail; it reads userBean, which is
                    // set before the popup can be shown.
                    trackProfileAction("UserDetail", "User");
                    // The card page opens for targetUid, the uid of the last requested profile.
                    Intent cardIntent = new Intent(activity, CardActivity.class);
                    cardIntent.putExtra("id", targetUid);
                    activity.startActivity(cardIntent);
                    break;
                case R.id.view_user_profile_manage:
                    // 显示管理浮框
                    manager.showManageDialog(userBean);
                    break;
                case R.id.view_private_words:
                    // 对Ta私聊
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    // Audience, gift and web view dialogs are closed first so that the chat input
                    // is not left behind other dialogs.
                    EventBus.getDefault().post(new AudienceDialogEvent(AudienceDialogEvent.Type.DISMISS_DIALOG));
                    EventBus.getDefault().post(new GiftEvent(GiftEvent.Type.HIDE_DIALOG,
                            null));
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));
                    if (userBean != null) {
                        trackProfileAction("Chat", "Whisper");
                        // The InputPayload flag is true for a private message here and false for
                        // public talk below; tracking uses Whisper and Chat to match.
                        EventBus.getDefault().post(new InputEvent(InputEvent.Type.APPEND_USER,
                                new InputEvent.InputPayload(userBean, true)));
                    }
                    break;
                case R.id.view_talk_to_other:
                    // 对Ta说话
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    EventBus.getDefault().post(new AudienceDialogEvent(AudienceDialogEvent.Type.DISMISS_DIALOG));
                    EventBus.getDefault().post(new GiftEvent(GiftEvent.Type.HIDE_DIALOG,
                            null));
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));
                    if (userBean != null) {
                        trackProfileAction("Chat", "Chat");
                        EventBus.getDefault().post(new InputEvent(InputEvent.Type.APPEND_USER,
                                new InputEvent.InputPayload(userBean, false)));
                    }
                    break;
                case R.id.view_send_gift:
                    // 送礼
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    EventBus.getDefault().post(new AudienceDialogEvent(AudienceDialogEvent.Type.DISMISS_DIALOG));
                    EventBus.getDefault().post(new GiftEvent(GiftEvent.Type.HIDE_DIALOG,
                            null));
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));
                    if (userBean != null) {
                        trackProfileAction("Gift", "SendGift");
                        // Chat rooms open the gift dialog through RoomUIMainEvent with a tab
                        // string and the target uid; other rooms post a GiftEvent that carries the
                        // whole userBean.
                        if (activity.isChatRoom) {
                            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type
                                    .SHOW_GIFT_DIALOG, "道具", Integer.valueOf(userBean.getUid())));
                        } else {
                            EventBus.getDefault().post(new GiftEvent(GiftEvent.Type.SHOW_DIALOG,
                                    new GiftEvent.GiftPayload(userBean)));
                        }
                    }
                    break;
                case R.id.view_stamp:
                    // 个人印章
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    EventBus.getDefault().post(new AudienceDialogEvent(AudienceDialogEvent.Type.DISMISS_DIALOG));
                    EventBus.getDefault().post(new GiftEvent(GiftEvent.Type.HIDE_DIALOG,
                            null));
                    if (userBean != null) {
                        // userBean's uid equals targetUid, because handleProfileResponse copies it
                        // from that field.
                        Intent intent = new Intent(activity, CardActivity.class);
                        intent.putExtra("id", userBean.getUid());
                        activity.startActivity(intent);
                    }
                    break;
                case R.id.tv_invite_chat_room:
                    // The invite event carries the target uid in both payload slots. Control then
                    // falls through into the tvOption case, so in a ChatRoomActivity an invite
                    // also posts inviteMic, and the popup is dismissed a second time.
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.INVITE_LIAN_MAI, new RoomUIMainEvent
                            .RoomUIMainPayload(userBean.getUid(), userBean.getUid())));
                    if (popupWindow!=null){
                        popupWindow.dismiss();
                    }
                    // 无break，继续执行下一分支
                case R.id.tvOption:
                    //邀请上麦
                    if (activity instanceof ChatRoomActivity) {
                        // Only a ChatRoomActivity gets the mic invite; in other rooms this case
                        // only closes the popup.
                        EventBus.getDefault().post(ChatRoomMicOptionEvent.Companion.inviteMic(activity.getRoomId(), -1, userBean.getUid()));
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.abv_user_profile_army:
                    //跳转军团人员首页
                    if (null != profileBean) {
                        // Uses profileBean's army id under the jid extra; the null check skips
                        // navigation if the profile was cleared by a newer request.
                        Intent mIntent = new Intent(activity, TeamPersonActivity.class);
                        mIntent.putExtra("jid", profileBean.getArmyId());
                        activity.startActivity(mIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileEvent(UserProfileEvent event) {

        switch (event.getType()) {
            // Opens a profile from a bare user id; channel and subtype keep whatever the last
            // RoomUserProfileEvent set.
            case SHOW_DIALOG:
                if (activity.isChatRoom && activity instanceof ChatRoomActivity) {
                    micList = ((ChatRoomActivity) activity).getMicList();
                }
                requestProfile(event.getPayload().getUserId());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomUserProfileEvent event) {
        switch (event.getType()) {
            case SHOW_PROFILE_DIALOG:
                // Stored so that avatar-click tracking can report which entry opened the profile.
                channel = event.channel;
                subtype = event.subtype;
                requestProfile(event.getData().getUid());
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户信息
     *
     * @param targetUid 待查看用户UID
     */
    private void requestProfile(int targetUid) {
        // 记录targetUid
        this.targetUid = targetUid;
        // 清空用户信息缓存
        profileBean = null;

        RequestParams params = new RequestParams();
        // The request path embeds the room id and target uid; the same two values are also sent as
        // uid and roomid parameters.
        String url = BaseHttpRequest.convertString(
                String.format("v2/yrooms/%s/user/%s", activity.getRoomId(), targetUid), 1);
        GetRoomUserProfileParser requester = new GetRoomUserProfileParser();
        params.put("uid", targetUid);
        params.put("roomid", activity.getRoomId());
        BaseHttpRequest request = new BaseHttpRequest(
                url, params, requester, activity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object data) {
                // A null result shows a generic network error toast and leaves profileBean null,
                // so no popup appears.
                if (data == null) {
                    Utils.showToastResource(R.string.tex_get_http_error);
                    return;
                }
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) data;
                handleProfileResponse(hashMap);
            }
        });
    }

    /**
     * 处理用户资料请求结果
     *
     * @param data 请求结果数据
     */
    private void handleProfileResponse(HashMap<Object, Object> data) {
        // Responses that arrive after the room page starts finishing are dropped, so no popup is
        // shown on a closing activity.
        if (data == null || activity == null || activity.isFinishing()) {
            return;
        }

        // A status code of 0 means success; any other code shows the server message and keeps
        // profileBean null.
        int resultCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
        String message = (String) data.get(ApiEndpoints.messageKey);
        if (resultCode == 0) {
            profileBean = (RoomUserProfileBean) data.get("RoomUserProfileBean");
        } else {
            Utils.showToast(activity, message);
            return;
        }
        if (profileBean == null)
            return;
        userBean = new UserBean();
        // The uid comes from the targetUid field, not from the response, so it matches the most
        // recent requestProfile call.
        userBean.setUid(targetUid);
        userBean.setNickname(profileBean.getNickname());
        userBean.setAvatar(profileBean.getAvatar());
        userBean.setRole(profileBean.getRole());
        userBean.setOwnRole(profileBean.getOwnRole());
        userBean.setSeatNum(profileBean.getSeatNum());
        // One PopupDialog is reused across profiles; a showing one is dismissed before it shows
        // the newly inflated view.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // 显示浮框
        if (null == popupWindow) {
            popupWindow = new PopupDialog();
        }

        int gravity = Gravity.BOTTOM;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        float alpha = 1.0f;
        int animationStyle = 0;
        // Shown at the bottom, full width, with wrap-content height, alpha 1.0 and animation style
        // 0.
        popupWindow.show(activity, inflateProfileView(targetUid), alpha, gravity, width, height,
                animationStyle);
    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void onDestroy() {
        // Without this unregister, the EventBus would keep delivering events to this object after
        // the room is destroyed.
        EventBus.getDefault().unregister(this);
        LogUtil.info("onDestroy", "onDestroy:UserProfileManager");
    }

    /**
     * Always tracked under the ActionToUserPage page with the current room id. It reads userBean's
     * uid, so it needs a profile response to have built userBean first.
     */
    public void trackProfileAction(String category, String action) {
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory(category)
                        .withPage("ActionToUserPage")
                        .withAction(action)
                        .withType(EventType.Click)
                        .withParam("uid", userBean.getUid())
                        .withParam("roomId", activity.getRoomId())
                        .build());
    }

}
