/*
 * Shows another user's profile card. It asks a background task (code 1004) for the user's page
 * info, then fills the header views, picks a starting tab and asks an HTTP endpoint for the user's
 * audio room state. Three tabs (privilege, album, profile) are child fragments swapped into one
 * container by showTab, which reuses a fragment found by tag before creating one. Follow and
 * unfollow go through task code 10052. The shared fields pageInfo, relationState and
 * relationAction are updated in onMessageReceived and pushed to the follow button and album
 * fragment by refreshRelationState. EventBus and broadcast registration made in onCreate are
 * undone in onDestroy.
 */
package com.alsania.ui.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alsania.army.BaseFragment;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.emoji.EmojiParser;
import com.alsania.show.event.CardDataEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.friend.BigPhotoDialog;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Utils;
import com.alsania.view.ScrollListenerView;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Relies on fields from BaseUserCardFragment such as pageInfo, userId, tabIndex, activity, context
 * and handler; onCreate runs before initView, so the fragment manager and tab titles are ready
 * when the views are bound.
 */
public class UserCardFragment extends BaseUserCardFragment implements View.OnClickListener {

    private View tabPrivilege, tabPhoto, tabProfile;
    private TextView tabPrivilegeName, tabPhotoName, tabProfileName;
    private RelativeLayout bottomLayout, privateLetterLayout, followLayout2;
    private ImageView followIcon;
    private TextView followText;
    private OtherPrivilegeFragment privilegeFragment;
    private AlbumFragment photoFragment;
    private OtherDataFragment profileFragment;
    private String privilegeTitle, photoTitle, profileTitle;
    /**
     * Each flag blocks a duplicate request while one of its kind is in flight; userInfoRequested
     * is cleared when the 1004 response arrives, relationRequestPending when the 10052 response
     * arrives.
     */
    private boolean userInfoRequested, relationRequestPending;
    /**
     * Relation codes as this class handles them: 0 and 1 show the follow button, 2 and 3 show a
     * followed state. Following maps 0 to 2 and 1 to 3, and unfollowing maps them back.
     */
    public int relationState;
    /**
     * relationAction is the "type" sent with a relation request: 1 follows, 2 unfollows.
     * refreshRelationState sets it to the action the next button press would perform.
     */
    private int relationAction = 0, dynamicNum;
    /**
     * Holds the confirmation popup while it is showing, so its click listener can dismiss it and
     * drop the reference.
     */
    private PopupWindow cancelFollowPopup = null;
    private FragmentManager fragmentManager;
    /**
     * The tab fragment most recently passed through showTab; onScrollChanged reacts only when it
     * is the album tab.
     */
    private BaseFragment currentTabFragment;
    private UpdateReceiver updateReceiver;

    /**
     * Reloads the user info when the "com.alsania.updata" broadcast arrives.
     */
    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matches the only action added to the filter in onCreate; the reload is dropped if a
            // user info request is already pending.
            if ("com.alsania.updata".equals(action)) {
                requestUserInfo();
            }

        }
    }

    private View.OnClickListener cancelFollowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel_focus_on:
                    // Unfollow is sent only while the user is still followed (relation 2 or 3); in
                    // any other state the tap leaves the popup open.
                    if (pageInfo != null && (pageInfo.getRelation() == 2 || pageInfo.getRelation() == 3)) {
                        requestRelationChange(2);
                        cancelFollowPopup.dismiss();
                        cancelFollowPopup = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected View setView() {
        // Inflated without a parent, so the layout root's own layout params are not applied from a
        // container here.
        return View.inflate(context, R.layout.fragment_card_other, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pageInfo is saved under the key "pageInfo" only after it has been loaded; before the
        // first response nothing is stored.
        if (pageInfo != null) {
            outState.putSerializable("pageInfo", pageInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive CardDataEvent posts; it stays active until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // The activity's fragment manager, not the child one, holds the tab fragments, and showTab
        // looks them up there by tag name.
        fragmentManager = activity.getSupportFragmentManager();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.updata");
        updateReceiver = new UpdateReceiver();
        activity.registerReceiver(updateReceiver, filter);

        privilegeTitle = getResources().getString(R.string.user_privilege);
        // This title is a literal string, unlike the other two tab titles, which come from
        // resources.
        photoTitle = "靓照";
        profileTitle = getResources().getString(R.string.user_profile);
    }

    @Override
    protected void initView() {

        initViews();

        tabPrivilege = findViewById(R.id.card_tab1);
        tabPhoto = findViewById(R.id.card_tab2);
        tabProfile = findViewById(R.id.card_tab3);

        tabPrivilegeName = (TextView) tabPrivilege.findViewById(R.id.tv_user_card_tab_name);
        tabPhotoName = (TextView) tabPhoto.findViewById(R.id.tv_user_card_tab_name);
        tabProfileName = (TextView) tabProfile.findViewById(R.id.tv_user_card_tab_name);

        bottomLayout = (RelativeLayout) findViewById(R.id.rl_card_bottom);
        privateLetterLayout = (RelativeLayout) findViewById(R.id.rl_card_private_letter);
        followLayout2 = (RelativeLayout) findViewById(R.id.rl_card_follow);
        followIcon = (ImageView) findViewById(R.id.iv_card_follow);
        followText = (TextView) findViewById(R.id.tv_card_follow);

        tabPrivilegeName.setText(privilegeTitle);
        tabPhotoName.setText(photoTitle);
        tabProfileName.setText(profileTitle);

        navRight.setVisibility(View.GONE);
        navRightRed.setVisibility(View.GONE);

        adjustStatusBar();

        // The title bar starts fully transparent (alpha 0).
        setViewAlpha(titleBar, 0);
        bindClickListeners();
        // The user info load starts as soon as the views are bound; its response drives the tab
        // choice and header contents.
        requestUserInfo();
        loadRoomCloth();
    }

    private void bindClickListeners() {
        tabPrivilege.setOnClickListener(this);
        tabPhoto.setOnClickListener(this);
        tabProfile.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        privateLetterLayout.setOnClickListener(this);
        followLayout2.setOnClickListener(this);
        avatorIcon.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_tab1:
                // Tapping the tab that is already selected does nothing; the selected state is set
                // only by selectTab.
                if (!tabPrivilege.isSelected()) {
                    showTab("user_privilege");
                }
                break;
            case R.id.card_tab2:
                if (!tabPhoto.isSelected()) {
                    showTab("user_tackphoto");
                }
                break;
            case R.id.card_tab3:
                if (!tabProfile.isSelected()) {
                    showTab("user_profile");
                }
                break;
            case R.id.iv_avator_icon:
                // Until the first user info response sets pageInfo, taps on the avatar, follow
                // button, chat button and room state are ignored.
                if (pageInfo == null) return;
                BigPhotoDialog dialog = BigPhotoDialog.newInstance(pageInfo.getAvatar());
                dialog.show(getChildFragmentManager(), "dialog");
                break;
            case R.id.rl_card_follow:
                if (pageInfo == null) return;
                // Relations 0 and 1 follow straight away with type 1; relations 2 and 3 first show
                // the confirmation popup, whose handler sends type 2.
                if (pageInfo.getRelation() == 0 || pageInfo.getRelation() == 1) {
                    requestRelationChange(1);
                } else if (pageInfo.getRelation() == 2 || pageInfo.getRelation() == 3) {
                    showCancelFollowPopup();
                }
                break;
            case R.id.rl_card_private_letter://私信
                if (pageInfo == null) return;
                MessageUserInfo user = new MessageUserInfo();
                user.setFuid(pageInfo.getUid());
                user.setAvatar(pageInfo.getAvatar());
                user.setNickname(pageInfo.getUsername());
                user.setGender(pageInfo.getGender());
                // Opens the chat screen for this user, with the uid passed as a string.
                ActivityLauncher.openChat(activity, pageInfo.getUid() + "", "", 900);
                break;
            case R.id.rl_user_card_state://跳转直播
                if (pageInfo == null) return;
                // The tracked click carries the regular room id even when the navigation below
                // goes to the seat room.
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Me").
                        withPage("LiveStatus").withAction("Room").withType(EventType.Click)
                        .withParam("roomId", pageInfo.getRoomid())
                        .build());
                // A seat room takes priority over the regular room: with isInSeatRoom true,
                // inSeatRoomId 500 and roomid 200, room 500 is opened.
                int roomId = pageInfo.isInSeatRoom() ? pageInfo.getInSeatRoomId() : pageInfo.getRoomid();
                // While AudioShowActivityUtil.voiceRoomActive is set, navigation is blocked and a
                // toast is shown instead.
                if (AudioShowActivityUtil.voiceRoomActive) {//跳转时判断是否仍在语音厅
                    Utils.showToast(context, "语音厅状态无法跳转视频直播间");
                } else {
                    ActivityLauncher.openPullStreamOnRoute(getActivity(), roomId, AudioShowActivityUtil.UserRoute.CARD_PAGE_ENTER_ROOM.getValue());
                }
                break;
            default:
                break;
        }
    }

    private void requestUserInfo() {
        if (!userInfoRequested) {
            // The flag is set before the task is queued and cleared in the 1004 branch of
            // onMessageReceived, so a second call in between is dropped.
            userInfoRequested = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", userId);
            // The result of task 1004 comes back through handler to onMessageReceived, with 1004
            // as the first argument and a result map as the second.
            ServiceTask service = new ServiceTask(1004, map);
            activity.addTask(service, context, handler);
        }
    }


    private void requestRoomState() {
        RequestParams params = new RequestParams();
        // The user id is formatted as a decimal into the path; Locale.CHINA fixes the digit
        // formatting used by String.format.
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, "v2/users/audio/room/%d", userId), 1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, new ResponseParser(1), getBaseActivity());
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject object = (JSONObject) result;
                    int statusCode = object.optInt("statuscode");
                    // Only a statuscode of 0 with a "data" object is used; any other response is
                    // ignored without a message.
                    if (statusCode == 0) {
                        JSONObject roomJson = object.optJSONObject("data");
                        if (roomJson != null) {
                            int roomId = roomJson.optInt("roomId");
                            boolean inSeatRoom = roomJson.optBoolean("inSeatRoom");
                            // Only a true inSeatRoom updates anything; false leaves pageInfo as it
                            // was, and updateAnchorState checks pageInfo for null itself.
                            if (inSeatRoom) {
                                if (pageInfo != null) {
                                    pageInfo.setInSeatRoom(inSeatRoom);
                                    pageInfo.setInSeatRoomId(roomId);
                                }
                                updateAnchorState();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onMessageReceived(Object... objects) {
        // The progress dialog is dismissed for every message, whatever its code or status.
        Utils.dismissProgress((Context) null);
        // objects[0] is the task code and objects[1] the result map; with a null map, all handling
        // is skipped but finishLoading still runs.
        int msgWhat = (Integer) objects[0];
        HashMap<?, ?> map = (HashMap<?, ?>) objects[1];
        if (map != null) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String msg = (String) map.get(ApiEndpoints.messageKey);
            switch (msgWhat) {
                case 1004:
                    // Cleared on both success and failure, so a later reload can be sent.
                    userInfoRequested = false;
                    // Success for this task is a status equal to ApiEndpoints.pendingCount; any
                    // other status shows the server message as a toast.
                    if (statusCode == ApiEndpoints.pendingCount) {
                        UserPageInfo info = (UserPageInfo) map.get("user");
                        colorTheme = (Integer) map.get("vip_status");
                        dynamicNum = (Integer) map.get("dynamicNum");

                        // Any non-zero vip_status colors the title #ffbb44; zero colors it white.
                        if (colorTheme != 0) {
                            titleText.setTextColor(Color.parseColor("#ffbb44"));
                        } else {
                            titleText.setTextColor(Color.parseColor("#ffffff"));
                        }

                        if (info != null) {
                            // The affinity, beauty and wealth info held by the previous pageInfo
                            // is copied onto the fresh info before it replaces pageInfo.
                            if (pageInfo != null) {
                                info.setAffinity_info(pageInfo.getAffinity_info());
                                info.setBeauty_info(pageInfo.getBeauty_info());
                                info.setWealth_info(pageInfo.getWealth_info());
                            }

                            pageInfo = info;
                            relationState = pageInfo.getRelation();

                            if (privilegeFragment != null) {
                                privilegeFragment.refreshUserPageInfo(pageInfo);
                            }
                            // photoCreated is true when no album fragment existed yet; a new one
                            // is created here but not shown until showTab, otherwise the existing
                            // one is refreshed in place.
                            boolean photoCreated = photoFragment == null;
                            if (photoCreated) {
                                photoFragment = AlbumFragment.newInstance(userId, pageInfo, relationState, dynamicNum, false);
                            } else {
                                photoFragment.showPhotoCard(pageInfo, dynamicNum);
                            }
                            if (profileFragment != null) {
                                profileFragment.setUserId(userId);
                            }

                            // A tabIndex of 1 to 3 picks the starting tab. Any other value picks
                            // by gender. The privilege and profile tabs open only while their
                            // fragment field is null, and the album tab only when its fragment was
                            // just created above, so a reload does not switch away from the tab
                            // the user is on.
                            if (tabIndex >= 1 && tabIndex <= 3) {
                                if (tabIndex == 1 && privilegeFragment == null) {
                                    showTab("user_privilege");
                                } else if (tabIndex == 2 && photoCreated) {
                                    showTab("user_tackphoto");
                                } else if (tabIndex == 3 && profileFragment == null) {
                                    showTab("user_profile");
                                }
                            } else {
                                // Example: tabIndex 0 and gender 2 on the first load opens the
                                // album tab; tabIndex 0 and gender 1 opens the privilege tab
                                // instead.
                                if (pageInfo.getGender() == 2 && photoCreated) {
                                    showTab("user_tackphoto");
                                } else if (pageInfo.getGender() != 2 && privilegeFragment == null) {
                                    showTab("user_privilege");
                                }
                            }
                            refreshInfoViews();
                            titleText.setText(pageInfo.getUsername());
                            refreshRelationState();
                        }

                        // Room state is requested after every successful 1004 response, even when
                        // the user map entry was null.
                        requestRoomState();

                    } else {
                        Utils.showToast(context, msg);
                    }
                    break;
                case 10052:
                    // Status -770 is handled the same as success for a relation change.
                    if (statusCode == ApiEndpoints.pendingCount || statusCode == -770) {
                        // The event carries the action that was just sent, posted before
                        // relationAction is flipped below.
                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.RELATION_CHANGE_STATE,
                                new RoomUIMainEvent.RoomUIMainPayload(relationAction, pageInfo.getUid())));
                        // After a follow, relationAction becomes 2 so the next press unfollows,
                        // and the relation moves 1 to 3 or 0 to 2.
                        if (relationAction == 1) {
                            relationAction = 2;
                            if (relationState == 1) {
                                relationState = 3;
                            } else if (relationState == 0) {
                                relationState = 2;
                            }
                            pageInfo.setRelation(relationState);
                            refreshRelationState();
                            String relationString = getResources().getString(R.string.affinity_focus_on);
                            // When the affinity rules contain "3Follow", its value is appended to
                            // the toast text.
                            if (LoginInfoPrefs.getInstance().loadAffinityRules() != null && LoginInfoPrefs.getInstance().loadAffinityRules().containsKey("3Follow")) {
                                relationString += LoginInfoPrefs.getInstance().loadAffinityRules().get("3Follow").getValue();
                            }
                            Utils.showToast(context, relationString);
                        } else if (relationAction == 2) {
                            // After an unfollow, relationAction becomes 1 so the next press
                            // follows, and the relation moves 2 to 0 or 3 to 1.
                            relationAction = 1;
                            if (relationState == 2) {
                                relationState = 0;
                            } else if (relationState == 3) {
                                relationState = 1;
                            }
                            pageInfo.setRelation(relationState);
                            refreshRelationState();
                            String relationString = getResources().getString(R.string.affinity_unfocus_on);
                            if (LoginInfoPrefs.getInstance().loadAffinityRules() != null && LoginInfoPrefs.getInstance().loadAffinityRules().containsKey("3Unfollow")) {
                                // Math.abs drops the sign of the rule value, so a value of -3 is
                                // appended as 3.
                                relationString += Math.abs(LoginInfoPrefs.getInstance().loadAffinityRules().get("3Unfollow").getValue());
                            }
                            Utils.toast(relationString);
                        }
                    } else {
                        Utils.toast(msg);
                    }
                    // Cleared after any 10052 response, successful or not, so the follow button
                    // works again.
                    relationRequestPending = false;
                    break;

                default:
                    break;
            }
        }
        // finishLoading runs for every message, including the null-map case.
        Utils.finishLoading(getActivity());
    }

    private void refreshInfoViews() {
        updateAnchorState();
        nicknameText.setText(pageInfo.getUsername());
        // The shown ID is prefixed with "ID:" and two spaces.
        idText.setText("ID:  " + pageInfo.getReferee_showid());
        ImageLoader2.loadCircleFromView(pageInfo.getAvatar(), avatorIcon);
        followCountText.setText(formatCount(pageInfo.getFollowings()));
        fansCountText.setText(formatCount(pageInfo.getFollowers()));

        // Gender 1 gets the man icon; every other value, including unset ones, gets the women
        // icon.
        if (pageInfo.getGender() == 1) {
            sexIcon.setImageResource(R.drawable.usercard_gender_man);
        } else {
            sexIcon.setImageResource(R.drawable.usercard_gender_women);
        }
        shuoshuoText.setText(EmojiParser.getInstance().parse(pageInfo.getIntro()));
    }

    private void updateAnchorState() {
        // Both checks are needed because the room-state callback can run before pageInfo or the
        // views exist.
        if (pageInfo != null && stateLayout != null) {
            // Non-anchors hide the state badge. For anchors: online and in a seat room shows the
            // live style, online and not in a seat room shows the rest style, and offline also
            // shows the live style.
            if (pageInfo.getIs_anchor() == 1) {
                stateLayout.setVisibility(View.VISIBLE);
                if (pageInfo.getOnline() == 1) {
                    if (pageInfo.isInSeatRoom()) {
                        stateIcon.setImageResource(R.drawable.card_live);
                        stateText.setText("直播中");
                        stateText.setTextColor(activity.getResources().getColor(R.color.WhiteColor));
                        stateLayout.setBackgroundResource(R.drawable.usercard_anchor_state_bg_living2);
                    } else {
                        stateIcon.setImageResource(R.drawable.card_rest);
                        stateText.setText("休息中");
                        stateText.setTextColor(activity.getResources().getColor(R.color.color_light_black));
                        stateLayout.setBackgroundResource(R.drawable.icon_user_card_state_user_push_bg);
                    }

                } else {
                    stateIcon.setImageResource(R.drawable.card_live);
                    stateText.setText("直播中");
                    stateText.setTextColor(activity.getResources().getColor(R.color.WhiteColor));
                    stateLayout.setBackgroundResource(R.drawable.usercard_anchor_state_bg_living2);
                }
            } else {
                stateLayout.setVisibility(View.GONE);
            }
            // The interactive layout is hidden whenever pageInfo and stateLayout are both present,
            // whatever the anchor state.
            interactiveLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateMsgNum() {

    }

    private void showCancelFollowPopup() {
        View contentView = View.inflate(context, R.layout.cancel_focus_on, null);
        TextView cancelTxt = (TextView) contentView.findViewById(R.id.tv_cancel_focus_on);
        cancelTxt.setOnClickListener(cancelFollowClickListener);

        // Measuring with 0 specs (UNSPECIFIED) gives the content's natural size before the popup
        // is shown, which is needed to place it.
        contentView.measure(0, 0);
        int contentHeight = contentView.getMeasuredHeight();
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        RelativeLayout tipWindowLayout = (RelativeLayout) findViewById(R.id.rl_card_follow);
        tipWindowLayout.getLocationInWindow(location);
        tipWindowLayout.measure(0, 0);
        // Centers the popup on the point three quarters across the screen: a 1080 px screen and a
        // 200 px popup give 810 - 100 = 710.
        int offsetX = (int) (Utils.getScreenWidth() * 3.0 / 4.0 - contentView.getMeasuredWidth() / 2.0);
        popupWindow.setClippingEnabled(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.dancer_popwindow_anim_style);
        // Gravity 0 with y set to the button's top minus the popup height places it just above the
        // follow button: a button at y 1800 and a popup 150 px tall give y 1650.
        popupWindow.showAtLocation(tipWindowLayout,0,offsetX,location[1] - contentHeight);
        cancelFollowPopup = popupWindow;
    }

    private void requestRelationChange(int relationAction) {
        // Calls made while a request is pending are dropped. Callers check pageInfo for null
        // first, since its uid is read here.
        if (!relationRequestPending) {
            this.relationAction = relationAction;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", pageInfo.getUid());
            map.put("type", relationAction);
            ServiceTask service = new ServiceTask(10052, map);
            activity.addTask(service, context, handler);
            relationRequestPending = true;
        }
    }

    private void refreshRelationState() {
        // The album fragment gets the relation too, so its content can follow the follow state.
        if (photoFragment != null) {
            photoFragment.setRelation(relationState);
        }

        // Relations 2 and 3 make the next press an unfollow (2); every other value makes it a
        // follow (1).
        if (relationState == 2 || relationState == 3) {
            relationAction = 2;
        } else {
            relationAction = 1;
        }
        // The button reads pageInfo's relation, which the callers keep equal to relationState.
        updateFollowButton(pageInfo.getRelation());
    }

    private void updateFollowButton(int relationState) {
        // Values outside 0 to 3 leave the button as it was.
        switch (relationState) {
            case 0:
            case 1:
                followIcon.setVisibility(View.VISIBLE);
                followText.setText("关注");
                followText.setTextColor(getResources().getColor(R.color.color_card_follow));
                break;
            case 2:
                followIcon.setVisibility(View.GONE);
                followText.setText("已关注");
                followText.setTextColor(getResources().getColor(R.color.color_light_black));
                break;
            case 3:
                followIcon.setVisibility(View.GONE);
                followText.setText("互相关注");
                followText.setTextColor(getResources().getColor(R.color.color_light_black));
                break;
            default:
        }
    }

    public void forwardIntent(Intent intent) {
        // Intents are passed on only once an album fragment exists; before that they are dropped.
        if (photoFragment != null) {
            photoFragment.onIntentReceived(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 reloads the user info; every result, including code 11, is then also
        // passed to the album fragment.
        if (requestCode == 11) {
            requestUserInfo();
        }
        if (photoFragment != null) {
            photoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onScrollChanged(ScrollListenerView mScrollView, int t) {
        // Only the album tab reacts to scrolling.
        if (!(currentTabFragment instanceof AlbumFragment)) {
            return;
        }
        // The first child of the scroll view determines the bottom position.
        View view = mScrollView.getChildAt(0);

        // t is the scrolled Y position; the bottom is reached when it equals the scrollable range
        int diff = (view.getMeasuredHeight() - mScrollView.getMeasuredHeight());
        // Example: a 3000 px child in an 1800 px scroll view reaches the bottom at t = 1200, and
        // the album's photo card is reset there.
        if (t == diff) {
            ((AlbumFragment) currentTabFragment).resetPhotoCard();

        }
    }

    /**
     * 设置tab选中情况和tab内容
     */
    private void showTab(String tabName) {
        // Each branch marks its tab selected first, then reuses a fragment found under the tab
        // name, creating one and storing it in its field only when none is found.
        BaseFragment fragment = null;
        if ("user_privilege".equals(tabName)) {
            selectTab(tabPrivilege);
            fragment = (BaseFragment) fragmentManager.findFragmentByTag(tabName);
            if (fragment == null) {
                fragment = OtherPrivilegeFragment.newInstance(userId, pageInfo);
                privilegeFragment = (OtherPrivilegeFragment) fragment;
            }

        } else if ("user_tackphoto".equals(tabName)) {
            selectTab(tabPhoto);
            fragment = (BaseFragment) fragmentManager.findFragmentByTag(tabName);
            if (fragment == null) {
                fragment = AlbumFragment.newInstance(userId, pageInfo, relationState, dynamicNum, false);
                photoFragment = (AlbumFragment) fragment;
            }

        } else if ("user_profile".equals(tabName)) {
            selectTab(tabProfile);
            fragment = (BaseFragment) fragmentManager.findFragmentByTag(tabName);
            if (fragment == null) {
                fragment = OtherDataFragment.newInstance(userId);
                profileFragment = (OtherDataFragment) fragment;
            }
        }
        // An unknown tab name leaves fragment null, so nothing is shown and currentTabFragment
        // keeps its old value.
        if (fragmentManager == null || fragment == null) {
            return;
        }
        currentTabFragment = fragment;
        // A fragment already added becomes the current tab without another transaction.
        if (fragment.isAdded()) {
            return;
        }

        // The fragment goes into card_container under its tab name and onto the back stack;
        // commitAllowingStateLoss lets this run after the state has been saved without throwing.
        fragmentManager.beginTransaction().replace(R.id.card_container, fragment, tabName).addToBackStack(tabName).commitAllowingStateLoss();
    }

    @Subscribe
    public void onEvent(CardDataEvent event) {
        switch (event.getType()) {
            case SET_LIST_VIEW:
                // For SET_LIST_VIEW the first argument is a ListView; for
                // UPDATE_BOTTOM_VIEW_VISIBILITY it is an int visibility; FULL_SCROLL takes no
                // argument.
                scrollView.setListView((ListView) event.getArgs()[0]);
                break;
            case FULL_SCROLL:
                scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            case UPDATE_BOTTOM_VIEW_VISIBILITY:
                int visibilty = (int) event.getArgs()[0];
                setBottomVisible(visibilty);
                break;
        }

    }

    private void selectTab(View tab) {
        // All three tabs are reset to unselected, 15 sp and normal weight, then only the chosen
        // tab is set to selected, 18 sp and bold.
        tabPrivilege.setSelected(false);
        tabPhoto.setSelected(false);
        tabProfile.setSelected(false);
        tabPrivilegeName.setTextSize(15);
        tabPhotoName.setTextSize(15);
        tabProfileName.setTextSize(15);
        tabPrivilegeName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabPhotoName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabProfileName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tab.setSelected(true);
        TextView textView = (TextView) tab.findViewById(R.id.tv_user_card_tab_name);
        textView.setTextSize(18);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 设置底部按钮的显示情况
     *
     * @param mode View.VISIBLE hides the bottom bar, any other value shows it
     */
    public void setBottomVisible(int mode) {
        if (mode == View.VISIBLE) {
            // The blank spacer view always takes the same visibility as the bottom bar.
            findViewById(R.id.v_bottom_blank).setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.v_bottom_blank).setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when onCreate created it; the EventBus registration is
        // then undone as well.
        if (updateReceiver != null) {
            activity.unregisterReceiver(updateReceiver);
        }
        EventBus.getDefault().unregister(this);
    }
}
