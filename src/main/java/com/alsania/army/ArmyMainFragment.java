/*
 * Runs the army home screen: a status-bar spacer, a title bar with search, a drawer menu button
 * and a pending-validation badge, and a four-page pager whose third page is selected 300 ms after
 * setup. Role info is fetched from v2/army/role/info in initView and again on every onResume. The
 * response flows through handleRoleInfoResult into updateValidatingCount, which stores roleInfo
 * and armyGroupId and sets the badge. updateArmyInfo is called with home data; it fills the public
 * army fields and the shared NotificationNumber counts, then refreshes the HomeActivity badge.
 * Quit and disband confirmations in onClick lead to quitOrDisband and handleQuitResult, which
 * announces success on the EventBus.
 */
package com.alsania.army;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.domain.ArmyRoleInfoBean;
import com.alsania.domain.GetNewInfoParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.eventbus.UpdateArmyState;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.ArmyHomeInfoBean;
import com.alsania.show.bean.MassHintListBean;
import com.alsania.show.utils.ArmyIncomeDialog;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.ArmySetInfoActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.ui.activity.ArmyMessageActivity;
import com.alsania.ui.activity.SearchNewArmyActivity;
import com.alsania.ui.army2.ArmyAnchorBelongFragment;
import com.alsania.ui.army2.ArmyLeftMenuFragment;
import com.alsania.utils.AppConfig;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.PagerSlidingAnchorRankStrip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新的家族页
 */
public class ArmyMainFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private PopupWindow popupWindow;
    public ImageView titleRightImage;
    public ImageView titleRightTagImage;
    public PagerSlidingAnchorRankStrip tabStrip;
    private Context context;
    /**
     * Last value passed to updateArmyInfo. While it is null, a tap on the title-right layout shows
     * a no-data toast instead of tracking.
     */
    private ArmyHomeInfoBean armyHomeInfo;
    private boolean initialized = false;

    /**
     * The public army fields are copied from ArmyHomeInfoBean in updateArmyInfo, and they keep
     * their previous values when that bean is null.
     */
    public int userStatus = 0;
    public int armyRole;
    public String armyName;
    public int memberCount = 0;
    public int massCount = 0;
    /**
     * Written both by updateArmyInfo and by updateValidatingCount, so whichever runs last wins; it
     * is sent as the jid extra when editing the army.
     */
    public int armyGroupId;
    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList<String> titles;

    public View rootView;
    private Dialog coverDialog;
    private LoginResultInfo loginInfo;
    /**
     * Set only after a role info response with the expected status code; the give-up and message
     * taps read it and need it non-null.
     */
    private ArmyRoleInfoBean roleInfo;
    public ConstraintLayout titleRightLayout;
    public ImageView newTitleRightImage;
    private ImageView searchImage;
    private FrameLayout leftLayout;
    private DrawerLayout drawerLayout;
    private ArmyLeftMenuFragment drawerFragment;
    private int selectedPage = 0;
    /**
     * Index of the page last reported as selected, written by this fragment's page callback and
     * also by ArmyOldMainFragment through setCurrentPage.
     */
    private int currentPage = 0;
    private TextView validatingCountText;
    private View statusBarView;

    public void setCurrentPage(int page){
        currentPage = page;
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_army_main, null);
    }

    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    @Override
    protected void initView() {
        loginInfo = PrefsStore.getLoginInfo();

        statusBarView = findViewById(R.id.v_find_layout_status_bar);
        // Sizes the spacer to the status bar height so that content starts below it;
        // RelativeLayout params require the spacer's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight());
        statusBarView.setLayoutParams(layoutParams);
        StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, R.color.color_FAFAFA, true);

        context = getActivity();
        coverDialog = new Dialog(context, R.style.armydialog);
        coverDialog.setContentView(R.layout.dialog_army_cover);

        searchImage = (ImageView) findViewById(R.id.iv_army_search);
        leftLayout = (FrameLayout) findViewById(R.id.fl_left);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        titleRightImage = (ImageView) findViewById(R.id.imageView_army_title_right);
        titleRightTagImage = (ImageView) findViewById(R.id.textView_army_title_right_tag);
        titleRightLayout = (ConstraintLayout) findViewById(R.id.layout_army_new_title_right);
        newTitleRightImage = (ImageView) findViewById(R.id.imageView_army_new_title_right);
        validatingCountText = (TextView) findViewById(R.id.textView_army_new_title_right_tag);
        // Only these three views send their taps to onClick from here.
        titleRightLayout.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        newTitleRightImage.setOnClickListener(this);

        titles = new ArrayList<>();
        titles.add(this.getString(R.string.army_new_army_anchor_transfer));
        titles.add(this.getString(R.string.army_new_army_anchor_amount));
        titles.add(this.getString(R.string.army_new_army_army_all));
        titles.add(this.getString(R.string.army_new_army_myself));

        tabStrip = (PagerSlidingAnchorRankStrip) findViewById(R.id.tab);
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The strip's width is the screen width in pixels less dip2px(60).
        tabStrip.setContainerWidth(width - dip2px(60));//设置tab位置
        viewPager = (ViewPager) findViewById(R.id.pagers);
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every page fragment alive once it is created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorColor(AppConfig.colorLight);
        tabStrip.setTextSize(12, 12);
        tabStrip.setOnPageChangeListener(this);

        // Selects page 2 after 300 ms instead of at once. That selection fires onPageSelected,
        // which records it and sends a RoomList/ThisWeek event.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectDefaultPage();
            }
        }, 300);

        // First role-info fetch; onResume fetches again.
        loadRoleInfo();
        initialized = true;
    }

    public void selectDefaultPage() {
        // Index 2 is the third tab, which MainPagerAdapter maps to ArmyRankFragment.
        viewPager.setCurrentItem(2);
    }

    /**
     * Stores the home data and recomputes the badge counts. With armyRole 0 the approve count is
     * forced to 0; otherwise it equals memberCount, so role 2 with 5 members gives 5. The tag icon
     * is shown when NotificationNumber reports a positive army total and is set INVISIBLE
     * otherwise, which keeps its layout space. Null views are skipped.
     */
    public void updateArmyInfo(ArrayList<MassHintListBean> mls, ArmyHomeInfoBean armyHomeInfo) {
        this.armyHomeInfo = armyHomeInfo;
        if (armyHomeInfo != null) {
            armyGroupId = armyHomeInfo.getArmyGroupId();
            armyRole = armyHomeInfo.getArmyRole();
            userStatus = armyHomeInfo.getUserStatus();
            armyName = armyHomeInfo.getArmyName();
            memberCount = armyHomeInfo.getMemberCount();
            massCount = armyHomeInfo.getMassCount();

        }

        if (titleRightImage != null) {
            titleRightImage.setImageResource(R.drawable.icon_army_title_open);
        }
        NotificationNumber.getShareNotificationNum().setArmyStatusNum(massCount);
        if (this.armyRole == 0) {
            NotificationNumber.getShareNotificationNum().setArmyApproveNum(0);
        } else {
            NotificationNumber.getShareNotificationNum().setArmyApproveNum(memberCount);
        }
        if (NotificationNumber.getShareNotificationNum().getArmyNum() > 0) {
            if (titleRightTagImage != null) {
                titleRightTagImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleRightTagImage != null) {
                titleRightTagImage.setVisibility(View.INVISIBLE);
            }
        }
        NotificationNumber.getShareNotificationNum().setArmyStatusNum(massCount);
        // Pushes the new counts to the host's message badge.
        refreshHomeActivity();
    }

    public void refreshHomeActivity() {
        // The cast requires the host to be a HomeActivity; getActivity() returns null once the
        // fragment is detached, and then nothing is refreshed.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        if (homeActivity != null) {
            homeActivity.refreshMessageBadge();
        }
    }

    public void dismissPopup() {
        // Does nothing when popupWindow is null or already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    public class MainPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> mTitles;

        public MainPagerAdapter(FragmentManager fm, ArrayList<String> mTitles) {
            super(fm);
            this.mTitles = mTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Fragment getItem(int position) {


            // Page fragments by position: 0 is ArmyAnchorBelongFragment with 2, 1 is
            // ArmyAnchorBelongFragment with 1, 2 is ArmyRankFragment, and 3 is ArmyMyselfFragment,
            // which is given this fragment as its parent. The titles list must keep the same
            // order, or pages get the wrong labels. FragmentPagerAdapter calls this only for
            // positions its manager does not already hold.
            if (position == 3) {
                return ArmyMyselfFragment.newInstance(0, 2, ArmyMainFragment.this);
            } else if (position == 2) {
                return ArmyRankFragment.newInstance();
            } else if (position == 0) {
                return ArmyAnchorBelongFragment.newInstance(2);
            } else {
                return ArmyAnchorBelongFragment.newInstance(1);
            }
        }
    }

    /**
     * Badge text is capped at two digits: 0 hides the badge, 42 shows "42", and 100 or more (for
     * example 150) shows "99+".
     */
    private void updateValidatingCount(View view, ArmyRoleInfoBean armyRoleInfoBean) {
        this.roleInfo = armyRoleInfoBean;
        // Overwrites armyGroupId with the id from the role info (getAid).
        this.armyGroupId = armyRoleInfoBean.getAid();

        if (armyRoleInfoBean.getValidatingInfoCount() == 0) {
            validatingCountText.setVisibility(View.GONE);
        } else if (roleInfo.getValidatingInfoCount() < 100) {
            validatingCountText.setText("" + roleInfo.getValidatingInfoCount());
            validatingCountText.setVisibility(View.VISIBLE);
        } else{
            validatingCountText.setText("99+");
            validatingCountText.setVisibility(View.VISIBLE);
        }
    }

    private void loadRoleInfo() {
        RequestParams params = new RequestParams();
        HashMap<Object, Object> paramsArray = new HashMap<Object, Object>();
        // Reads the login info again from PrefsStore instead of using the loginInfo field cached
        // in initView.
        paramsArray.put("uid", PrefsStore.getLoginInfo().getUserId());
        String addrWithParam = ApiClient.getInstance().buildUrlWithParams("v2/army/role/info", paramsArray);
        GetNewInfoParser parser = new GetNewInfoParser();
        BaseHttpRequest request = new BaseHttpRequest(addrWithParam, params, parser, context);
        // Asynchronous GET. The parser's result is cast to a map, which may be null, and passed on
        // with rootView.
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                handleRoleInfoResult(hashMap, rootView);
            }
        });
    }

    private void handleRoleInfoResult(HashMap<Object, Object> hashMap, View rootView) {
        if (hashMap != null) {
            // Unboxing requires the map to carry an Integer under the status key.
            int resultCode = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
            String resultMessage = (String) hashMap.get(ApiEndpoints.messageKey);

            // Only a status equal to ApiEndpoints.pendingCount is handled here; any other code
            // leaves the badge and roleInfo unchanged.
            if (resultCode == ApiEndpoints.pendingCount) {
                ArmyRoleInfoBean armyRoleInfoBean = (ArmyRoleInfoBean) hashMap.get("armyroleinfo");
                updateValidatingCount(rootView, armyRoleInfoBean);
            }
        }
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the role info and validation badge each time the fragment returns to the
        // foreground.
        loadRoleInfo();
    }

    public void applyWhiteStatusBar(){
        // Returns without change until initView has finished or while the spacer view is absent;
        // otherwise it repaints the status bar area white.
        if(!initialized){
            return;
        }
        if(statusBarView == null){
            return;
        }
        StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, com.sjmedia.R.color.WhiteColor, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_army_search:
                Intent intent = new Intent(context, SearchNewArmyActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView_army_new_title_right:
                // Each tap creates a new menu fragment that replaces whatever occupies fl_left,
                // then opens the drawer; the transaction commit runs asynchronously.
                drawerFragment = new ArmyLeftMenuFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.fl_left, drawerFragment).commit();
                drawerLayout.openDrawer(3);
                break;
            case R.id.layout_army_new_title_right:
                // Tracks the "More" event only when home data exists; without it, the user sees
                // the no-data message instead.
                if (armyHomeInfo != null) {
                    Tracker.getInstance().track(TrackEventBuilder
                            .create()
                            .withCategory("Army")
                            .withPage("ArmyRankList")
                            .withAction("More")
                            .withType(EventType.Click)
                            .build());
                } else {
                    Utils.showToast(getActivity(), getResources().getString(R.string.army_dialog_nodata));
                }
                break;
            case R.id.tv_withouw:
                ArmyIncomeDialog incomeDialog = new ArmyIncomeDialog(getActivity());
                incomeDialog.show();
                break;
            case R.id.tv_send_gift:
                Utils.showToast(context, "敬请期待");
                break;
            case R.id.tv_give_up:
                // Leader flag 1 offers disband (type 1); any other value offers leaving (type 2).
                // The request is sent only when the user presses the right-hand button.
                if (roleInfo.getLeaderFlag() == 1) {
                    String title = getString(R.string.dismiss_sure_quit_note);
                    String content = getString(R.string.dismiss_sure_note_quit);
                    String rightBtn = getString(R.string.dismiss_army_dialog_right_button_text);

                    Utils.createPopupWindowSimple(context, null, title, content, Color.parseColor("#a3a3a3"), rightBtn, Color.parseColor("#EA3B6E"), new UserActionListener() {
                        @Override
                        public void userAction(boolean isRightPress) {
                            if (isRightPress) {
                                quitOrDisband(1);
                            }
                        }
                    });

                } else {
                    String title = getString(R.string.dismiss_sure_quit_title);
                    String content = getString(R.string.dismiss_sure_quit);
                    String rightBtn = getString(R.string.dismiss_army_dialog_right_button_text);

                    Utils.createPopupWindowSimple(context, null, title, content, Color.parseColor("#a3a3a3"), rightBtn, Color.parseColor("#EA3B6E"), new UserActionListener() {
                        @Override
                        public void userAction(boolean isRightPress) {
                            if (isRightPress) {
                                quitOrDisband(2);
                            }
                        }
                    });
                }
                break;
            case R.id.tv_message:
                Intent intent1 = new Intent(context, ArmyMessageActivity.class);
                // Needs roleInfo to be set; forwards the leader flag to the message screen.
                intent1.putExtra("leaderFlag", roleInfo.getLeaderFlag());
                startActivity(intent1);
                break;
            case R.id.tv_edit_army:
                // Closes the popup before leaving, then opens the edit screen with armyGroupId as
                // the jid extra.
                dismissPopup();
                Intent intent2 = new Intent(context, ArmySetInfoActivity.class);
                intent2.putExtra("jid", armyGroupId);
                context.startActivity(intent2);
                break;
        }
    }

    private void quitOrDisband(final int type) {
        RequestParams param = new RequestParams();
        String addrWithParam;
        if (type == 1) {
            // Type 1 uses the disband path and any other type uses the exit path; both send the
            // same empty params and parser.
            addrWithParam = BaseHttpRequest.convertString("v2/army/disband", 1);
        } else {
            addrWithParam = BaseHttpRequest.convertString("v2/army/exit", 1);
        }
        ResponseParser parser = new ResponseParser(2);
        BaseHttpRequest request = new BaseHttpRequest(addrWithParam, param, parser, context);
        // Sent as JSON. The type is captured so that the callback can choose the toast text.
        request.sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                handleQuitResult(hashMap, type);
            }
        });
    }

    protected void handleQuitResult(HashMap<Object, Object> hashMap, int type) {
        if (hashMap != null) {
            int resultCode = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
            String resultMessage = (String) hashMap.get(ApiEndpoints.messageKey);

            // Status 0 is success: an UpdateArmyState event is posted on the default EventBus for
            // subscribers to refresh, then a disband or exit toast is chosen by type. A non-zero
            // status shows the server's message, and a null map shows nothing.
            if (resultCode == 0) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateArmyState());
                if (type == 1) {
                    Utils.showToast(context, "解散护卫队成功");
                } else {
                    Utils.showToast(context, "退出护卫队成功");
                }
            } else {
                Utils.showToast(context, resultMessage);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Records the page first, then logs it; positions outside 0 to 3 send an empty action and
        // type.
        setCurrentPage(position);
        String params = "";
        String type = "";
        switch (position){
            case 0:
                params = "ArmyList";
                type = "Daily";
                break;
            case 1:
                params = "ArmyList";
                type = "Total";
                break;
            case 2:
                params = "RoomList";
                type = "ThisWeek";
                break;
            case 3:
                params = "RoomList";
                type = "LastWeek";
                break;
        }
        Tracker.getInstance().track(TrackEventBuilder
                .create()
                .withCategory("Army").withPage("ArmyRankList")
                .withAction(params)
                .withType(EventType.Click)
                .withParam("type",type)
                .build());
    }
}
