/*
 * Drives the full-screen dialog a room uses to start PK contests: a random match (ranked or surf
 * style), a specified match against up to three typed room ids with a list of invite records, a
 * three-slot multi-room invite, and two game modes that appear as extra tabs. Server state arrives
 * two ways, through the HTTP calls made here (BaseHttpRequest callbacks and RxJava ApiRequests
 * observers) and through PKLaunchingEvent posts received over EventBus, and both update shared
 * flags such as pkMatchActive, matchingStarted and the invite maps. The view tree is built lazily
 * on the first showLaunchDialog, so most view fields stay null until then. loadPkStyle chains into
 * loadPkStatus, which chooses between this dialog, an incoming-invite dialog and the
 * PK-in-progress dialog, while onClick routes every tab and button tap.
 */
package com.alsania.show.utils.facebeauty;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.AnchorGradeInfo;
import com.alsania.domain.GetAnchorGradeParser;
import com.alsania.domain.GetInviteParse;
import com.alsania.domain.GetMathPkInfoParse;
import com.alsania.domain.MathPkInfoBean;
import com.alsania.domain.PkInviteRecordBean;
import com.alsania.domain.room.RoomGameType;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.adapter.PkInviteRecordAdapter;
import com.alsania.show.bean.CatVsDogPkBean;
import com.alsania.show.bean.GamePkInfo;
import com.alsania.show.bean.GamePkStatusBean;
import com.alsania.show.bean.GamePosterTextBean;
import com.alsania.show.bean.RoomPkInviteBean;
import com.alsania.show.event.PKLaunchingEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.ClickThrottle;
import com.alsania.show.utils.PressEffectTouchListener;
import com.alsania.show.utils.pk.PkInviteDialog;
import com.alsania.show.utils.pk.PkInviteDialog2;
import com.alsania.show.utils.pk.PkingDialog;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.DialogWindowHelper;
import com.alsania.utils.HeightScaledImageListener;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so that a single switch in onClick serves the tab labels, the
 * refresh icon, the invite slots, the time choices and the start and cancel-all buttons, all
 * registered with setOnClickListener(this).
 */
public class RoomPkLauncher implements View.OnClickListener {
    // <editor-fold defaultstate="collapsed" desc="==== Fields ====">
    private boolean oldInvitePkEnable = true; // 兼容旧的邀请 PK 开关
    /**
     * Name of the visible tab: one of "random", "specified", "multi", "chunhuang" or "catvsdog".
     * The refresh icon in onClick and the UPDATE_INVITE_RECORD and UPDATE_GAME_PK_STATUS events
     * branch on this value.
     */
    private String currentTab = "random";
    /**
     * True selects the first time option label (fiveMinText) and false the second.
     * getSelectedMinutes and updateTimeSelection both read it, and it keeps its value across
     * openings of the dialog.
     */
    private boolean fiveMinSelected = true;
    /**
     * Written by UPDATE_PK_STATUS events together with pkMatchType. showLaunchDialog replays both
     * into onGamePkStatusChanged, and applyInviteRecords uses the flag as one of its two gates.
     */
    private boolean pkMatchActive = false; // 是否在发起 PK 匹配
    /**
     * Match type from the last status or matching event. onPkStatusChanged and
     * onGamePkStatusChanged read 1 as the random row and 0 as the specified row;
     * restoreMatchingState treats any nonzero value as random.
     */
    private int pkMatchType;
    /**
     * A value of 0 labels the random tab with its ranked text and shows the grade rows; any other
     * value switches to the surf label with those rows hidden. It is set by loadPkStyle and by
     * tapping the random or surf tab.
     */
    private int pkStyle;
    /**
     * Set to true by a PK_STATUS_MATCHING event. restoreMatchingState does nothing until it is
     * true, and applyInviteRecords accepts records when either this flag or pkMatchActive is true.
     */
    private boolean matchingStarted = false;
    /**
     * Records a PK_SHOW_MATCH_TAB request that arrived while the dialog was hidden. On the next
     * showLaunchDialog, restorePendingSpecifiedTab switches to the specified tab and then clears
     * the flag.
     */
    private boolean pendingSpecifiedTab = false;
    /**
     * True while the chunhuang game is matching or playing, according to the last info, apply or
     * cancel reply. When it is set, loadActivityPkTabs jumps straight to that tab.
     */
    private boolean chunhuangActive = false;
    /**
     * Cat-vs-dog counterpart of chunhuangActive. It is set from loadCatVsDogInfo, apply and cancel
     * replies, and cleared by UPDATE_GAME_PK_STATUS while the dialog is hidden.
     */
    private boolean catVsDogActive = false;
    /**
     * HTML descriptions fetched by loadGamePosterText and rendered through linkifyHtml. They are
     * replaced only by non-empty server values, so an empty reply keeps the previous text.
     */
    private String kingPosterText = "";
    private String catPosterText = "";

    /**
     * Host activity that supplies the room id, the game download check and roomGameType. Every
     * request, dialog and image load in this class is bound to it.
     */
    private AudioShowActivity activity;

    /**
     * Created once in showLaunchDialog and reused afterwards. A null value means initViews has not
     * run yet, which several handlers check before touching views.
     */
    private Dialog launchDialog;
    private View launchView;
    // 随机组段
    private LinearLayout randomStartLayout;
    private TextView randomPlayingText;
    private LinearLayout randomMatchingLayout;
    private TextView randomMatchText;
    private LinearLayout levelLayout, pkValueLayout, winValueLayout;
    private TextView pkScoreText, levelText, winCountText;
    private ImageView levelImage;

    private LinearLayout multiPkLayout;

    /**
     * Cached grade, power and win count. They let the grade row be redrawn on each
     * showLaunchDialog even when the values arrived before the dialog existed.
     */
    private int gradeLevel, pkPower, winTimes;
    private Dialog inviteTimeDialog;
    /**
     * Replaced by a new PkInviteDialog for each incoming invite. It is public so the host can
     * dismiss it.
     */
    public Dialog singleInviteDialog;
    public PkingDialog multiInviteDialog;
    private String[] timeOptions;

    /**
     * Invited rooms in server order, rebuilt by loadPkStatus and handed to PkingDialog.
     * inviteBeanMap indexes beans by slot 0 to 2 for the three invite views, and showInviteDialog
     * writes new beans only into the map.
     */
    private ArrayList<RoomPkInviteBean> inviteBeans = new ArrayList<>(3);
    private Map<Integer, RoomPkInviteBean> inviteBeanMap = new HashMap<>(3);

    /**
     * operateCode values sent by sendPkOperate. Only opCancelAll and opStartPk get local handling
     * after a successful reply.
     */
    public int opCode1 = 1;
    public int opCode2 = 2;
    public int opCode3 = 3;
    public int opCancelAll = 4;
    public int opStartPk = 5;
    public int opCode6 = 6;
    public int opCode7 = 7;
    public int opCode8 = 8;

    private ImageView refreshButton;
    private TextView randomTab, specifiedTab, inviteTab, chunhuangTab, catVsDogTab, surfTab;
    private View tabIndicator;
    private RelativeLayout tabLayout;
    private RelativeLayout inviteLayout;
    private ImageView inviteBackButton;
    /**
     * Tab widths and left offsets in pixels, filled by measureTabs and loadActivityPkTabs. The
     * indicator is centred under a tab at left + (width - indicatorWidth) / 2.
     */
    private int randomTabWidth, specifiedTabWidth, inviteTabWidth, chunhuangTabWidth, catVsDogTabWidth;
    private int indicatorWidth, randomTabLeft, specifiedTabLeft, inviteTabLeft, chunhuangTabLeft, catVsDogTabLeft;
    private LinearLayout randomLayout;
    private LinearLayout chunhuangLayout, catVsDogLayout;

    private PullToRefreshView specifiedRefresh;
    private ListView specifiedListView;
    private LoadingMoreFooter inviteFooter;
    private PkInviteRecordAdapter inviteAdapter;
    private EditText firstRoomIdInput, secondRoomIdInput, thirdRoomIdInput;
    private LinearLayout specifiedStartLayout;
    private TextView specifiedStartText, specifiedPlayingText;
    private LinearLayout specifiedMatchingLayout;
    private CheckBox normalCheckbox, superCheckbox;
    private TextView normalGoldText, superGoldText;
    /**
     * Reply of the last successful specified match request, cleared after a successful cancel.
     * Once it is cleared, mathPkId supplies the pk id for the next cancel.
     */
    private MathPkInfoBean mathPkInfo;
    private int mathPkId;

    private LinearLayout inviteFirstLayout, inviteSecondLayout, inviteThirdLayout;
    private ImageView inviteFirstAvatar, inviteSecondAvatar, inviteThirdAvatar;
    private TextView inviteFirstName, inviteSecondName, inviteThirdName;
    private TextView startPkButton, cancelAllInviteButton;
    private TextView tenMinText, fiveMinText;

    /**
     * Room ids from the invite record list other than this room, in record order.
     * applyInviteRecords copies up to three of them into the id inputs.
     */
    private List<Integer> pendingRoomIds = new ArrayList<>();

    private FrameLayout chunhuangBgFrame, catBgFrame;
    private TextView chunhuangScoreText, chunhuangCountText, chunhuangTotalText, chunhuangDescText, chunhuangStartText, chunhuangPlayingText;
    private LinearLayout chunhuangMatchingLayout;
    private ImageView chunhuangLevelImage;
    private TextView catScoreText, catCountText, catTotalText, catDescText, catStartText, catPlayingText;
    private LinearLayout catMatchingLayout;
    private ImageView catLevelImage;
    // </editor-fold>

    public RoomPkLauncher(AudioShowActivity activity) {
        // Registering in the constructor means events can arrive before showLaunchDialog has built
        // any views, so several handlers check launchDialog first. The default EventBus keeps a
        // reference to this object until unregister runs.
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        // Pairs with the register call in the constructor; once it runs, no more PKLaunchingEvent
        // posts reach this object.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so views can be changed directly here.
     * Each case reads its arguments from event.getArgs() by position and casts them, so the poster
     * must send exactly the types expected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKLaunchingEvent(PKLaunchingEvent event) {
        switch (event.getType()) {
            case UPDATE_PK_STATUS: {
                // args[0] is the active flag and args[1] the match type. Both are stored even when
                // the dialog does not exist, so that showLaunchDialog can apply them later.
                pkMatchActive = (boolean) event.getArgs()[0];
                pkMatchType = (int) event.getArgs()[1];
                if (launchDialog != null)
                    onPkStatusChanged(pkMatchActive, pkMatchType);
            }
            break;

            case PK_MATCH_FAILED: {
                // Returns the specified row to its idle state and re-enables the room id inputs
                // and checkboxes. Unlike the neighbouring cases it does not check launchDialog, so
                // it depends on initViews having already created these views.
                specifiedStartText.setVisibility(View.VISIBLE);
                specifiedMatchingLayout.setVisibility(View.GONE);
                specifiedPlayingText.setVisibility(View.GONE);
                specifiedStartLayout.setEnabled(true);
                firstRoomIdInput.setEnabled(true);
                secondRoomIdInput.setEnabled(true);
                thirdRoomIdInput.setEnabled(true);
                normalCheckbox.setEnabled(true);
                superCheckbox.setEnabled(true);
                Utils.showToast("对抗赛发起失败");
            }
            break;

            case PK_STATUS_MATCHING: {
                // Only the flag and type are stored here. restoreMatchingState draws the matching
                // state the next time the dialog opens.
                LogUtil.log("PkLaunching", matchingStarted+"");
                matchingStarted = true;
                pkMatchType = (int) event.getArgs()[0];
            }
            break;

            case PK_MATCH_CANCEL: {
                Utils.showToast("发起方取消对抗赛");
            }
            break;

            case PK_SHOW_MATCH_TAB: {
                // With the dialog visible, the specified tab is selected at once using the same
                // steps as tapping it, including headerRefreshing on the list. Otherwise the
                // request is parked in pendingSpecifiedTab for the next opening.
                if (launchDialog != null && launchDialog.isShowing()) {
                    currentTab = "specified";
                    randomTab.setTextColor(Color.parseColor("#999999"));
                    specifiedTab.setTextColor(Color.parseColor("#333333"));
                    inviteTab.setTextColor(Color.parseColor("#999999"));
                    chunhuangTab.setTextColor(Color.parseColor("#999999"));
                    catVsDogTab.setTextColor(Color.parseColor("#999999"));
                    RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                    int oldLeft = indicatorParams.leftMargin;
                    // Centres the indicator under the tab. For example, with specifiedTabLeft 210,
                    // specifiedTabWidth 110 and indicatorWidth 30, the new margin is 210 + 40 =
                    // 250.
                    int newLeft = specifiedTabLeft + (specifiedTabWidth - indicatorWidth) / 2;
                    animateTabIndicator(oldLeft, newLeft);
                    randomLayout.setVisibility(View.GONE);
                    specifiedRefresh.setVisibility(View.VISIBLE);
                    specifiedRefresh.headerRefreshing();
                    multiPkLayout.setVisibility(View.GONE);
                    chunhuangLayout.setVisibility(View.GONE);
                    catVsDogLayout.setVisibility(View.GONE);
                } else {
                    pendingSpecifiedTab = true;
                }
            }
            break;

            case UPDATE_INVITE_RECORD: {
                // Invite records are reloaded only while the specified tab is on screen; in every
                // other state this event is dropped.
                if (launchDialog != null && launchDialog.isShowing() && currentTab.equals("specified")) {
                    requestInviteList();
                }
            }
            break;

            case UPDATE_GAME_PK_STATUS:
                // args[0] true closes the dialog. False either refreshes the open game tab from
                // the server or, with the dialog hidden, clears both game flags so that
                // loadActivityPkTabs does not jump to a game tab on the next opening.
                if ((boolean) event.getArgs()[0]) {
                    if (launchDialog != null && launchDialog.isShowing()) {
                        launchDialog.dismiss();
                    }
                } else {
                    if (launchDialog != null && launchDialog.isShowing()) {
                        if (currentTab.equals("chunhuang")) {
                            loadChunhuangGameInfo();
                        } else if (currentTab.equals("catvsdog")) {
                            loadCatVsDogInfo();
                        }
                    }else{
                        chunhuangActive = false;
                        catVsDogActive = false;
                    }
                }
                break;
        }
    }

    public void showLaunchDialog() {
        // The first call builds all views and the dialog once. Later calls reuse them and only
        // redraw the invite slots and tab visibility, which loadPkStatus may have changed in
        // between.
        if (launchDialog == null) {
            initViews();
            launchDialog = new Dialog(activity, R.style.dialog_transparent);
            launchDialog.setCanceledOnTouchOutside(false);
            launchDialog.setContentView(launchView);
            launchDialog.getWindow().setGravity(Gravity.BOTTOM);
            launchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            refreshInviteViews();
            updateTabs();
        }
        launchDialog.show();

        // Clears the PK message dot in the room UI each time the dialog opens.
        EventBus.getDefault()
                .post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_MESSAGE_DOT_STATUS, false));
        // Order matters here. updateInviteState picks the invite or random tab,
        // restorePendingSpecifiedTab may then override it with the specified tab, and
        // onGamePkStatusChanged may click a tab again for an active PK. Last of all, the
        // asynchronous loadActivityPkTabs reply can switch to a running game tab.
        setGradeInfo(gradeLevel, pkPower, winTimes);
        updateInviteState();
        restoreMatchingState(pkMatchType);
        restorePendingSpecifiedTab();
        onGamePkStatusChanged(pkMatchActive, pkMatchType);
        // loadGamePosterText starts after the tab request. On a first opening, a game description
        // is drawn only if the poster reply lands before that tab's info reply; the texts are then
        // kept for later openings.
        loadActivityPkTabs();
        loadGamePosterText();
    }

    /**
     * With any invite slot filled, the dialog goes straight to the invite layout, hides the tab
     * strip and back arrow, and turns the room PK icon on. Otherwise the time labels are rebuilt
     * from timeOptions and the random tab is selected through performClick.
     */
    private void updateInviteState() {
        if (!inviteBeanMap.isEmpty()) {
            inviteTab.performClick();
            tabLayout.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.VISIBLE);
            inviteBackButton.setVisibility(View.GONE);
            EventBus.getDefault()
                    .post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, true));
        } else {
            // While timeOptions is still null, because loadPkStatus has not supplied a timeStr,
            // the labels keep whatever text they already have.
            if (timeOptions != null) {
                if (timeOptions.length > 1) {
                    fiveMinText.setVisibility(View.VISIBLE);
                    tenMinText.setVisibility(View.VISIBLE);
                    // timeOptions comes from splitting timeStr on commas, so "5,10" gives the
                    // labels 5 and 10 with the minutes suffix appended. A single value hides the
                    // second label.
                    fiveMinText.setText(timeOptions[0] + "分钟");
                    tenMinText.setText(timeOptions[1] + "分钟");
                } else if (timeOptions.length > 0) {
                    fiveMinText.setVisibility(View.VISIBLE);
                    tenMinText.setVisibility(View.GONE);
                    fiveMinText.setText(timeOptions[0] + "分钟");
                }
                updateTimeSelection();
            }
            randomTab.performClick();
            tabLayout.setVisibility(View.VISIBLE);
            inviteLayout.setVisibility(View.GONE);
            inviteBackButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same steps as selecting the specified tab, once, for a request parked while the
     * dialog was hidden. The flag is cleared at the end so the next opening falls back to the
     * normal tab choice.
     */
    private void restorePendingSpecifiedTab() {
        if (pendingSpecifiedTab) {
            currentTab = "specified";
            randomTab.setTextColor(Color.parseColor("#999999"));
            specifiedTab.setTextColor(Color.parseColor("#333333"));
            inviteTab.setTextColor(Color.parseColor("#999999"));
            chunhuangTab.setTextColor(Color.parseColor("#999999"));
            catVsDogTab.setTextColor(Color.parseColor("#999999"));
            RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
            int oldLeft = indicatorParams.leftMargin;
            int newLeft = specifiedTabLeft + (specifiedTabWidth - indicatorWidth) / 2;
            animateTabIndicator(oldLeft, newLeft);
            randomLayout.setVisibility(View.GONE);
            randomLayout.setVisibility(View.GONE);
            specifiedRefresh.setVisibility(View.VISIBLE);
            specifiedRefresh.headerRefreshing();
            multiPkLayout.setVisibility(View.GONE);
            chunhuangLayout.setVisibility(View.GONE);
            catVsDogLayout.setVisibility(View.GONE);
            pendingSpecifiedTab = false;
        }
    }

    /**
     * Opens the invite picker for one slot, seeded with the currently selected minutes. index is
     * the slot 0 to 2, and the chosen bean replaces whatever that slot held in inviteBeanMap.
     */
    public void showInviteDialog(int index) {
        inviteTimeDialog = new PkInviteDialog2(activity, getSelectedMinutes(), new PkInviteDialog2.OnInviteListener() {
            @Override
            public void onInvite(RoomPkInviteBean bean) {
                // The slot is written before refreshInviteViews so the new avatar and status
                // appear. The tab strip is then hidden, which keeps the user on the invite layout.
                inviteBeanMap.put(index, bean);
                refreshInviteViews();
                inviteLayout.setVisibility(View.VISIBLE);
                inviteBackButton.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRandomInvite() {
                // Choosing a random invite instead closes every dialog managed by this class.
                dismissAllDialogs();
            }
        });
        inviteTimeDialog.show();
        inviteTimeDialog.setOnDismissListener(dialog -> {

        });
    }

    /**
     * Asks the server which game tabs this room may show. Each returned key makes its tab visible,
     * anchors it after the rightmost visible built-in tab and computes its left offset for the
     * indicator. If that game is already active, its tab is also selected and its info loaded.
     */
    private void loadActivityPkTabs() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", activity.getRoomId());

        ApiRequests.get("v2/ygames/pkgame/activity/pks", params).subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseResp) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(BaseResp response) {
                // A nonzero statuscode, a null bean or an empty list leaves the game tabs as they
                // were. Empty keys and keys other than the two handled below are skipped.
                if (response.status.statuscode == 0) {
                    GamePkStatusBean gamePkStatusBean = response.dataToDomain(GamePkStatusBean.class);
                    if (gamePkStatusBean != null) {
                        List<String> data = gamePkStatusBean.getActivityPkTabData();
                        if (data != null && data.size() > 0) {
                            for (String s : data) {
                                if (!TextUtils.isEmpty(s)) {
                                    switch (s) {
                                        case "VideoPk":// 唇皇争霸
                                            chunhuangTab.setVisibility(View.VISIBLE);
                                            RelativeLayout.LayoutParams paramsChunhuang =
                                                    (RelativeLayout.LayoutParams) chunhuangTab.getLayoutParams();
                                            // The branch order picks the anchor tab: invite when
                                            // specified and invite both show, random when neither
                                            // shows, otherwise whichever of the two is visible.
                                            // updateTabs always sets the invite tab visible before
                                            // this runs, so the first branch or the invite branch
                                            // is the one reached.
                                            if (specifiedTab.getVisibility() == View.VISIBLE &&
                                                    inviteTab.getVisibility() == View.VISIBLE) {
                                                paramsChunhuang.addRule(RelativeLayout.END_OF, R.id.tv_pk_type_invite);
                                                // The left offset is the anchor's left plus its
                                                // width plus this tab's own margin. For example,
                                                // inviteTabLeft 340, inviteTabWidth 90 and a
                                                // leftMargin of 20 give 450.
                                                chunhuangTabLeft = inviteTabLeft + inviteTabWidth +
                                                        ((RelativeLayout.LayoutParams) chunhuangTab.getLayoutParams()).leftMargin;
                                            } else if (specifiedTab.getVisibility() == View.GONE && inviteTab.getVisibility() == View.GONE) {
                                                paramsChunhuang.addRule(RelativeLayout.END_OF, R.id.tv_pk_type_random);
                                                chunhuangTabLeft = randomTabLeft + randomTabWidth +
                                                        ((RelativeLayout.LayoutParams) chunhuangTab.getLayoutParams()).leftMargin;
                                            } else if (specifiedTab.getVisibility() == View.VISIBLE) {
                                                paramsChunhuang.addRule(RelativeLayout.END_OF,
                                                        R.id.tv_pk_type_specified);
                                                chunhuangTabLeft = specifiedTabLeft + specifiedTabWidth +
                                                        ((RelativeLayout.LayoutParams) chunhuangTab.getLayoutParams()).leftMargin;
                                            } else if (inviteTab.getVisibility() == View.VISIBLE) {
                                                paramsChunhuang.addRule(RelativeLayout.END_OF, R.id.tv_pk_type_invite);
                                                chunhuangTabLeft = inviteTabLeft + inviteTabWidth +
                                                        ((RelativeLayout.LayoutParams) chunhuangTab.getLayoutParams()).leftMargin;
                                            }
                                            // A running chunhuang game forces its tab to be
                                            // selected and refreshes its status, overriding the
                                            // tab chosen earlier in showLaunchDialog.
                                            if (chunhuangActive) {
                                                currentTab = "chunhuang";
                                                randomTab.setTextColor(Color.parseColor("#999999"));
                                                specifiedTab.setTextColor(Color.parseColor("#999999"));
                                                inviteTab.setTextColor(Color.parseColor("#999999"));
                                                chunhuangTab.setTextColor(Color.parseColor("#333333"));
                                                catVsDogTab.setTextColor(Color.parseColor("#999999"));
                                                RelativeLayout.LayoutParams indicatorParams =
                                                        (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                                                int oldLeft = indicatorParams.leftMargin;
                                                int newLeft = chunhuangTabLeft + (chunhuangTabWidth - indicatorWidth) / 2;
                                                animateTabIndicator(oldLeft, newLeft);
                                                randomLayout.setVisibility(View.GONE);
                                                specifiedRefresh.setVisibility(View.GONE);
                                                multiPkLayout.setVisibility(View.GONE);
                                                chunhuangLayout.setVisibility(View.VISIBLE);
                                                catVsDogLayout.setVisibility(View.GONE);
                                                loadChunhuangGameInfo();
                                            }
                                            break;

                                        case "CatPk":// 猫狗大战
                                            catVsDogTab.setVisibility(View.VISIBLE);
                                            RelativeLayout.LayoutParams paramsCat =
                                                    (RelativeLayout.LayoutParams) catVsDogTab.getLayoutParams();
                                            // The cat tab is anchored after the chunhuang tab only
                                            // when that tab is already visible at this point. If
                                            // "CatPk" is processed while chunhuang is still
                                            // hidden, it falls back to the built-in anchors below.
                                            if (chunhuangTab.getVisibility() == View.VISIBLE) {
                                                paramsCat.addRule(RelativeLayout.END_OF, R.id.tv_pk_type_chunhuang);
                                                catVsDogTabLeft = chunhuangTabLeft + chunhuangTabWidth +
                                                        ((RelativeLayout.LayoutParams) catVsDogTab.getLayoutParams()).leftMargin;
                                            } else if (specifiedTab.getVisibility() == View.VISIBLE &&
                                                    inviteTab.getVisibility() == View.VISIBLE) {
                                                paramsCat.addRule(RelativeLayout.END_OF, R.id.tv_pk_type_invite);
                                                catVsDogTabLeft = inviteTabLeft + inviteTabWidth +
                                                        ((RelativeLayout.LayoutParams) catVsDogTab.getLayoutParams()).leftMargin;
                                            } else if (specifiedTab.getVisibility() == View.GONE && inviteTab.getVisibility() == View.GONE) {
                                                paramsCat.addRule(RelativeLayout.END_OF, R.id.tv_pk_type_random);
                                                catVsDogTabLeft = randomTabLeft + randomTabWidth +
                                                        ((RelativeLayout.LayoutParams) catVsDogTab.getLayoutParams()).leftMargin;
                                            } else if (specifiedTab.getVisibility() == View.VISIBLE) {
                                                paramsCat.addRule(RelativeLayout.END_OF,
                                                        R.id.tv_pk_type_specified);
                                                catVsDogTabLeft = specifiedTabLeft + specifiedTabWidth +
                                                        ((RelativeLayout.LayoutParams) catVsDogTab.getLayoutParams()).leftMargin;
                                            } else if (inviteTab.getVisibility() == View.VISIBLE) {
                                                paramsCat.addRule(RelativeLayout.END_OF, R.id.tv_pk_type_invite);
                                                catVsDogTabLeft = inviteTabLeft + inviteTabWidth +
                                                        ((RelativeLayout.LayoutParams) catVsDogTab.getLayoutParams()).leftMargin;
                                            }
                                            // A running cat-vs-dog game selects its tab and
                                            // reloads its info. If both games are active, the key
                                            // processed last decides the final tab.
                                            if (catVsDogActive) {
                                                currentTab = "catvsdog";
                                                randomTab.setTextColor(Color.parseColor("#999999"));
                                                specifiedTab.setTextColor(Color.parseColor("#999999"));
                                                inviteTab.setTextColor(Color.parseColor("#999999"));
                                                chunhuangTab.setTextColor(Color.parseColor("#999999"));
                                                catVsDogTab.setTextColor(Color.parseColor("#333333"));
                                                RelativeLayout.LayoutParams indicatorParams =
                                                        (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                                                int oldLeft = indicatorParams.leftMargin;
                                                int newLeft = catVsDogTabLeft + (catVsDogTabWidth - indicatorWidth) / 2;
                                                animateTabIndicator(oldLeft, newLeft);
                                                randomLayout.setVisibility(View.GONE);
                                                specifiedRefresh.setVisibility(View.GONE);
                                                multiPkLayout.setVisibility(View.GONE);
                                                chunhuangLayout.setVisibility(View.GONE);
                                                catVsDogLayout.setVisibility(View.VISIBLE);
                                                loadCatVsDogInfo();
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * True only when the dialog has been created and is currently on screen.
     */
    public boolean isLaunchDialogShowing() {
        return launchDialog != null && launchDialog.isShowing();
    }

    // <editor-fold defaultstate="collapsed" desc="==== Init ====">
    private void initViews() {
        // Every lookup hangs off launchView, so initLaunchView must run first. initTimeOptions
        // follows initMultiViews because it draws into the invite slots and time labels found
        // there.
        initLaunchView();
        initRandomViews();
        initSpecifiedView();
        initMultiViews();
        initTimeOptions();
        initChunhuangViews();
        initCatVsDogViews();
    }

    private void initLaunchView() {
        launchView = View.inflate(activity, R.layout.room_pk_launching_layout_new, null);
        launchView.findViewById(R.id.tv_pk_launch_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back label goes through onLaunchBackPressed, so a press first hides
                        // the soft keyboard if it is up and closes the dialog only on a later
                        // press.
                        onLaunchBackPressed();
                    }
                });
        randomTab = launchView.findViewById(R.id.tv_pk_type_random);
        specifiedTab = launchView.findViewById(R.id.tv_pk_type_specified);
        chunhuangTab = launchView.findViewById(R.id.tv_pk_type_chunhuang);
        catVsDogTab = launchView.findViewById(R.id.tv_pk_type_cat_vs_dog);
        inviteTab = launchView.findViewById(R.id.tv_pk_type_invite);
        surfTab = launchView.findViewById(R.id.tv_pk_type_surf);
        randomTab.setOnClickListener(this);
        specifiedTab.setOnClickListener(this);
        chunhuangTab.setOnClickListener(this);
        catVsDogTab.setOnClickListener(this);
        inviteTab.setOnClickListener(this);
        surfTab.setOnClickListener(this);
        tabLayout = launchView.findViewById(R.id.pk_lanunch_tab_ll);
        inviteLayout = launchView.findViewById(R.id.pk_launch_invite_ll);
        inviteBackButton = launchView.findViewById(R.id.pk_launch_invite_back);
        inviteBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite layout's back arrow returns to the tab strip. The arrow is made
                // visible only by the cancel-all reply, which lets the user leave the emptied
                // invite layout.
                if (tabLayout.getVisibility() != View.VISIBLE) {
                    tabLayout.setVisibility(View.VISIBLE);
                    inviteLayout.setVisibility(View.GONE);
                }
            }
        });

        // The tab strip is the default; updateInviteState switches to the invite layout later when
        // slots are filled.
        tabLayout.setVisibility(View.VISIBLE);
        inviteLayout.setVisibility(View.GONE);

        refreshButton = launchView.findViewById(R.id.ivRefresh);
        refreshButton.setOnClickListener(this);
        tabIndicator = launchView.findViewById(R.id.view_pk_type_indicator);
        // The layout rules and measurements need the tab views found above, so updateTabs runs
        // last.
        updateTabs();
    }

    private void updateRandomTab() {
        // Switches the random tab between its two styles. Any nonzero pkStyle sets the surf label
        // and hides the level, power and win rows and the level image; 0 restores the other label
        // and shows all four.
        if (pkStyle != 0) {
            randomTab.setText("夏日冲浪");
            levelLayout.setVisibility(View.GONE);
            pkValueLayout.setVisibility(View.GONE);
            winValueLayout.setVisibility(View.GONE);
            levelImage.setVisibility(View.GONE);
        } else {
            randomTab.setText("排位赛");
            levelLayout.setVisibility(View.VISIBLE);
            pkValueLayout.setVisibility(View.VISIBLE);
            winValueLayout.setVisibility(View.VISIBLE);
            levelImage.setVisibility(View.VISIBLE);
        }
    }

    private void onLaunchBackPressed() {
        // Back works in two steps. If the soft keyboard is showing, it is hidden and the method
        // returns without closing; only a press with no keyboard up dismisses the dialog. With the
        // keyboard up but launchDialog null, control falls through to the null-checked dismiss,
        // which does nothing.
        if (DialogWindowHelper.isSoftInputShowing(activity)) {
            if (launchDialog != null) {
                DialogWindowHelper.hideSoftInput(launchDialog.getWindow());
                return;
            }
        }
        if (launchDialog != null) {
            launchDialog.dismiss();
        }
    }

    private void initRandomViews() {
        randomLayout = launchView.findViewById(R.id.rl_pk_layout_random);
        pkScoreText = launchView.findViewById(R.id.tv_pk_score);
        levelImage = launchView.findViewById(R.id.iv_pk_level);
        levelText = launchView.findViewById(R.id.tv_pk_level);
        winCountText = launchView.findViewById(R.id.tv_pk_win_count);
        levelLayout = launchView.findViewById(R.id.ll_level);
        winValueLayout = launchView.findViewById(R.id.ll_win_value);
        pkValueLayout = launchView.findViewById(R.id.ll_pk_value);

        randomStartLayout = launchView.findViewById(R.id.random_pk_start_layout);
        randomStartLayout.setOnTouchListener(new PressEffectTouchListener());
        // One button both starts and cancels a random match, and which request runs depends on
        // which child view is visible. A true result from ClickThrottle.tryAcquire is treated as
        // tapping too fast and ends the handler with a toast.
        randomStartLayout.setOnClickListener(view -> {
            if (ClickThrottle.forView(randomStartLayout).tryAcquire()) {
                Utils.showToast("点击太过频繁");
                return;
            }
            // Both checks run in sequence, but visibility changes only in the asynchronous
            // replies. A single tap therefore sends at most one request, unless both views happen
            // to be visible at the same time.
            if (randomMatchingLayout.getVisibility() == View.VISIBLE) {
                cancelRandomMatch();
            }
            if (randomMatchText.getVisibility() == View.VISIBLE) {
                requestRandomMatch();
            }
        });
        // Called before randomMatchText and the other match views are looked up. It only touches
        // the tab label and the grade views assigned above, so this order is enough.
        updateRandomTab();
        randomMatchText = launchView.findViewById(R.id.tv_pk_random_match);
        randomMatchingLayout = launchView.findViewById(R.id.tv_pk_random_matching_layout);
        randomPlayingText = launchView.findViewById(R.id.tv_pk_random_playing);
    }

    private void initMultiViews() {
        multiPkLayout = launchView.findViewById(R.id.ll_multi_pk);
        inviteFirstLayout = launchView.findViewById(R.id.ll_invite_first);
        inviteSecondLayout = launchView.findViewById(R.id.ll_invite_second);
        inviteThirdLayout = launchView.findViewById(R.id.ll_invite_third);
        inviteFirstAvatar = launchView.findViewById(R.id.iv_invite_first);
        inviteFirstName = launchView.findViewById(R.id.tv_invite_first);
        inviteSecondAvatar = launchView.findViewById(R.id.iv_invite_second);
        inviteSecondName = launchView.findViewById(R.id.tv_invite_second);
        inviteThirdAvatar = launchView.findViewById(R.id.iv_invite_third);
        inviteThirdName = launchView.findViewById(R.id.tv_invite_third);
        tenMinText = launchView.findViewById(R.id.tv_pk_ten_min);
        fiveMinText = launchView.findViewById(R.id.tv_pk_five_min);
        startPkButton = launchView.findViewById(R.id.tv_start_pk);
        cancelAllInviteButton = launchView.findViewById(R.id.tv_cancle_all_invite);
        tenMinText.setOnClickListener(this);
        fiveMinText.setOnClickListener(this);
        inviteFirstLayout.setOnClickListener(this);
        inviteSecondLayout.setOnClickListener(this);
        inviteThirdLayout.setOnClickListener(this);
        startPkButton.setOnClickListener(this);
        cancelAllInviteButton.setOnClickListener(this);
    }

    private void initTimeOptions() {
        // Draws the current invite slots. When timeOptions already holds data from loadPkStatus,
        // it also shows one or two time labels and highlights the current choice.
        refreshInviteViews();
        if (timeOptions != null) {
            if (timeOptions.length > 1) {
                fiveMinText.setVisibility(View.VISIBLE);
                tenMinText.setVisibility(View.VISIBLE);
                fiveMinText.setText(timeOptions[0] + "分钟");
                tenMinText.setText(timeOptions[1] + "分钟");
            } else if (timeOptions.length > 0) {
                fiveMinText.setVisibility(View.VISIBLE);
                tenMinText.setVisibility(View.GONE);
                fiveMinText.setText(timeOptions[0] + "分钟");
            }
            updateTimeSelection();
        }
    }

    private void initSpecifiedView() {
        // The specified tab is a list. Its header holds the checkboxes, the room id inputs and the
        // start button, the body lists invite records from requestInviteList, and the footer comes
        // from LoadingMoreFooter.
        View header = View.inflate(activity, R.layout.room_pk_launching_specified_header, null);
        initSpecifiedHeader(header);
        initInviteIdInputs(header);
        specifiedStartLayout = header.findViewById(R.id.startMathLayout);
        specifiedStartText = header.findViewById(R.id.start_random_match);
        specifiedMatchingLayout = header.findViewById(R.id.start_random_matching_layout);
        specifiedPlayingText = header.findViewById(R.id.start_random_playing);

        specifiedStartLayout.setOnTouchListener(new PressEffectTouchListener());
        // Uses the same throttle rule as the random button. The visible child decides the action:
        // the start text sends a match built from the inputs, and the matching layout cancels the
        // current match.
        specifiedStartLayout.setOnClickListener(v -> {
            if (ClickThrottle.forView(specifiedStartLayout).tryAcquire()) {
                Utils.showToast("点击太过频繁");
                return;
            }
            if (specifiedStartText.getVisibility() == View.VISIBLE) {
                LogUtil.log("PkLaunchingManager", "startMatch");
                String roomIds = buildRoomIdsInput();
                if (!TextUtils.isEmpty(roomIds)) {
                    normalCheckbox.isChecked();
                    // The pkType sent to the server is 1 when the second checkbox is ticked and 0
                    // otherwise. The header listeners keep exactly one of the two boxes checked.
                    int pkType = superCheckbox.isChecked() ? 1 : 0;
                    requestMathPk(pkType, roomIds);
                }
            }
            if (specifiedMatchingLayout.getVisibility() == View.VISIBLE) {
                LogUtil.log("PkLaunchingManager", "cancelPkMatch");
                // The pk id comes from the stored match reply first and falls back to mathPkId,
                // which applyInviteRecords can also set from the first record. If both are 0, the
                // cancel is sent with 0.
                int pkId = 0;
                if (mathPkInfo != null) {
                    MathPkInfoBean.BasedataDTO data = mathPkInfo.getBasedata();
                    if (data != null) {
                        pkId = data.getPkId();
                    }
                }
                if (pkId == 0) {
                    pkId = mathPkId;
                }
                cancelMathPk(pkId);
            }
        });

        specifiedRefresh = launchView.findViewById(R.id.refresh_view_specified);
        specifiedListView = launchView.findViewById(R.id.lv_pk_layout_random);
        specifiedListView.addHeaderView(header);
        inviteFooter = new LoadingMoreFooter(activity);
        specifiedListView.addFooterView(inviteFooter.createView());
        // The adapter callbacks receive the row view, whose tag must be an Integer pk id. One
        // callback cancels that invite and the other removes it; both reload the list on success.
        inviteAdapter = new PkInviteRecordAdapter(activity, activity.getRoomId(), v -> {
            int pkId = (int) v.getTag();
            cancelInvite(pkId);
        }, v -> {
            int pkId = (int) v.getTag();
            removeInvite(pkId);
        });
        specifiedListView.setAdapter(inviteAdapter);
        // Pulling the header reloads invite records. onInviteListResponse ends the refresh state
        // before it checks the status, so the spinner stops on errors too.
        specifiedRefresh.setOnHeaderRefreshListener(view -> requestInviteList());
    }

    private void initChunhuangViews() {
        chunhuangLayout = launchView.findViewById(R.id.ll_chunhuang);
        chunhuangScoreText = launchView.findViewById(R.id.chun_huang_game_pk_score_text);
        chunhuangLevelImage = launchView.findViewById(R.id.chun_huang_game_pk_level_image);
        chunhuangCountText = launchView.findViewById(R.id.chun_huang_game_count_text);
        chunhuangTotalText = launchView.findViewById(R.id.chun_huang_game_total_count_text);
        chunhuangBgFrame = launchView.findViewById(R.id.chun_huang_game_pk_bg_image);
        chunhuangDescText = launchView.findViewById(R.id.chun_huang_game_pk_description);
        chunhuangStartText = launchView.findViewById(R.id.chun_huang_game_pk_start_text);
        chunhuangMatchingLayout = launchView.findViewById(R.id.chun_huang_game_pk_matching_layout);
        chunhuangPlayingText = launchView.findViewById(R.id.chun_huang_game_pk_playing);

        // A start tap must pass Utils.isFastDoubleClick and requires Android 8.0 (API 26) or
        // newer. Older systems get a toast and no request is sent.
        chunhuangStartText.setOnClickListener(view -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//Android8.0系统版本
                Utils.showToast("手机性能过低，请更换更优设备在试~");
                return;
            }
            applyChunhuangMatch();
        });
        chunhuangMatchingLayout.setOnClickListener(view -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            cancelChunhuangMatch();
        });
        // The playing label is status only and cannot be tapped.
        chunhuangPlayingText.setEnabled(false);
    }

    private void initCatVsDogViews() {
        catVsDogLayout = launchView.findViewById(R.id.ll_cat_vs_dog);
        catScoreText = launchView.findViewById(R.id.cat_game_pk_score_text);
        catLevelImage = launchView.findViewById(R.id.cat_game_pk_level_image);
        catCountText = launchView.findViewById(R.id.cat_game_count_text);
        catTotalText = launchView.findViewById(R.id.cat_game_total_count_text);
        catBgFrame = launchView.findViewById(R.id.cat_game_pk_bg_image);
        catDescText = launchView.findViewById(R.id.cat_game_pk_description);
        catStartText = launchView.findViewById(R.id.cat_game_pk_start_text);
        catMatchingLayout = launchView.findViewById(R.id.cat_game_pk_matching_layout);
        catPlayingText = launchView.findViewById(R.id.cat_game_pk_playing);

        // Same gates as the chunhuang start: a fast-double-click check and the API 26 minimum
        // before applyCatVsDogMatch.
        catStartText.setOnClickListener(view -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//Android8.0系统版本
                Utils.showToast("手机性能过低，请更换更优设备在试~");
                return;
            }
            applyCatVsDogMatch();
        });
        catMatchingLayout.setOnClickListener(view -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            cancelCatVsDogMatch();
        });
        // The playing label is display only, as for the chunhuang game.
        catPlayingText.setEnabled(false);
    }

    private void initSpecifiedHeader(View header) {
        normalCheckbox = header.findViewById(R.id.normalCheckbox);
        superCheckbox = header.findViewById(R.id.superCheckbox);
        // The click handlers make the pair act like radio buttons: tapping either box always
        // leaves it checked and clears the other. The normal option is checked by default.
        normalCheckbox.setChecked(true);
        superCheckbox.setChecked(false);
        normalCheckbox.setOnClickListener(v -> {
            normalCheckbox.setChecked(true);
            superCheckbox.setChecked(false);
        });
        superCheckbox.setOnClickListener(v -> {
            normalCheckbox.setChecked(false);
            superCheckbox.setChecked(true);
        });
        normalGoldText = header.findViewById(R.id.normalGoldCount);
        superGoldText = header.findViewById(R.id.superGoldCount);
        // The starting price labels come from ResourceConfig per pk type, 0 for normal and 1 for
        // super, matching the pkType sent by requestMathPk.
        normalGoldText.setText(ResourceConfig.getPkType0BaseCoinAmount() + "秀币起");
        superGoldText.setText(ResourceConfig.getPkType1BaseCoinAmount() + "秀币起");
    }

    private void initInviteIdInputs(View header) {
        firstRoomIdInput = header.findViewById(R.id.et_pk_first_id);
        secondRoomIdInput = header.findViewById(R.id.et_pk_second_id);
        thirdRoomIdInput = header.findViewById(R.id.et_pk_third_id);
        // The inputs start enabled. They are locked while a specified match is pending or playing
        // and unlocked when it ends or fails.
        firstRoomIdInput.setEnabled(true);
        secondRoomIdInput.setEnabled(true);
        thirdRoomIdInput.setEnabled(true);
    }

    private String buildRoomIdsInput() {
        // Joins the non-empty trimmed inputs with commas, keeping their order. For example, "", "
        // 123 " and "456" give "123,456". With all three empty, it shows a toast and returns "",
        // which the caller treats as nothing to send.
        String id1 = firstRoomIdInput.getText().toString().trim();
        String id2 = secondRoomIdInput.getText().toString().trim();
        String id3 = thirdRoomIdInput.getText().toString().trim();
        if (TextUtils.isEmpty(id1) && TextUtils.isEmpty(id2) && TextUtils.isEmpty(id3)) {
            Utils.showToast("请至少输入1个房间号");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(id1)) {
            sb.append(id1);
        }
        if (!TextUtils.isEmpty(id2)) {
            // A comma is added only when something was appended before, so skipped inputs never
            // produce empty fields.
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(id2);
        }
        if (!TextUtils.isEmpty(id3)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(id3);
        }
        return sb.toString();
    }

    private void updateTabs() {
        // The specified tab follows oldInvitePkEnable. The invite tab is always shown, anchored
        // after specified when that is visible and after random otherwise; measureTabs then
        // records the offsets for the indicator.
        if (oldInvitePkEnable) {
            specifiedTab.setVisibility(View.VISIBLE);
        } else {
            specifiedTab.setVisibility(View.GONE);
        }
        inviteTab.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inviteTab
                .getLayoutParams();
        if (specifiedTab.getVisibility() == View.VISIBLE) {
            layoutParams.addRule(RelativeLayout.END_OF, R.id.tv_pk_type_specified);
        } else {
            layoutParams.addRule(RelativeLayout.END_OF, R.id.tv_pk_type_random);
        }
        measureTabs();
    }

    private void measureTabs() {
        // Measures each tab with unspecified size and derives each left offset as the previous
        // tab's left plus its width plus this tab's margin. The randomTabWidth == 0 guard makes
        // this run once only, so later visibility changes keep the first offsets. Example: a
        // random margin of 0 and a dpToPx(30) of 90 give randomTabLeft 90; a width of 100 and a
        // specified margin of 20 then give specifiedTabLeft 210.
        if (randomTabWidth == 0) {
            randomTab.measure(0, 0);
            randomTabWidth = randomTab.getMeasuredWidth();
            specifiedTab.measure(0, 0);
            specifiedTabWidth = specifiedTab.getMeasuredWidth();
            inviteTab.measure(0, 0);
            inviteTabWidth = inviteTab.getMeasuredWidth();
            chunhuangTab.measure(0, 0);
            chunhuangTabWidth = chunhuangTab.getMeasuredWidth();
            catVsDogTab.measure(0, 0);
            catVsDogTabWidth = catVsDogTab.getMeasuredWidth();
            // The indicator width comes from a dimension resource; the int cast truncates it to
            // whole pixels.
            indicatorWidth = (int) activity.getResources().getDimension(R.dimen.room_pk_launching_tab_indicator_width);
            randomTabLeft = ((RelativeLayout.LayoutParams) randomTab.getLayoutParams()).leftMargin+DensityUtil.dpToPx(30.0F);
            if (specifiedTab.getVisibility() == View.VISIBLE) {
                specifiedTabLeft = randomTabLeft + randomTabWidth +
                        ((RelativeLayout.LayoutParams) specifiedTab.getLayoutParams()).leftMargin;
                if (inviteTab.getVisibility() == View.VISIBLE) {
                    inviteTabLeft = specifiedTabLeft + specifiedTabWidth +
                            ((RelativeLayout.LayoutParams) inviteTab.getLayoutParams()).leftMargin;
                } else {
                    // A hidden tab is given offset 0.
                    inviteTabLeft = 0;
                }
            } else {
                specifiedTabLeft = 0;
                if (inviteTab.getVisibility() == View.VISIBLE) {
                    inviteTabLeft = randomTabLeft + randomTabWidth +
                            ((RelativeLayout.LayoutParams) inviteTab.getLayoutParams()).leftMargin;
                } else {
                    inviteTabLeft = 0;
                }
            }
            RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) tabIndicator
                    .getLayoutParams();
            // Places the indicator under the random tab without animation, as its starting
            // position.
            indicatorParams.leftMargin = randomTabLeft + (randomTabWidth - indicatorWidth) / 2;
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== Grade & Pk Status ====">
    public void updateGradeInfo(int currentGrade, int currentPower, int times) {
        // The values are always cached, but views are touched only when the dialog exists, because
        // before initViews the text and image fields are null.
        if (launchDialog != null) {
            String gradeIcon = ResourceConfig.getPkGradeIconB(currentGrade);
            Glide.with(activity).load(gradeIcon).fitCenter().into(levelImage);
            pkScoreText.setText(String.valueOf(currentPower));
            String gradeName = ResourceConfig.getPkGradeName(currentGrade);
            levelText.setText(gradeName);
            winCountText.setText(String.valueOf(times));
        }
        gradeLevel = currentGrade;
        pkPower = currentPower;
        winTimes = times;
    }

    private void setGradeInfo(int currentGrade, int currentPower, int times) {
        // Used from showLaunchDialog, where the views are known to exist. It redraws the grade row
        // from the given values and stores them again.
        String gradeIcon = ResourceConfig.getPkGradeIconB(currentGrade);
        Glide.with(activity).load(gradeIcon).fitCenter().into(levelImage);
        pkScoreText.setText(String.valueOf(currentPower));
        String gradeName = ResourceConfig.getPkGradeName(currentGrade);
        levelText.setText(gradeName);
        winCountText.setText(String.valueOf(times));
        gradeLevel = currentGrade;
        pkPower = currentPower;
        winTimes = times;
    }

    public void onPkStatusChanged(boolean active, int pkType) {
        // Applies a PK status event to one row: pkType 1 is the random row, 0 the specified row,
        // and other types change nothing. When a specified PK ends, the inputs are re-enabled and
        // records reload. An active PK shows the playing label, disables the controls and closes
        // the dialog.
        if (!active) {
            if (pkType == 1) {
                randomMatchText.setVisibility(View.VISIBLE);
                randomMatchingLayout.setVisibility(View.GONE);
                randomPlayingText.setVisibility(View.GONE);
                randomStartLayout.setEnabled(true);
            } else if (pkType == 0) {
                specifiedStartText.setVisibility(View.VISIBLE);
                specifiedMatchingLayout.setVisibility(View.GONE);
                specifiedPlayingText.setVisibility(View.GONE);
                specifiedStartLayout.setEnabled(true);
                firstRoomIdInput.setEnabled(true);
                secondRoomIdInput.setEnabled(true);
                thirdRoomIdInput.setEnabled(true);
                normalCheckbox.setEnabled(true);
                superCheckbox.setEnabled(true);
                requestInviteList();
            }
        } else {
            if (pkType == 1) {
                randomMatchText.setVisibility(View.GONE);
                randomMatchingLayout.setVisibility(View.GONE);
                randomPlayingText.setVisibility(View.VISIBLE);
                randomStartLayout.setEnabled(false);
            } else if (pkType == 0) {
                specifiedStartText.setVisibility(View.GONE);
                specifiedMatchingLayout.setVisibility(View.GONE);
                specifiedPlayingText.setVisibility(View.VISIBLE);
                specifiedStartLayout.setEnabled(false);
                firstRoomIdInput.setEnabled(false);
                secondRoomIdInput.setEnabled(false);
                thirdRoomIdInput.setEnabled(false);
                normalCheckbox.setEnabled(false);
                superCheckbox.setEnabled(false);
            }
            if (launchDialog != null && launchDialog.isShowing()) {
                launchDialog.dismiss();
            }
        }
    }

    public void onGamePkStatusChanged(boolean active, int pkType) {
        // Same row updates as onPkStatusChanged, but used while the dialog is opening. An active
        // PK selects the matching tab through performClick instead of dismissing the dialog.
        if (!active) {
            if (pkType == 1) {
                randomMatchText.setVisibility(View.VISIBLE);
                randomMatchingLayout.setVisibility(View.GONE);
                randomPlayingText.setVisibility(View.GONE);
                randomStartLayout.setEnabled(true);
            } else if (pkType == 0) {
                specifiedStartText.setVisibility(View.VISIBLE);
                specifiedMatchingLayout.setVisibility(View.GONE);
                specifiedPlayingText.setVisibility(View.GONE);
                specifiedStartLayout.setEnabled(true);
                firstRoomIdInput.setEnabled(true);
                secondRoomIdInput.setEnabled(true);
                thirdRoomIdInput.setEnabled(true);
                normalCheckbox.setEnabled(true);
                superCheckbox.setEnabled(true);
                requestInviteList();
            }
        } else {
            if (pkType == 1) {
                randomMatchText.setVisibility(View.GONE);
                randomMatchingLayout.setVisibility(View.GONE);
                randomPlayingText.setVisibility(View.VISIBLE);
                randomStartLayout.setEnabled(false);
                randomTab.performClick();
            } else if (pkType == 0) {
                specifiedStartText.setVisibility(View.GONE);
                specifiedMatchingLayout.setVisibility(View.GONE);
                specifiedPlayingText.setVisibility(View.VISIBLE);
                specifiedStartLayout.setEnabled(false);
                firstRoomIdInput.setEnabled(false);
                secondRoomIdInput.setEnabled(false);
                thirdRoomIdInput.setEnabled(false);
                normalCheckbox.setEnabled(false);
                superCheckbox.setEnabled(false);
                specifiedTab.performClick();
            }

        }
    }

    private void restoreMatchingState(int matchType) {
        // Redraws an in-progress match after the dialog reopens, but only once a
        // PK_STATUS_MATCHING event has set matchingStarted. Type 0 shows the specified row as
        // matching with its inputs locked and reloads records; any other type shows the random row
        // as matching. The start layouts stay enabled so the same button can cancel.
        LogUtil.log("PkLaunching---getMatch", matchingStarted+"");
        if (!matchingStarted) {
            return;
        }
        if (matchType == 0) {
            specifiedStartText.setVisibility(View.GONE);
            specifiedMatchingLayout.setVisibility(View.VISIBLE);
            specifiedPlayingText.setVisibility(View.GONE);
            specifiedStartLayout.setEnabled(true);
            firstRoomIdInput.setEnabled(false);
            secondRoomIdInput.setEnabled(false);
            thirdRoomIdInput.setEnabled(false);
            normalCheckbox.setEnabled(false);
            superCheckbox.setEnabled(false);
            requestInviteList();
        } else {
            randomMatchText.setVisibility(View.GONE);
            randomMatchingLayout.setVisibility(View.VISIBLE);
            randomPlayingText.setVisibility(View.GONE);
            randomStartLayout.setEnabled(true);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== Requests ====">
    private void requestAnchorGrade() {
        // Reloads the ranked grade row when the refresh icon is tapped on the random tab. Success
        // is a status equal to ApiEndpoints.pendingCount; the parser's anchorGradeInfo entry then
        // updates the cached fields and labels. Any other status toasts the server message.
        RequestParams requestParams = new RequestParams();
        String url = BaseHttpRequest.convertString(ApiEndpoints.roomPksInfoPath, 1);
        GetAnchorGradeParser parser = new GetAnchorGradeParser();
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, activity);
        request.sendGet(new RequestListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object resultObj) {
                HashMap<String, Object> resultMap = (HashMap<String, Object>) resultObj;
                if (resultMap != null) {
                    // The casts assume the parser stores the status as an Integer and the message
                    // as a String in the result map.
                    int status = (int) resultMap.get(ApiEndpoints.statusCodeKey);
                    String msg = (String) resultMap.get(ApiEndpoints.messageKey);
                    if (status == ApiEndpoints.pendingCount) {
                        AnchorGradeInfo info = (AnchorGradeInfo) resultMap.get("anchorGradeInfo");
                        if (info != null) {
                            gradeLevel = info.getPkGrade();
                            pkPower = info.getPkPower();
                            winTimes = info.getWinTimes();
                            String gradeIcon = ResourceConfig.getPkGradeIconB(gradeLevel);
                            Glide.with(activity).load(gradeIcon).fitCenter().into(levelImage);
                            pkScoreText.setText(String.valueOf(info.getPkPower()));
                            String gradeName = ResourceConfig.getPkGradeName(info.getPkGrade());
                            levelText.setText(gradeName);
                            winCountText.setText(String.valueOf(info.getWinTimes()));
                        }
                    } else {
                        Utils.showToast(msg);
                    }
                }
            }
        });
    }

    private void requestRandomMatch() {
        // Sends a random match request with matchType 2. On success the random row switches to the
        // matching layout; it returns to idle only through cancelRandomMatch or a status event.
        RequestParams params = new RequestParams();
        params.put("matchType", 2);
        String url = BaseHttpRequest.convertString("v2/yrooms/pks/send", 1);
        ResponseParser jsonParser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, jsonParser, activity);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object resultObj) {
                if (resultObj instanceof JSONObject) {
                    JSONObject json = (JSONObject) resultObj;
                    if (json.optInt(ApiEndpoints.statusCodeKey) == ApiEndpoints.pendingCount) {
                        randomMatchText.setVisibility(View.GONE);
                        randomMatchingLayout.setVisibility(View.VISIBLE);
                        randomPlayingText.setVisibility(View.GONE);
                    } else {
                        Utils.showToast(json.optString(ApiEndpoints.messageKey));
                    }
                }
            }
        });
    }

    private void requestMathPk(int pkType, String roomIds) {
        // Sends the specified match with the configured pk time, this room's id, the comma-joined
        // target ids and pkType 0 or 1. The reply goes to onMathPkResponse.
        RequestParams params = new RequestParams();
        params.put("pkTime", ResourceConfig.getPkTimeOption());
        params.put("roomId", activity.getRoomId());
        params.put("roomIds", roomIds);
        params.put("pkType", pkType);
        String url = BaseHttpRequest.convertString(ApiEndpoints.specifiedPkMatchPath, 1);
        GetMathPkInfoParse parser = new GetMathPkInfoParse();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendJson(this::onMathPkResponse);
    }

    /**
     * On success, stores the reply and its pk id, shows the matching layout and locks the inputs
     * and checkboxes so the request cannot be edited mid-match, then reloads invite records. The
     * start layout stays enabled so the next tap can cancel.
     */
    @SuppressWarnings("unchecked")
    private void onMathPkResponse(BaseHttpRequest request, Object resultObj) {
        HashMap<String, Object> resultMap = (HashMap<String, Object>) resultObj;
        if (resultMap != null) {
            int statusCode = (int) resultMap.get(ApiEndpoints.statusCodeKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                MathPkInfoBean bean = (MathPkInfoBean) resultMap.get("mathPkInfo");
                if (bean != null) {
                    mathPkInfo = bean;
                    mathPkId = mathPkInfo.getBasedata().getPkId();
                }

                specifiedStartText.setVisibility(View.GONE);
                specifiedMatchingLayout.setVisibility(View.VISIBLE);
                specifiedPlayingText.setVisibility(View.GONE);
                firstRoomIdInput.setEnabled(false);
                secondRoomIdInput.setEnabled(false);
                thirdRoomIdInput.setEnabled(false);
                normalCheckbox.setEnabled(false);
                superCheckbox.setEnabled(false);
                requestInviteList();
            } else {
                String msg = (String) resultMap.get(ApiEndpoints.messageKey);
                Utils.showToast(msg);
            }
        }
    }

    private void cancelMathPk(int pkId) {
        // Cancels the specified match by pk id for this room, with showCancel set to 0. On success
        // the row returns to idle, the stored reply is dropped and the records reload.
        RequestParams params = new RequestParams();
        params.put("pkId", pkId);
        params.put("roomId", activity.getRoomId());
        params.put("showCancel", 0);
        String url = BaseHttpRequest.convertString(ApiEndpoints.specifiedPkCancelPath, 1);
        ResponseParser jsonParser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, jsonParser, activity);
        request.sendJson(this::onCancelMathPkResponse);
    }

    private void onCancelMathPkResponse(BaseHttpRequest request, Object resultObj) {
        if (resultObj instanceof JSONObject) {
            JSONObject json = (JSONObject) resultObj;
            if (json.optInt(ApiEndpoints.statusCodeKey) == ApiEndpoints.pendingCount) {
                mathPkInfo = null;
                specifiedStartText.setVisibility(View.VISIBLE);
                specifiedMatchingLayout.setVisibility(View.GONE);
                specifiedPlayingText.setVisibility(View.GONE);
                firstRoomIdInput.setEnabled(true);
                secondRoomIdInput.setEnabled(true);
                thirdRoomIdInput.setEnabled(true);
                normalCheckbox.setEnabled(true);
                superCheckbox.setEnabled(true);
                requestInviteList();
            } else {
                Utils.showToast(json.optString(ApiEndpoints.messageKey));
            }
        }
    }

    private void requestInviteList() {
        // The room id is formatted into inviteListPathFormat with a fixed Locale.CHINA, so the
        // path does not depend on the device locale.
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest
                .convertString(String.format(Locale.CHINA, ApiEndpoints.inviteListPathFormat, activity.getRoomId()), 1);
        GetInviteParse parser = new GetInviteParse();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendGet(this::onInviteListResponse);
    }

    /**
     * On success the adapter receives the anchorList records, the footer is set to state 2, and
     * applyInviteRecords may copy the rooms into the inputs. Other statuses toast the server
     * message.
     */
    @SuppressWarnings("unchecked")
    private void onInviteListResponse(BaseHttpRequest request, Object resultObj) {
        specifiedRefresh.onHeaderRefreshComplete();
        HashMap<String, Object> resultMap = (HashMap<String, Object>) resultObj;
        if (resultMap != null) {
            int statusCode = (int) resultMap.get(ApiEndpoints.statusCodeKey);
            String msg = (String) resultMap.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                LogUtil.log("PkLaunchingManager", "getTimerInviteList");
                ArrayList<PkInviteRecordBean> recordList = (ArrayList<PkInviteRecordBean>) resultMap
                        .get("anchorList");
                inviteAdapter.setRecords(recordList);
                inviteAdapter.notifyDataSetChanged();
                inviteFooter.setState(2);
                applyInviteRecords(recordList);
            } else {
                Utils.showToast(msg);
            }
        }
    }

    private void applyInviteRecords(ArrayList<PkInviteRecordBean> recordList) {
        // Fills the room id inputs and checkboxes from the record list, so a match already under
        // way is shown with its targets. It does nothing for an empty list or when neither
        // matchingStarted nor pkMatchActive is set. The first record supplies mathPkId and the pk
        // type.
        if (recordList == null || recordList.size() <= 0 || (!matchingStarted && !pkMatchActive)) {
            return;
        }
        pendingRoomIds.clear();
        mathPkId = recordList.get(0).getPkId();
        for (PkInviteRecordBean record : recordList) {
            // Skips this room's own record. For example, records for rooms 100 (this room), 200
            // and 300 leave pendingRoomIds as [200, 300] and fill the first two inputs.
            if (record.getRoomId() != activity.getRoomId()) {
                pendingRoomIds.add(record.getRoomId());
            }
        }
        // The inputs are cleared first and only sizes 1 to 3 refill them, so four or more other
        // rooms leave all three empty.
        firstRoomIdInput.setText("");
        secondRoomIdInput.setText("");
        thirdRoomIdInput.setText("");
        if (pendingRoomIds.size() == 1) {
            firstRoomIdInput.setText("" + pendingRoomIds.get(0));
        }
        if (pendingRoomIds.size() == 2) {
            firstRoomIdInput.setText("" + pendingRoomIds.get(0));
            secondRoomIdInput.setText("" + pendingRoomIds.get(1));
        }
        if (pendingRoomIds.size() == 3) {
            firstRoomIdInput.setText("" + pendingRoomIds.get(0));
            secondRoomIdInput.setText("" + pendingRoomIds.get(1));
            thirdRoomIdInput.setText("" + pendingRoomIds.get(2));
        }
        // The first record's pkType sets the checkboxes: 0 checks normal, any other value checks
        // super.
        if (recordList.get(0).getPkType() == 0) {
            normalCheckbox.setChecked(true);
            superCheckbox.setChecked(false);
        } else {
            normalCheckbox.setChecked(false);
            superCheckbox.setChecked(true);
        }
    }

    private void cancelInvite(int pkId) {
        // Cancels one invite from the record list. Success here is statuscode 0, after which the
        // list reloads so the adapter matches the server.
        RequestParams params = new RequestParams();
        params.put("roomId", activity.getRoomId());
        params.put("pkId", pkId);
        String url = BaseHttpRequest.convertString(ApiEndpoints.cancelInvitePath, 1);
        ResponseParser jsonParser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, jsonParser, activity);
        request.sendJson(this::onCancelInviteResponse);
    }

    private void onCancelInviteResponse(BaseHttpRequest request, Object resultObj) {
        if (resultObj instanceof JSONObject) {
            JSONObject json = (JSONObject) resultObj;
            String msg = json.optString(ApiEndpoints.messageKey);
            if (json.optInt(ApiEndpoints.statusCodeKey) == 0) {
                requestInviteList();
            } else {
                Utils.showToast(msg);
            }
        }
    }

    private void removeInvite(int pkId) {
        // Removes one record from the list, sending remove as 0 with the room and pk id. As with
        // cancelInvite, statuscode 0 reloads the list.
        RequestParams params = new RequestParams();
        params.put("roomId", activity.getRoomId());
        params.put("pkId", pkId);
        params.put("remove", 0);
        String url = BaseHttpRequest.convertString(ApiEndpoints.removeInvitePath, 1);
        ResponseParser jsonParser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, jsonParser, activity);
        request.sendJson(this::onRemoveInviteResponse);
    }

    private void onRemoveInviteResponse(BaseHttpRequest request, Object resultObj) {
        if (resultObj instanceof JSONObject) {
            JSONObject json = (JSONObject) resultObj;
            String msg = json.optString(ApiEndpoints.messageKey);
            if (json.optInt(ApiEndpoints.statusCodeKey) == 0) {
                requestInviteList();
            } else {
                Utils.showToast(msg);
            }
        }
    }

    private void cancelRandomMatch() {
        // Mirrors requestRandomMatch with the cancel path. Success, statuscode 0, puts the random
        // row back to its start text.
        RequestParams params = new RequestParams();
        params.put("matchType", 2);
        String url = BaseHttpRequest.convertString("v2/yrooms/pks/cancel", 1);
        ResponseParser jsonParser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, jsonParser, activity);
        request.sendJson(this::onCancelRandomMatchResponse);
    }

    private void onCancelRandomMatchResponse(BaseHttpRequest request, Object resultObj) {
        if (resultObj instanceof JSONObject) {
            JSONObject json = (JSONObject) resultObj;
            String msg = json.optString(ApiEndpoints.messageKey);
            if (json.optInt(ApiEndpoints.statusCodeKey) == 0) {
                randomMatchText.setVisibility(View.VISIBLE);
                randomMatchingLayout.setVisibility(View.GONE);
                randomPlayingText.setVisibility(View.GONE);
            } else {
                Utils.showToast(msg);
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== UI ====">
    private void animateTabIndicator(int oldLeft, int newLeft) {
        // Animates the indicator's leftMargin over 200 ms. Each frame writes the margin back
        // through setLayoutParams, which requests a new layout pass.
        ValueAnimator animator = ValueAnimator.ofInt(oldLeft, newLeft);
        animator.addUpdateListener(animation -> onIndicatorAnimationUpdate(animation));
        animator.setDuration(200);
        animator.start();
    }

    private void onIndicatorAnimationUpdate(ValueAnimator animation) {
        int currentValue = (int) animation.getAnimatedValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
        params.leftMargin = currentValue;
        tabIndicator.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // The tab branches follow one pattern: set currentTab, grey every label except the chosen
        // one, slide the indicator to its centred offset, and show only that tab's panel.
        switch (v.getId()) {
            case R.id.ivRefresh:
                // Refresh re-requests the data for the current tab. "multi" has no case, so the
                // icon does nothing on that tab.
                switch (currentTab) {
                    case "specified":
                        requestInviteList();
                        break;

                    case "random":
                        requestAnchorGrade();
                        break;

                    case "chunhuang":
                        loadChunhuangGameInfo();
                        break;

                    case "catvsdog":
                        loadCatVsDogInfo();
                        break;
                }
                break;

            case R.id.tv_pk_type_random:
            case R.id.tv_pk_type_surf:
                // The surf and random labels share one panel and differ only in pkStyle;
                // updateRandomTab relabels the random tab to match.
                if (v.getId() == R.id.tv_pk_type_surf) {
                    pkStyle = 1;
                } else {
                    pkStyle = 0;
                }
                if (DialogWindowHelper.isSoftInputShowing(activity) && launchDialog != null) {
                    DialogWindowHelper.hideSoftInput(launchDialog.getWindow());
                }
                currentTab = "random";
                randomTab.setTextColor(Color.parseColor("#333333"));
                specifiedTab.setTextColor(Color.parseColor("#999999"));
                inviteTab.setTextColor(Color.parseColor("#999999"));
                chunhuangTab.setTextColor(Color.parseColor("#999999"));
                catVsDogTab.setTextColor(Color.parseColor("#999999"));

                RelativeLayout.LayoutParams randomIndicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                int randomOldLeft = randomIndicatorParams.leftMargin;
                int randomNewLeft = randomTabLeft + (randomTabWidth - indicatorWidth) / 2;
                animateTabIndicator(randomOldLeft, randomNewLeft);
                randomLayout.setVisibility(View.VISIBLE);
                specifiedRefresh.setVisibility(View.GONE);
                multiPkLayout.setVisibility(View.GONE);
                chunhuangLayout.setVisibility(View.GONE);
                catVsDogLayout.setVisibility(View.GONE);
                updateRandomTab();
                break;

            case R.id.tv_pk_type_specified:
                currentTab = "specified";
                randomTab.setTextColor(Color.parseColor("#999999"));
                specifiedTab.setTextColor(Color.parseColor("#333333"));
                inviteTab.setTextColor(Color.parseColor("#999999"));
                chunhuangTab.setTextColor(Color.parseColor("#999999"));
                catVsDogTab.setTextColor(Color.parseColor("#999999"));

                RelativeLayout.LayoutParams specifiedIndicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                int specifiedOldLeft = specifiedIndicatorParams.leftMargin;
                int specifiedNewLeft = specifiedTabLeft + (specifiedTabWidth - indicatorWidth) / 2;
                animateTabIndicator(specifiedOldLeft, specifiedNewLeft);
                randomLayout.setVisibility(View.GONE);
                specifiedRefresh.setVisibility(View.VISIBLE);
                // headerRefreshing puts the list into its refresh state each time this tab is
                // chosen.
                specifiedRefresh.headerRefreshing();
                multiPkLayout.setVisibility(View.GONE);
                chunhuangLayout.setVisibility(View.GONE);
                catVsDogLayout.setVisibility(View.GONE);
                break;

            case R.id.tv_pk_type_invite:
                if (DialogWindowHelper.isSoftInputShowing(activity) && launchDialog != null) {
                    DialogWindowHelper.hideSoftInput(launchDialog.getWindow());
                }
                currentTab = "multi";
                randomTab.setTextColor(Color.parseColor("#999999"));
                specifiedTab.setTextColor(Color.parseColor("#999999"));
                inviteTab.setTextColor(Color.parseColor("#333333"));
                chunhuangTab.setTextColor(Color.parseColor("#999999"));
                catVsDogTab.setTextColor(Color.parseColor("#999999"));

                RelativeLayout.LayoutParams multiIndicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                int multiOldLeft = multiIndicatorParams.leftMargin;
                int multiNewLeft = inviteTabLeft + (inviteTabWidth - indicatorWidth) / 2;
                animateTabIndicator(multiOldLeft, multiNewLeft);
                randomLayout.setVisibility(View.GONE);
                specifiedRefresh.setVisibility(View.GONE);
                multiPkLayout.setVisibility(View.VISIBLE);
                chunhuangLayout.setVisibility(View.GONE);
                catVsDogLayout.setVisibility(View.GONE);
                break;

            case R.id.tv_pk_type_chunhuang:
                if (DialogWindowHelper.isSoftInputShowing(activity) && launchDialog != null) {
                    DialogWindowHelper.hideSoftInput(launchDialog.getWindow());
                }
                currentTab = "chunhuang";
                randomTab.setTextColor(Color.parseColor("#999999"));
                specifiedTab.setTextColor(Color.parseColor("#999999"));
                inviteTab.setTextColor(Color.parseColor("#999999"));
                chunhuangTab.setTextColor(Color.parseColor("#333333"));
                catVsDogTab.setTextColor(Color.parseColor("#999999"));

                RelativeLayout.LayoutParams chunhuangIndicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                int chunhuangOldLeft = chunhuangIndicatorParams.leftMargin;
                int chunhuangNewLeft = chunhuangTabLeft + (chunhuangTabWidth - indicatorWidth) / 2;
                animateTabIndicator(chunhuangOldLeft, chunhuangNewLeft);
                randomLayout.setVisibility(View.GONE);
                specifiedRefresh.setVisibility(View.GONE);
                multiPkLayout.setVisibility(View.GONE);
                chunhuangLayout.setVisibility(View.VISIBLE);
                catVsDogLayout.setVisibility(View.GONE);
                // Opening a game tab always reloads that game's info; the same happens for the
                // cat-vs-dog tab below.
                loadChunhuangGameInfo();
                break;

            case R.id.tv_pk_type_cat_vs_dog:
                if (DialogWindowHelper.isSoftInputShowing(activity) && launchDialog != null) {
                    DialogWindowHelper.hideSoftInput(launchDialog.getWindow());
                }
                currentTab = "catvsdog";
                randomTab.setTextColor(Color.parseColor("#999999"));
                specifiedTab.setTextColor(Color.parseColor("#999999"));
                inviteTab.setTextColor(Color.parseColor("#999999"));
                chunhuangTab.setTextColor(Color.parseColor("#999999"));
                catVsDogTab.setTextColor(Color.parseColor("#333333"));

                RelativeLayout.LayoutParams catVsDogIndicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                int catVsDogOldLeft = catVsDogIndicatorParams.leftMargin;
                int catVsDogNewLeft = catVsDogTabLeft + (catVsDogTabWidth - indicatorWidth) / 2;
                animateTabIndicator(catVsDogOldLeft, catVsDogNewLeft);
                randomLayout.setVisibility(View.GONE);
                specifiedRefresh.setVisibility(View.GONE);
                multiPkLayout.setVisibility(View.GONE);
                chunhuangLayout.setVisibility(View.GONE);
                catVsDogLayout.setVisibility(View.VISIBLE);
                loadCatVsDogInfo();
                break;

            // Each slot opens the picker for its own index. refreshInviteViews disables a slot
            // holding an invite that is not rejected, so only empty or rejected slots respond.
            case R.id.ll_invite_first:
                showInviteDialog(0);
                break;

            case R.id.ll_invite_second:
                showInviteDialog(1);
                break;

            case R.id.ll_invite_third:
                showInviteDialog(2);
                break;

            case R.id.tv_cancle_all_invite:
                // Asks the server to cancel every multi-room invite; the reply handling in
                // sendPkOperate clears the slots.
                sendPkOperate(opCancelAll);
                break;

            case R.id.tv_pk_five_min:

                // The time choice is locked while the cancel-all button is visible, which
                // refreshInviteViews arranges whenever any slot holds an invite.
                if (cancelAllInviteButton != null && cancelAllInviteButton.getVisibility() == View.VISIBLE) {
                    Utils.showMessage("邀请已发起，不可更改时间");
                    return;
                }
                fiveMinSelected = true;
                updateTimeSelection();
                break;

            case R.id.tv_pk_ten_min:
                if (cancelAllInviteButton != null && cancelAllInviteButton.getVisibility() == View.VISIBLE) {
                    Utils.showMessage("邀请已发起，不可更改时间");
                    return;
                }
                fiveMinSelected = false;
                updateTimeSelection();
                break;

            case R.id.tv_start_pk:
                // Starts the multi-room PK. On success sendPkOperate clears the slots and closes
                // the dialog.
                sendPkOperate(opStartPk);
                break;
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="==== Dialog Flow ====">
    private void showSingleInviteDialog(RoomPkInviteBean inviter) {
        // A new PkInviteDialog is created for each invite, and the previous reference is
        // overwritten.
        singleInviteDialog = new PkInviteDialog(activity, inviter);
        singleInviteDialog.show();
    }

    public void dismissSingleInviteDialog() {
        if (singleInviteDialog != null && singleInviteDialog.isShowing()) {
            singleInviteDialog.dismiss();
        }
    }

    private void showMultiInviteDialog(boolean cancelAll) {
        // cancelAll is passed to PkingDialog together with the shared inviteBeans list.
        // loadPkStatus uses true for status 1 and false for status 6.
        multiInviteDialog = new PkingDialog(activity, inviteBeans, cancelAll);
        multiInviteDialog.show();
    }

    public void dismissMultiInviteDialog() {
        if (multiInviteDialog != null && multiInviteDialog.isShowing()) {
            multiInviteDialog.dismiss();
        }
    }

    public void updateMultiInviteDialog(boolean cancelAll) {
        if (multiInviteDialog != null && multiInviteDialog.isShowing()) {
            // Only a dialog that is currently showing is updated; otherwise the call does nothing.
            multiInviteDialog.updateButtons(cancelAll);
        }
    }

    public void loadPkStyle() {
        // Loads pkStyle first and then chains into loadPkStatus, so the random tab has the right
        // style before the dialog can be shown. A nonzero statuscode shows the message and stops
        // the chain.
        RequestParams requestParams = new RequestParams();
        ResponseParser jsonParser = new ResponseParser(1);
        String requestUrl = BaseHttpRequest.convertString(ApiEndpoints.pkStylePath, 1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(requestUrl, requestParams, jsonParser, activity);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object resultObj) {
                if (resultObj instanceof JSONObject) {
                    JSONObject json = (JSONObject) resultObj;
                    if (json.optInt("statuscode") == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            // optInt yields 0 when pkStyle is missing, which selects the ranked
                            // style.
                            pkStyle = data.optInt("pkStyle");
                        }
                        loadPkStatus();
                    } else {
                        Utils.showMessage(json.optString(ApiEndpoints.messageKey));
                    }
                }
            }
        });
    }

    public void loadPkStatus() {
        // Reads the current PK state and decides what to show. data supplies pkType, pkId, time
        // options from gameConf.timeStr, grade info and oldInvitePkEnable. Both invite collections
        // are rebuilt from scratch on every successful call.
        RequestParams requestParams = new RequestParams();
        ResponseParser jsonParser = new ResponseParser(1);
        String requestUrl = BaseHttpRequest.convertString(ApiEndpoints.pkStatusPath, 1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(requestUrl, requestParams, jsonParser, activity);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object resultObj) {
                if (resultObj instanceof JSONObject) {
                    JSONObject json = (JSONObject) resultObj;
                    if (json.optInt("statuscode") == 0) {
                        JSONObject data = json.optJSONObject("data");
                        int pkType = 0;
                        int pkId = 0;
                        if (data != null) {
                            pkType = data.optInt("pkType");
                            pkId = data.optInt("pkId");
                            JSONObject gameConf = data.optJSONObject("gameConf");
                            if (gameConf != null) {
                                String timeStr = gameConf.optString("timeStr");
                                if (!TextUtils.isEmpty(timeStr)) {
                                    // A timeStr such as "5,10" splits into two options, which
                                    // updateInviteState and initTimeOptions draw.
                                    timeOptions = timeStr.split(",");
                                }
                            }
                            // Grade info is applied only when both grade and power are nonzero;
                            // otherwise the cached values stay.
                            if (data.optInt("pkGrade") != 0 && data.optInt("pkPower") != 0) {
                                updateGradeInfo(data.optInt("pkGrade"), data.optInt("pkPower"), data.optInt("winTimes"));
                            }
                            oldInvitePkEnable = data.optBoolean("oldInvitePkEnable");
                        }
                        // With no pk id and type 0, nothing is running, so the room PK icon is
                        // turned off.
                        if (pkId == 0 && pkType == 0) {
                            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, false));
                        }
                        inviteBeans.clear();
                        inviteBeanMap.clear();
                        // pkType 3 carries the multi-room invite state; any other type just opens
                        // the launch dialog.
                        if (data != null && pkType == 3) {
                            int status = data.optInt("status");
                            JSONArray pkRoomList = data.optJSONArray("pkRoomList");
                            JSONObject roomAnchor = data.optJSONObject("roomOwner");
                            if (pkRoomList != null && pkRoomList.length() > 0) {
                                for (int i = 0; i < pkRoomList.length(); i++) {
                                    // An entry that fails to parse is logged and skipped, so later
                                    // rooms move down one slot in inviteBeanMap.
                                    try {
                                        JSONObject jsonObject = pkRoomList.getJSONObject(i);
                                        RoomPkInviteBean bean = new RoomPkInviteBean();
                                        bean.anchorLevelUrl = jsonObject.optString("anchorLevelUrl");
                                        bean.avatar = jsonObject.optString("avatar");
                                        bean.nickName = jsonObject.optString("nickName");
                                        bean.roomId = jsonObject.optInt("roomId");
                                        bean.winTimes = jsonObject.optInt("winTimes");
                                        bean.status = jsonObject.optInt("status");
                                        inviteBeans.add(bean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (inviteBeans.size() > 0) {
                                // Slots follow list order: entry i goes to slot i.
                                for (int i = 0; i < inviteBeans.size(); i++) {
                                    inviteBeanMap.put(i, inviteBeans.get(i));
                                }
                            }
                            // Status 0 with a room owner means this room received an invite, so it
                            // is shown with the PK icon on. Without an owner, an empty list
                            // cancels everything through opCancelAll and a non-empty list opens
                            // the dialog on the invite layout. Status 1 and 6 open PkingDialog
                            // with cancelAll true and false; any other status opens the launch
                            // dialog.
                            if (status == 0) {
                                if (roomAnchor != null) {
                                    RoomPkInviteBean inviter = RoomPkInviteBean
                                            .jsonToBean(roomAnchor);
                                    showSingleInviteDialog(inviter);
                                    EventBus.getDefault()
                                            .post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON,
                                                    true));
                                } else {
                                    if (inviteBeans.size() == 0) {
                                        sendPkOperate(opCancelAll);
                                    } else {
                                        showLaunchDialog();
                                    }
                                }
                            } else if (status == 1) {
                                showMultiInviteDialog(true);
                            } else if (status == 6) {
                                showMultiInviteDialog(false);
                            } else {
                                showLaunchDialog();
                            }
                        } else {
                            showLaunchDialog();
                        }
                    } else {
                        Utils.showMessage(json.optString(ApiEndpoints.messageKey));
                    }
                }
            }
        });
    }

    public void handleInviteEvent(int type, RoomPkInviteBean bean) {
        // Routes invite push codes: 101 shows a new incoming invite, 102 marks a room accepted,
        // 103 marks it rejected, 104 reports the owner withdrawing the invite, and 105 closes the
        // single invite dialog with the PK icon kept on. Other codes are ignored.
        switch (type) {
            case 101:
                // Any open dialog is closed before the incoming invite is shown, so only the new
                // PkInviteDialog stays on screen.
                dismissAllDialogs();
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, true));
                showSingleInviteDialog(bean);
                break;

            case 102:
                updateInviteStatus(bean, 1);
                break;

            case 103:
                updateInviteStatus(bean, 2);
                // A rejection from another room is toasted with its nickname; one naming this room
                // turns the PK icon off.
                if (bean.roomId != activity.getRoomId()) {
                    ToastUtils.showShort(bean.nickName + "拒绝PK");
                } else {
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, false));
                }
                break;

            case 104:
                if (singleInviteDialog != null && singleInviteDialog.isShowing()) {
                    singleInviteDialog.dismiss();
                }
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, false));
                Utils.showMessage("房主已取消PK邀请");
                break;

            case 105:
                if (singleInviteDialog != null && singleInviteDialog.isShowing()) {
                    singleInviteDialog.dismiss();
                }
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, true));
                break;
        }
    }

    private void sendPkOperate(int operateCode) {
        // Posts a multi-room operation with pkTypeCode 3. After a successful start it clears the
        // slots and closes the dialog. After a successful cancel-all it clears the slots, opens
        // the dialog or redraws it if already open, and turns the PK icon off. Failures only toast
        // the server message.
        RequestParams requestParams = new RequestParams();
        requestParams.put("operateCode", operateCode);
        requestParams.put("pkTypeCode", 3);
        String requestUrl = BaseHttpRequest.convertString(ApiEndpoints.pkOperatePath, 1);
        ResponseParser jsonParser = new ResponseParser(1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(requestUrl, requestParams, jsonParser, activity);
        baseHttpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object resultObj) {
                if (resultObj instanceof JSONObject) {
                    JSONObject json = (JSONObject) resultObj;
                    if (json.optInt(ApiEndpoints.statusCodeKey) == ApiEndpoints.pendingCount) {
                        if (operateCode == opStartPk) {
                            inviteBeans.clear();
                            inviteBeanMap.clear();
                            refreshInviteViews();
                            if (launchDialog != null && launchDialog.isShowing()) {
                                launchDialog.dismiss();
                            }
                        } else if (operateCode == opCancelAll) {
                            inviteBeans.clear();
                            inviteBeanMap.clear();
                            // A null or hidden dialog is opened through showLaunchDialog, and
                            // because the map is now empty, updateInviteState shows the tab strip.
                            if (launchDialog == null) {
                                showLaunchDialog();
                            } else if (!launchDialog.isShowing()) {
                                showLaunchDialog();
                            } else if (launchDialog.isShowing()) {
                                refreshInviteViews();
                                // If the dialog is already open, it stays on the invite layout but
                                // shows the back arrow so the user can return to the tabs.
                                inviteLayout.setVisibility(View.VISIBLE);
                                inviteBackButton.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.GONE);
                            }
                            EventBus.getDefault()
                                    .post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, false));
                        }
                    } else {
                        Utils.showMessage(json.optString(ApiEndpoints.messageKey));
                    }
                }
            }
        });
    }

    private void updateInviteStatus(RoomPkInviteBean bean, int status) {
        // Updates every slot whose room matches the event, but a slot already at status 2 keeps
        // that status. Example: an accept for room 200 turns slot 0 from 0 to 1, a later reject
        // turns it to 2, and after that it stays 2. Views are redrawn only if launchView exists,
        // since refreshInviteViews reads the slot views.
        RoomPkInviteBean invite0 = inviteBeanMap.get(0);
        if (invite0 != null && invite0.roomId == bean.roomId && (invite0.status != 2)) {
            invite0.status = status;
        }
        RoomPkInviteBean invite1 = inviteBeanMap.get(1);
        if (invite1 != null && invite1.roomId == bean.roomId && (invite1.status != 2)) {
            invite1.status = status;
        }
        RoomPkInviteBean invite2 = inviteBeanMap.get(2);
        if (invite2 != null && invite2.roomId == bean.roomId && (invite2.status != 2)) {
            invite2.status = status;
        }
        if (launchView != null) {
            refreshInviteViews();
        }
    }

    private void refreshInviteViews() {
        // Draws the three slots from inviteBeanMap. An empty or rejected slot shows the vacant
        // image and stays clickable; any other status shows the round avatar and blocks
        // re-inviting. The name turns dark only for status 1. Any filled slot reveals cancel-all
        // and switches the start button to its other background.
        LogUtil.log("updateInviteAnchorView----1111", launchView.toString());
        RoomPkInviteBean bean1 = inviteBeanMap.get(0);
        if (bean1 != null) {
            if (bean1.status == 2) {
                inviteFirstAvatar.setImageResource(R.drawable.vacant_position);
                inviteFirstLayout.setEnabled(true);
            } else {
                ImageLoader2.loadCircle(activity, bean1.avatar, inviteFirstAvatar);
                inviteFirstLayout.setEnabled(false);
            }
            inviteFirstName.setText(getInviteStatusText(bean1));
            inviteFirstName.setTextColor(Color.parseColor(bean1.status == 1 ? "#FF333333" : "#FF999999"));
        } else {
            inviteFirstAvatar.setImageResource(R.drawable.vacant_position);
            inviteFirstName.setText("虚位以待");
            inviteFirstName.setTextColor(Color.parseColor("#FF999999"));
            inviteFirstLayout.setEnabled(true);
        }
        RoomPkInviteBean bean2 = inviteBeanMap.get(1);
        if (bean2 != null) {
            if (bean2.status == 2) {
                inviteSecondAvatar.setImageResource(R.drawable.vacant_position);
                inviteSecondLayout.setEnabled(true);
            } else {
                ImageLoader2.loadCircle(activity, bean2.avatar, inviteSecondAvatar);
                inviteSecondLayout.setEnabled(false);
            }
            inviteSecondName.setText(getInviteStatusText(bean2));
            inviteSecondName.setTextColor(Color.parseColor(bean2.status == 1 ? "#FF333333" : "#FF999999"));
        } else {
            inviteSecondAvatar.setImageResource(R.drawable.vacant_position);
            inviteSecondName.setText("虚位以待");
            inviteSecondName.setTextColor(Color.parseColor("#FF999999"));
            inviteSecondLayout.setEnabled(true);
        }
        RoomPkInviteBean bean3 = inviteBeanMap.get(2);
        if (bean3 != null) {
            if (bean3.status == 2) {
                inviteThirdAvatar.setImageResource(R.drawable.vacant_position);
                inviteThirdLayout.setEnabled(true);
            } else {
                ImageLoader2.loadCircle(activity, bean3.avatar, inviteThirdAvatar);
                inviteThirdLayout.setEnabled(false);
            }
            inviteThirdName.setText(getInviteStatusText(bean3));
            inviteThirdName.setTextColor(Color.parseColor(bean3.status == 1 ? "#FF333333" : "#FF999999"));
        } else {
            inviteThirdAvatar.setImageResource(R.drawable.vacant_position);
            inviteThirdName.setText("虚位以待");
            inviteThirdName.setTextColor(Color.parseColor("#FF999999"));
            inviteThirdLayout.setEnabled(true);
        }
        if (null == bean1 && null == bean2 && null == bean3) {
            cancelAllInviteButton.setVisibility(View.GONE);
            startPkButton.setBackgroundResource(R.drawable.start_chat_bg);
        } else {
            cancelAllInviteButton.setVisibility(View.VISIBLE);
            startPkButton.setBackgroundResource(R.drawable.start_chat_little_bg);
        }
    }

    private String getInviteStatusText(RoomPkInviteBean data) {
        // Maps a slot status to its label: 0 inviting, 1 accepted, 2 rejected, and any other value
        // the vacant-slot text.
        switch (data.status) {
            case 0:
                return "邀请中";
            case 1:
                return "已接受";
            case 2:
                return "已拒绝";
            default:
                return "虚位以待";
        }
    }

    private void updateTimeSelection() {
        // Highlights the chosen time label with the selected background and white text, and resets
        // the other label.
        if (fiveMinSelected) {
            fiveMinText.setTextColor(Color.parseColor("#FFFFFF"));
            tenMinText.setTextColor(Color.parseColor("#333333"));
            fiveMinText.setBackgroundResource(R.drawable.room_pk_invite_time_selected);
            tenMinText.setBackgroundResource(R.drawable.room_pk_invite_time_unselected);
        } else {
            fiveMinText.setTextColor(Color.parseColor("#333333"));
            tenMinText.setTextColor(Color.parseColor("#FFFFFF"));
            fiveMinText.setBackgroundResource(R.drawable.room_pk_invite_time_unselected);
            tenMinText.setBackgroundResource(R.drawable.room_pk_invite_time_selected);
        }
    }

    private int getSelectedMinutes() {
        // Returns the minutes of the highlighted label by stripping the minutes suffix and parsing
        // the rest, so a label of 10 with the suffix gives 10. An empty label falls back to 5. The
        // label must be digits plus the suffix, otherwise Integer.parseInt throws.
        String text;
        if (fiveMinSelected) {
            text = (String) fiveMinText.getText();
        } else {
            text = (String) tenMinText.getText();
        }
        if (!TextUtils.isEmpty(text)) {
            return Integer.parseInt(text.replace("分钟", ""));
        }
        return 5;
    }

    private void dismissAllDialogs() {
        // Closes the launch, time-picker, single-invite and multi-invite dialogs, each only if it
        // exists and is showing.
        if (launchDialog != null && launchDialog.isShowing()) {
            launchDialog.dismiss();
        }
        if (inviteTimeDialog != null && inviteTimeDialog.isShowing()) {
            inviteTimeDialog.dismiss();
        }
        if (singleInviteDialog != null && singleInviteDialog.isShowing()) {
            singleInviteDialog.dismiss();
        }
        if (multiInviteDialog != null && multiInviteDialog.isShowing()) {
            multiInviteDialog.dismiss();
        }
    }

    private void loadChunhuangGameInfo() {
        // Loads chunhuang info for this room and draws the power line, a 50 dp square grade image,
        // the play counts and the background. The description is drawn only if kingPosterText has
        // arrived. subType 0 is idle, 1 matching, and 2 or 3 playing, which also sets
        // chunhuangActive; other values leave the buttons as they were.
        ApiRequests.get(String.format(Locale.CHINA, "v2/ygames/videopkgame/%d/info", activity.getRoomId()), new HashMap()).subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseResp) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(BaseResp response) {
                if (response.status.statuscode == 0) {
                    GamePkInfo gamePkInfo = response.dataToDomain(GamePkInfo.class);
                    if (gamePkInfo != null) {
                        GamePkInfo.PkPowerInfoBean powerInfo = gamePkInfo.getPkPowerInfo();
                        if (powerInfo != null) {
                            chunhuangScoreText.setText("我的唇皇战力值：" + powerInfo.getPkPower());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.
                                    LayoutParams(DensityUtil.dpToPx(50.0F), DensityUtil.dpToPx(50.0F));
                            chunhuangLevelImage.setLayoutParams(layoutParams);
                            ImageLoader2.loadFromView(powerInfo.getPkGradeImage(), chunhuangLevelImage);
                            chunhuangCountText.setText(powerInfo.getPlayTimes() + "");
                            chunhuangTotalText.setText("/" + powerInfo.getTotalTimes());
                            chunhuangBgFrame.setBackgroundResource(R.drawable.room_chun_huang_image);
                            if (!TextUtils.isEmpty(kingPosterText)) {
                                chunhuangDescText.setText(linkifyHtml(kingPosterText));
                                chunhuangDescText.setMovementMethod(LinkMovementMethod.getInstance());
                                // A transparent highlight colour hides the tap flash on links
                                // inside the description.
                                chunhuangDescText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
                            }
                        }

                        switch (gamePkInfo.getSubType()) {
                            case 0:
                                chunhuangStartText.setVisibility(View.VISIBLE);
                                chunhuangMatchingLayout.setVisibility(View.GONE);
                                chunhuangPlayingText.setVisibility(View.GONE);
                                chunhuangActive = false;
                                break;

                            case 1:
                                chunhuangStartText.setVisibility(View.GONE);
                                chunhuangMatchingLayout.setVisibility(View.VISIBLE);
                                chunhuangPlayingText.setVisibility(View.GONE);
                                chunhuangActive = true;
                                break;

                            case 2:
                            case 3:
                                chunhuangStartText.setVisibility(View.GONE);
                                chunhuangMatchingLayout.setVisibility(View.GONE);
                                chunhuangPlayingText.setVisibility(View.VISIBLE);
                                chunhuangActive = true;
                                break;
                        }
                        LogUtil.log("PkLaunching---gamePkInfo", gamePkInfo.toString());
                    }
                } else {
                    Utils.showToast(response.status.message);
                }
            }
        });
    }

    private void applyChunhuangMatch() {
        // Proceeds only when activity.checkDownloadGame allows this game. On success the row shows
        // the matching layout and the host's roomGameType becomes ANCHOR_GAME.
        if(activity.checkDownloadGame(101,"唇皇争霸")){
            ApiRequests.post(String.format(Locale.CHINA, "v2/ygames/videopkgame/%d/applaymatch?isApp=true", activity.getRoomId()), new HashMap()).subscribe(new io.reactivex.observers.DisposableObserver() {
                @Override
                public void onNext(Object o) {
                    handleResponse((BaseResp) o);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

                public void handleResponse(BaseResp response) {
                    if (response.status.statuscode == 0) {
                        chunhuangStartText.setVisibility(View.GONE);
                        chunhuangMatchingLayout.setVisibility(View.VISIBLE);
                        chunhuangPlayingText.setVisibility(View.GONE);
                        chunhuangActive = true;
                        activity.roomGameType = RoomGameType.ANCHOR_GAME;
                    } else {
                        Utils.showToast(response.status.message);
                    }
                }
            });
        }
    }

    private void cancelChunhuangMatch() {
        // A successful cancel resets the row to the start text, clears chunhuangActive and sets
        // the host's roomGameType back to NONE.
        ApiRequests.post(String.format(Locale.CHINA, "v2/ygames/videopkgame/%d/canclematch", activity.getRoomId()), new HashMap()).subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseResp) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(BaseResp response) {
                if (response.status.statuscode == 0) {
                    chunhuangStartText.setVisibility(View.VISIBLE);
                    chunhuangMatchingLayout.setVisibility(View.GONE);
                    chunhuangPlayingText.setVisibility(View.GONE);
                    chunhuangActive = false;
                    activity.roomGameType = RoomGameType.NONE;
                } else {
                    Utils.showToast(response.status.message);
                }
            }
        });
    }

    private void loadCatVsDogInfo() {
        // Cat-vs-dog counterpart of loadChunhuangGameInfo. The grade image goes through the
        // imported ImageLoader with a HeightScaledImageListener given 15 dp, and the total comes
        // from getPlayTimeLimit; subType handling is the same.
        ApiRequests.get(String.format(Locale.CHINA, "v2/ygames/catpkgame/%d/info", activity.getRoomId()), new HashMap()).subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseResp) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(BaseResp response) {
                if (response.status.statuscode == 0) {
                    CatVsDogPkBean gamePkInfo = response.dataToDomain(CatVsDogPkBean.class);
                    if (gamePkInfo != null) {
                        CatVsDogPkBean.PkGradeInfoBean powerInfo = gamePkInfo.getPkGradeInfo();
                        if (powerInfo != null) {
                            catScoreText.setText("我的宠物积分：" + powerInfo.getPower());
                            ImageLoader imageLoader = ImageLoader.getInstance(activity);
                            imageLoader.displayImage(powerInfo.getGradeUrl(), catLevelImage,
                                    new HeightScaledImageListener(catLevelImage, DensityUtil.dpToPx(15.0F)));
                            catCountText.setText(powerInfo.getPlayTimes() + "");
                            catTotalText.setText("/" + powerInfo.getPlayTimeLimit());
                            catBgFrame.setBackgroundResource(R.drawable.room_cat_vs_dog_image);
                            if (!TextUtils.isEmpty(catPosterText)) {
                                catDescText.setText(linkifyHtml(catPosterText));
                                catDescText.setMovementMethod(LinkMovementMethod.getInstance());
                                catDescText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
                            }
                        }

                        switch (gamePkInfo.getSubType()) {
                            case 0:
                                catStartText.setVisibility(View.VISIBLE);
                                catMatchingLayout.setVisibility(View.GONE);
                                catPlayingText.setVisibility(View.GONE);
                                catVsDogActive = false;
                                break;

                            case 1:
                                catStartText.setVisibility(View.GONE);
                                catMatchingLayout.setVisibility(View.VISIBLE);
                                catPlayingText.setVisibility(View.GONE);
                                catVsDogActive = true;
                                break;

                            case 2:
                            case 3:
                                catStartText.setVisibility(View.GONE);
                                catMatchingLayout.setVisibility(View.GONE);
                                catPlayingText.setVisibility(View.VISIBLE);
                                catVsDogActive = true;
                                break;
                        }
                    }
                } else {
                    Utils.showToast(response.status.message);
                }
            }
        });
    }

    private void applyCatVsDogMatch() {
        // Same flow as applyChunhuangMatch, with this game's own id passed to checkDownloadGame
        // and the catpkgame paths.
        if(activity.checkDownloadGame(10600,"猫狗大战pk")){
            ApiRequests.post(String.format(Locale.CHINA, "v2/ygames/catpkgame/%d/applaymatch?isApp=true", activity.getRoomId()), new HashMap()).subscribe(new io.reactivex.observers.DisposableObserver() {
                @Override
                public void onNext(Object o) {
                    handleResponse((BaseResp) o);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

                public void handleResponse(BaseResp response) {
                    if (response.status.statuscode == 0) {
                        catStartText.setVisibility(View.GONE);
                        catMatchingLayout.setVisibility(View.VISIBLE);
                        catPlayingText.setVisibility(View.GONE);
                        catVsDogActive = true;
                        activity.roomGameType = RoomGameType.ANCHOR_GAME;
                    } else {
                        Utils.showToast(response.status.message);
                    }
                }
            });
        }
    }

    private void cancelCatVsDogMatch() {
        // Same flow as cancelChunhuangMatch for the cat-vs-dog game, clearing catVsDogActive and
        // resetting roomGameType to NONE.
        ApiRequests.post(String.format(Locale.CHINA, "v2/ygames/catpkgame/%d/canclematch", activity.getRoomId()), new HashMap()).subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseResp) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(BaseResp response) {
                if (response.status.statuscode == 0) {
                    catStartText.setVisibility(View.VISIBLE);
                    catMatchingLayout.setVisibility(View.GONE);
                    catPlayingText.setVisibility(View.GONE);
                    catVsDogActive = false;
                    activity.roomGameType = RoomGameType.NONE;
                } else {
                    Utils.showToast(response.status.message);
                }
            }
        });
    }

    private void loadGamePosterText() {
        // Fetches the poster HTML for both games. Only non-empty values replace the cached texts,
        // and nothing is redrawn here, so the text appears on the next info load.
        ApiRequests.get("v2/ygames/catpkgame/pk/poster/content", new HashMap()).subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseResp) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(BaseResp response) {
                if (response.status.statuscode == 0) {
                    GamePosterTextBean rankDayBean = response.dataToDomain(GamePosterTextBean.class);
                    if (rankDayBean != null) {
                        if (!TextUtils.isEmpty(rankDayBean.getKingPkPosterContent())) {
                            kingPosterText = rankDayBean.getKingPkPosterContent();
                        }
                        if (!TextUtils.isEmpty(rankDayBean.getCatPkPosterContent())) {
                            catPosterText = rankDayBean.getCatPkPosterContent();
                        }
                    }
                }
            }
        });
    }

    private String extractLinkUrl(String input) {
        Pattern p = Pattern.compile("<a\\s+href\\s*=\\s*(\"|')?(.*?)[\"|'|>]", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);
        StringBuilder ss = new StringBuilder();
        while (m.find()) {
            ss.append(Objects.requireNonNull(m.group(2)).trim());
        }
        return ss.toString();
    }

    private CharSequence linkifyHtml(String html) {
        // Parses the HTML and, for each URLSpan, adds a ClickableSpan and a bold StyleSpan over
        // the same range with the same flags. Links then open through CustomUrlUtil and render
        // bold and underlined.
        Spanned text = Html.fromHtml(html);
        SpannableStringBuilder linkified = new SpannableStringBuilder(text);

        URLSpan[] urlSpans = linkified.getSpans(0, text.length(), URLSpan.class);

        for (URLSpan span : urlSpans) {
            applyLinkSpan(linkified, span);
        }
        return linkified;
    }

    private void applyLinkSpan(SpannableStringBuilder linkified, URLSpan span) {
        // The original span's bounds and flags are copied so the new spans cover exactly the link
        // text.
        int start = linkified.getSpanStart(span);
        int end = linkified.getSpanEnd(span);
        int flags = linkified.getSpanFlags(span);

        ClickableSpan newClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL comes from the original span; CustomUrlUtil turns it into an Intent,
                // which is started from the activity.
                String text = span.getURL();
                Intent intent = CustomUrlUtil.parseUrl(text, activity);
                CustomUrlUtil.startActivity(activity, intent);
                LogUtil.log("PkLaunching--- onClick", text);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link drawing from super, then forces an underline and removes
                // any shadow.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        };

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        linkified.setSpan(newClickSpan, start, end, flags);
        linkified.setSpan(styleSpan, start, end, flags);
    }

    // </editor-fold>

}
