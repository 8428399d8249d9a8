/*
 * Runs the square screen: a feed tab that is always present and a friend-chat tab that exists only
 * while IMManager.hasBoss is set. Both adapters read that flag for their tab count, and
 * ViewPagerHelper.bind keeps the tab strip and pager in step. The post button runs a chain of
 * calls: a server pre-create check, then a storage permission request, then a media picker, then
 * UploadVideoActivity with the picks and the location the server returned. One error code from the
 * pre-create check sends the user into phone binding instead. Tab badges are refreshed on every
 * resume from the shared notification counts.
 */
package com.alsania.army;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.im.IMManager;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionRequester;
import com.alsania.shortvideo.activity.UploadVideoActivity;
import com.alsania.shortvideo.engine.ImageLoaderEngine;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.onekey.OneKeyBindHelper;
import com.alsania.ui.onekey.ShareStateListener;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.CommonPagerIndicator;
import com.alsania.view.square.GiftListTitleText;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class SquareFragment extends BaseFragment {
    private static final String TAG = "FriendChatFragment";
    
    private ViewPager viewPager;

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private NavigatorAdapter navigatorAdapter;

    private RelativeLayout sendDynamicButton;
    public View floatButton;
    private Context context;
    private View statusBarView;
    private DynamicSpaceFragment dynamicFragment;
    private FriendChatFragment chatFragment;
    public RelativeLayout rightTitleLayout;
    public ImageView rightTitleImage;
    public ImageView rightTitleTag;

    /**
     * Set only at the end of initView, after every view it guards has been found; updateStatusBar
     * returns early while it is false.
     */
    private boolean ready = false;

    @Override
    protected View setView() {
        return LayoutInflater.from(getBaseActivity()).inflate(R.layout.square_layout, null);
    }

    @Override
    protected void initView() {
        LogUtil.info(TAG, "SquareFragment initView");
        context = getActivity();
        
        statusBarView = findViewById(R.id.v_find_layout_status_bar);
        // Sizes the placeholder view to the system status bar height so the content below starts
        // under the bar rather than behind it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
        statusBarView.setLayoutParams(params);
        StatusBarUtils.setStatusBar(getActivity(), statusBarView, com.sjmedia.R.color.WhiteColor, true);

        // tab切换
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(getActivity());

        // Tab count, and so the number of title views created, follows IMManager.hasBoss at the
        // moment the navigator asks for its views.
        navigatorAdapter = new NavigatorAdapter();
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        viewPager = (ViewPager) findViewById(R.id.vp_square);
        viewPager.setAdapter(new SquarePagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // SquarePagerAdapter.getItem returns these instances directly, so they must exist before
        // the pager asks for its pages. chatFragment stays null when hasBoss is false, which
        // matches the pager's count of 1, so position 1 is never requested.
        dynamicFragment = new DynamicSpaceFragment();
        if (IMManager.hasBoss) {
            chatFragment = new FriendChatFragment();
        }
        sendDynamicButton = (RelativeLayout) findViewById(R.id.rl_send_dynamic);
        sendDynamicButton.setVisibility(View.VISIBLE);
        floatButton = findViewById(R.id.v_float_btn);
        rightTitleLayout = (RelativeLayout) findViewById(R.id.layout_army_title_right);
        rightTitleImage = (ImageView) findViewById(R.id.imageView_army_title_right);
        rightTitleTag = (ImageView) findViewById(R.id.textView_army_title_right_tag);

        // Forwards the pager's scroll and selection events to the indicator so the highlighted tab
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        ready = true;

        sendDynamicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCreateDynamic();
            }
        });

        rightTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the case where the chat tab was never created because hasBoss was false.
                if (chatFragment != null) {
                    chatFragment.refresh();
                }
            }
        });
    }

    /**
     * Depends on initView having run, since dynamicFragment is created there.
     */
    public void refreshDynamic() {
        dynamicFragment.refresh();
    }

    public void updateStatusBar() {
        // Makes calls that arrive before initView harmless instead of failing on unset views.
        if (!ready) return;
        if (statusBarView == null) return;

        StatusBarUtils.setStatusBar(getActivity(), statusBarView, com.sjmedia.R.color.WhiteColor, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBadges();
    }

    /**
     * Rebuilds both adapters so their counts re-read IMManager.hasBoss. The chat fragment is
     * created first if the flag has turned on since initView. If the flag has turned off, the
     * existing chatFragment is kept but is no longer reached, because both counts drop to 1. The
     * new NavigatorAdapter starts with an empty badge list, which fills again as the navigator
     * asks it for title views.
     */
    public void reloadTabs() {
        if (IMManager.hasBoss && chatFragment == null) {
            chatFragment = new FriendChatFragment();
        }

        navigatorAdapter = new NavigatorAdapter();
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        viewPager = (ViewPager) findViewById(R.id.vp_square);
        viewPager.setAdapter(new SquarePagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new PageChangeListener());
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Badge views are indexed in the order getTitleView created them, so index 0 is the feed tab
     * and index 1 the chat tab. The method returns early when no title views exist yet, such as
     * before the navigator has laid out.
     */
    public void updateBadges() {
        if (navigatorAdapter == null) {
            return;
        }
        ArrayList<BadgePagerTitleView> badgePagerTitleViews = navigatorAdapter.getBadgeViews();
        if (badgePagerTitleViews.size() < 1) {
            return;
        }

        BadgePagerTitleView dynamicBadgeView = badgePagerTitleViews.get(0);
        // INVISIBLE hides the dot but keeps its space, so the title does not shift when the unread
        // count changes between zero and nonzero.
        if (NotificationNumber.getShareNotificationNum().getDynSpaceNum() > 0) {
            dynamicBadgeView.getBadgeView().setVisibility(View.VISIBLE);
        } else {
            dynamicBadgeView.getBadgeView().setVisibility(View.INVISIBLE);
        }

        // The chat tab's dot is hidden in every case; the size check protects against a badge list
        // that holds only the feed tab.
        if (IMManager.hasBoss && badgePagerTitleViews.size() > 1) {
            BadgePagerTitleView chatBadgeView = badgePagerTitleViews.get(1);
            chatBadgeView.getBadgeView().setVisibility(View.GONE);
        }
    }

    /**
     * Hands out the pre-built fragments instead of creating new ones. FragmentPagerAdapter keeps
     * each fragment in the child fragment manager once it has been added, so getItem runs only for
     * positions it has not yet cached. The count must stay equal to NavigatorAdapter's count, or
     * titles and pages fall out of step.
     */
    public class SquarePagerAdapter extends FragmentPagerAdapter {

        SquarePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return IMManager.hasBoss ? 2 : 1;
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return dynamicFragment;
            }
            return chatFragment;
        }
    }

    /**
     * Builds one title view per tab, wraps it in a badge container and records each wrapper in
     * badgeViews so updateBadges can reach the dots later.
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {
        private final ArrayList<BadgePagerTitleView> badgeViews = new ArrayList<>();

        public NavigatorAdapter() {
            badgeViews.clear();
        }

        public ArrayList<BadgePagerTitleView> getBadgeViews() {
            return badgeViews;
        }

        @Override
        public int getCount() {
            return IMManager.hasBoss ? 2 : 1;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {

            BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
            GiftListTitleText simplePagerTitleView = new GiftListTitleText(context);
            simplePagerTitleView.setNormalColor(getColor(R.color.hall_header_text_grey));
            simplePagerTitleView.setSelectedColor(getColor(R.color.text2));
            // Index 0 gets the feed label and any other index gets the chat label, matching the
            // fragment order in SquarePagerAdapter.
            simplePagerTitleView.setText(index == 0 ? "动态" : "友聊");
            simplePagerTitleView.setTitleTextSize(16);
            simplePagerTitleView.setSelectedTextSize(18);

            // Tapping a title jumps the pager to that index, and ViewPagerHelper then moves the
            // indicator.
            simplePagerTitleView.setOnClickListener((view) -> {
                this.selectTab(index, view);
            });
            badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

            // The dot is pinned to the top-right corner of the title text with zero offset.
            // Auto-cancel is off, so selecting a tab does not remove its dot; only updateBadges
            // changes its visibility.
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(context).inflate(R.layout.tab_red_dot_layout, null);
            badgePagerTitleView.setBadgeView(view);
            badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
            badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
            badgePagerTitleView.setAutoCancelBadge(false);

            badgeViews.add(badgePagerTitleView);
            return badgePagerTitleView;
        }

        private void selectTab(int index, View view) {
            viewPager.setCurrentItem(index);
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Draws a 19 by 5 dp drawable as the selection marker with no vertical offset.
            CommonPagerIndicator linePagerIndicator = new CommonPagerIndicator(context);
            linePagerIndicator.setDrawableHeight(UIUtil.dip2px(context, 5D));
            linePagerIndicator.setDrawableWidth(UIUtil.dip2px(context, 19D));
            linePagerIndicator.setIndicatorDrawable(getResources().getDrawable(R.drawable.live_show_tag_select_image));
            linePagerIndicator.setMode(2);
            linePagerIndicator.setYOffset(UIUtil.dip2px(context, 0D));
            return linePagerIndicator;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // The feed page shows the post button and hides the right title action, and any other
            // page does the reverse. Before the first selection event, the button is visible
            // because initView set it so.
            if (i == 0) {
                sendDynamicButton.setVisibility(View.VISIBLE);
                rightTitleLayout.setVisibility(View.GONE);
            } else {
                sendDynamicButton.setVisibility(View.GONE);
                rightTitleLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Asks the server whether a post may be created. On code 0 it stores the returned location and
     * moves on to the permission request, which leads to the picker. For the one code handled
     * below, it reads the saved login info and starts phone binding. Any other code just shows the
     * server's message. String.format with no arguments returns the path unchanged.
     */
    private void startCreateDynamic(){
        HashMap<String, Object> params = new HashMap<>();
        ApiRequests.get(String.format("dynspacemsg/pre/create"), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp resp) {
                if (code == 0) {
                    location = resp.getJsonString("location");
                    requestPermissions();
                } else if (code == -421028) {
                    LoginResultInfo pRoomInfo = PrefsStore.loadLoginInfo(context);
                    bindAlipayPhone(pRoomInfo);
                } else {
                    Utils.showToastTip(msg);
                }
            }
        });
    }

    /**
     * Null until a pre-create call succeeds; afterwards it holds the latest value, and the picker
     * result passes that value to UploadVideoActivity.
     */
    private String location;

    /**
     * 绑定手机
     */
    private void bindAlipayPhone(final LoginResultInfo loginInfo) {
        // Runs one-key phone binding through OneKeyBindHelper's listener. Both onStartMessage and
        // onFail fall back to the manual BindPhoneActivity with bindPhoneStatus 0. onFinishMessage
        // sends the returned token to the server's bind endpoint for the user in loginInfo, so
        // loginInfo must be non-null.
        OneKeyBindHelper OneKeyBindHelper = new OneKeyBindHelper(true);
        OneKeyBindHelper.setListener(new ShareStateListener() {
            @Override
            public void onStart() {
                Utils.showProgressDialog(context);
            }

            @Override
            public void onFinish() {
                Utils.dismissProgress(context);
            }

            @Override
            public void onStartMessage(String errorMsg) {
                Utils.dismissProgress(context);
                Intent intent = new Intent(context, BindPhoneActivity.class);
                intent.putExtra("bindPhoneStatus", 0);
                startActivity(intent);
            }

            @Override
            public void onFinishMessage(String fullToken) {
                String url = String.format("v2/users/%s/ali/bind", loginInfo.getUserId());
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("aliToken", fullToken);
                ApiRequests.post(url, parameters).subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp resp) {
                        // On success the server returns the bound number. The login record is
                        // updated with that number and mobile status 1 and then saved, so later
                        // reads of the stored login info see the phone as bound.
                        if (code == 0) {
                            String mobile = resp.getJsonString("str");
                            loginInfo.setMobile(mobile);
                            loginInfo.setMobilestatus(1);
                            PrefsStore.saveLoginInfo(ShowSelfApp.getContext(), loginInfo);
                            ToastUtils.showShort("绑定成功");
                        } else {
                            ToastUtils.showShort(msg);
                        }
                        // Closes the one-key auth page after either outcome, so the user is not
                        // left on it after a failed bind.
                        PhoneNumberAuthHelper phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(ShowSelfApp.getContext(), null);
                        phoneNumberAuthHelper.quitLoginPage();
                    }
                });
            }

            @Override
            public void onFailMessage(String errorMsg) {
                // Empty failure messages are skipped to avoid showing a blank toast.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showShort(errorMsg);
                }
            }

            @Override
            public void onFail() {
                Intent intent = new Intent(context, BindPhoneActivity.class);
                intent.putExtra("bindPhoneStatus", 0);
                startActivity(intent);
            }
        });
        OneKeyBindHelper.start();
    }

    private PermissionRequester permissionHelper;
    /**
     * Creates the requester once and reuses it, because onRequestPermissionsResult must hand
     * results to the same instance that made the request. Only a granted permission opens the
     * picker; a refusal ends the flow with no feedback.
     */
    private void requestPermissions() {
        if (permissionHelper == null)
            permissionHelper = new PermissionRequester(getActivity());
        permissionHelper.requestPermissionsFromFragment(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                openMediaPicker();
            }

            @Override
            public void requestPermissionsFail(String result) {

            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes every permission result to the requester so it can match the request and fire the
        // callback; the returned boolean is not used.
        if (permissionHelper != null && permissionHelper.onRequestPermissionsResult(
                requestCode, permissions, grantResults)) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the feed fragment whatever its request code, so that
        // fragment can handle results for requests routed through this parent.
        if (dynamicFragment != null) {
            dynamicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the picker's look from three style objects, then opens a gallery of images and videos
     * with the camera entry hidden. Limits: at most 4 items, at most 1 video, video length within
     * the ResourceConfig bounds, images shown 3 per row, starting from an empty selection.
     * isWithSelectVideoImage(false) keeps videos from being mixed with images, and the max-select
     * mask greys out further items once a limit is reached.
     */
    private void openMediaPicker() {
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setSelectNumberStyle(true);
        mainStyle.setPreviewSelectNumberStyle(false);
        mainStyle.setPreviewDisplaySelectGallery(true);
        mainStyle.setPreviewSelectRelativeBottom(true);
        mainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        mainStyle.setPreviewSelectText("选择");
        mainStyle.setPreviewSelectTextSize(14);
        mainStyle.setPreviewSelectTextColor(ContextCompat.getColor(context, R.color.gray_33));
        mainStyle.setPreviewSelectMarginRight(DensityUtil.dpToPx(context, 6.0F));
        mainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        mainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dpToPx(context, 52.0F));
        mainStyle.setSelectBackground(R.drawable.selector_card_image_choose_round);
        mainStyle.setSelectNormalText("下一步");
        mainStyle.setSelectText("下一步");
        mainStyle.setSelectNormalBackgroundResources(R.drawable.shape_short_video_transparent);
        mainStyle.setSelectBackgroundResources(R.drawable.shape_short_video_transparent);
        mainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, com.taltatec.R.color.black));
        mainStyle.setSelectTextColor(ContextCompat.getColor(context, com.taltatec.R.color.black));
        mainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black));
        mainStyle.setCompleteSelectRelativeTop(true);
        mainStyle.setAdapterItemIncludeEdge(false);
        mainStyle.setStatusBarColor(ContextCompat.getColor(context, com.taltatec.R.color.white));
        mainStyle.setDarkStatusBarBlack(true);

        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, com.taltatec.R.color.white));
        titleBarStyle.setTitleTextSize(14);
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.gray_33));
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.shape_card_title_select_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.card_select_image_arrow);
        titleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);
        titleBarStyle.setTitleCancelBackgroundResource(R.drawable.shape_short_video_transparent);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context, com.taltatec.R.color.white));
        bottomNavBarStyle.setBottomPreviewNormalText(context.getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.gray_33));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(context.getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.gray_33));
        bottomNavBarStyle.setBottomNarBarBackgroundColor(ContextCompat.getColor(context, com.taltatec.R.color.white));

        // Combines the title bar, bottom bar and main styles into the single style object that
        // setSelectorUIStyle takes.
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(mainStyle);

        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofAll())
                .isDisplayCamera(false)
                .setMaxSelectNum(4)
                .setSelectMaxDurationSecond(ResourceConfig.getDynShortVideoMaxDuration())
                .setSelectMinDurationSecond(ResourceConfig.getDynShortVideoMinDuration())
                .isOriginalSkipCompress(false)
                .setMaxVideoSelectNum(1)
                .setImageSpanCount(3)
                .setSelectedData(new ArrayList<>())
                .setSelectorUIStyle(selectorStyle)
                .isWithSelectVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .setImageEngine(ImageLoaderEngine.getInstance())
                .setDefaultAlbumName("所有照片")
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A non-null result starts UploadVideoActivity with the chosen media under
                        // "photoList" and the stored pre-create location; cancelling starts
                        // nothing.
                        if (result != null) {
                            Intent intent = new Intent(context, UploadVideoActivity.class);
                            intent.putParcelableArrayListExtra("photoList", result);
                            intent.putExtra("location", location);
                            getActivity().startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateMsgNum() {

    }
}
