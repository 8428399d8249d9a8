/*
 * Fills the achievement section of a user card and sends taps on its rows to detail pages. The
 * constructor looks up every child view. setClickListeners then decides which rows exist for one's
 * own card versus another user's, and which the privileges map allows. Each bind method paints
 * part of the section as its data arrives. bindUserPage and bindPropImages store the page info and
 * prop lists that onClick reads later, so taps are ignored until bindUserPage has run with
 * non-null data. Image loads finish in listener callbacks, two of which resize their target view
 * to the bitmap's aspect ratio.
 */
package com.alsania.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MedalInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.card.UserCardAchievementInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.http.UrlBuilder;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.MedalListBean;
import com.alsania.show.bean.PropShallBean;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.AdminMoreActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.view.ArmyBadgeView;
import com.alsania.view.UserCardAchievementSubItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the rows it registers with itself in setClickListeners. Rows
 * wired to the external listener are handled by the caller instead.
 */
public class UserCardAchievementView implements View.OnClickListener {

    private TextView luckNumberText;
    private LinearLayout identificationList;
    private ImageView managerImage1, managerImage2, managerImage3, guardImage1, guardImage2, guardImage3, carImage;
    private ImageView guardTypeImage1, guardTypeImage2, guardTypeImage3;
    private ImageView vipImage;
    private TextView vipText;
    private ImageView clothImage;
    private ImageView luckNumberImage;
    private ImageView adminImage1;
    private TextView authenticationText;
    private TextView anchorAuthenticationText;
    private ImageView adminImage2;
    private ImageView adminImage3;
    private ImageView medalImage;
    /**
     * The four arrays hold exactly three views each, built in initViews. Every binding loop caps
     * its index at 3 so it stays within them.
     */
    private ImageView[] managerImages;
    private ImageView[] guardImages;
    private ImageView[] guardTypeImages;
    private ImageView[] adminImages;

    private UserCardAchievementSubItem wealthItem;
    private UserCardAchievementSubItem starItem;
    private ArmyBadgeView armyBadge;
    private ImageView armyDefaultImage;
    private RelativeLayout managerLayout;
    private RelativeLayout guardLayout;
    private RelativeLayout adminLayout;
    private RelativeLayout luckNumberLayout;
    private RelativeLayout vipLayout;
    private RelativeLayout clothLayout;
    private RelativeLayout medalLayout;
    private RelativeLayout realNameLayout;
    private RelativeLayout carLayout;
    private RelativeLayout myThingLayout;
    private ShapeableImageView middlePoster;
    /**
     * Package-visible so RewardVideoAdListener can size, fill and show it.
     */
    ShapeableImageView rewardVideoAd;
    private RelativeLayout showTimeLayout;
    private RelativeLayout dynamicLayout;
    private RelativeLayout anchorAuthenticationLayout;
    private RelativeLayout armyLayout;

    private BaseActivity activity;
    private View rootView;

    private UserPageInfo userPageInfo;
    /**
     * Prop lists kept by bindPropImages so onClick can pass them to the detail pages. They stay
     * null until that method runs.
     */
    private ArrayList<PropShallBean> managerProps;
    private ArrayList<PropShallBean> guardProps;
    private ArrayList<PropShallBean> vipProps;
    private ArrayList<PropShallBean> luckNumberProps;
    /**
     * Chooses between the own-card and other-user layouts throughout setup and binding.
     */
    private boolean isSelf;
    private RelativeLayout coverPhotoLayout;

    private LinearLayout levelList;
    private LinearLayout managerList;
    private LinearLayout privilegeList;
    private View managerGuardLine;
    private View privilegeLine;
    private LinearLayout authenticationLayout;
    /**
     * Compared with viewedUserId in onClick to tell whether the card shows the logged-in user.
     * Each own-card branch that reads it needs a non-null value.
     */
    private LoginResultInfo loginInfo;
    private int viewedUserId;
    private RelativeLayout closenessLayout;
    /**
     * Feature switches handed to ResourceConfig.isItemEnabled with keys such as "clothes" or
     * "guards". They decide which rows appear.
     */
    private Map<String, String> privileges;

    /**
     * Resets every slot to its placeholder and stores the new identity, so a reused card shows no
     * leftovers from the previous user. It depends on the views and arrays that initViews filled
     * in the constructor.
     */
    public void bindLoginInfo(LoginResultInfo info, int userId) {
        this.loginInfo = info;
        this.viewedUserId = userId;
        for (int i = 0; i < managerImages.length; i++) {
            managerImages[i].setImageResource(R.drawable.achievement_default_manager);
        }
        for (int i = 0; i < guardImages.length; i++) {
            guardImages[i].setImageResource(R.drawable.achievement_default_guard);
        }
        for (int i = 0; i < guardTypeImages.length; i++) {
            guardTypeImages[i].setImageResource(0);
        }
        // The "no VIP" background is used only when VIP is handled by an H5 page; otherwise the
        // background is cleared.
        if (ResourceConfig.isVipH5Enabled()) {
            vipImage.setBackgroundResource(R.drawable.icon_no_vip);
        } else {
            vipImage.setBackgroundResource(0);
        }
        clothImage.setImageResource(R.drawable.iv_achieve_cloth_default);
        RelativeLayout.LayoutParams carParams = (RelativeLayout.LayoutParams) carImage.getLayoutParams();
        if (carParams != null) {
            // Makes the car view square until CarImageListener widens it to the loaded bitmap's
            // aspect ratio.
            carParams.width = carParams.height;
            this.carImage.setLayoutParams(carParams);
        }
        carImage.setImageResource(R.drawable.iv_achieve_car_default);
        luckNumberImage.setBackgroundResource(R.drawable.no_plate_number_bg);
        luckNumberText.setText("");
        armyDefaultImage.setVisibility(View.VISIBLE);
        armyBadge.setVisibility(View.GONE);
    }

    /**
     * Stores the inputs first and then looks up views, so every later method can assume non-null
     * view fields as long as the layout holds all the ids.
     */
    public UserCardAchievementView(BaseActivity activity, View view, boolean isSelf, LoginResultInfo loginInfo, int userId, Map<String, String> privileges) {
        this.privileges = privileges;
        this.activity = activity;
        this.rootView = view;
        this.isSelf = isSelf;
        this.loginInfo = loginInfo;
        this.viewedUserId = userId;
        initViews();
    }

    /**
     * Looks up every row and image by id from rootView. Missing ids leave fields null and would
     * fail on first use.
     */
    private void initViews() {
        levelList = rootView.findViewById(R.id.ll_level_list);
        identificationList = rootView.findViewById(R.id.ll_identification_list);
        managerGuardLine = rootView.findViewById(R.id.view_achievement_manager_guard_line);
        managerList = rootView.findViewById(R.id.ll_manager_list);
        privilegeLine = rootView.findViewById(R.id.view_achievement_privilege_line);
        privilegeList = rootView.findViewById(R.id.ll_privilege_list);
        authenticationLayout = rootView.findViewById(R.id.ll_authentication);
        wealthItem = rootView.findViewById(R.id.rl_user_card_achievement_wealth);
        starItem = rootView.findViewById(R.id.rl_user_card_achievement_star);
        coverPhotoLayout = rootView.findViewById(R.id.rl_achievement_cover_photo);
        showTimeLayout = rootView.findViewById(R.id.rl_achievement_show_time);
        dynamicLayout = rootView.findViewById(R.id.rl_achievement_dynamic);
        anchorAuthenticationText = rootView.findViewById(R.id.tv_anchor_authentication);
        anchorAuthenticationLayout = rootView.findViewById(R.id.rl_achievement_anchor_authentication);
        managerImage1 = rootView.findViewById(R.id.iv_achievement_manager1);
        managerImage2 = rootView.findViewById(R.id.iv_achievement_manager2);
        managerImage3 = rootView.findViewById(R.id.iv_achievement_manager3);
        adminImage1 = rootView.findViewById(R.id.iv_achievement_admin1);
        adminImage2 = rootView.findViewById(R.id.iv_achievement_admin2);
        adminImage3 = rootView.findViewById(R.id.iv_achievement_admin3);
        guardImage1 = rootView.findViewById(R.id.iv_achievement_guard1);
        guardImage2 = rootView.findViewById(R.id.iv_achievement_guard2);
        guardImage3 = rootView.findViewById(R.id.iv_achievement_guard3);

        guardTypeImage1 = rootView.findViewById(R.id.iv_achievement_guard1_type);
        guardTypeImage2 = rootView.findViewById(R.id.iv_achievement_guard2_type);
        guardTypeImage3 = rootView.findViewById(R.id.iv_achievement_guard3_type);

        managerLayout = rootView.findViewById(R.id.rl_achievement_manager);
        closenessLayout = rootView.findViewById(R.id.rl_achievement_qinmidu);
        adminLayout = rootView.findViewById(R.id.rl_achievement_admin);
        guardLayout = rootView.findViewById(R.id.rl_achievement_guard);
        myThingLayout = rootView.findViewById(R.id.rl_achievement_my_thing);
        vipLayout = rootView.findViewById(R.id.rl_achievement_vip);
        clothLayout = rootView.findViewById(R.id.rl_achievement_cloth);
        medalLayout = rootView.findViewById(R.id.rl_achievement_medal);
        carLayout = rootView.findViewById(R.id.rl_achievement_car);
        luckNumberLayout = rootView.findViewById(R.id.rl_achievement_luck_number);
        armyLayout = rootView.findViewById(R.id.rl_achievement_army);
        armyBadge = rootView.findViewById(R.id.abv_army);

        vipImage = rootView.findViewById(R.id.iv_vip);
        vipText = rootView.findViewById(R.id.tv_vip);
        armyDefaultImage = rootView.findViewById(R.id.iv_army_default);
        medalImage = rootView.findViewById(R.id.iv_achieve_medal);
        carImage = rootView.findViewById(R.id.iv_achieve_car);//行驶载具

        luckNumberImage = rootView.findViewById(R.id.iv_luck_number);
        luckNumberText = rootView.findViewById(R.id.tv_luck_number);
        clothImage = rootView.findViewById(R.id.iv_achieve_cloth);

        realNameLayout = rootView.findViewById(R.id.rl_achievement_authentication);
        authenticationText = rootView.findViewById(R.id.tv_authentication);

        managerImages = new ImageView[]{managerImage1, managerImage2, managerImage3};
        adminImages = new ImageView[]{adminImage1, adminImage2, adminImage3};
        guardImages = new ImageView[]{guardImage1, guardImage2, guardImage3};
        guardTypeImages = new ImageView[]{guardTypeImage1, guardTypeImage2, guardTypeImage3};

        middlePoster = rootView.findViewById(R.id.iv_middle_poster);
        // One rounded-corner model of 8dp is shared by the middle poster and the reward ad image.
        ShapeAppearanceModel appearanceModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, DensityUtil.dpToPx(8.0F)).build();
        middlePoster.setShapeAppearanceModel(appearanceModel);
        middlePoster.setVisibility(View.GONE);

        rewardVideoAd = rootView.findViewById(R.id.iv_reward_video_ad);
        rewardVideoAd.setShapeAppearanceModel(appearanceModel);
        // Stays hidden until RewardVideoAdListener receives a bitmap.
        rewardVideoAd.setVisibility(View.GONE);
    }

    /**
     * Must run once after construction and before the bind methods, which assume the visibility
     * and margins set here. The caller's listener receives the own-card rows (real name, cover
     * photo, show time, anchor authentication) and the other-user rows (dynamic, clothes, medals,
     * car). The remaining rows go to this class's onClick.
     */
    public void setClickListeners(View.OnClickListener listener) {
        if (!isSelf) {
            // On another user's card the two divider lines take the blank card colour.
            managerGuardLine.setBackgroundColor(activity.getResources().getColor(R.color.color_card_blank));
            privilegeLine.setBackgroundColor(activity.getResources().getColor(R.color.color_card_blank));
        }
        dynamicLayout.setVisibility(View.GONE);
        // The level list gets the horizontal card margin only on one's own card and no margin on
        // others'. The params are applied at the end, after both branches have changed them.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) levelList.getLayoutParams();
        if (isSelf) {
            ll.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.user_card_horizontal_margin);
            ll.rightMargin = ll.leftMargin;

            //实名状态
            if (ResourceConfig.isIdcardValidEnabled()) {
                authenticationLayout.setVisibility(View.VISIBLE);
                realNameLayout.setOnClickListener(listener);
            }
            // On one's own card the clothes, medal and car rows are hidden no matter what the
            // privileges say.
            clothLayout.setVisibility(View.GONE);
            medalLayout.setVisibility(View.GONE);
            carLayout.setVisibility(View.GONE);
            coverPhotoLayout.setOnClickListener(listener);
            showTimeLayout.setOnClickListener(listener);
            anchorAuthenticationLayout.setOnClickListener(listener);
        } else {
            // Another user's card drops the side margins and the backgrounds of the grouped lists.
            // It shows the divider lines in their place.
            ll.leftMargin = 0;
            ll.rightMargin = 0;
            identificationList.setVisibility(View.GONE);
            levelList.setBackgroundResource(0);
            identificationList.setBackgroundResource(0);
            managerList.setBackgroundResource(0);
            privilegeList.setBackgroundResource(0);
            managerGuardLine.setVisibility(View.VISIBLE);
            privilegeLine.setVisibility(View.VISIBLE);

            authenticationLayout.setVisibility(View.GONE);
            //动态展示
            dynamicLayout.setVisibility(View.VISIBLE);
            dynamicLayout.setOnClickListener(listener);
            //珍藏的衣服
            if (ResourceConfig.isItemEnabled(privileges, "clothes")) {
                clothLayout.setVisibility(View.VISIBLE);
                clothLayout.setOnClickListener(listener);
            } else {
                clothLayout.setVisibility(View.GONE);
            }
            //勋章
            if (ResourceConfig.isItemEnabled(privileges, "medals")) {
                medalLayout.setVisibility(View.VISIBLE);
                medalLayout.setOnClickListener(listener);
            } else {
                medalLayout.setVisibility(View.GONE);
            }
            //行驶车辆
            if (ResourceConfig.isItemEnabled(privileges, "vehicles")) {
                carLayout.setVisibility(View.VISIBLE);
                carLayout.setOnClickListener(listener);
            } else {
                carLayout.setVisibility(View.GONE);
            }
        }
        levelList.setLayoutParams(ll);

        //Admin
        if (ResourceConfig.isItemEnabled(privileges, "roommanager")) {
            managerLayout.setVisibility(View.VISIBLE);
            managerLayout.setOnClickListener(this);
            adminLayout.setVisibility(View.GONE);
            adminLayout.setOnClickListener(this);
        } else {
            managerLayout.setVisibility(View.GONE);
            adminLayout.setVisibility(View.GONE);
        }
        //Guard
        if (ResourceConfig.isItemEnabled(privileges, "guards")) {
            guardLayout.setVisibility(View.VISIBLE);
            guardLayout.setOnClickListener(this);
        } else {
            guardLayout.setVisibility(View.GONE);
        }
        //亲密度
        if (ResourceConfig.isItemEnabled(privileges, "closeness")) {
            closenessLayout.setVisibility(View.GONE);
            closenessLayout.setOnClickListener(this);
        } else {
            closenessLayout.setVisibility(View.GONE);
        }

        //VIP的显示与隐藏
        if (ResourceConfig.isItemEnabled(privileges, "vips")) {
            vipLayout.setVisibility(View.VISIBLE);
            vipLayout.setOnClickListener(this);
        } else {
            vipLayout.setVisibility(View.GONE);
        }
        //靓号与梦想车牌的显示与隐藏
        if (ResourceConfig.isItemEnabled(privileges, "carnumbers")) {
            luckNumberLayout.setVisibility(View.VISIBLE);
            luckNumberLayout.setOnClickListener(this);
        } else {
            luckNumberLayout.setVisibility(View.GONE);
        }
        //军团
        if (ResourceConfig.isItemEnabled(privileges, "armies")) {
            armyLayout.setVisibility(View.GONE);
            armyLayout.setOnClickListener(this);
            if (!isSelf)
                armyLayout.findViewById(R.id.army_bottom_line).setVisibility(View.GONE);
        } else {
            armyLayout.setVisibility(View.GONE);
        }

        // The my-things row always gets a listener here; bindUserPage decides its visibility.
        myThingLayout.setOnClickListener(this);
    }

    /**
     * Does nothing if either argument is null. That also leaves userPageInfo unset, so onClick
     * keeps ignoring taps. Extra info is merged into the page info before anything reads it.
     */
    public void bindUserPage(UserPageInfo userPageInfo, JSONObject extraInfo, int userId) {
        if (userPageInfo == null || extraInfo == null) return;
        parseExtraInfo(userPageInfo, extraInfo);
        this.userPageInfo = userPageInfo;

        //等级、星光
        try {
            // The wealth item needs both a non-empty wealth JSON string and the "userlevels"
            // privilege. A JSONException while parsing jumps to the catch block, so the star item
            // is then not updated either.
            if (!TextUtils.isEmpty(userPageInfo.getWealth_info()) && ResourceConfig.isItemEnabled(privileges, "userlevels")) {
                wealthItem.setVisibility(View.VISIBLE);
                wealthItem.setValue(activity.getString(R.string.user_achieve_title_wealth), R.drawable.achievement_wealth, new JSONObject(userPageInfo.getWealth_info()), 2, isSelf);
                // The wealth item's bottom line is hidden on another user's card when that user is
                // not an anchor.
                if (!isSelf && userPageInfo.getIs_anchor() != 1)
                    wealthItem.findViewById(R.id.line_bottom).setVisibility(View.GONE);
            } else
                wealthItem.setVisibility(View.GONE);

            // The star item shows only for an anchor whose anchor_status is 1 and with the
            // "anchorlevels" privilege. Its bottom line is kept only on one's own card.
            if (userPageInfo.getIs_anchor() == 1 && userPageInfo.getAnchor_status() == 1 && ResourceConfig.isItemEnabled(privileges, "anchorlevels")) {
                starItem.setVisibility(View.VISIBLE);
                starItem.setValue(activity.getString(R.string.user_achieve_title_star), R.drawable.achievement_star_level, new JSONObject(userPageInfo.getAnchor_info()), 1, isSelf);
                if (!isSelf) starItem.findViewById(R.id.line_bottom).setVisibility(View.GONE);
                else starItem.findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
            } else starItem.setVisibility(View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //专属封面照、直播时间
        if (isSelf && userPageInfo.getIs_anchor() == 1) {
            coverPhotoLayout.setVisibility(View.VISIBLE);
            showTimeLayout.setVisibility(View.VISIBLE);
        } else {
            anchorAuthenticationText.setText("");
            coverPhotoLayout.setVisibility(View.GONE);
            showTimeLayout.setVisibility(View.GONE);
        }

        //主播认证
        if (isSelf && (userPageInfo.getIs_anchor() == 1 || ResourceConfig.getConstantInt("realNameId.enabled") == 1)) {
            anchorAuthenticationLayout.setVisibility(View.VISIBLE);
            identificationList.setVisibility(View.VISIBLE);
            requestCheckInfo(userId);
        } else {
            identificationList.setVisibility(View.GONE);
            anchorAuthenticationLayout.setVisibility(View.GONE);
        }

        // An army_id of 0 means no army: the default image is shown instead of the badge.
        if (userPageInfo.getArmy_id() != 0) {
            armyBadge.setVisibility(View.VISIBLE);
            armyDefaultImage.setVisibility(View.GONE);
            armyBadge.setData(userPageInfo.getArmy_level(), userPageInfo.getArmy_name(), userPageInfo.getBadge_url());
        } else {
            armyDefaultImage.setVisibility(View.VISIBLE);
            armyBadge.setVisibility(View.GONE);
        }

        if (isSelf && ResourceConfig.isItemEnabled(privileges, "goods"))
            myThingLayout.setVisibility(View.VISIBLE);
        else myThingLayout.setVisibility(View.GONE);

        // Own cards read the certification title from loginInfo, so loginInfo must be non-null
        // when isSelf is true.
        if (isSelf) {
            authenticationText.setText(loginInfo.getCertTitle());
        }
    }

    /**
     * Picks one medal to display. It takes the first received medal if its status is 1, and
     * otherwise the first backup medal if its status is 1. For example, medals [status 0] with
     * backups [status 1] shows the backup. Only index 0 of each list is checked, and no match
     * clears the image.
     */
    public void bindMedalsAndProps(ArrayList<PropShallBean> managerProps, ArrayList<PropShallBean> guardProps, ArrayList<PropShallBean> vipProps, ArrayList<PropShallBean> luckNumberProps, ArrayList<MedalListBean> medals, ArrayList<MedalListBean> backups, ArrayList<PropShallBean> carList) {
        MedalListBean medal = null;
        if (medals != null && medals.size() > 0 && medals.get(0).getStatus() == 1)
            medal = medals.get(0);
        else if (backups != null && backups.size() > 0 && backups.get(0).getStatus() == 1)
            medal = backups.get(0);

        if (medal != null) {
            ImageLoader2.load(activity, medal.getMedal_url(), medalImage);
        } else {
            medalImage.setImageDrawable(null);
        }

        //座驾
        if (!ResourceConfig.isVehicleH5Enabled()) {
            if (carList != null && carList.size() > 0)
                for (int i = 0; i < carList.size(); i++) {
                    if (carList.get(i).getStatus() == 1) {
                        ImageLoader.getInstance(activity).displayShowImage(carList.get(i).getPic_url(), carImage, new CarImageListener());
                        break;
                    }
                }
        }
        // Prop binding comes last and also stores the lists that onClick uses.
        bindPropImages(managerProps, guardProps, vipProps, luckNumberProps);
    }

    /**
     * Stores the four lists for onClick even when they are null. Manager images are reset to
     * placeholders before loading, so a shorter list does not leave older avatars in the remaining
     * slots.
     */
    public void bindPropImages(ArrayList<PropShallBean> managerProps, ArrayList<PropShallBean> guardProps, ArrayList<PropShallBean> vipProps, ArrayList<PropShallBean> luckNumberProps) {
        this.managerProps = managerProps;
        this.guardProps = guardProps;
        this.vipProps = vipProps;
        this.luckNumberProps = luckNumberProps;

        for (int i = 0; i < managerImages.length; i++) {
            managerImages[i].setImageResource(R.drawable.achievement_default_manager);
        }
        //管理员
        if (managerProps != null) {
            // Caps at the three image slots: a list of 5 loads indices 0 to 2, and a list of 2
            // loads 0 and 1.
            int max = managerProps.size() < 3 ? managerProps.size() : 3;
            for (int i = 0; i < max; i++) {
                ImageLoader2.loadCircle(activity, managerProps.get(i).getAvatar(), managerImages[i]);
            }
        }

        //守护
        if (!ResourceConfig.isGuardH5Enabled() && guardProps != null) {
            int max = guardProps.size() < 3 ? guardProps.size() : 3;
            for (int i = 0; i < max; i++) {
                ImageLoader2.loadRoundedWithPlaceholder(activity, guardProps.get(i).getAnchor_avatar(), R.drawable.achievement_default_guard, R.drawable.achievement_default_guard, guardImages[i]);
                ImageLoader.getInstance(activity).displayShowImage(guardProps.get(i).getPic_url(), guardTypeImages[i], new BadgeImageListener(guardTypeImages[i], activity));
            }
        }

        // Only the first VIP prop is used, and the icon width is set to 15dp before loading.
        if (vipProps != null && vipProps.size() > 0) {
            RelativeLayout.LayoutParams vipLayoutParams = (RelativeLayout.LayoutParams) this.vipImage.getLayoutParams();
            vipLayoutParams.width = DensityUtil.dpToPx(15.0F);
            vipImage.setLayoutParams(vipLayoutParams);
            ImageLoader2.loadInto(activity, vipProps.get(0).getV_url(), vipImage);
        }

        // Only the first plate is shown. Its colour string goes to Color.parseColor, which throws
        // IllegalArgumentException on a malformed value, and nothing here catches it.
        if (luckNumberProps != null && luckNumberProps.size() > 0) {
            PropShallBean plate = luckNumberProps.get(0);
            luckNumberText.setText(plate.getName());
            if (!TextUtils.isEmpty(plate.getNumColor()))
                luckNumberText.setTextColor(Color.parseColor(plate.getNumColor()));
            ImageLoader2.loadInto(activity, plate.getPlateBg(), luckNumberImage);
        }
    }

    /**
     * Does nothing for null input. Its guard block runs only in the guard-H5 mode, the reverse of
     * bindPropImages, so between the two methods only one fills the guard slots.
     */
    public void bindAchievementInfo(UserCardAchievementInfo achievementInfo) {
        if (achievementInfo == null) return;
        //守护
        if (ResourceConfig.isGuardH5Enabled() && achievementInfo.getUserWandCredits() != null && achievementInfo.getUserWandCredits().size() > 0) {
            int max = achievementInfo.getUserWandCredits().size() < 3 ? achievementInfo.getUserWandCredits().size() : 3;
            for (int i = 0; i < max; i++) {
                ImageLoader2.loadRoundedWithPlaceholder(activity, achievementInfo.getUserWandCredits().get(i).getAvatar(), R.drawable.achievement_default_guard, R.drawable.achievement_default_guard, guardImages[i]);
                ImageLoader.getInstance(activity).displayShowImage(achievementInfo.getUserWandCredits().get(i).getIcon(), guardTypeImages[i], new BadgeImageListener(guardTypeImages[i], activity));
            }
        }

        // Admin slots are reset to the manager placeholder before up to three room-admin avatars
        // are loaded.
        for (int i = 0; i < adminImages.length; i++) {
            adminImages[i].setImageResource(R.drawable.achievement_default_manager);
        }
        //管理员
        if (achievementInfo.getRoomAdmins() != null && achievementInfo.getRoomAdmins().size() > 0) {
            int max = achievementInfo.getRoomAdmins().size() < 3 ? achievementInfo.getRoomAdmins().size() : 3;
            for (int i = 0; i < max; i++) {
                ImageLoader2.loadCircle(activity, achievementInfo.getRoomAdmins().get(i).getAvatar(), adminImages[i]);
            }
        }

        // Clothes and the H5-mode vehicle are filled only on another user's card, the one case
        // where setClickListeners may show those rows. Each uses only the first list entry.
        if (!isSelf) {
            //珍藏的皮肤
            if (achievementInfo.getClothesList() != null && achievementInfo.getClothesList().size() > 0)
                ImageLoader2.load(activity, achievementInfo.getClothesList().get(0), clothImage);
            //座驾
            if (ResourceConfig.isVehicleH5Enabled() && achievementInfo.getVehicles() != null && achievementInfo.getVehicles().size() > 0)
                ImageLoader.getInstance(activity).displayShowImage(achievementInfo.getVehicles().get(0), carImage, new CarImageListener());
        }
    }

    /**
     * Keeps the car view's height and sets its width from the bitmap's ratio. For example, height
     * 40px with a 300x150 bitmap gives width 80. Errors and null bitmaps leave the current image.
     */
    private class CarImageListener implements ImageLoader.ImageListener {
        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            if (response == null || response.getBitmap() == null) return;
            int w = response.getBitmap().getWidth();
            int h = response.getBitmap().getHeight();
            RelativeLayout.LayoutParams carParams = (RelativeLayout.LayoutParams) UserCardAchievementView.this.carImage.getLayoutParams();
            carParams.width = (int) (carParams.height * ((double) w / h));
            carImage.setLayoutParams(carParams);
            carImage.setImageBitmap(response.getBitmap());
        }
    }

    /**
     * Sizes a badge image to 15dp tall with its width following the bitmap's ratio. It adds a 1dp
     * right margin. The layout params are captured once in the constructor and changed in place on
     * each response.
     */
    public static class BadgeImageListener implements ImageLoader.ImageListener {
        private ImageView image;
        private Context context;
        private ViewGroup.LayoutParams params;

        public BadgeImageListener(ImageView image, Context context) {
            this.image = image;
            this.context = context;
            params = image.getLayoutParams();
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            if (response == null || response.getBitmap() == null) return;
            params.height = DensityUtil.dpToPx(context, 15.0F);
            // The width in dp uses integer division before conversion: a 60x20 bitmap gives
            // 60*15/20 = 45dp, and a 50x20 bitmap gives 37dp rather than 37.5.
            params.width = DensityUtil.dpToPx(context, response.getBitmap().getWidth() * 15 / response.getBitmap().getHeight());
            // Any params that are neither FrameLayout nor LinearLayout params must be
            // RelativeLayout params, or the cast throws ClassCastException.
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).rightMargin = DensityUtil.dpToPx(context, 1.0F);
            } else if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).rightMargin = DensityUtil.dpToPx(context, 1.0F);
            } else {
                ((RelativeLayout.LayoutParams) params).rightMargin = DensityUtil.dpToPx(context, 1.0F);
            }
            image.setLayoutParams(params);
            image.setImageBitmap(response.getBitmap());
        }
    }

    /**
     * A null or empty url means no VIP. Own cards then show the text prompt, and other users'
     * cards show the 52dp "no VIP" icon. A non-empty url always shows the 52dp image loaded from
     * it.
     */
    public void bindVipIcon(String url) {
        if (url == null || url.equals("")) {
            if (isSelf) {
                vipText.setVisibility(View.VISIBLE);
                vipImage.setVisibility(View.GONE);
            } else {
                vipText.setVisibility(View.GONE);
                vipImage.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams vipLayoutParams = (RelativeLayout.LayoutParams) this.vipImage.getLayoutParams();
                vipLayoutParams.width = DensityUtil.dpToPx(52.0F);
                vipImage.setLayoutParams(vipLayoutParams);
                vipImage.setBackgroundResource(R.drawable.icon_no_vip);
            }
        } else {
            vipText.setVisibility(View.GONE);
            vipImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams vipLayoutParams = (RelativeLayout.LayoutParams) this.vipImage.getLayoutParams();
            vipLayoutParams.width = DensityUtil.dpToPx(52.0F);
            vipImage.setLayoutParams(vipLayoutParams);
            ImageLoader2.loadInto(activity, url, vipImage);
        }
    }

    /**
     * Fetches the anchor authentication step for the given user id with a GET request. The id is
     * formatted into the path, for example 42 gives "v2/users/checkinfo/42", before ApiClient
     * builds the full url.
     */
    private void requestCheckInfo(int userId) {
        RequestParams params = new RequestParams();
        String url = String.format(Locale.CHINA, "v2/users/checkinfo/%d", userId);
        url = ApiClient.getInstance().buildUrl(url);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object responseObject) {

                if (responseObject instanceof JSONObject) {
                    JSONObject response = (JSONObject) responseObject;
                    if (response == null) return;
                    // Only statuscode 0 with a data object updates the UI. Any other response is
                    // ignored.
                    int code = response.optInt("statuscode");
                    if (code == 0) {
                        JSONObject data = response.optJSONObject("data");
                        if (data == null) return;
                        int checkStep = data.optInt("checkStep");
                        // The check step is also broadcast on the EventBus as a MSTATUS room
                        // event, so other screens can react to it.
                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.MSTATUS, new RoomUIMainEvent.RoomUIMainPayload(0, checkStep)));
                        String checkStepText = data.optString("checkStepText");
                        String colorStr = data.optString("textColor");
                        try {
                            // Text is set before the colour, so a bad colour only leaves the
                            // default colour. The server value is sent without "#", so "FF6600"
                            // becomes "#FF6600".
                            anchorAuthenticationText.setText(checkStepText);
                            anchorAuthenticationText.setTextColor(Color.parseColor("#" + colorStr));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Ignores taps until bindUserPage has stored page info. Most branches start a result-returning
     * activity with request code 777 on one's own card and a plain activity on someone else's.
     */
    @Override
    public void onClick(View view) {
        if (userPageInfo == null) return;
        switch (view.getId()) {
            //管理员
            case R.id.rl_achievement_manager:
                if (viewedUserId != loginInfo.getUserId())
                    ActivityLauncher.openManageMore(activity, viewedUserId, managerProps);
                else
                    ActivityLauncher.openManageMoreForResult(activity, viewedUserId, managerProps, 777);
                break;
            //会员
            case R.id.rl_achievement_vip:
                if (ResourceConfig.isVipH5Enabled()) {
                    String h5Url = ResourceConfig.getMyVipH5();
                    if (!TextUtils.isEmpty(h5Url)) {
                        // Adds the uid as a new or further query parameter depending on whether
                        // the url already has "?". For example "page?a=1" becomes
                        // "page?a=1&uid=42", and "page" becomes "page?uid=42". The own card sends
                        // uid=0.
                        String uid_str = "";
                        if (h5Url.contains("?")) {
                            uid_str = h5Url + "&";
                        } else {
                            uid_str = h5Url + "?";
                        }
                        if (viewedUserId == loginInfo.getUserId())
                            uid_str = uid_str + "uid=0";
                        else {
                            uid_str = uid_str + "uid=" + viewedUserId;
                        }
                        Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                        intent.putExtra("title", "会员特权");
                        intent.putExtra("url", uid_str);
                        intent.putExtra("displayTitle", false);
                        if (viewedUserId != loginInfo.getUserId())
                            activity.startActivity(intent);
                        else
                            activity.startActivityForResult(intent, 777);
                    }
                } else {
                    ActivityLauncher.openVipMoreForResult(activity, viewedUserId, vipProps, 777);
                }
                break;
            //守护
            case R.id.rl_achievement_guard:
                if (ResourceConfig.isGuardH5Enabled()) {
                    String h5 = ResourceConfig.getGuardMyConfigH5();
                    if (StringUtils.isEmpty(h5)) return;
                    // UrlBuilder appends uid the same way, with 0 for one's own card and the
                    // viewed id otherwise. An empty H5 address makes the tap do nothing.
                    String linkUrl = new UrlBuilder(h5).appendParam("uid", viewedUserId == loginInfo.getUserId() ? 0 : viewedUserId).getUrl();
                    if (viewedUserId != loginInfo.getUserId())
                        ActivityLauncher.openHtmlPage(activity, "守护", linkUrl, 2, false);
                    else
                        ActivityLauncher.openHtmlPageForResult(activity, "守护", linkUrl, 2, false, 777);
                } else {
                    if (viewedUserId != loginInfo.getUserId())
                        ActivityLauncher.openWardMore(activity, viewedUserId, guardProps);
                    else
                        ActivityLauncher.openWardMoreForResult(activity, viewedUserId, guardProps, 777);
                }
                break;
            //管理员卡片
            case R.id.rl_achievement_admin:
                // The admin page receives managerProps, not the room-admin list bound by
                // bindAchievementInfo.
                Intent intent = new Intent(activity, AdminMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", managerProps);
                bundle.putInt("id", viewedUserId);
                intent.putExtras(bundle);
                if (viewedUserId != loginInfo.getUserId())
                    activity.startActivity(intent);
                else
                    activity.startActivityForResult(intent, 777);
                break;
            //靓号
            case R.id.rl_achievement_luck_number:
                if (viewedUserId != loginInfo.getUserId())
                    ActivityLauncher.openPlateMore(activity, viewedUserId, luckNumberProps);
                else
                    ActivityLauncher.openPlateMoreForResult(activity, viewedUserId, luckNumberProps, 777);
                break;
            //我的物品
            case R.id.rl_achievement_my_thing:
                ActivityLauncher.openJoinTeamGroup(activity);
                break;
            //军团
            case R.id.rl_achievement_army:
                // On another user's card a missing army does nothing. On one's own card it opens
                // the join page instead, using request code 666.
                if (viewedUserId != loginInfo.getUserId()) {
                    if (userPageInfo.getArmy_id() == 0) return;
                    ActivityLauncher.openTeamPerson(activity, userPageInfo.getArmy_id(), 666);
                } else {
                    if (userPageInfo.getArmy_id() != 0)
                        ActivityLauncher.openTeamPerson(activity, userPageInfo.getArmy_id(), 666);
                    else
                        ActivityLauncher.openJoinTeamGroupForResult(activity, 666);
                }
                break;

            // Passes a mode to the affinity page: 0 for one's own anchor card, 1 for one's own
            // non-anchor card, 2 for another anchor, 3 for another non-anchor.
            case R.id.rl_achievement_qinmidu:
                if (isSelf) {
                    if (userPageInfo.getIs_anchor() == 1)
                        ActivityLauncher.openAffinity(activity, this.viewedUserId, 0, userPageInfo.getAvatar(), 777);
                    else
                        ActivityLauncher.openAffinity(activity, viewedUserId, 1, userPageInfo.getAvatar(), 777);
                } else {
                    if (userPageInfo.getIs_anchor() == 1)
                        ActivityLauncher.openAffinity(activity, viewedUserId, 2, userPageInfo.getAvatar(), 777);
                    else
                        ActivityLauncher.openAffinity(activity, viewedUserId, 3, userPageInfo.getAvatar(), 777);
                }
                break;
        }
    }

    /**
     * Copies fields from the extra JSON into the page info, overwriting only those present and
     * non-empty. Received medals replace the whole medal list, and entries that jsonToMedalInfo
     * returns as null are skipped.
     */
    private void parseExtraInfo(UserPageInfo userPageInfo, JSONObject extraInfo) {
        //parse medals
        if (!extraInfo.isNull("rcv_medals")) {
            try {
                JSONArray rcvMedalArray = extraInfo.getJSONArray("rcv_medals");
                if (rcvMedalArray != null) {
                    List<MedalInfo> medals = new ArrayList<>();
                    for (int i = 0; i < rcvMedalArray.length(); i++) {
                        MedalInfo info = MedalInfo.jsonToMedalInfo(rcvMedalArray.getJSONObject(i).toString());
                        if (info != null) {
                            medals.add(info);
                        }
                    }
                    userPageInfo.setMedals(medals);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String moneyString = extraInfo.optString("money");
        if (!StringUtils.isEmpty(moneyString)) {
            // Money is parsed as a long and narrowed to int, so values beyond the int range wrap.
            // Non-numeric text throws NumberFormatException, which is not caught here.
            userPageInfo.setMoney((int) Long.parseLong(moneyString.trim()));
        }
        int diamond = extraInfo.optInt("diamond");
        // A diamond value of 0, or a missing key, leaves the previous value.
        if (diamond != 0)
            userPageInfo.setDiamond(diamond);

        JSONObject beautyObj = extraInfo.optJSONObject("beauty_info");
        if (beautyObj != null) {
            userPageInfo.setBeauty_info(beautyObj.toString());
        }
        JSONObject affinityObj = extraInfo.optJSONObject("affinity_info");
        if (affinityObj != null) {
            userPageInfo.setAffinity_info(affinityObj.toString());
        }
        JSONObject wealthObj = extraInfo.optJSONObject("wealth_info");
        if (wealthObj != null) {
            userPageInfo.setWealth_info(wealthObj.toString());
        }
        JSONObject anchorObj = extraInfo.optJSONObject("anchor_info");
        if (anchorObj != null) {
            userPageInfo.setAnchor_info(anchorObj.toString());
        }
        if (!TextUtils.isEmpty(extraInfo.optString("army_name")))
            userPageInfo.setArmy_name(extraInfo.optString("army_name"));
        // Army numbers come as strings and go through Integer.parseInt, so a non-numeric value
        // throws NumberFormatException. army_id then drives the badge and the army tap.
        if (!TextUtils.isEmpty(extraInfo.optString("army_level")))
            userPageInfo.setArmy_level(Integer.parseInt(extraInfo.optString("army_level")));
        if (!TextUtils.isEmpty(extraInfo.optString("army_role")))
            userPageInfo.setArmy_role(Integer.parseInt(extraInfo.optString("army_role")));
        if (!TextUtils.isEmpty(extraInfo.optString("army_id")))
            userPageInfo.setArmy_id(Integer.parseInt(extraInfo.optString("army_id")));
        if (!TextUtils.isEmpty(extraInfo.optString("badge_url")))
            userPageInfo.setBadge_url(extraInfo.optString("badge_url"));
    }

}
