/*
 * Drives the side panel of a live room: five tab containers (public chat, private chat, remind,
 * audience list, chest box), an animated tab indicator, a collapsible panel, and a closeness
 * (intimacy) dialog. onCreate captures the activity, application context and child fragment
 * manager. initViews then binds the views, setupFragments creates the three web page fragments
 * that refreshTabList writes into, and measureTabOffsets records the indicator positions that
 * switchTab animates between. Server requests go through audioShowActivity.addTask with this
 * fragment's handler, so replies come back through AudioShowHandler into handleResponse. The
 * static intimacy and closeness values are shared by every instance.
 */
package com.alsania.show.audio;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.Closeness;
import com.alsania.show.model.RoomInfo;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppConstants;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.GlobalMsgEffectView;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.Utils;
import com.alsania.view.CusFollowedDaysView;
import com.alsania.view.DialogHelper;

import java.util.HashMap;

public class AudioShowTabFragment extends BaseFragment {
    static String cachedText = null;
    TextView headerText;
    /**
     * Static and public, so every instance shares it; initViews resets it to 0, and a 20030 reply
     * either replaces it or, when the server reports 0, adds 2000 to the local value.
     */
    public static int intimacy = 0;
    /**
     * Replaced only by a non-null Closeness from a 20030 reply, so it never becomes null through
     * this class; showPopup reads it to fill the dialog.
     */
    public static Closeness closeness = new Closeness();
    TextView footerText;
    private ImageView popupCloseButton;
    private ImageView userAvatar;
    private ImageView targetAvatar;
    private TextView userNameText;
    private TextView targetNameText;
    private TextView intimacyValueText;
    private TextView levelTextLeft;
    private CusFollowedDaysView followedDaysView;
    private TextView unreadCountText;
    private TextView progressFill;
    private TextView progressTrack;
    private ImageView progressMedal;
    private TextView levelTextRight;
    private TextView overflowBadge;
    private TextView experienceText;
    private Button popupButtonLeft;
    private Button popupButtonRight;
    private HelpClickListener popupClickListener;
    /**
     * Rebuilt on each showPopup call; an earlier dialog that is still showing is dismissed first.
     */
    DialogHelper popupDialog;
    private TextView levelText;
    private TextView levelTextSecond;
    private ImageLoader imageLoader;

    public RelativeLayout sidebarPanel;
    public RelativeLayout collapsedPanel;
    public RelativeLayout closenessLevelPanel;
    public RelativeLayout closenessLevelPanelAlt;

    private Button toggleButtonLeft;
    private Button toggleButtonRight;
    private FrameLayout remindContainer;
    private FrameLayout publicTalkContainer;
    private FrameLayout privateTalkContainer;
    private FrameLayout membersContainer;
    private FrameLayout chestContainer;
    private RelativeLayout publicTalkTab;
    TextView tabIndicator;
    TextView tabIndicatorPrivate;
    TextView tabIndicatorMembers;
    TextView tabIndicatorChest;
    private RelativeLayout closenessInfoPanel;
    private RelativeLayout closenessInfoPanelAlt;
    private RelativeLayout publicTalkBadgeLayout;
    private TextView publicTalkLabel;
    private TextView publicTalkBadge;
    private View publicTalkUnread;
    private View publicTalkUnreadDot;
    private RelativeLayout privateTalkBadgeLayout;
    private TextView privateTalkLabel;
    private TextView privateTalkBadge;
    private View privateTalkUnread;
    private View privateTalkUnreadDot;
    private View chestUnread;
    private View chestUnreadDot;
    private RelativeLayout privateTalkTab;
    private RelativeLayout membersTab;
    private RelativeLayout remindTab;
    private RelativeLayout chestTab;
    private RelativeLayout membersBadgeLayout;
    private RelativeLayout remindBadgeLayout;
    private RelativeLayout chestBadgeLayout;
    private LinearLayout headerLayout;
    private LinearLayout tabIndicatorBar;
    private TextView membersTabText;
    private TextView remindTabText;
    private TextView chestTabText;
    private TextView membersTabBadge;
    private TextView remindTabBadge;
    private TextView chestTabBadge;
    private View remindUnread;
    private View remindUnreadDot;

    AudioShowActivity audioShowActivity;
    /**
     * Window x coordinates of the four indicator views, filled by measureTabOffsets. switchTab
     * moves tabIndicator by the difference from tabOffsetPublic, because the public position is
     * the indicator's resting place. Example: public at 40 and members at 280 gives translationX
     * 240.
     */
    private int tabOffsetPublic;
    private int tabOffsetPrivate;
    private int tabOffsetMembers;
    private int tabOffsetChest;

    private Context context;
    private FrameLayout floatingFrame;
    private GlobalMsgEffectView bubbleView;
    public FragmentManager fragmentManager;
    private String currentTab;

    /**
     * Last value passed to selectTab; only 1 selects the collapsed layout, and any other value
     * selects the expanded one.
     */
    private int tabState;
    private ObjectAnimator headerFlipOut;
    private ObjectAnimator footerFlipOut;
    ObjectAnimator headerFlipIn;
    ObjectAnimator footerFlipIn;
    ObjectAnimator headerFlipOut2;
    ObjectAnimator footerFlipOut2;
    ObjectAnimator headerFlipIn2;
    ObjectAnimator footerFlipIn2;
    /**
     * Blocks duplicate closeness requests: requestCloseness sets it and returns early while it is
     * true, and the 20030 reply clears it whatever the status code.
     */
    private boolean closenessRequestPending = false;
    private int selectedTabColor = AppConstants.accentColor;
    private int normalTabColor = Color.parseColor("#353535");
    private WebPageFragment privateTalkFragment;
    private WebPageFragment remindFragment;
    private WebPageFragment publicTalkFragment;
    private AudienceListFragment membersFragmentRef;
    /**
     * AudioShowHandler checks this field for null, so setting it to null in onDestroy makes any
     * reply that arrives later do nothing.
     */
    Handler handler = new AudioShowHandler(this);

    /**
     * Level from the last 20030 reply; initViews resets it to 0, and updateStatusView shows it as
     * "LV" plus the number.
     */
    private int closenessLevel = 0;


    /**
     * Hides the three secondary indicator views, then animates one float property of the view to
     * value over duration ms. rate1 carries the tab number (1 to 4 from switchTab) into
     * ViewSwitchAnimatorListener. The listener is attached right after start(), before the 200 ms
     * animation can end.
     */
    @SuppressLint("NewApi")
    public void animateProperty(View view, String property, float value, long duration, final int rate1) {
        tabIndicatorPrivate.setVisibility(TextView.INVISIBLE);
        tabIndicatorMembers.setVisibility(TextView.INVISIBLE);
        tabIndicatorChest.setVisibility(TextView.INVISIBLE);
        ObjectAnimator changeAnimator = ObjectAnimator.ofFloat(view, property, value);
        changeAnimator.setDuration(duration);
        changeAnimator.start();
        changeAnimator.addListener(new ViewSwitchAnimatorListener(this, rate1));
    }

    /**
     * One listener instance handles the toggle buttons, the closeness panels, every tab and every
     * badge layout registered in initViews.
     */
    private View.OnClickListener clickListener = new ToolbarClickListener(this);

    /**
     * Chooses the layout by role: role types 2 and 3 show the info panels and level text, hide the
     * back button and show the anchor panel on the current fragment; other roles do the reverse. A
     * null roomInfo changes nothing.
     */
    public void updateStatusView(RoomInfo roomInfo) {

        if (roomInfo != null) {
            if (roomInfo.getRoleType() == 2 || roomInfo.getRoleType() == 3) {
                closenessInfoPanel.setVisibility(View.VISIBLE);
                closenessInfoPanelAlt.setVisibility(View.VISIBLE);
                closenessLevelPanel.setVisibility(View.GONE);
                closenessLevelPanelAlt.setVisibility(View.GONE);
                closenessHeader.setVisibility(View.INVISIBLE);
                closenessHeaderAlt.setVisibility(View.INVISIBLE);
                // closenessLevel is 0 until a 20030 reply arrives, so this shows "LV0" before
                // then.
                levelText.setText("LV" + closenessLevel);
                levelTextSecond.setText("LV" + closenessLevel);

                ((VideoShowFragment) audioShowActivity.currentFragment).backButton.setVisibility(View.GONE);
                ((VideoShowFragment) audioShowActivity.currentFragment).anchorPanel.setVisibility(View.VISIBLE);
                // Precondition: audioShowActivity.currentFragment is a VideoShowFragment and contains
                // R.id.closeness, otherwise the cast or the setText fails.
                TextView closenessLevelView = (TextView) audioShowActivity.currentFragment.findView(R.id.closeness);
                closenessLevelView.setText("亲密度LV" + closenessLevel);
            } else {
                closenessLevelPanel.setVisibility(View.VISIBLE);
                closenessHeader.setVisibility(View.VISIBLE);
                closenessInfoPanel.setVisibility(View.GONE);
                closenessLevelPanelAlt.setVisibility(View.VISIBLE);
                closenessHeaderAlt.setVisibility(View.VISIBLE);
                closenessInfoPanelAlt.setVisibility(View.GONE);
                ((VideoShowFragment) audioShowActivity.currentFragment).backButton.setVisibility(View.VISIBLE);
                ((VideoShowFragment) audioShowActivity.currentFragment).anchorPanel.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 控制tab的切换.
     * 1 public_talk 公共聊天
     * 2 private_talk 私密聊天
     * 3 members 观众列表
     * 4 chest_box 宝箱
     */
    @SuppressLint("NewApi")
    public void switchTab(String tabName) {
        // Selecting the tab that is already current does nothing. onCreate sets currentTab to
        // "public_talk", so a first call with "public_talk" changes nothing, because that
        // container is assumed visible already. An unknown name still becomes currentTab, clears
        // all highlights, and sends a message with what 0, the default of Message.obtain.
        if (currentTab == null || !currentTab.equals(tabName)) {
            currentTab = tabName;
            // Every label and badge is reset to the normal color with no background, so only the
            // branch below marks the chosen tab.
            publicTalkLabel.setTextColor(normalTabColor);
            privateTalkLabel.setTextColor(normalTabColor);
            membersTabText.setTextColor(normalTabColor);
            remindTabText.setTextColor(normalTabColor);
            chestTabText.setTextColor(normalTabColor);
            publicTalkBadge.setTextColor(normalTabColor);
            publicTalkBadge.setBackgroundDrawable(null);
            privateTalkBadge.setTextColor(normalTabColor);
            privateTalkBadge.setBackgroundDrawable(null);
            membersTabBadge.setTextColor(normalTabColor);
            membersTabBadge.setBackgroundDrawable(null);
            remindTabBadge.setTextColor(normalTabColor);
            remindTabBadge.setBackgroundDrawable(null);
            chestTabBadge.setTextColor(normalTabColor);
            chestTabBadge.setBackgroundDrawable(null);
            // The tab name goes in obj, and what becomes 1 for the two chat tabs and 0 for the
            // others. The activity's uiHandler receives the message after the containers have been
            // switched.
            Message handlerMsg = Message.obtain();
            handlerMsg.obj = currentTab;
            if ("public_talk".equals(tabName)) {
                // The floating bubble frame comes back only while bubbleView still has a message
                // to show; the non-chat branches always hide it.
                if (bubbleView.isBusy()) {
                    floatingFrame.setVisibility(View.VISIBLE);
                }
                publicTalkLabel.setTextColor(selectedTabColor);
                publicTalkBadge.setTextColor(Color.WHITE);
                publicTalkBadge.setBackgroundResource(R.drawable.shape_round_filled);
                // The difference is always 0, which returns the indicator to its resting position.
                animateProperty(tabIndicator, "translationX",
                        tabOffsetPublic - tabOffsetPublic, 200, 1);
                publicTalkUnread.setVisibility(View.INVISIBLE);
                publicTalkUnreadDot.setVisibility(View.INVISIBLE);

                publicTalkContainer.setVisibility(View.VISIBLE);
                privateTalkContainer.setVisibility(View.GONE);
                remindContainer.setVisibility(View.GONE);
                membersContainer.setVisibility(View.GONE);
                chestContainer.setVisibility(View.GONE);
                handlerMsg.what = 1;
            } else if ("private_talk".equals(tabName)) {
                if (bubbleView.isBusy()) {
                    floatingFrame.setVisibility(View.VISIBLE);
                }
                privateTalkLabel.setTextColor(selectedTabColor);
                privateTalkBadge.setTextColor(Color.WHITE);
                privateTalkBadge.setBackgroundResource(R.drawable.shape_round_filled);
                animateProperty(tabIndicator, "translationX",
                        tabOffsetPrivate - tabOffsetPublic, 200, 2);
                privateTalkUnread.setVisibility(View.INVISIBLE);
                privateTalkUnreadDot.setVisibility(View.INVISIBLE);

                publicTalkContainer.setVisibility(View.GONE);
                privateTalkContainer.setVisibility(View.VISIBLE);
                remindContainer.setVisibility(View.GONE);
                membersContainer.setVisibility(View.GONE);
                chestContainer.setVisibility(View.GONE);
                handlerMsg.what = 1;
            } else if ("members".equals(tabName)) {
                floatingFrame.setVisibility(View.GONE);
                membersTabText.setTextColor(selectedTabColor);
                membersTabBadge.setTextColor(Color.WHITE);
                membersTabBadge.setBackgroundResource(R.drawable.shape_round_filled);
                animateProperty(tabIndicator, "translationX",
                        tabOffsetMembers - tabOffsetPublic, 200, 3);
                // The audience fragment is created once and found again by its tag. Later
                // selections reuse it and call updateData instead of adding a new one.
                // commitAllowingStateLoss lets the switch happen even after the activity's state
                // has been saved, where commit() would throw.
                if (fragmentManager.findFragmentByTag("members") == null) {
                    Fragment listFragment = new AudienceListFragment();
                    membersFragmentRef = (AudienceListFragment) listFragment;
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.members_container,
                            listFragment, tabName);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    membersFragmentRef = (AudienceListFragment) fragmentManager.findFragmentByTag("members");
                    membersFragmentRef.updateData();
                }

                membersContainer.setVisibility(View.VISIBLE);
                publicTalkContainer.setVisibility(View.GONE);
                privateTalkContainer.setVisibility(View.GONE);
                remindContainer.setVisibility(View.GONE);
                chestContainer.setVisibility(View.GONE);
                handlerMsg.what = 0;
            } else if ("remind".equals(tabName)) {
                floatingFrame.setVisibility(View.GONE);
                remindTabText.setTextColor(selectedTabColor);
                remindTabBadge.setTextColor(Color.WHITE);
                remindTabBadge.setBackgroundResource(R.drawable.shape_round_filled);
                remindUnread.setVisibility(View.INVISIBLE);
                remindUnreadDot.setVisibility(View.INVISIBLE);
                publicTalkContainer.setVisibility(View.GONE);
                privateTalkContainer.setVisibility(View.GONE);
                membersContainer.setVisibility(View.GONE);
                chestContainer.setVisibility(View.GONE);
                remindContainer.setVisibility(View.VISIBLE);
                handlerMsg.what = 0;
            } else if ("chest_box".equals(tabName)) {
                floatingFrame.setVisibility(View.GONE);
                chestUnread.setVisibility(View.GONE);
                chestUnreadDot.setVisibility(View.GONE);
                // Stored so that initViews keeps the chest dot hidden on the next creation of this
                // fragment.
                SettingsManager.getInstance().setChestDot(false);//红点
                chestTabText.setTextColor(selectedTabColor);
                chestTabBadge.setTextColor(Color.WHITE);
                chestTabBadge.setBackgroundResource(R.drawable.shape_round_filled);
                animateProperty(tabIndicator, "translationX",
                        tabOffsetChest - tabOffsetPublic, 200, 4);
                // Created only on the first chest selection under the tag "chest_box";
                // refreshChestBox looks it up by that same tag.
                if (fragmentManager.findFragmentByTag("chest_box") == null) {
                    Fragment menuFragment = new AudioShowMenuFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.chest_container,
                            menuFragment, tabName);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();

                }
                membersContainer.setVisibility(View.GONE);
                publicTalkContainer.setVisibility(View.GONE);
                privateTalkContainer.setVisibility(View.GONE);
                remindContainer.setVisibility(View.GONE);
                chestContainer.setVisibility(View.VISIBLE);
                handlerMsg.what = 0;
            }
            audioShowActivity.uiHandler.sendMessage(handlerMsg);
        }
    }

    public void showPublicTalk() {
        switchTab("public_talk");
    }

    /**
     * type picks which lists get content: 1 public, 2 private, 3 remind, 4 public and private, 5
     * public and remind, 6 private and remind, 7 all three; any other value does nothing. Each
     * target list that is not currently shown gets its unread marker and dot. The three fragments
     * exist only after setupFragments has run.
     */
    public void refreshTabList(int type, String content) {
        switch (type) {
            case 1:
                publicTalkFragment.appendItem2(content);
                // isShown() is false when any ancestor is hidden as well, so a message to the
                // selected tab still marks it unread while the sidebar is collapsed.
                if (!publicTalkContainer.isShown()) {
                    publicTalkUnread.setVisibility(View.VISIBLE);
                    publicTalkUnreadDot.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                privateTalkFragment.appendItem2(content);
                if (!privateTalkContainer.isShown()) {
                    privateTalkUnread.setVisibility(View.VISIBLE);
                    privateTalkUnreadDot.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                publicTalkFragment.appendItem2(content);
                privateTalkFragment.appendItem2(content);
                if (!publicTalkContainer.isShown()) {
                    publicTalkUnread.setVisibility(View.VISIBLE);
                    publicTalkUnreadDot.setVisibility(View.VISIBLE);
                }
                if (!privateTalkContainer.isShown()) {
                    privateTalkUnread.setVisibility(View.VISIBLE);
                    privateTalkUnreadDot.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                publicTalkFragment.appendItem2(content);
                remindFragment.appendItem2(content);
                if (!publicTalkContainer.isShown()) {
                    publicTalkUnread.setVisibility(View.VISIBLE);
                    publicTalkUnreadDot.setVisibility(View.VISIBLE);
                }
                if (!remindContainer.isShown()) {
                    remindUnread.setVisibility(View.VISIBLE);
                    remindUnreadDot.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                privateTalkFragment.appendItem2(content);
                remindFragment.appendItem2(content);
                if (!privateTalkContainer.isShown()) {
                    privateTalkUnread.setVisibility(View.VISIBLE);
                    privateTalkUnreadDot.setVisibility(View.VISIBLE);
                }
                if (!remindContainer.isShown()) {
                    remindUnread.setVisibility(View.VISIBLE);
                    remindUnreadDot.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                remindFragment.appendItem2(content);
                if (!remindContainer.isShown()) {
                    remindUnread.setVisibility(View.VISIBLE);
                    remindUnreadDot.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                publicTalkFragment.appendItem2(content);
                privateTalkFragment.appendItem2(content);
                remindFragment.appendItem2(content);
                if (!publicTalkContainer.isShown()) {
                    publicTalkUnread.setVisibility(View.VISIBLE);
                    publicTalkUnreadDot.setVisibility(View.VISIBLE);
                }
                if (!privateTalkContainer.isShown()) {
                    privateTalkUnread.setVisibility(View.VISIBLE);
                    privateTalkUnreadDot.setVisibility(View.VISIBLE);
                }
                if (!remindContainer.isShown()) {
                    remindUnread.setVisibility(View.VISIBLE);
                    remindUnreadDot.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Values other than 0 and 1 get the same layout as 0: background 1, sidebar shown, collapsed
     * panel hidden, both toggle buttons hidden. Value 1 shows the collapsed panel and only the
     * right toggle button, and leaves the left button's visibility as it was.
     */
    public void selectTab(int tab) {
        this.tabState = tab;
        if (tabState == 0) {
            headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.head_tab_indicator_bg1));
            sidebarPanel.setVisibility(LinearLayout.VISIBLE);
            collapsedPanel.setVisibility(LinearLayout.GONE);
            toggleButtonLeft.setVisibility(View.GONE);
            toggleButtonRight.setVisibility(View.GONE);
            sidebarPanel.setVisibility(View.VISIBLE);
        } else if (tabState == 1) {
            headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.head_tab_indicator_bg2));
            tabIndicatorBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.head_tab_indicator_bg_large));
            sidebarPanel.setVisibility(LinearLayout.GONE);
            collapsedPanel.setVisibility(LinearLayout.VISIBLE);
            toggleButtonRight.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.head_tab_indicator_bg1));

            sidebarPanel.setVisibility(LinearLayout.VISIBLE);
            collapsedPanel.setVisibility(LinearLayout.GONE);
            toggleButtonLeft.setVisibility(View.GONE);
            toggleButtonRight.setVisibility(View.GONE);
            sidebarPanel.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Inflates with the application context assigned in onCreate, so it must run after onCreate.
     */
    @Override
    protected View createView() {
        return View.inflate(context, R.layout.activity_show_new_more,
                null);
    }

    @Override
    protected void initViews() {
        // The statics are reset here because a new room screen must not show the previous room's
        // intimacy or level.
        intimacy = 0;
        closenessLevel = 0;

        toggleButtonLeft = (Button) findView(R.id.toggleButton);
        toggleButtonRight = (Button) findView(R.id.toggleButtonOnpause);
        sidebarPanel = (RelativeLayout) findView(R.id.show_sidebar_panel);
        remindContainer = (FrameLayout) findView(R.id.remind_container);
        membersContainer = (FrameLayout) findView(R.id.members_container);
        privateTalkContainer = (FrameLayout) findView(R.id.private_container);
        publicTalkContainer = (FrameLayout) findView(R.id.public_container);
        chestContainer = (FrameLayout) findView(R.id.chest_container);
        publicTalkTab = (RelativeLayout) findView(R.id.public_talk_tab);
        publicTalkBadgeLayout = (RelativeLayout) findView(R.id.public_talk_badge_layout);
        publicTalkLabel = (TextView) findView(R.id.public_talk_text);
        publicTalkBadge = (TextView) findView(R.id.public_talk_new_text);
        publicTalkUnread = findView(R.id.public_talk_new_text_unread);
        publicTalkUnreadDot = findView(R.id.public_talk_new_text_unread_dot);
        privateTalkTab = (RelativeLayout) findView(R.id.private_talk_tab);
        privateTalkBadgeLayout = (RelativeLayout) findView(R.id.private_talk_badge_layout);
        privateTalkLabel = (TextView) findView(R.id.private_talk_text);
        privateTalkBadge = (TextView) findView(R.id.private_talk_new_text);
        privateTalkUnread = findView(R.id.private_talk_new_text_unread);
        privateTalkUnreadDot = findView(R.id.private_talk_new_text_unread_dot);
        chestUnread = findView(R.id.chest_new_text_unread);
        chestUnreadDot = findView(R.id.chest_text_new_text_unread_dot);
        membersTab = (RelativeLayout) findView(R.id.members_tab);
        membersBadgeLayout = (RelativeLayout) findView(R.id.members_badge_layout);
        membersTabText = (TextView) findView(R.id.members_text);
        membersTabBadge = (TextView) findView(R.id.members_text_new_text);
        remindTab = (RelativeLayout) findView(R.id.remind_tab);
        chestTab = (RelativeLayout) findView(R.id.chest_tab);
        remindTabText = (TextView) findView(R.id.remind_text);
        remindTabBadge = (TextView) findView(R.id.remind_text_new_text);
        remindUnread = findView(R.id.remind_new_text_unread);
        remindUnreadDot = findView(R.id.remind_text_new_text_unread_dot);
        remindBadgeLayout = (RelativeLayout) findView(R.id.remind_badge_layout);
        chestBadgeLayout = (RelativeLayout) findView(R.id.chest_badge_layout);
        chestTabText = (TextView) findView(R.id.chest_text);
        chestTabBadge = (TextView) findView(R.id.chest_text_new_text);
        headerLayout = (LinearLayout) findView(R.id.show_tab_header_view);
        tabIndicatorBar = (LinearLayout) findView(R.id.tab_indicator_bar);
        collapsedPanel = (RelativeLayout) findView(R.id.show_collapsed_panel);
        // Starts with the collapsed panel hidden, which togglePanel and selectTab rely on to tell
        // the two states apart through isShown().
        collapsedPanel.setVisibility(RelativeLayout.GONE);

        toggleButtonLeft.setOnClickListener(clickListener);
        toggleButtonRight.setOnClickListener(clickListener);

        closenessLevelPanel = (RelativeLayout) findView(R.id.closeness_level_panel);
        closenessLevelPanelAlt = (RelativeLayout) findView(R.id.closeness_level_panel_alt);
        closenessHeader = (TextView) findView(R.id.closeness_header);
        closenessHeaderAlt = (TextView) findView(R.id.closeness_header);
        tabIndicator = (TextView) findView(R.id.tab_indicator);
        tabIndicatorPrivate = (TextView) findView(R.id.tab_indicator1);
        tabIndicatorMembers = (TextView) findView(R.id.tab_indicator2);
        tabIndicatorChest = (TextView) findView(R.id.tab_indicator3);
        closenessInfoPanel = (RelativeLayout) findView(R.id.closeness_info_panel);
        closenessInfoPanelAlt = (RelativeLayout) findView(R.id.closeness_info_panel_alt);
        headerText = (TextView) findView(R.id.closeness_level_header);
        footerText = (TextView) findView(R.id.footer_text);
        levelText = (TextView) findView(R.id.level_text);
        levelTextSecond = (TextView) findView(R.id.level_text_alt);

        closenessLevelPanel.setOnClickListener(clickListener);
        closenessInfoPanel.setOnClickListener(clickListener);
        closenessLevelPanelAlt.setOnClickListener(clickListener);
        closenessInfoPanelAlt.setOnClickListener(clickListener);

        membersTab.setOnClickListener(clickListener);
        privateTalkTab.setOnClickListener(clickListener);
        remindTab.setOnClickListener(clickListener);
        chestTab.setOnClickListener(clickListener);
        publicTalkTab.setOnClickListener(clickListener);
        publicTalkBadgeLayout.setOnClickListener(clickListener);
        privateTalkBadgeLayout.setOnClickListener(clickListener);
        membersBadgeLayout.setOnClickListener(clickListener);
        remindBadgeLayout.setOnClickListener(clickListener);
        chestBadgeLayout.setOnClickListener(clickListener);

        floatingFrame = (FrameLayout) findView(R.id.floating_frame);
        // Bubble messages from showBubbleMessage are drawn inside floatingFrame, which switchTab
        // hides on the non-chat tabs.
        bubbleView = new GlobalMsgEffectView(audioShowActivity, floatingFrame);
        // The chest dot state survives restarts through SettingsManager; the chest branch of
        // switchTab clears it.
        if (SettingsManager.getInstance().getChestDot()) {
            chestUnread.setVisibility(View.VISIBLE);
            chestUnreadDot.setVisibility(View.VISIBLE);
        } else {
            chestUnread.setVisibility(View.GONE);
            chestUnreadDot.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the sidebar's visibility as the state. When it is showing, it slides out, the collapsed
     * panel appears, what 3 goes to uiHandler and onPanelCollapsed runs. Otherwise the sidebar
     * slides back in, onPanelExpanded runs and what 2 is sent.
     */
    public void togglePanel() {
        if (sidebarPanel.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(context,
                    (R.anim.right_to_left));
            sidebarPanel.setAnimation(anim);
            collapsedPanel.setVisibility(RelativeLayout.VISIBLE);
            sidebarPanel.setVisibility(LinearLayout.GONE);
            anim.start();

            audioShowActivity.uiHandler.sendEmptyMessage(3);
            audioShowActivity.onPanelCollapsed();

        } else {
            Animation anim = AnimationUtils.loadAnimation(context,
                    (R.anim.left_to_right));
            sidebarPanel.setAnimation(anim);
            collapsedPanel.setVisibility(RelativeLayout.GONE);
            sidebarPanel.setVisibility(LinearLayout.VISIBLE);
            audioShowActivity.onPanelExpanded();
            anim.start();

            audioShowActivity.uiHandler.sendEmptyMessage(2);
        }
    }

    /**
     * A single int[2] is reused: getLocationInWindow writes x and y, and only x is kept for each
     * indicator. The values mean something only after the indicators have been laid out.
     */
    public void measureTabOffsets() {
        int[] location = new int[2];
        tabIndicator.getLocationInWindow(location);
        tabOffsetPublic = location[0];
        tabIndicatorPrivate.getLocationInWindow(location);
        tabOffsetPrivate = location[0];
        tabIndicatorMembers.getLocationInWindow(location);
        tabOffsetMembers = location[0];
        tabIndicatorChest.getLocationInWindow(location);
        tabOffsetChest = location[0];
    }

    /**
     * Adds the three web page fragments in one transaction, each tagged with its tab name, then
     * hides the private and remind containers so public chat shows first. Role type 2 gets the
     * full remind and chest tabs, other roles get their badge layouts. Unread tabs from the room
     * info are replayed with null content, which only raises markers. Requires
     * audioShowActivity.roomInfo to be non-null.
     */
    public void setupFragments() {
        publicTalkFragment = new WebPageFragment();
        privateTalkFragment = new WebPageFragment();
        remindFragment = new WebPageFragment();
        FragmentTransaction f = fragmentManager.beginTransaction();
        f.replace(R.id.remind_container,
                remindFragment, "remind");
        f.replace(R.id.private_container,
                privateTalkFragment, "private_talk");
        f.replace(R.id.public_container,
                publicTalkFragment, "public_talk");
        f.addToBackStack(null);
        f.commitAllowingStateLoss();
        privateTalkContainer.setVisibility(View.GONE);
        remindContainer.setVisibility(View.GONE);

        if (audioShowActivity.roomInfo.getRoleType() != 2) {
            remindTab.setVisibility(View.GONE);
            remindBadgeLayout.setVisibility(View.VISIBLE);
            chestTab.setVisibility(View.GONE);
            chestBadgeLayout.setVisibility(View.VISIBLE);
        } else {
            remindTab.setVisibility(View.VISIBLE);
            remindBadgeLayout.setVisibility(View.GONE);
            chestTab.setVisibility(View.VISIBLE);
            chestBadgeLayout.setVisibility(View.GONE);
        }

        refreshTabList(audioShowActivity.roomInfo.getUnreadTabs(), null);

        // Finds nothing unless the chest tab has already been opened, so on a first setup this
        // does nothing.
        refreshChestBox();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate so they are set before the base class's
        // onCreate runs; createView and the request methods rely on context and audioShowActivity.
        audioShowActivity = (AudioShowActivity) getActivity();
        context = audioShowActivity.getApplicationContext();
        fragmentManager = getChildFragmentManager();
        currentTab = "public_talk";
        imageLoader = ImageLoader.getInstance(context);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void updateData() {

    }


    /**
     * Called by AudioShowHandler as (what, obj, arg1): args[0] is the request tag, args[1] the
     * reply map, and args[2] is not read. The dispatcher entry is removed for every reply, a null
     * reply is ignored, and the reply is applied only when its status code equals
     * ApiEndpoints.unusedCounter.
     */
    void handleResponse(Object... args) {
        RequestDispatcher.removeActivity(audioShowActivity);
        int tag = (Integer) args[0];
        HashMap<String, Object> response = (HashMap<String, Object>) args[1];
        if (response != null) {
            int errorCode = (Integer) response.get(ApiEndpoints.statusCodeKey);
            String errorMsg = (String) response.get(ApiEndpoints.messageKey);
            switch (tag) {

                // Reply to requestGiftRecords: stores the returned money in the room info and
                // redraws the balance in the chat input.
                case 1008:
                    if (ApiEndpoints.unusedCounter == errorCode) {
                        int money = (Integer) response
                                .get("money");
                        audioShowActivity.roomInfo.setMoney(money);
                        audioShowActivity.chatInput.refreshBalanceText();
                    }
                    break;
                case 20030:
                    // Cleared before the status check, so another request can go out after a
                    // failure too.
                    closenessRequestPending = false;
                    if (ApiEndpoints.unusedCounter == errorCode) {
                        Closeness realtime = (Closeness) response.get("closeness");
                        if (realtime != null) {
                            closeness = realtime;
                            // An intimacy of 0 from the server is treated as an increment: a local
                            // 500 becomes 2500. Any other value replaces the local one.
                            if (realtime.getIntimacy() == 0) {
                                intimacy = intimacy + 2000;
                            } else {
                                intimacy = realtime.getIntimacy();
                            }
                            closenessLevel = realtime.getLevel();
                            levelText.setText("LV" + realtime.getLevel());
                            levelTextSecond.setText("LV" + realtime.getLevel());
                            // Same precondition as in updateStatusView: the current fragment must
                            // contain R.id.closeness as a TextView.
                            TextView closenessLevelView = (TextView) audioShowActivity.currentFragment.findView(R.id.closeness);
                            closenessLevelView.setText("亲密度LV" + realtime.getLevel());
                        }
                        // needsRefresh is set elsewhere to ask that the dialog open once fresh
                        // closeness data arrives; it is cleared on both outcomes so the dialog
                        // opens at most once per request.
                        if (needsRefresh) {
                            needsRefresh = false;
                            if (closeness != null)
                                showPopup();
                        }
                    } else {
                        needsRefresh = false;
                        Utils.showToast(context, errorMsg);
                    }
                    break;
                default:
                    break;
            }

        }

    }

    // Fills the progress bar in proportion to progress2 / luckyChance.
    void updateProgress(int progress2, int luckyChance, int score) {
        // The views used here are bound by showPopup, so this must run after it. When progress2 is
        // 0 the fill is hidden, and it hides the track, next level, medal and experience text only
        // when luckyChance and score are 0 as well. Otherwise, for example, a 300 px track with 40
        // of 100 gives a 120 px fill.
        if (progress2 == 0) {
            progressFill.setVisibility(View.GONE);
            // no lucky chance, no score
            if (luckyChance == 0 && score == 0) {
                progressTrack.setVisibility(View.INVISIBLE);
                levelTextRight.setVisibility(View.GONE);
                progressMedal.setVisibility(View.GONE);
                progressFill.setVisibility(View.GONE);
                experienceText.setVisibility(View.GONE);
            }
        } else {
            progressFill.setVisibility(View.VISIBLE);
            int width = progressTrack.getWidth();
            float percentage = (float) progress2 / (float) luckyChance;
            progressFill.setWidth((int) (width * percentage));
        }
    }

    /**
     * The same formatted count goes into both the tab label and its badge. The member list is
     * passed on only while the audience container is visible, and any exception here is printed
     * and swallowed.
     */
    public void setAudienceCount(String str, String memberList) {
        try {
            membersTabText.setText("观众(" + Utils.formatNumber(str) + ")");
            membersTabBadge.setText("观众(" + Utils.formatNumber(str) + ")");
            if (memberList != null && membersContainer.isShown()) {
                membersFragmentRef.setGuestCount(memberList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBubbleMessage(final String ruleId, String url, final String greetingText) {
        // Bubbles appear only on the two chat tabs; on the other tabs the message is dropped, not
        // queued.
        if (currentTab.equals("public_talk") || currentTab.equals("private_talk")) {
            floatingFrame.setVisibility(View.VISIBLE);
            bubbleView.postMessage(greetingText, "#ffffff", ruleId);
        }
    }

    /**
     * Only headerFlipOut and footerFlipOut are started here, each turning its text from 0 to 90
     * degrees over 500 ms. The other six animators are only created and given listeners here, and
     * this method never starts them. intimacy is captured as a string when the method is called,
     * so 2500 becomes "2500" even if a reply changes it mid-animation.
     */
    public void startHeaderAnimations() {
        if (closeness != null) {
            final String buffer = String.valueOf(intimacy);
            headerFlipOut = ObjectAnimator
                    .ofFloat(headerText, "rotationX", 0f, 90f);
            headerFlipIn = ObjectAnimator
                    .ofFloat(headerText, "rotationX", -90f, 0f);

            footerFlipOut = ObjectAnimator
                    .ofFloat(footerText, "rotationX", 0f, 90f);
            footerFlipIn = ObjectAnimator
                    .ofFloat(footerText, "rotationX", -90f, 0f);

            headerFlipOut.setDuration(500);
            headerFlipIn.setDuration(500);
            footerFlipOut.setDuration(500);
            footerFlipIn.setDuration(500);

            headerFlipOut2 = ObjectAnimator
                    .ofFloat(headerText, "rotationX", 0f, 90f);
            headerFlipIn2 = ObjectAnimator
                    .ofFloat(headerText, "rotationX", -90f, 0f);
            headerFlipOut2.setDuration(500);
            headerFlipIn2.setDuration(500);
            footerFlipOut2 = ObjectAnimator
                    .ofFloat(footerText, "rotationX", 0f, 90f);
            footerFlipIn2 = ObjectAnimator
                    .ofFloat(footerText, "rotationX", -90f, 0f);
            footerFlipOut2.setDuration(500);
            footerFlipIn2.setDuration(500);

            headerFlipOut.start();
            footerFlipOut.start();

            headerFlipOut.addListener(new CoinTextAnimatorListener(this, buffer));
            footerFlipOut.addListener(new BalanceTextAnimatorListener(this, buffer));
            headerFlipIn.addListener(new DelayedStartAnimatorListener(this));
            footerFlipIn.addListener(new DelayedBlinkAnimatorListener(this));
            headerFlipOut2.addListener(new IntimacyResetAnimatorListener(this));
            footerFlipOut2.addListener(new IntimacyTextAnimatorListener(this));

        }
    }


    private TextView closenessHeader;
    private TextView closenessHeaderAlt;


    public void requestCloseness() {
        // Skips the call while a request is pending, when there is no room info, or when the first
        // anchor is null, so at most one closeness request is in flight.
        if (closenessRequestPending || audioShowActivity.roomInfo == null || audioShowActivity.roomInfo.getAnchorList().get(0) == null) {
            return;
        }
        closenessRequestPending = true;
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", audioShowActivity.roomInfo.getViewerId());
        data.put("targetUid", audioShowActivity.anchorInfo.getUid());
        // Tag 20030 sends the reply to the 20030 case of handleResponse through handler.
        ServiceRequest request = new ServiceRequest(20030, data);
        this.audioShowActivity.addTask(request, context, handler);
    }

    /**
     * Asks for the first 20 records (start index 0) of type IAP; the reply comes back under tag
     * 1008, where only its "money" value is used.
     */
    public void requestGiftRecords() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("type", "IAP");
        data.put("startindex", 0);
        data.put("recordnum", 20);
        data.put("subcategory", "android");
        ServiceRequest request = new ServiceRequest(1008,
                data);
        this.audioShowActivity.addTask(request, context, handler);
    }

    /**
     * Shows the closeness dialog between the current user and the target user.
     */
    protected void showPopup() {

        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = new DialogHelper();
        popupClickListener = new HelpClickListener(this);
        View view = View.inflate(audioShowActivity,
                R.layout.my_show_close_dialog, null);
        userAvatar = (ImageView) view.findViewById(R.id.id_left_user);
        targetAvatar = (ImageView) view
                .findViewById(R.id.id_right_user);
        userNameText = (TextView) view.findViewById(R.id.id_left_user_name);
        targetNameText = (TextView) view
                .findViewById(R.id.id_right_user_name);
        intimacyValueText = (TextView) view.findViewById(R.id.intimacy_value);
        levelTextLeft = (TextView) view
                .findViewById(R.id.level_text_left);
        levelTextRight = (TextView) view
                .findViewById(R.id.text_alter_lv);
        progressMedal = (ImageView) view
                .findViewById(R.id.lucky_chance_pic);
        followedDaysView = (CusFollowedDaysView) view
                .findViewById(R.id.id_around_value_anim);
        unreadCountText = (TextView) view
                .findViewById(R.id.no_read_value);
        progressFill = (TextView) view
                .findViewById(R.id.progress_fill);
        progressTrack = (TextView) view
                .findViewById(R.id.progress_track);
        overflowBadge = (TextView) view
                .findViewById(R.id.intimacy_override_ico);
        experienceText = (TextView) view
                .findViewById(R.id.lucky_experience_text);
        popupCloseButton = (ImageView) view
                .findViewById(R.id.id_popwindow_close_img);
        popupButtonLeft = (Button) view
                .findViewById(R.id.open_point);
        popupButtonRight = (Button) view
                .findViewById(R.id.send_fiowers);

        imageLoader
                .displayImage(
                        audioShowActivity.roomInfo.getViewerAvatar(), userAvatar, new AvatarImageListener(this,
                        userAvatar));
        imageLoader
                .displayImage(
                        audioShowActivity.anchorInfo.getAvatar(),
                        targetAvatar,
                        new AvatarImageListener(this,
                                targetAvatar));
        userNameText.setText(audioShowActivity.roomInfo.getViewerNickname());
        targetNameText.setText(audioShowActivity.anchorInfo.getNickname());

        levelTextLeft.setText("LV" + closeness.getLevel());
        levelTextRight.setText("LV" + closeness.getNextLevel());

        // set progress;
        experienceText.setText(closeness.getCurrentScore() + "/"
                + closeness.getUpgradeScore());
        intimacyValueText.setText(closeness.getTotal() + "");
        followedDaysView.setFollowedDays(closeness.getFollowedDays());
        // Counts above 99 are capped: 150 shows "99" with the overflow badge visible, while
        // exactly 99 shows "99" with the badge hidden.
        if (closeness.getUnreadCount() > 99) {
            overflowBadge.setVisibility(View.VISIBLE);
            unreadCountText.setText("99");
        } else {
            unreadCountText.setText(closeness.getUnreadCount() + "");
            overflowBadge.setVisibility(View.INVISIBLE);
        }
        handler.postDelayed(new RefreshRunnable(this), 200);
        popupCloseButton.setOnClickListener(popupClickListener);
        popupButtonLeft.setOnClickListener(popupClickListener);
        popupButtonRight.setOnClickListener(popupClickListener);
        // Portrait docks the dialog at the bottom with width -1, which equals
        // LayoutParams.MATCH_PARENT. Landscape centers it at 370 dp wide in a translucent style.
        if (!audioShowActivity.isLandscape()) {
            popupDialog.showDialog(audioShowActivity, view, 1f,
                    Gravity.BOTTOM, -1, LayoutParams.WRAP_CONTENT, 0);
        } else {
            popupDialog.showDialog(
                    audioShowActivity,
                    view,
                    1f,
                    Gravity.CENTER,
                    DensityUtils.dpToPx(
                            audioShowActivity, 370f),
                    LayoutParams.WRAP_CONTENT,
                    R.style.ZegoStyle_AlertDialog_Translucent);
        }

    }

    /**
     * When true, the next 20030 reply opens the closeness dialog; handleResponse clears it on
     * every 20030 reply.
     */
    public boolean needsRefresh = false;

    /**
     * membersFragmentRef is set only by the members branch of switchTab, and that container is
     * visible only after that branch has run.
     */
    public void refreshMembers() {
        if (membersContainer.isShown()) {
            membersFragmentRef.updateData();
        }
    }

    /**
     * refresh chest box fragment
     */
    public void refreshChestBox() {
        // Looks the fragment up by the tag used in switchTab, so nothing happens until the chest
        // tab has been opened once.
        AudioShowMenuFragment chestFragment = (AudioShowMenuFragment) fragmentManager.findFragmentByTag("chest_box");
        if (chestFragment != null) {
            chestFragment.refresh();
        }
    }


    @Override
    public void onDestroy() {
        // Only what 100 messages are removed; other queued messages are still delivered, and
        // AudioShowHandler discards them through the null check.
        handler.removeMessages(100);
        handler = null;
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    // These serve the room's gesture and click listeners (ShowClickListener): a locked panel and
    // a refresh of its status views from the room info.
    public boolean locked;

    /**
     * Reapplies the role-based layout from the activity's current room info.
     */
    public void refresh() {
        updateStatusView(audioShowActivity.roomInfo);
    }
}
