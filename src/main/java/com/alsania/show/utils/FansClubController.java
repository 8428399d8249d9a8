/*
 * Builds and drives the fan-club popup for an audio room, for one mic target at a time. show()
 * inflates a bottom popup, lists the mic targets and takes the selected one as currentGiftBean.
 * initBeAddViews() then binds the remaining views and sends two GET requests: the user's closeness
 * state for that target, and the club task rules. The state response fills closenessBean and shows
 * either the joined layout (rank, level, notice, progress bar, pei button) or the join prompt.
 * requestPei(), joinClub() and most task clicks return early until a state response has set
 * closenessBean. Picking another target in the mic list requests the state again, and a response
 * that arrives for a target no longer selected is ignored.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.adapter.FansTaskAdapter;
import com.alsania.chatroom.adapter.FansRoomGiftMicAdapter;
import com.alsania.chatroom.bean.GiftMicBean;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetFansStateParser;
import com.alsania.domain.GetFansTaskParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.FansClosenessBean;
import com.alsania.show.bean.FansTaskBean;
import com.alsania.show.bean.FansVoiceBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.HtmlEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.activity.FansListActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.NoticeDialog;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.FansRoomView;
import com.alsania.view.PopupDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View fields point into the most recently inflated popup, because each show() rebinds them.
 * Callbacks from requests sent for an earlier popup therefore write into the views of the current
 * one.
 */
public class FansClubController {

    private AudioShowActivity activity;
    private Context context;
    private PopupDialog popup;
    private LoginResultInfo loginInfo;
    private TextView peiButton;
    private TextView titleView;
    private TextView beRankMemberView;
    private TextView fansCenterView;
    private TextView beRankView;
    private TextView titleEndView;
    private TextView noticeView;
    private TextView nameView;
    private TextView rankMemberView;
    private TextView reduceAllView;
    private TextView reduceValueView;
    private TextView remarkView;
    private TextView progressView;
    private TextView progressBgView;
    private TextView memberRankView;
    private RecyclerView fansRecycler;
    private List<FansTaskBean> taskList;
    private List<FansVoiceBean> voiceList;
    private FansTaskAdapter taskAdapter;
    private ConstraintLayout beContentLayout;
    private ConstraintLayout joinContentLayout;
    /**
     * Null until a successful state response, and reset to null each time requestFansState runs.
     * The null checks in requestPei, joinClub and the task click handler depend on this.
     */
    private FansClosenessBean closenessBean;
    /**
     * The mic target whose club is shown. show() sets it from the selected list item, and the mic
     * adapter callback replaces it; requestFansState compares responses against it by reference.
     */
    private GiftMicBean currentGiftBean;
    private LoginInfoPrefs configManager;
    private NoticeDialog coinDialog;
    private FansRoomGiftMicAdapter chatRoomGiftMicAdapter;
    private ImageView headView;
    private ImageView beFansHeadView;
    private RecyclerView micRecycler;
    private long currentMicId;
    private FansRoomView roomView;

    public FansClubController(AudioShowActivity showActivity, Context context) {
        taskList = new ArrayList<>();
        voiceList = new ArrayList<>();
        this.activity = showActivity;
        this.context = context;
        loginInfo = PrefsStore.loadLoginInfo(showActivity);
        configManager = LoginInfoPrefs.getInstance();

        // Registration lasts until unregister() is called, so the owner must call it when the
        // controller is no longer used.
        EventBus.getDefault().register(this);
    }

    public void show(List<GiftMicBean> gifMicList,long micId) {
        // Only one popup is kept: an open one is closed before a new one is built and the view
        // fields are rebound.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        LogUtil.info("setMyFansData", "chatRoomGiftMicAdapter:");
        currentMicId=micId;
        popup = new PopupDialog();
        View view = View.inflate(context, com.alsania.ui.R.layout.dialog_voice_fans, null);
        TextView buttonView = view.findViewById(R.id.tv_botton_join);
        titleView = view.findViewById(R.id.tv_fans_title);
        titleEndView = view.findViewById(R.id.tv_fans_title_end);
        peiButton = view.findViewById(R.id.tv_pei);
        noticeView = view.findViewById(R.id.tv_fans_notice);
        ImageView remarkImageView = view.findViewById(R.id.tv_fans_remark);
        beRankMemberView = view.findViewById(R.id.tv_be_fans_rank_member);
        fansCenterView = view.findViewById(R.id.tv_fans_center);
        beRankView = view.findViewById(R.id.tv_be_fans_rank);
        beContentLayout = view.findViewById(R.id.cl_be_content);
        joinContentLayout = view.findViewById(R.id.cl_join_content);
        micRecycler = view.findViewById(R.id.rvMic);

        // When several items are selected, the last one wins. When none is, currentGiftBean keeps
        // whatever value it had before this call.
        for (int i = 0; i < gifMicList.size(); i++) {
            if (gifMicList.get(i).isSelected()) {
                currentGiftBean = gifMicList.get(i);
            }
        }
        remarkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                intent.putExtra("url", "https://www.fanclub.example/static/activityNew/fansRule/html/activityApp.html");
                activity.startActivity(intent);
            }
        });

        // Runs when a different mic target is picked in the list: it switches the target and
        // reloads the state. It returns null because Java callers of a Kotlin Function1 returning
        // Unit may do so.
        chatRoomGiftMicAdapter = new FansRoomGiftMicAdapter(new ArrayList<>(), new Function1<GiftMicBean, Unit>() {
            @Nullable
            @Override
            public Unit invoke(GiftMicBean item1) {
                LogUtil.info("currentGiftBean", "chatRoomGiftMicAdapter:" + item1);
                currentGiftBean = item1;
                requestFansState();
                return null;
            }
        });
        LogUtil.info("setMyFansData", "currentGiftBean:");
        micRecycler.setAdapter(chatRoomGiftMicAdapter);
        // The adapter was created with an empty list; the full target list is loaded into it here.
        chatRoomGiftMicAdapter.replaceAndNotify(gifMicList);

        // Must come after the findViewById calls above, because the state response writes into
        // titleView, beContentLayout and the other fields bound here.
        initBeAddViews(view);//判断是否已加入
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener's false result is treated as the confirming choice, so joinClub
                // runs only then; showNotEnoughCoinDialog uses the same convention.
                Utils.createPopupWindow(context, null, "您是否使用100秀币开通粉丝团", Utils.getStringRes(R.string.negative), Utils.getColorRes(R.color.custom_dialog_negative), Utils.getStringRes(R.string.positive), Utils.getColorRes(com.sjmedia.R.color.custom_dialog_positive), new UserActionListener() {
                    @Override
                    public void userAction(boolean result) {
                        if (!result) {

                            joinClub();
                        }
                    }
                }, true);

            }
        });
        // Showing a window on top of a finishing activity would fail, so in that case the popup is
        // built but never shown.
        if (activity != null && !activity.isFinishing()) {
            popup.show(context, view, 1f, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0);
        }
    }

    /**
     * 初始化数据
     */
    public void initBeAddViews(View view) {
        LogUtil.info("setMyFansData", "initBeAddData:");
        fansRecycler = view.findViewById(R.id.tv_fans_recycle);
        View fansBgView = view.findViewById(R.id.bg_tv_fans);
        View beBgView = view.findViewById(R.id.bg_be_tv_fans);
        reduceValueView = view.findViewById(R.id.tv_reduce_value);
        rankMemberView = view.findViewById(R.id.tv_fans_rank_member);
        roomView = view.findViewById(R.id.iv_fans_icon);
        headView = (ImageView) view.findViewById(R.id.iv_fans_head);
        beFansHeadView = view.findViewById(R.id.iv_be_fans_head);
        reduceAllView = view.findViewById(R.id.tv_reduce_all);
        remarkView = view.findViewById(R.id.tv_fans_remark_);
        nameView = view.findViewById(R.id.tv_fans_name);
        progressBgView = view.findViewById(R.id.tv_card_user_progress_bg);
        progressView = view.findViewById(R.id.tv_card_user_progress);
        memberRankView = view.findViewById(R.id.tv_member_rank);
        // The state response fills the views bound above, so those lookups must come before this
        // call.
        requestFansState();//获取当前用户是否有加入团
        LogUtil.info("setMyFansData", "end:");
        // Both background areas open the fan list with the current closeness bean and the target's
        // name. The bean is still null if no state response has arrived yet.
        beBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FansListActivity.class);
                intent.putExtra("FansClosenessBean", closenessBean);
                intent.putExtra("name", currentGiftBean.getName());
                activity.startActivity(intent);
            }
        });
        fansBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FansListActivity.class);
                intent.putExtra("FansClosenessBean", closenessBean);
                intent.putExtra("name", currentGiftBean.getName());
                activity.startActivity(intent);
            }
        });
        peiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPei();
            }
        });
        requestFansTasks();
        // The adapter wraps taskList itself, so the later clear and add calls in
        // onFansTasksRequestFinish change the adapter's data directly.
        taskAdapter = new FansTaskAdapter(R.layout.item_fans_task, taskList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        fansRecycler.setAdapter(taskAdapter);
        fansRecycler.setLayoutManager(linearLayoutManager);
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops rapid repeated taps so that two navigations are not started.
                if (Utils.isDoubleClick()) {
                    return;
                }
                if (view.getId() == R.id.tv_add_fee) {
                    // The popup is closed before any navigation so that it does not stay over the
                    // next screen.
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    FansTaskBean fansTaskBean = taskList.get(position);
                    // Task types 10 and 88 only open the gift dialog through an event and do not
                    // need closenessBean. Type 20 opens a chat with the target uid, and any other
                    // type opens CardActivity for the target. The last two need a loaded closeness
                    // bean.
                    if (fansTaskBean.getEventTypeId() == 10 || fansTaskBean.getEventTypeId() == 88) {
                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_GIFT_DIALOG, GiftDialogPresenter.currentTabName));
                    } else if (closenessBean == null) {
                        return;
                    } else if (fansTaskBean.getEventTypeId() == 20) {
                        ActivityLauncher.openChatWithUid(activity, "" + closenessBean.getTargetUid());
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, CardActivity.class);
                        // The long target uid is narrowed to int for this extra.
                        intent.putExtra("id", (int) closenessBean.getTargetUid());
                        context.startActivity(intent);
                    }
                }
            }
        });
        LogUtil.info("setMyFansData", "finish:");

    }

    private void requestFansState() {
        HashMap<String, Object> paramsSource = new HashMap<String, Object>();
        // The path is filled with the logged-in user's id and the target's uid, formatted with a
        // fixed locale so that the digits do not depend on the device language.
        String url = String.format(Locale.CHINA, ApiEndpoints.userClosenessDetailPath, loginInfo.getUserId(), currentGiftBean.getUid());
        url = BaseHttpRequest.convertString(url, 1);
        RequestParams params = new RequestParams();
        GetFansStateParser parser = new GetFansStateParser();
        BaseHttpRequest smallGiftRequest = new BaseHttpRequest(url, params, parser, context);
        // Captures the target for this request. Clearing closenessBean straight away keeps pei and
        // join from acting on the previous target's data while the request is pending.
        final GiftMicBean requestedBean = currentGiftBean;
        closenessBean = null;
        smallGiftRequest.sendGet(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object datas) {
                // Reference check against the current target. For example, if the user taps target
                // A and then target B, a late response for A is dropped so that it cannot
                // overwrite B's views.
                if (requestedBean != currentGiftBean) {
                    return;
                }
                HashMap<Object, Object> bodyData = (HashMap<Object, Object>) datas;
                onShowStateRequestFinish(bodyData);
            }
        });
    }

    /**
     * 专属粉丝团校验数据。
     */
    private void onShowStateRequestFinish(HashMap<Object, Object> bodyData) {
        if (bodyData != null) {
            // Status 0 means success. Any other status hides both layouts and shows the server
            // message as a toast.
            int statusCode = (Integer) bodyData.get(ApiEndpoints.statusCodeKey);
            String statusMessage = (String) bodyData.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                closenessBean = (FansClosenessBean) bodyData.get("fansClosenessBean");
                // The activity keeps its own copy of the bean, so other room UI sees the same
                // closeness state.
                activity.setFansClosenessBean(closenessBean);
                if (closenessBean.isJoined()) {
                    LogUtil.info("setMyFansData", "setMyFansData:" + activity.getPeiUid() + "uid:" + closenessBean.getUid() + "targetId:" + closenessBean.getTargetUid());
                    showBeContent(true);
                    beContentLayout.setVisibility(View.VISIBLE);
                    joinContentLayout.setVisibility(View.GONE);
                    // Joined branch: fills rank, club badge, avatar, closeness progress and the
                    // notice. A placeholder notice is used when the club has none.
                    beRankMemberView.setText("成员" + closenessBean.getMemberCount());
                    memberRankView.setText(closenessBean.getRank() + "名");
                    roomView.setRoomFans("" + closenessBean.getClubName(), closenessBean.getClubIcon(), "" + closenessBean.getCurrentLevel());
                    ImageLoader2.loadCircleFromView(currentGiftBean.getAvatar(), headView);
                    nameView.setText(currentGiftBean.getName());
                    reduceValueView.setText("" + closenessBean.getProgress());
                    reduceAllView.setText("" + closenessBean.getClosenessToUpgrade());
                    if (TextUtils.isEmpty(closenessBean.getClubNotice())) {
                        noticeView.setText("团公告：该团暂时还没有公告");
                    } else {
                        noticeView.setText(closenessBean.getClubNotice());
                    }

                    // The pei label and background depend on whether the activity's current pei
                    // uid equals this club's target uid.
                    if (activity.getPeiUid() == closenessBean.getTargetUid()) {
                        peiButton.setText("佩戴中");
                        peiButton.setBackground(activity.getDrawable(R.drawable.shape_voice_unpei));
                    } else {
                        peiButton.setText("佩戴");
                        peiButton.setBackground(activity.getDrawable(R.drawable.shape_voice_pei));
                    }
                    // Combines the day count from getDayCount with the expiry date from
                    // formatDate, both from second-based timestamps.
                    remarkView.setText("成为粉丝" + getDayCount(closenessBean.getJoinTime()) + "天," + formatDate(closenessBean.getExpireTime()) + "到期");
                    // The closeness needed to upgrade is passed as the full-bar value and the
                    // current progress as the filled part.
                    updateProgressBar(closenessBean.getClosenessToUpgrade(), closenessBean.getProgress(), progressView, progressBgView);
                } else {
                    // Not-joined branch: fills the join prompt with the member count, target name
                    // and club name, and shows the join layout instead of the joined layout.
                    rankMemberView.setText("成员" + closenessBean.getMemberCount());//成员人数
                    titleView.setText(currentGiftBean.getName());
                    titleEndView.setText("的" + closenessBean.getClubName());
                    fansCenterView.setText(closenessBean.getClubName());

                    beContentLayout.setVisibility(View.GONE);
                    joinContentLayout.setVisibility(View.VISIBLE);
                    ImageLoader2.loadCircleFromView(currentGiftBean.getAvatar(), beFansHeadView);
                    showBeContent(false);//是否是粉丝
                }
            } else {
                beContentLayout.setVisibility(View.GONE);
                // The join layout is made INVISIBLE rather than GONE, so it keeps its space while
                // the joined layout is removed.
                joinContentLayout.setVisibility(View.INVISIBLE);
                Utils.showToast(context, statusMessage);
            }
        }
    }

    /**
     * 粉丝团任务。
     */
    protected void requestFansTasks() {
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString(ApiEndpoints.closenessRulesPath, 1);
        GetFansTaskParser parser = new GetFansTaskParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendGet(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object datas) {
                HashMap<Object, Object> bodyData = (HashMap<Object, Object>) datas;
                onFansTasksRequestFinish(bodyData);
            }

        });
    }

    private void onFansTasksRequestFinish(HashMap<Object, Object> bodyData) {
        Utils.dismissProgress(activity);
        if (bodyData != null) {
            int statusCode = (Integer) bodyData.get(ApiEndpoints.statusCodeKey);
            String statusMessage = (String) bodyData.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                // A missing entity counts as an empty list, which clears the shown tasks. Only
                // tasks with room type 2 are kept.
                ArrayList<FansTaskBean> tmps = (ArrayList<FansTaskBean>) bodyData.get("entity");
                if (tmps == null) {
                    tmps = new ArrayList<FansTaskBean>();
                }
                taskList.clear();
                for (FansTaskBean t : tmps) {
                    if (t.getRoomType() == 2) {
                        taskList.add(t);
                    }
                }
                taskAdapter.setNewData(taskList);

            } else {
                Utils.showToast(activity, statusMessage);
            }
        }
    }


    /**
     * 佩戴。
     */
    protected void requestPei() {
        // Needs the target room id from a loaded state; without one the tap does nothing.
        if (closenessBean == null) {
            return;
        }
        RequestParams params = new RequestParams();
        // The path combines this room's id with the club's target room id, and the request is sent
        // as JSON rather than GET.
        String url = String.format(Locale.CHINA, ApiEndpoints.fansClubAudioChangePath, activity.roomid, closenessBean.getTargetRoomId());
        url = BaseHttpRequest.convertString(url, 1);
        GetFansStateParser parser = new GetFansStateParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object datas) {
                HashMap<Object, Object> bodyData = (HashMap<Object, Object>) datas;
                onPeiRequestFinish(bodyData);
            }

        });
    }

    private void onPeiRequestFinish(HashMap<Object, Object> bodyData) {
        Utils.dismissProgress(activity);
        if (bodyData != null) {
            int statusCode = (Integer) bodyData.get(ApiEndpoints.statusCodeKey);
            String statusMessage = (String) bodyData.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                FansClosenessBean bean = (FansClosenessBean) bodyData.get("fansClosenessBean");
                // Stores the worn target uid in the activity, so the next state response for this
                // target shows the in-use label.
                activity.setPeiUid(bean.getTargetUid());
                peiButton.setText("佩戴中");
                peiButton.setBackground(activity.getDrawable(R.drawable.shape_voice_unpei));
            } else {
                Utils.showToast(activity, statusMessage);
            }
        }
    }

    /**
     * 加入团。
     */
    protected void joinClub() {
        // Same precondition as requestPei: a tap before the state has loaded is ignored.
        if (closenessBean == null) {
            return;
        }
        RequestParams params = new RequestParams();
        String url = String.format(Locale.CHINA, ApiEndpoints.fansClubAudioOpenPath, activity.roomid, closenessBean.getTargetRoomId());
        url = BaseHttpRequest.convertString(url, 1);
        GetBaseParser parser = new GetBaseParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object datas) {
                HashMap<Object, Object> bodyData = (HashMap<Object, Object>) datas;
                onJoinRequestFinish(bodyData);
            }

        });
    }

    private void onJoinRequestFinish(HashMap<Object, Object> bodyData) {
        Utils.dismissProgress(activity);
        if (bodyData != null) {
            int statusCode = (Integer) bodyData.get(ApiEndpoints.statusCodeKey);
            String statusMessage = (String) bodyData.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                Utils.showToast(activity, activity.getResources().getString(R.string.fans_join_success));
                // On success the room is told through the event to refresh its fan state, and the
                // popup is closed.
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_FANS_STATE));
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            } else if (statusCode == -300008) {
                showNotEnoughCoinDialog(statusMessage);
            } else {
                Utils.showToast(activity, statusMessage);
            }
        }
    }

    private void showNotEnoughCoinDialog(String msg) {
        // A new coin dialog is created only when none exists or the previous one is no longer
        // showing, so repeated failures do not stack dialogs.
        if (coinDialog == null || !coinDialog.isShowing()) {
            coinDialog = Utils.createPopupWindowSimple(activity, null, "您的秀币不足", "取消", Color.parseColor("#007aff"), "获取秀币", Color.parseColor("#007aff"), new UserActionListener() {
                @Override
                public void userAction(boolean result) {
                    if (!result) {
                        ActivityLauncher.openRechargeDefault(activity);
                    }
                }
            });
        }
    }

    public void showBeContent(Boolean isShow) {
        // Only a true argument changes anything. In the false case the caller sets both layouts
        // itself.
        if (isShow) {
            beContentLayout.setVisibility(View.VISIBLE);
            beContentLayout.setVisibility(View.VISIBLE);//成为粉丝
        }
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 for Date. It is formatted in the
     * device's default time zone, so 0 gives 1970年01月01日 in UTC.
     */
    public String formatDate(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormat.format(new Date(time * 1000));
    }

    /**
     * 计算经验条
     */
    private void updateProgressBar(int shortScore, int score, TextView textView, TextView bgView) {
        LogUtil.info("setProgress", "score:" + shortScore + "short_score:" + score);
        // Width is min(score / shortScore × totalWidth, totalWidth). For example, with totalWidth
        // 1000 px, score 30 and shortScore 120 the fill is 250 px, and a score of 150 is capped at
        // 1000. With shortScore 0 the float division gives Infinity, so the bar fills completely.
        if (score > 0) {
            // The background bar is stretched to the screen width minus the margin on both sides,
            // and the fill is measured against that same width.
            int totalWidth = Utils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.titlebar_msg_left_margin) * 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
            layoutParams.width = totalWidth;
            bgView.setLayoutParams(layoutParams);
            if (score <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                int width = (int) Math.min(((float) score / shortScore) * (float) totalWidth, (float) totalWidth);
                textView.setWidth(width);// 进度条
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Divides the seconds value by 86400 and adds one. For example, 172800 gives 3 and 0 gives 1.
     */
    public long getDayCount(long joinTime) {
        long currentTime = joinTime / 86400;
        return currentTime + 1;
    }

    public void unregister() {
        // Without this, EventBus keeps a reference to the controller and, through it, to the
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChestEvent(ChestEvent event) {
        // no chest event type is handled here
        switch (event.type) {
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHtmlEvent(HtmlEvent event) {
        // no html event type is handled here
        switch (event.type) {
            default:
                break;
        }
    }

}
