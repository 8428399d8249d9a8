/*
 * Drives the invite-mode multi-room PK panel that is shown inside a RelativeLayout supplied by
 * AudioShowActivity. The layout is inflated once; each showAnchorPkInfo or refreshPkInfo call
 * sorts the incoming rooms, puts them in display order, gives each a dense rank by money, and
 * binds up to four slots. Other features learn about PK state changes through EventBus events for
 * the gift panel, the push stream and layout updates. pkRooms, orderedRooms and displayRooms are
 * shared between steps, and the activity's mPaiMais, hostId and videoCount are changed during
 * teardown. setPkStarted should be called before refreshPkInfo, because updateStatusText reads it.
 * startPkRtc reads displayRooms, so it gives room ids only after a room list has been bound.
 */
package com.alsania.show.utils.pk;

import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alsania.config.ActivityLauncher;
import com.alsania.show.bean.InvitePkRoomBean;
import com.alsania.show.bean.RoomInvitePkBean;
import com.alsania.show.bean.UserBean;
import com.alsania.show.event.GiftEvent;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomMultiPkBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.TextFormatUtils;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 邀请连麦pk管理器
 */
public class PkInviteGameManager {
    /**
     * Read from resources when the class is loaded; contentTopOffset below adds this bar height to
     * three quarters of the width.
     */
    public static final int pkProgressBarHeight = (int) Utils.getResources().getDimension(R.dimen.room_pk_progress_bar_height);
    private static final int contentTopOffset = Utils.getThreeQuarterWidth() + pkProgressBarHeight;

    /**
     * Source of roomid, mPushOrPull, mPaiMais, hostId, videoCount and the wish list manager; this
     * class reads and also resets several of these activity fields.
     */
    private AudioShowActivity activity;
    private RelativeLayout container;
    private View rootView;
    private RoomMultiPkBinding binding;
    private Timer timer;
    /**
     * Replaced on every startCountDown and cancelled by hidePkLayout and resetState.
     */
    private PkCountDownTimer countDownTimer;
    /**
     * Holds the delayed RTC start posted by startPkRtc, so hidePkLayout and resetState can drop it
     * with removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    private int pkMode;
    /**
     * Captured once from activity.mPushOrPull in the constructor; it controls the RTC stop events,
     * the PK icon update and routeToUser.
     */
    private boolean isPushMode;
    private int hostId;
    /**
     * Holds the very list from the latest RoomInvitePkBean, so both sorts in showAnchorPkInfo
     * reorder the bean's own list.
     */
    public ArrayList<InvitePkRoomBean> pkRooms;
    private List<Integer> pkRoomIds = new ArrayList<>();

    /**
     * Display order built from pkRooms, with the current room moved to the front unless it is
     * hidden.
     */
    private ArrayList<InvitePkRoomBean> orderedRooms = new ArrayList<>();
    /**
     * Copy of orderedRooms; its indexes decide which slot each room fills and the order of ids
     * sent to the RTC start.
     */
    private ArrayList<InvitePkRoomBean> displayRooms = new ArrayList<>();


    /**
     * Chooses between the mic-linked text and the countdown in updateStatusText.
     */
    private boolean pkStarted;//pk是否已开始
    /**
     * Stored by setLayoutPosition and sent unchanged in each UPDATE_PK_LAYOUT_POSITION event.
     */
    private boolean positionChanged = false;
    private int layoutPosition;

    /**
     * Called with the activity already set up, since isPushMode is copied from it here and
     * initView uses the container's layout params.
     */
    public PkInviteGameManager(AudioShowActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
        this.isPushMode = activity.mPushOrPull;
        initView();
    }

    public void setPkStarted(boolean pkStarted) {
        this.pkStarted = pkStarted;
    }

    public void setLayoutPosition(boolean positionChanged, int layoutPosition) {
        this.positionChanged = positionChanged;
        this.layoutPosition = layoutPosition;
    }

    /**
     * Posted by hidePkLayout and notifyPkRelating, so listeners get the latest values from
     * setLayoutPosition.
     */
    public void notifyLayoutPosition() {
        EventBus.getDefault().post(new NamedArgsEvent("UPDATE_PK_LAYOUT_POSITION", positionChanged, layoutPosition));
    }

    /**
     * Keeps the container hidden and sized to eight ninths of the width until PK data arrives. The
     * binding is inflated with attachToRoot false, so its root is only added in showAnchorPkInfo.
     */
    private void initView() {
        container.setVisibility(View.GONE);
        container.getLayoutParams().height = Utils.getEightNinthsWidth();
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = Utils.getBottomBarHeight();

        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_multi_pk_layout, container, false);
        rootView = binding.getRoot();
    }


    /**
     * desc:展示邀请PK主播信息
     */
    public void showAnchorPkInfo(RoomInvitePkBean body) {
        LogUtil.info("PKInviteGameManager", "PKInviteGameManager:showAnchorPkInfoLayout");
        // A null pkRooms in the body would fail at the size checks below; notifyPkRelating is the
        // only method that tests for null.
        pkRooms = body.pkRooms;

        container.setVisibility(View.VISIBLE);
        // Removing all children first lets rootView be added again on every refresh without the
        // error Android raises when a view that already has a parent is added.
        container.removeAllViews();
        container.addView(rootView);
        container.getLayoutParams().height = Utils.getEightNinthsWidth();
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = Utils.getBottomBarHeight();


        // Ascending roomId order gives a stable base order before the current room is moved. For
        // example, ids 30, 10, 20 become 10, 20, 30.
        if (pkRooms.size() > 0) {
            Collections.sort(pkRooms, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByRoomId((InvitePkRoomBean) o1, (InvitePkRoomBean) o2);
                }

                public int compareByRoomId(InvitePkRoomBean dto1, InvitePkRoomBean dto2)//排序方法。
                {
                    return dto1.roomId - dto2.roomId;//正序
                }
            });
        }
        orderedRooms.clear();
        InvitePkRoomBean hostRoom = null;
        // Updated on every call; bindPkRooms uses it to show the host layout, and it is also the
        // position given to the host layout's rank listener.
        hostId = body.hostId;

        LogUtil.info("PKInviteGameManager", "PKInviteGameManager:mPkRooms:" + pkRooms.size());
        // This branch runs when the current room is not the PK host. It compares with the activity
        // field roomid, while the loops compare with getRoomId().
        if (hostId != activity.roomid) {
            // A lone room is shown as is, with no reordering.
            if (pkRooms.size() == 1) {
                for (InvitePkRoomBean room : pkRooms) {
                    orderedRooms.add(room);
                }
            } else {
                // The current room is taken out and put back at index 0, and the others keep
                // roomId order. For example, with rooms 10, 20, 30 and current room 20, the order
                // becomes 20, 10, 30.
                for (InvitePkRoomBean room : pkRooms) {
                    if (room.roomId != activity.getRoomId()) {
                        orderedRooms.add(room);
                    } else {
                        hostRoom = room;
                    }
                }
                orderedRooms.add(0, hostRoom);

            }
        } else {
            for (InvitePkRoomBean room : pkRooms) {
                // When the host hides its status and there is only one room, that room is kept as
                // is. In every other case the current room is set aside so it can be moved to the
                // front.
                if (!body.hideHostStatus || pkRooms.size() != 1) {
                    if (room.roomId != activity.getRoomId()) {
                        orderedRooms.add(room);
                    } else {
                        hostRoom = room;
                    }
                } else {
                    orderedRooms.add(room);
                }
            }
            // With hideHostStatus set and several rooms, the current room is left out completely.
            // For example, rooms 10, 20, 30 with current room 20 give 10, 30.
            if (!body.hideHostStatus) {
                orderedRooms.add(0, hostRoom);
            }
        }

        // The list is sorted again, highest money first, only to work out the ranks; orderedRooms
        // already has its own order and keeps it.
        if (pkRooms.size() > 0) {
            Collections.sort(pkRooms, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByMoney((InvitePkRoomBean) o1, (InvitePkRoomBean) o2);
                }

                public int compareByMoney(InvitePkRoomBean room1, InvitePkRoomBean room2)//排序方法。
                {
                    return Long.compare(room2.money, room1.money);//倒序
                }
            });
        }
        // Dense ranking: equal money shares a rank and the next distinct amount takes the next
        // number. For example, money 500, 300, 300, 100 gives ranks 1, 2, 2, 3.
        HashMap<Long, Integer> rankMap = new HashMap<>();
        for (int i = 0; i < pkRooms.size(); i++) {
            if (!rankMap.containsKey(pkRooms.get(i).money)) {
                rankMap.put(pkRooms.get(i).money, rankMap.size() + 1);
            }
        }
        LogUtil.info("PKInviteGameManager", "PKInviteGameManager:showAnchorPkInfoLayout:" + orderedRooms.size());
        // orderedRooms holds the same objects as pkRooms, so the ranks are written onto the shared
        // beans that bindPkRooms then reads.
        for (InvitePkRoomBean room : orderedRooms) {
            room.rank = rankMap.get(room.money);
        }

        bindPkRooms(body);

    }

    /**
     * 绑定房间礼物排序显示 PK 界面
     *
     * @param body 房间 PK 信息对象，包含 PK 房间列表、主房间状态等信息
     */
    private void bindPkRooms(RoomInvitePkBean body) {
        // 更新房间列表，将已排序的房间插入到显示列表头部
        displayRooms.clear();
        // A list index here maps to a slot: one room uses slot three; two rooms use three and
        // four; three rooms use three, two and four; four rooms use one, two, three and four.
        displayRooms.addAll(0, orderedRooms);

        int roomLen = displayRooms.size();
        LogUtil.info("PKInviteGameManager", "PKInviteGameManager:" + hostId + "roomId:" + activity.getRoomId() + "roomIdLen:" + roomLen);

        // 主持房间不是当前房间时显示
        if (pkRooms.size() > 0 && hostId != activity.getRoomId()) {
            binding.hostRoomLayout.setVisibility(View.VISIBLE);
        } else {
            binding.hostRoomLayout.setVisibility(View.GONE);
        }

        // A count of zero or more than four matches no case, so no slot is bound, but
        // updateRoomVisibility still runs.
        switch (roomLen) {
            case 1:
                binding.slotOneContainer.setVisibility(View.GONE);
                binding.multiRoomContainer.setVisibility(View.GONE);

                // A single room fills slot three only; slot one and the multi-room container stay
                // hidden.
                setRankImage(binding.rankIconThree, displayRooms.get(0).rank);
                setRankBackground(binding.rankBgThree, displayRooms.get(0).rank);
                setMoneyText(displayRooms.get(0).nickName, displayRooms.get(0).money, binding.nickTextThree, binding.moneyTextThree);
                setRankClickListener(binding.rankBgThree, 0);
                setRankClickListener(binding.hostRoomLayout, hostId);
                setEnterRoomClickListener(binding.roomLayoutThree, displayRooms.get(0));
                break;
            case 2:
                binding.slotOneContainer.setVisibility(View.GONE);
                binding.roomLayoutThree.setVisibility(View.VISIBLE);
                binding.multiRoomContainer.setVisibility(View.VISIBLE);
                binding.slotTwoContainer.setVisibility(View.GONE);
                binding.slotFourContainer.setVisibility(View.VISIBLE);
                binding.rankBgThree.setVisibility(View.VISIBLE);
                binding.rankBgFour.setVisibility(View.VISIBLE);
                binding.roomLayoutFour.setVisibility(View.VISIBLE);
                // Two rooms: index 0 goes to slot three and index 1 to slot four, with slot two
                // hidden.
                setRankImage(binding.rankIconThree, displayRooms.get(0).rank);
                setRankBackground(binding.rankBgThree, displayRooms.get(0).rank);
                setRankClickListener(binding.rankBgThree, 0);
                setRankImage(binding.rankIconFour, displayRooms.get(1).rank);
                setRankBackground(binding.rankBgFour, displayRooms.get(1).rank);
                setRankClickListener(binding.rankBgFour, 1);
                setMoneyText(displayRooms.get(1).nickName, displayRooms.get(1).money, binding.nickTextFour, binding.moneyTextFour);
                setMoneyText(displayRooms.get(0).nickName, displayRooms.get(0).money, binding.nickTextThree, binding.moneyTextThree);
                setRankClickListener(binding.hostRoomLayout, hostId);
                setEnterRoomClickListener(binding.roomLayoutFour, displayRooms.get(1));
                setEnterRoomClickListener(binding.roomLayoutThree, displayRooms.get(0));
                break;
            case 3:
                binding.slotOneContainer.setVisibility(View.GONE);
                binding.multiRoomContainer.setVisibility(View.VISIBLE);
                binding.slotTwoContainer.setVisibility(View.VISIBLE);
                binding.slotFourContainer.setVisibility(View.VISIBLE);
                binding.rankBgThree.setVisibility(View.GONE);
                binding.rankBgTwo.setVisibility(View.VISIBLE);
                binding.rankBgFour.setVisibility(View.VISIBLE);

                // Three rooms: index 0 to slot three, index 1 to slot two and index 2 to slot
                // four.
                setRankImage(binding.rankIconThree, displayRooms.get(0).rank);
                setRankBackground(binding.rankBgThree, displayRooms.get(0).rank);
                setRankImage(binding.rankIconTwo, displayRooms.get(1).rank);
                setRankBackground(binding.rankBgTwo, displayRooms.get(1).rank);
                setRankImage(binding.rankIconFour, displayRooms.get(2).rank);
                setRankBackground(binding.rankBgFour, displayRooms.get(2).rank);
                setRankClickListener(binding.rankBgThree, 0);
                setRankClickListener(binding.rankBgTwo, 1);
                setRankClickListener(binding.rankBgFour, 2);
                setMoneyText(displayRooms.get(1).nickName, displayRooms.get(1).money, binding.nickTextTwo, binding.moneyTextTwo);
                setMoneyText(displayRooms.get(2).nickName, displayRooms.get(2).money, binding.nickTextFour, binding.moneyTextFour);
                setMoneyText(displayRooms.get(0).nickName, displayRooms.get(0).money, binding.nickTextThree, binding.moneyTextThree);
                setRankClickListener(binding.hostRoomLayout, hostId);
                setEnterRoomClickListener(binding.roomLayoutTwo, displayRooms.get(1));
                setEnterRoomClickListener(binding.roomLayoutFour, displayRooms.get(2));
                setEnterRoomClickListener(binding.roomLayoutThree, displayRooms.get(0));
                break;
            case 4:
                binding.slotOneContainer.setVisibility(View.GONE);
                binding.roomLayoutThree.setVisibility(View.VISIBLE);
                binding.multiRoomContainer.setVisibility(View.VISIBLE);
                binding.slotTwoContainer.setVisibility(View.VISIBLE);
                binding.slotFourContainer.setVisibility(View.VISIBLE);
                binding.rankBgOne.setVisibility(View.VISIBLE);
                binding.rankBgTwo.setVisibility(View.VISIBLE);
                binding.rankBgFour.setVisibility(View.VISIBLE);
                binding.rankBgThree.setVisibility(View.VISIBLE);
                // Four rooms fill all slots: index 0 to one, 1 to two, 2 to three and 3 to four.
                setRankImage(binding.rankIconOne, displayRooms.get(0).rank);
                setRankBackground(binding.rankBgOne, displayRooms.get(0).rank);
                setRankImage(binding.rankIconTwo, displayRooms.get(1).rank);
                setRankBackground(binding.rankBgTwo, displayRooms.get(1).rank);
                setRankImage(binding.rankIconFour, displayRooms.get(3).rank);
                setRankBackground(binding.rankBgFour, displayRooms.get(3).rank);
                setRankImage(binding.rankIconThree, displayRooms.get(2).rank);
                setRankBackground(binding.rankBgThree, displayRooms.get(2).rank);
                setRankClickListener(binding.rankBgOne, 0);
                setRankClickListener(binding.rankBgTwo, 1);
                setRankClickListener(binding.rankBgFour, 3);
                setRankClickListener(binding.rankBgThree, 2);
                setMoneyText(displayRooms.get(1).nickName, displayRooms.get(1).money, binding.nickTextTwo, binding.moneyTextTwo);
                setMoneyText(displayRooms.get(3).nickName, displayRooms.get(3).money, binding.nickTextFour, binding.moneyTextFour);
                setMoneyText(displayRooms.get(2).nickName, displayRooms.get(2).money, binding.nickTextThree, binding.moneyTextThree);
                setMoneyText(displayRooms.get(0).nickName, displayRooms.get(0).money, binding.nickTextOne, binding.moneyTextOne);
                setEnterRoomClickListener(binding.roomLayoutTwo, displayRooms.get(1));
                setEnterRoomClickListener(binding.roomLayoutFour, displayRooms.get(3));
                setEnterRoomClickListener(binding.roomLayoutThree, displayRooms.get(2));
                setEnterRoomClickListener(binding.roomLayoutOne, displayRooms.get(0));
                setRankClickListener(binding.hostRoomLayout, hostId);
                break;

            default:
                break;
        }
        // This runs last, so its visibility settings win over the ones made in the switch. For
        // example, rankBgThree is set back to VISIBLE in the three-room case.
        updateRoomVisibility(roomLen, body);
    }


    /**
     * Each call replaces any earlier click listener on the view; the listener itself only reads
     * the list size.
     */
    private void setRankClickListener(RelativeLayout rank, int position) {
        rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayRooms.size();
            }
        });
    }


    // 点击后向该房间主播弹出礼物面板
    private void setEnterRoomClickListener(RelativeLayout rank, InvitePkRoomBean room) {
        // The lambda keeps the room object from bind time, and the next bind replaces the listener
        // with one for the new room.
        rank.setOnClickListener(v -> enterOtherRoom(room, v));
    }

    /**
     * 关闭当前弹窗后，为该房间主播打开礼物面板
     */
    private static void enterOtherRoom(InvitePkRoomBean room, View v) {
        // The open gift panel and web view dialog are closed before the gift panel is opened again
        // for the chosen room's host.
        EventBus.getDefault().post(new GiftEvent(GiftEvent.Type.HIDE_DIALOG, null));//影藏礼物面板
        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));

        // Only the uid and nickname of the PK room are set on the user given to the gift panel.
        UserBean userBean = new UserBean();
        LogUtil.info("PKInviteGameManager", "setOnEnterOtherRoomClickListener:" + room.nickName);
        userBean.setUid(room.uid);
        userBean.setNickname(room.nickName);
        EventBus.getDefault().post(new GiftEvent(GiftEvent.Type.SHOW_DIALOG, new GiftEvent.GiftPayload(userBean)));
    }


    private void setUserClickListener(ImageView avatar, int useId) {
        avatar.setOnClickListener(view -> routeToUser(useId, view));
    }

    private void routeToUser(int useId, View view) {
        // Only pull-stream viewers are routed to the user's room; in push mode a tap does nothing.
        if (!isPushMode) {
            ActivityLauncher.openPullStreamOnRoute(activity, useId, AudioShowActivityUtil.UserRoute.PK_NORMAL.getValue());
        }
    }

    /**
     * 刷新PK信息
     *
     * @param roomInvitePkBean
     */
    public void refreshPkInfo(RoomInvitePkBean roomInvitePkBean) {
        // The layout is rebuilt first, then the status text that depends on pkStarted, then the
        // layout notification. In push mode the PK icon is also switched on.
        showAnchorPkInfo(roomInvitePkBean);
        updateStatusText(roomInvitePkBean);
        notifyPkRelating(roomInvitePkBean);
        if (isPushMode) {
            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, true));
        }
    }

    /**
     * 断开推流与微连麦连接
     */
    private void stopPkRtc() {
        // Only the pushing side owns a multi-room RTC link, so pull mode sends nothing here.
        if (isPushMode) {
            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.STOP_MULTI_RTC));
            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, false));
        }
    }

    /**
     * 隐藏PK界面
     */
    public void hidePkLayout() {
        // Teardown order: hide the view, broadcast that the invite PK layout is off, stop the
        // timers and pending RTC start, stop RTC, then reset lists. After that, videoCount is set
        // to -1 and the activity's mPaiMais and hostId are cleared.
        container.removeAllViews();
        container.setVisibility(View.GONE);
        EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_INVITE_PK", false));
        notifyLayoutPosition();
        cancelTimer();
        cancelCountDown();
        handler.removeCallbacksAndMessages(null);
        stopPkRtc();
        resetState();
        activity.videoCount = -1;
        activity.mPaiMais.clear();
        activity.hostId = 0;
    }


    /**
     * 更新PK状态文本
     */
    public void updateStatusText(RoomInvitePkBean roomInvitePkBean) {
        // Before the PK starts, the interactive type icon and the mic-linked text are shown. After
        // it starts, a countdown from pkSeconds takes over; for example, 300 seconds starts a
        // 300000 ms countdown.
        if (!pkStarted) {
            binding.pkTypeText.setBackgroundResource(R.drawable.room_invite_hudong_pk_type_icon);
            binding.pkTypeText.setText("");
            binding.pkTimeText.setText("连麦中");
        } else {
            binding.pkTypeText.setBackgroundResource(R.drawable.room_invite_pk_type_icon);
            binding.pkTypeText.setText("");
            cancelTimer();
            startCountDown(roomInvitePkBean.pkSeconds * 1000);
        }
    }

    /**
     * 根据房间数量更新界面布局
     */
    public void updateRoomVisibility(int roomLen, RoomInvitePkBean body) {
        // Every slot is made visible first, so a slot hidden on an earlier refresh does not stay
        // hidden when the host moves.
        binding.rankBgTwo.setVisibility(View.VISIBLE);
        binding.roomLayoutOne.setVisibility(View.VISIBLE);
        binding.roomLayoutTwo.setVisibility(View.VISIBLE);
        binding.roomLayoutThree.setVisibility(View.VISIBLE);
        binding.roomLayoutFour.setVisibility(View.VISIBLE);
        if (roomLen == 4) {
            binding.slotOneContainer.setVisibility(View.VISIBLE);
        } else {
            binding.slotOneContainer.setVisibility(View.GONE);
        }
        binding.rankBgThree.setVisibility(View.VISIBLE);
        binding.rankBgFour.setVisibility(View.VISIBLE);
        // Index of the last room marked isHost, or 0 if no room is marked.
        int index = 0;
        for (int i = 0; i < displayRooms.size(); i++) {
            if (displayRooms.get(i).isHost) {
                index = i;
            }
        }
        LogUtil.info("PKInviteGameManager", "index:" + index + "roomLen:" + roomLen + "status:" + body.hideHostStatus);
        // Only an isOffice PK whose host status is not hidden hides the host's slot. The mapping
        // from index to slot matches bindPkRooms; for example, three rooms with the host at index
        // 2 hide slot four.
        if (body.isOffice && !body.hideHostStatus) {
            switch (index) {
                case 0:
                    if (roomLen == 3 || roomLen == 2) {
                        binding.rankBgThree.setVisibility(View.GONE);
                        binding.roomLayoutThree.setVisibility(View.GONE);
                    } else {
                        binding.rankBgOne.setVisibility(View.GONE);
                        binding.roomLayoutOne.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (roomLen == 2) {
                        binding.rankBgFour.setVisibility(View.GONE);
                        binding.roomLayoutFour.setVisibility(View.GONE);
                    } else {
                        binding.rankBgTwo.setVisibility(View.GONE);
                        binding.roomLayoutTwo.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (roomLen == 3) {
                        binding.rankBgFour.setVisibility(View.GONE);
                        binding.roomLayoutFour.setVisibility(View.GONE);
                    } else {
                        binding.rankBgThree.setVisibility(View.GONE);
                        binding.roomLayoutThree.setVisibility(View.GONE);
                    }
                    break;
                default:
                    if (index == 3) {
                        binding.rankBgFour.setVisibility(View.GONE);
                        binding.roomLayoutFour.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        // INVISIBLE hides the marks but keeps their space, so the slot layout does not shift.
        binding.markViewFour.setVisibility(View.INVISIBLE);
        binding.markViewThree.setVisibility(View.INVISIBLE);
        binding.markViewTwo.setVisibility(View.INVISIBLE);
        binding.markViewOne.setVisibility(View.INVISIBLE);
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 开始倒计时
     *
     * @param millis 毫秒数
     */
    public void startCountDown(int millis) {
        // The old countdown is cancelled first so two timers never write to pkTimeText. A zero or
        // negative length only cancels, and the last text stays.
        cancelCountDown();
        if (millis > 0) {
            // Ticks once per second, so onTick refreshes the display every second.
            countDownTimer = new PkCountDownTimer(millis, 1000);
            countDownTimer.start();
        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setPkMode(int pkMode) {
        this.pkMode = pkMode;
    }

    public void startPkRtc(int pkStartInterval, int hostId, int status) {
        // The id string is built now, so a delayed start sends the rooms bound at call time even
        // if displayRooms changes before it runs.
        String ridStr = joinRoomIds(displayRooms);

        // 判断是否需要延迟执行，并创建 Runnable 对象
        Runnable rtcTask = () -> EventBus.getDefault().post(
                new JinShanPushEvent(JinShanPushEvent.Type.START_MULTI_RTC,
                        "xiuse" + (pkStartInterval == 0 ? hostId : pkStartInterval),
                        ridStr)
        );

        // With status 2 the start waits 500 ms on the handler, which hidePkLayout and resetState
        // can cancel; any other status posts at once.
        if (status == 2) {
            // 需要延迟500毫秒执行
            handler.postDelayed(rtcTask, 500);
        } else {
            // 不需要延迟，直接执行
            rtcTask.run();
        }
    }

    /**
     * Only ranks 1 to 4 set an image; any other value leaves the image from the last bind.
     */
    private void setRankImage(ImageView img, int index) {
        switch (index) {
            case 1:
                img.setImageResource(R.drawable.ic_multi_pk_rank_1);
                break;
            case 2:
                img.setImageResource(R.drawable.room_multi_pk_rank_bg2);
                break;
            case 3:
                img.setImageResource(R.drawable.room_multi_pk_rank_bg3);
                break;
            case 4:
                img.setImageResource(R.drawable.room_multi_pk_rank_bg4);
                break;
        }
    }

    /**
     * Rank 1 gets the highlighted background and every other rank gets the plain one.
     */
    private void setRankBackground(RelativeLayout rank, int index) {
        if (index == 1) {
            rank.setBackgroundResource(R.drawable.room_multi_pk_no1_bg);
        } else {
            rank.setBackgroundResource(R.drawable.room_multi_pk_bg);
        }
    }

    /**
     * Each view's first text size, in pixels as returned by getTextSize, is stored in its tag so
     * it can be restored with COMPLEX_UNIT_PX. Money above 100,000,000 switches to 9dp and 8dp;
     * for example, 150,000,000 shrinks the text, while exactly 100,000,000 keeps the stored sizes.
     */
    private void setMoneyText(final String nick, final long money, TextView tvNick, TextView tvMoney) {
        int hundredMillion = 100000000;
        if (tvNick.getTag() == null) {
            tvNick.setTag(tvNick.getTextSize());
        }
        if (tvMoney.getTag() == null) {
            tvMoney.setTag(tvMoney.getTextSize());
        }
        if (money > hundredMillion) {
            tvNick.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9F);
            tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8F);
        } else {
            tvNick.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) tvNick.getTag());
            tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) tvMoney.getTag());
        }
        tvNick.setText(TextFormatUtils.truncate(nick, 4));
        tvMoney.setText(TextFormatUtils.truncate(money + "", 5));
    }

    /**
     * Joins room ids with underscores in list order, for example 10, 20, 30 gives "10_20_30". An
     * empty list gives an empty string.
     */
    private String joinRoomIds(ArrayList<InvitePkRoomBean> displayRooms) {
        StringBuilder sb = new StringBuilder();
        String ridStr = "";
        if (displayRooms.size() > 0) {
            for (int i = 0; i < displayRooms.size(); i++) {
                sb.append(displayRooms.get(i).roomId);
                if (i != displayRooms.size() - 1) {
                    sb.append("_");
                }
            }
            ridStr = sb.toString().trim();
        }
        return ridStr;
    }

    /**
     * 多房间连麦 PK 时通知更新PK相关布局
     */
    public void notifyPkRelating(RoomInvitePkBean roomInvitePkBean) {
        // Nothing is sent when there is exactly one room; a null list or any other count turns the
        // related layout on and resends the layout position.
        if (roomInvitePkBean.pkRooms == null || roomInvitePkBean.pkRooms.size() != 1) {
            EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT", "PK_TYPE_INVITE_PK", true));
            notifyLayoutPosition();
        }
    }

    /**
     * 倒计时计时器
     */
    private class PkCountDownTimer extends CountDownTimer {
        public PkCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are cut down, not rounded. For example, 299,600 ms gives 299 seconds,
            // which is shown as "04:59".
            int second = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            String time = formatTime(second + "");
            binding.pkTimeText.setText(time);
        }

        @Override
        public void onFinish() {
            // The final tick may not reach zero, so the text is set to "00:00" here.
            binding.pkTimeText.setText("00:00");
        }
    }

    /**
     * 重置所有状态
     */
    public void resetState() {
        // Null checks let this run even on partly set-up state. pkRooms is not cleared, but the
        // derived lists and the activity's mPaiMais and hostId are.
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }

        cancelTimer();
        cancelCountDown();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        pkRoomIds.clear();
        orderedRooms.clear();
        displayRooms.clear();

        activity.mPaiMais.clear();
        activity.hostId = 0;
    }

    /**
     * 格式化时间
     */
    public String formatTime(String time) {
        String hour;
        String minute;
        String second;
        // Under 60 seconds the given string is padded, for example "7" gives "00:07". From 60 to
        // 3599 the result is mm:ss with the normal background, and from 3600 up it is hh:mm:ss
        // with the big background; for example, 3725 gives "01:02:05". Negative values return
        // null. Under 60 seconds the background is not changed.
        Integer temp = Integer.valueOf(time);
        if (temp < 60) {
            if (temp >= 10) {
                return "00:" + time;
            } else {
                return "00:0" + time;
            }
        } else if (60 <= temp && temp < 3600) {
            minute = temp / 60 >= 0 && temp / 60 < 10 ? "0" + temp / 60 : temp / 60 + "";
            second = temp % 60 >= 0 && temp % 60 < 10 ? "0" + temp % 60 : temp % 60 + "";
            binding.pkTimeLayout.setBackgroundResource(R.drawable.icon_multi_pk_normal_time_bg);
            return minute + ":" + second;
        } else if (temp >= 3600) {
            binding.pkTimeLayout.setBackgroundResource(R.drawable.icon_multi_pk_normal_time_big_bg);
            hour = temp / 3600 >= 0 && temp / 3600 < 10 ? "0" + temp / 3600 : temp / 3600 + "";
            minute = temp % 3600 / 60 >= 0 && temp % 3600 / 60 < 10 ? "0" + temp % 3600 / 60 : temp % 3600 / 60 + "";
            second = temp % 3600 % 60 >= 0 && temp % 3600 % 60 < 10 ? "0" + temp % 3600 % 60 : temp % 3600 % 60 + "";
            return hour + ":" + minute + ":" + second;
        } else {
            return null;
        }
    }


    private int pendingIndex = 0;

    /**
     * 设置心愿单开关
     *
     * @param enabled 是否启用心愿单
     */
    public void setWishListEnabled(boolean enabled) {
        // Passes the setting to the activity's wish list manager, and does nothing when there is
        // none.
        if (activity.getWishListManager() != null) {
            activity.getWishListManager().setEnabled(enabled);
        }
    }

    /**
     * 设置心愿单暂停状态
     *
     * @param paused 是否暂停
     */
    public void setWishListPaused(boolean paused) {
        // Pauses or resumes the wish list the same way, and does nothing when the manager is null.
        if (activity.getWishListManager() != null) {
            activity.getWishListManager().setPaused(paused);
        }
    }

}
