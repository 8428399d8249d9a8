/*
 * Shows one army's page: either the user's own army or a given army id, depending on the entry
 * type passed in. Setup reads the arguments, registers for bus events, binds the views and starts
 * a refresh. Each refresh runs as a chain. The role request goes first and its result is applied.
 * Then one detail request (own army or given id) ends in applyArmyDetail, which picks one of three
 * panels. Click handlers, the pager adapter and the chat event all read the shared armyDetail,
 * roleInfo, roleState and armyId fields, so they rely on a detail response having been applied.
 */
package com.alsania.army;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.ArmyRoleInfoBean;
import com.alsania.domain.GetArmyDetailParser;
import com.alsania.domain.GetNewInfoParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.army.ArmyDetailModel;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.domain.eventbus.ArmyMenuState;
import com.alsania.domain.eventbus.UpdateArmyState;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.utils.ArmyAssembler;
import com.alsania.show.utils.ArmyJoinDialog;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.ArmyCreateActivity;
import com.alsania.ui.ArmySetInfoActivity;
import com.alsania.ui.R;
import com.alsania.ui.army.ChatArmyManagerActivity;
import com.alsania.ui.army2.ArmyAnchorListFragment;
import com.alsania.ui.army2.ArmyMassListFragment;
import com.alsania.ui.army2.ArmyMemberDetailFragment;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseFragment gets the root view from setView and the setup from initView. Every clickable view
 * routes to the single onClick switch below.
 */
public class ArmyMyselfFragment extends BaseFragment implements View.OnClickListener{

    private ImageView teamIcon;
    private TextView nicknameText;
    private TextView armyIdText;
    private TextView announcementText;
    private TextView incomeText;
    private TextView powerText;
    private TextView assembleText;
    private TextView createArmyText;
    private TextView joinArmyText;
    private ConstraintLayout containerLayout;
    private ConstraintLayout createLayout;
    private ImageView changeHeadView;
    private ImageView changeNameView;
    private TextView remarkAnnounceText;

    /**
     * Starts from newInstance or the arguments and goes into the detail URL and every pager page.
     * Each successful detail response overwrites it with the server's aid.
     */
    private int armyId = 0;
    /**
     * 1 makes a refresh load the detail of armyId; any other value loads the user's own army. With
     * 2, an anchor gets the create panel. The value also picks what the join button does and is
     * handed to each pager page.
     */
    private int entryType = 0;
    private TextView leaderNameText;
    private TextView joinArmyDetailView;
    private TextView chatArmyView;
    private TextView memberCountText;
    private ArmyDetailModel armyDetail;
    /**
     * Set only through newInstance and not stored in the Bundle. The iv_join_army click checks it
     * for null before use.
     */
    private ArmyMainFragment joinListener;
    public View contentView;

    private Activity activity;
    private LoginResultInfo loginInfo;
    public SmartRefreshLayout refreshLayout;
    private TextView createTitleText;
    /**
     * Every successful branch of applyArmyDetail hides this icon. Its click opens the mass dialog.
     */
    public ImageView massOpenIcon;
    private TextView leftLevelRemark;
    private TextView rightLevelRemark;

    private TextView leftLevel;
    private TextView rightLevel;
    private TextView progressBgText;
    private TextView progressText;
    private ImageView teamLevelIcon;
    private TextView chatManagerView;

    public ArmyMyselfFragment() {
    }

    /**
     * Inflates army_myself_layout with no parent view.
     */
    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.army_myself_layout, null);
    }

    /**
     * Runs once the view exists. Arguments are read before bindViews because bindViews ends by
     * starting the first refresh, which uses armyId and entryType. The bus registration here is
     * paired with the unregister in onDestroy.
     */
    @Override
    protected void initView() {
        activity = getActivity();
        loginInfo = PrefsStore.loadLoginInfo(activity);
        Bundle args = getArguments();
        if (args != null) {
            // The current field values are the defaults, so a missing key keeps what initArgs
            // stored.
            armyId = args.getInt("armyId", armyId);
            entryType = args.getInt("entryType", entryType);
        }
        EventBus.getDefault().register(this);
        bindViews();
    }

    private void bindViews() {
        teamIcon = findViewById(R.id.iv_team_person_icon);
        nicknameText = findViewById(R.id.tv_team_person_nickname);
        armyIdText = findViewById(R.id.tv_team_person_jid);
        announcementText = findViewById(R.id.iv_team_person_announcement_content);
        incomeText = findViewById(R.id.tv_yesterday_income);
        powerText = findViewById(R.id.tv_all_without);
        assembleText = findViewById(R.id.tv_army_pk_jijie);
        createArmyText = findViewById(R.id.iv_create_army);
        joinArmyText = findViewById(R.id.iv_join_army);
        containerLayout = findViewById(R.id.cl_container);
        createLayout = findViewById(R.id.cl_create);
        changeHeadView = findViewById(R.id.iv_change_head);
        changeNameView = findViewById(R.id.iv_change_name);
        remarkAnnounceText = findViewById(R.id.tv_remark_announce);
        leaderNameText = findViewById(R.id.tv_team_person_name);
        joinArmyDetailView = findViewById(R.id.iv_join_detail_army);
        chatArmyView = findViewById(R.id.iv_chat_detail_army);
        memberCountText = findViewById(R.id.tv_army_number);
        refreshLayout = findViewById(R.id.rcCommentList);
        createTitleText = findViewById(R.id.tv_create_title);
        massOpenIcon = findViewById(R.id.iv_mass_open);
        leftLevelRemark = findViewById(R.id.tv_left_army_level_remark);
        leftLevel = findViewById(R.id.tv_left_army_level);
        rightLevel = findViewById(R.id.tv_right_army_level);
        rightLevelRemark = findViewById(R.id.tv_right_army_level_remark);
        progressBgText = findViewById(R.id.tv_card_user_progress_bg);
        progressText = findViewById(R.id.tv_card_user_progress);
        teamLevelIcon = findViewById(R.id.iv_team_level_icon);
        chatManagerView = findViewById(R.id.iv_chat_detail_manager);

        // All nine listeners point at this fragment, so a new clickable view needs both a line
        // here and a case in onClick.
        createArmyText.setOnClickListener(this);
        joinArmyText.setOnClickListener(this);
        joinArmyDetailView.setOnClickListener(this);
        chatArmyView.setOnClickListener(this);
        changeHeadView.setOnClickListener(this);
        changeNameView.setOnClickListener(this);
        chatManagerView.setOnClickListener(this);
        massOpenIcon.setOnClickListener(this);
        remarkAnnounceText.setOnClickListener(this);
        DefaultPullToRefreshHeader header = new DefaultPullToRefreshHeader(activity);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(com.sjmedia.R.color.transparent);
        // Load-more is switched off, so only pull-down reaches the listener. That calls
        // refreshData, and onLoadMore stays empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                refreshData();
            }

            @Override
            public void onLoadMore(RefreshLayout refresh) {

            }
        });
        // First load. Without it the page stays empty until the user pulls down or an
        // UpdateArmyState event arrives.
        refreshData();
    }

    /**
     * level and nextLevel are the score thresholds of the current and next level, and score is the
     * points above the current threshold. Example: thresholds 1000 and 3000 with army score 1500
     * give score 500 and interval 2000. The fill is 500 / 2000 = 25% of the track. With score 0 or
     * less nothing is touched, so the bar keeps its earlier width and visibility.
     */
    private void updateProgress(int level, int nextLevel, int score) {
        if (score > 0) {
            // Track width is the screen width minus room for one max-width level icon on each
            // side.
            int screenWidth = Utils.getScreenWidth() - activity.getResources().getDimensionPixelSize(R.dimen.level_icon_army_max_width) * 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBgText.getLayoutParams();
            layoutParams.width = screenWidth;
            progressBgText.setLayoutParams(layoutParams);
            int interval = nextLevel - level;
            // Example: interval 2000 and score 2000 gives 0, so the fill is hidden rather than
            // drawn at full or over-full width.
            if (interval - score <= 0) {//最大等级就不显示经验
                progressText.setVisibility(View.GONE);
            } else {
                progressText.setVisibility(View.VISIBLE);
                // Float division here keeps the ratio from truncating to 0 for any score below the
                // interval.
                progressText.setWidth((int) ((float) score / (float) interval * screenWidth));
            }
        }
    }

    private ArrayList<String> tabTitles;
    private ArmyPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    public TabLayout rankTabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Called on every successful full-detail response, so each refresh builds a new adapter and
     * new tab views. The old tab listener is removed first so select and unselect callbacks do not
     * pile up on the same TabLayout.
     */
    public void initViewPager() {
        LogUtil.info("myselffragment", "initViewPager:" + armyId);
        tabTitles = new ArrayList<String>();
        tabTitles.add("护卫主播");
        tabTitles.add("成员贡献");
        tabTitles.add("每日集结");
        rankTabLayout = findViewById(R.id.tab_rank_room);
        viewPager = findViewById(R.id.pagers);
        pagerAdapter = new ArmyPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The adapter has no page titles, so the tabs made here carry no text. The custom views
        // set below supply the three titles.
        rankTabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < rankTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = rankTabLayout.getTabAt(i);
            if (tab != null) {
                // Tab views are made in position order. Position 0 starts in the selected colour
                // because a freshly set up TabLayout selects the first tab.
                tab.setCustomView(createRankTabView(i));
            }
        }
        if (tabSelectedListener != null) {
            rankTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        // The listener is kept in a field so the next call can remove it.
        rankTabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                // Only a TextView custom view is recoloured on select.
                if (view != null && view instanceof TextView) {
                    setTabTextColor((TextView) tab.getCustomView(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextColor((TextView) tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates one tab view and sets its title from tabTitles. The colours match setTabTextColor:
     * white for the first, selected tab and the accent colour for the rest.
     */
    private View createRankTabView(int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.room_main_rank_item_top, null);
        TextView titleView = view.findViewById(com.sobot.chat.R.id.tv_title);
        if (position == 0) {
            titleView.setTextColor(getColor(com.taltatec.R.color.white));
        } else {
            titleView.setTextColor(getColor(R.color.color_EA3B6E));
        }
        titleView.setText(tabTitles.get(position));
        return view;
    }

    /**
     * The same two colours as createRankTabView, white when selected and the accent colour
     * otherwise.
     */
    private void setTabTextColor(TextView textView, Boolean isSelected) {
        if (isSelected) {
            textView.setTextColor(getColor(com.taltatec.R.color.white));
        } else {
            textView.setTextColor(getColor(R.color.color_EA3B6E));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void updateMsgNum() {

    }

    /**
     * The shared entry point for the first load, pull-to-refresh and UpdateArmyState. It starts
     * only the role request; the detail request is chained from that request's callback.
     */
    private void refreshData() {
        loadRoleInfo();
    }

    /**
     * Shows the progress dialog that applyArmyDetail dismisses. The path embeds armyId through %d
     * with a fixed locale and carries no extra query params. It passes noJoined false, so a given
     * army shows in full even when the user has not joined it.
     */
    private void loadArmyDetail() {
        Utils.showProgressDialog(activity);
        RequestParams requestParams = new RequestParams();
        HashMap<Object, Object> hashMap = new HashMap<>();
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "v2/army/detail/%d", armyId), hashMap);
        GetArmyDetailParser parser = new GetArmyDetailParser();
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, activity);
        request.sendGet(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                HashMap<Object, Object> resultHashMap = (HashMap<Object, Object>) response;
                applyArmyDetail(resultHashMap, false);
            }
        });
    }

    /**
     * 0 at start, 1 after a successful role response and 2 when a leader is shown their own joined
     * army. Only the first pager page receives it, read when that page is created.
     */
    private int roleState = 0;

    /**
     * Same parser and handler as loadArmyDetail, but for the user's own army. It passes noJoined
     * true, so a not-joined response shows the join and create panel.
     */
    private void loadSelfArmy() {
        Utils.showProgressDialog(activity);
        RequestParams requestParams = new RequestParams();
        String url = BaseHttpRequest.convertString("v2/army/self", 1);
        GetArmyDetailParser parser = new GetArmyDetailParser();
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, activity);
        request.sendGet(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                HashMap<Object, Object> resultHashMap = (HashMap<Object, Object>) response;
                applyArmyDetail(resultHashMap, true);
            }
        });
    }

    /**
     * Last successful role response; it stays null until one arrives.
     */
    private ArmyRoleInfoBean roleInfo = null;

    /**
     * The uid comes from PrefsStore.getLoginInfo(), not the loginInfo field. No progress dialog is
     * shown for this step. The detail request is sent whatever this response holds, so a refresh
     * always ends in applyArmyDetail.
     */
    private void loadRoleInfo() {
        RequestParams requestParams = new RequestParams();
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("uid", PrefsStore.getLoginInfo().getUserId());
        String url = ApiClient.getInstance().buildUrlWithParams("v2/army/role/info", hashMap);
        GetNewInfoParser parser = new GetNewInfoParser();
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, activity);
        request.sendGet(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                HashMap<Object, Object> resultHashMap = (HashMap<Object, Object>) response;
                applyRoleInfo(resultHashMap, contentView);
                if (entryType == 1) {
                    loadArmyDetail();
                } else {
                    loadSelfArmy();
                }
            }
        });
    }

    /**
     * A response counts as a success when its status equals ApiEndpoints.pendingCount. On success
     * it stores roleInfo, sets roleState to 1 and hides the manager entry. A leader then sees the
     * edit-name icon if no detail is loaded yet, or if the loaded army is joined and their own.
     * Other statuses only show the server message.
     */
    private void applyRoleInfo(HashMap<Object, Object> resultHashMap, View rootView) {
        if (resultHashMap != null) {
            int erroCode = (int) resultHashMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) resultHashMap.get(ApiEndpoints.messageKey);
            if (erroCode == ApiEndpoints.pendingCount) {
                roleInfo = (ArmyRoleInfoBean) resultHashMap.get("armyroleinfo");
                roleState = 1;
                // Hidden first on every successful role response. applyArmyDetail, which always
                // runs afterwards, shows it again for a leader or role 3.
                chatManagerView.setVisibility(View.GONE);
                if (roleInfo.getLeaderFlag() == 1) {//如果是队长，显示编辑入口
                    // The role request runs before the detail request, so armyDetail here is from
                    // the previous refresh, or null on the first.
                    if (armyDetail == null) {
                        changeNameView.setVisibility(View.VISIBLE);
                    } else {
                        if (armyDetail.getJoined() == 1 && armyDetail.getSelf() == 1) {
                            changeNameView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    changeNameView.setVisibility(View.GONE);
                    chatManagerView.setVisibility(View.GONE);
                }
            } else {
                Utils.showShortToast(message);
            }
        }
    }

    /**
     * The progress dialog and the pull refresh end before the result is checked, so both also end
     * for null or error responses. On success there are three outcomes: the create panel (still
     * under review, or an anchor arriving with entryType 2); the not-joined panel (own-army
     * request with joined 0); or the full detail with pager. Of the error statuses only -144211
     * with entryType 1 is handled; it shows the message and finishes the host activity.
     */
    private void applyArmyDetail(HashMap<Object, Object> resultHashMap, boolean noJoined) {
        Utils.dismissProgress(activity);
        refreshLayout.finishRefresh();
        if (resultHashMap != null) {
            int errorCode = (int) resultHashMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) resultHashMap.get(ApiEndpoints.messageKey);
            if (errorCode == ApiEndpoints.pendingCount) {
                armyDetail = (ArmyDetailModel) resultHashMap.get("teamperson");
                // Later pager pages, clicks and tracking use the server's aid rather than the id
                // passed in.
                armyId = armyDetail.getAid();
                if (armyDetail.getCreatingFlag() == 1 || (armyDetail.getIsAnchor() == 1 && entryType == 2)) {//审核中，或主播从该入口进入
                    containerLayout.setVisibility(View.GONE);
                    createLayout.setVisibility(View.VISIBLE);
                    joinArmyText.setVisibility(View.GONE);
                    massOpenIcon.setVisibility(View.GONE);
                    createArmyText.setVisibility(View.GONE);
                    // An anchor gets an empty title. Anyone else is told the army they created is
                    // under review.
                    if (armyDetail.getIsAnchor() == 1) {
                        createTitleText.setText("");
                    } else {
                        createTitleText.setText("您创建的护卫队在审核中，请耐心等待！");
                    }
                } else {
                    // The manager entry is shown only for the user's own joined army, to a leader
                    // or to role 3. roleState becomes 2 only for the leader.
                    if (armyDetail.getJoined() == 1 && armyDetail.getSelf() == 1) {
                        if (roleInfo != null && roleInfo.getLeaderFlag() == 1) {
                            chatManagerView.setVisibility(View.VISIBLE);
                            roleState = 2;
                        }
                        if (roleInfo != null && roleInfo.getRole() == 3) {
                            chatManagerView.setVisibility(View.VISIBLE);
                        }
                    }
                    //未加入护卫队情况
                    if (armyDetail.getJoined() == 0 && noJoined) {
                        containerLayout.setVisibility(View.GONE);
                        massOpenIcon.setVisibility(View.GONE);
                        createLayout.setVisibility(View.VISIBLE);
                        joinArmyText.setVisibility(View.VISIBLE);
                        createTitleText.setText("");
                        // The create button depends on the createAuth flag the server sends.
                        if (armyDetail.getCreateAuth() == 1) {
                            createArmyText.setVisibility(View.VISIBLE);
                        } else {
                            createArmyText.setVisibility(View.GONE);
                        }
                    } else {
                        massOpenIcon.setVisibility(View.GONE);
                        containerLayout.setVisibility(View.VISIBLE);
                        createLayout.setVisibility(View.GONE);
                        // The pager is rebuilt before the texts are set. Its pages read armyDetail
                        // and roleState when they are created, and both are already set by this
                        // point.
                        initViewPager();
                        // Joined: own army shows chat, someone else's hides chat, edit and
                        // manager. Not joined: shows the join-detail button only.
                        if (armyDetail.getJoined() == 1) {
                            if (armyDetail.getSelf() == 1) {
                                chatArmyView.setVisibility(View.VISIBLE);
                            } else {
                                chatArmyView.setVisibility(View.GONE);
                                changeNameView.setVisibility(View.GONE);
                                chatManagerView.setVisibility(View.GONE);
                            }
                            joinArmyDetailView.setVisibility(View.GONE);
                        } else {
                            joinArmyDetailView.setVisibility(View.VISIBLE);
                            chatArmyView.setVisibility(View.GONE);
                            chatManagerView.setVisibility(View.GONE);
                        }
                        ImageLoader2.loadCircleFromView(armyDetail.getIcon(), teamIcon);
                        nicknameText.setText(armyDetail.getName());
                        // Shown as current over maximum members, for example 12/50.
                        memberCountText.setText(armyDetail.getArmyExploitModel().getMemberNum() + "/" + armyDetail.getArmyExploitModel().getMemberTotal());
                        leaderNameText.setText("队长:" + armyDetail.getLeaderName());
                        armyIdText.setText("护卫队ID:" + armyDetail.getAid());
                        // The announcement is turned into a string and given the notice icon in
                        // front by buildNoticeText.
                        announcementText.setText(buildNoticeText("" + armyDetail.getAnnouncement()));
                        incomeText.setText(armyDetail.getArmyIncome() + "秀币");
                        powerText.setText("" + armyDetail.getPower());
                        assembleText.setText(armyDetail.getArmyExploitModel().getAssembleNumTotal() + "次");
                        if (armyDetail.getArmyLevelModel() != null) {
                            leftLevelRemark.setText("护卫队Lv ." + armyDetail.getArmyLevelModel().getLevel());
                            rightLevelRemark.setText("护卫队Lv ." + armyDetail.getArmyLevelModel().getNextLevel());
                            leftLevel.setText("" + armyDetail.getArmyLevelModel().getLevelLimit());
                            rightLevel.setText("" + armyDetail.getArmyLevelModel().getNextLevelLimit());
                            ImageLoader2.loadFromView(armyDetail.getArmyLevelModel().getLevelIcon(), teamLevelIcon);
                            // Passes the two level thresholds and the army score minus the current
                            // threshold, cast to int. Example: score 1500 at threshold 1000 sends
                            // 500.
                            updateProgress(armyDetail.getArmyLevelModel().getLevelLimit(), armyDetail.getArmyLevelModel().getNextLevelLimit(), (int) armyDetail.getArmyScore() - armyDetail.getArmyLevelModel().getLevelLimit());
                        }
                    }
                }
            } else if (errorCode == -144211 && entryType == 1) {
                Utils.showShortToast(message);
                activity.finish();
            }
        }
    }

    /**
     * Builds "1", two spaces and the text, then lays an ImageSpan of the notice icon over the
     * single placeholder character. Example: prefix "Hi" gives "1  Hi" with the icon over index 0
     * to 1. The spaces keep a gap between icon and text.
     */
    public SpannableString buildNoticeText(String prefix) {
        String text = "1" + "  " + prefix;
        SpannableString spannableString = new SpannableString(text);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_army_notice);
        // An ImageSpan drawable needs bounds to be drawn; here they are its own size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, 0, "1".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Arguments are stored into fields and also into a Bundle. joinListener is kept as a
     * direct reference to the host fragment.
     */
    public static ArmyMyselfFragment newInstance(int armyId, int entryType, ArmyMainFragment joinListener) {
        // initArgs fills the fields at once. The Bundle keeps the two ints so that initView can
        // read them back, with those fields as defaults.
        ArmyMyselfFragment fragment = new ArmyMyselfFragment();
        fragment.initArgs(armyId, entryType, joinListener);
        Bundle args = new Bundle();
        args.putInt("armyId", armyId);
        args.putInt("entryType", entryType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only place joinListener is set.
     */
    private void initArgs(int armyId, int entryType, ArmyMainFragment joinListener) {
        this.armyId = armyId;
        this.entryType = entryType;
        this.joinListener = joinListener;
    }

    /**
     * Every branch except create army, join army and mass reads armyDetail, so these buttons rely
     * on a detail response having been applied.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_change_head:
            // Both the head and name icons open the settings screen with the army's aid under
            // "jid".
            case R.id.iv_change_name:
                intent = new Intent(activity, ArmySetInfoActivity.class);
                intent.putExtra("jid", armyDetail.getAid());
                activity.startActivity(intent);
                break;
            // Opens the army chat with the aid as a string, conversation type 5 and the army name.
            // It then records an Army/Main/Chat click with the user's showid and armyId.
            case R.id.iv_chat_detail_army:
                MessageUserInfo userInfo = new MessageUserInfo();
                userInfo.setFuid(armyDetail.getAid());
                userInfo.setArmyAvatar(armyDetail.getIcon());
                userInfo.setArmyId(armyDetail.getAid());
                userInfo.setArmyNickname(armyDetail.getName());
                userInfo.setType(5);
                userInfo.setAvatar(armyDetail.getIcon());
                userInfo.setNickname(armyDetail.getName());
                userInfo.setGender(0);
                ActivityLauncher.openChatWithArmy(activity, userInfo.getArmyId() + "", "", 5, armyDetail.getName());
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("Army").withPage("Main").withAction("Chat").withType(EventType.Click)
                        .withParam("showid", PrefsStore.getLoginInfo().getShowid())
                        .withParam("id", armyId).build());
                break;
            case R.id.iv_create_army:
                startActivity(new Intent(activity, ArmyCreateActivity.class));
                break;
            // Asks the host fragment to switch to its default page, if there is one.
            case R.id.iv_join_army:
                if (joinListener != null) {
                    joinListener.selectDefaultPage();
                }
                break;
            case R.id.iv_join_detail_army:
                // When viewing a given army, opens the join dialog for it. Otherwise the host
                // switches page, as for the join button.
                if (entryType == 1) {
                    new ArmyJoinDialog(activity, armyDetail.getAid(), armyDetail.getName()).show();
                } else {
                    joinListener.selectDefaultPage();
                }
                break;
            case R.id.iv_mass_open:
                // Opens the mass dialog with a null second argument and 1.
                new ArmyAssembler(getActivity(), null, 1).showMassDialog();
                break;
            case R.id.iv_chat_detail_manager:
                // The manager screen gets the army's aid and name as extras.
                intent = new Intent(activity, ChatArmyManagerActivity.class);
                intent.putExtra("armyId", armyDetail.getAid());
                intent.putExtra("mArmyName", armyDetail.getName());
                startActivity(intent);
                break;
        }
    }

    /**
     * An inner class, so each page reads the fragment's loginInfo, armyId, armyDetail, entryType
     * and roleState at the moment it is created. FragmentPagerAdapter calls getItem only for
     * positions whose fragment the child FragmentManager does not already hold.
     */
    public class ArmyPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> tabTitles;

        public ArmyPagerAdapter(FragmentManager fm, ArrayList<String> tabTitles) {
            super(fm);

            this.tabTitles = tabTitles;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the anchor list, which gets the income description and roleState, and
            // 1 is member detail. Any other position, which here can only be 2, is the mass list
            // with the assemble description. All three receive the user id, 1, armyId and
            // entryType.
            if (position == 0) {
                return ArmyAnchorListFragment.newInstance(loginInfo.getUserId(), 1, armyId, armyDetail.getIncomeDescription(), entryType, roleState);
            } else if (position == 1) {
                return ArmyMemberDetailFragment.newInstance(loginInfo.getUserId(), 1, armyId, entryType);
            }
            return ArmyMassListFragment.newInstance(loginInfo.getUserId(), 1, armyId, armyDetail.getAssembleDescription(), entryType);
        }

        @Override
        public int getCount() {
            // One page per title, so the three titles give three pages.
            return tabTitles.size();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Delivered on the main thread, so the whole role-then-detail chain starts on the UI thread,
     * just like a pull-down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeStateInfo(UpdateArmyState event) {
        refreshData();
    }

    /**
     * Does the same as the chat button: opens the army chat and records the click. Like that
     * button it reads armyDetail, so it relies on a detail response having been applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToChat(ArmyMenuState event) {
        MessageUserInfo userInfo = new MessageUserInfo();
        userInfo.setFuid(armyDetail.getAid());
        userInfo.setArmyAvatar(armyDetail.getIcon());
        userInfo.setArmyId(armyDetail.getAid());
        userInfo.setArmyNickname(armyDetail.getName());
        userInfo.setType(5);
        userInfo.setAvatar(armyDetail.getIcon());
        userInfo.setNickname(armyDetail.getName());
        userInfo.setGender(0);
        ActivityLauncher.openChatWithArmy(activity, userInfo.getArmyId() + "", "", 5, armyDetail.getName());
        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Army").withPage("Main").withAction("Chat").withType(EventType.Click).withParam("showid", PrefsStore.getLoginInfo().getShowid()).withParam("id", armyId).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no bus event reaches this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
