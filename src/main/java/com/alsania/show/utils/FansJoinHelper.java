/*
 * Shows a bottom popup that invites the viewer of a live room to join the current anchor's fan
 * club, and sends the join request. setAnchor must be called before showJoinDialog, because the
 * popup reads the anchor's avatar and nickname without a null check. Tapping join first asks for
 * confirmation, then requestJoin calls the join endpoint for activity.roomid, and handleJoinResult
 * acts on the status code. Status 0 posts a RoomUIMainEvent, -300008 opens a recharge prompt, and
 * other codes show the server message. The helper registers on EventBus when it is built, and
 * unregister removes that registration.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.FansClosenessBean;
import com.alsania.show.bean.FansTaskBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.HtmlEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.activity.FansListActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.NoticeDialog;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansJoinHelper {
    private PopupDialog dialog;
    private AudioShowActivity activity;
    private Context context;
    private AnchorBean anchor;
    private int pageSize = 20;
    private TextView rankMemberText, centerText;
    private ShareManager helper;
    private List<FansTaskBean> taskList = new ArrayList<>();
    private LoginResultInfo loginInfo;
    private LoginInfoPrefs configManager;
    /**
     * Kept so that a second recharge prompt is not stacked over one already showing.
     */
    private NoticeDialog tipDialog;

    public FansJoinHelper(AudioShowActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        loginInfo = PrefsStore.loadLoginInfo(activity);
        configManager = LoginInfoPrefs.getInstance();
        helper = new ShareManager(this.activity);
        EventBus.getDefault().register(this);
    }

    /**
     * Must be set before showJoinDialog, which dereferences the anchor directly.
     */
    public void setAnchor(AnchorBean mCurrentAnchor) {
        this.anchor = mCurrentAnchor;
    }

    // 加入任务团
    public void showJoinDialog(final FansClosenessBean fansInfo) {
        // Close any popup from an earlier call before the field is replaced, so the old one can't
        // be left unreachable on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PopupDialog();
        View view = View.inflate(context, R.layout.dialog_room_fans, null);
        TextView tvJoin = (TextView) view.findViewById(R.id.tv_botton_join);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_fans_title);
        TextView tvTitleEnd = (TextView) view.findViewById(R.id.tv_fans_title_end);
        ImageView tvRemark = (ImageView) view.findViewById(R.id.tv_fans_remark);
        ImageView ivHeadPic = (ImageView) view.findViewById(R.id.iv_fans_head);
        rankMemberText = (TextView) view.findViewById(R.id.tv_fans_rank_member);
        centerText = (TextView) view.findViewById(R.id.tv_fans_center);
        // The header shows the stored anchor, while the club name, member count and center label
        // come from fansInfo.
        ImageLoader2.loadCircleFromView(anchor.getAnchor_avatar(), ivHeadPic);
        tvTitle.setText(anchor.getAnchor_nickname());
        tvTitleEnd.setText("的" + fansInfo.getClubName());
        rankMemberText.setText("成员" + fansInfo.getMemberCount());
        centerText.setText(fansInfo.getClubName());

        View bgTvfans = view.findViewById(R.id.bg_tv_fans);

        // The rules icon opens HtmlDisplayActivity on a fixed page, passed in the "url" extra.
        tvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                intent.putExtra("url", "https://www.livestream.example/static/activityNew/fansRule/html/activityApp.html");
                activity.startActivity(intent);
            }
        });
        bgTvfans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member list gets the whole fansInfo bean under the key "FansClosenessBean",
                // plus the nickname read from the activity's mCurrentAnchor rather than from the
                // anchor field.
                Intent intent = new Intent(context, FansListActivity.class);
                intent.putExtra("FansClosenessBean", fansInfo);
                intent.putExtra("name", activity.mCurrentAnchor.getAnchor_nickname());
                activity.startActivity(intent);
            }
        });
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining takes two steps: this prompt asks whether to spend 100 coins, and
                // requestJoin runs only when the user does not cancel.
                Utils.createPopupWindow(context, null, "您是否使用100秀币开通粉丝团", Utils.getString(R.string.negative),
                        Utils.getColor(R.color.custom_dialog_negative),
                        Utils.getString(R.string.positive),
                        Utils.getColor(com.sjmedia.R.color.custom_dialog_positive), new UserActionListener() {
                            @Override
                            public void userAction(boolean cancel) {
                                if (!cancel) {
                                    requestJoin();
                                }
                            }
                        }, true);
            }
        });

        // Shown only while the activity is alive and not finishing; otherwise the built view is
        // dropped.
        if (activity != null && !activity.isFinishing()) {
            dialog.show(context, view, 1f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }
    }

    /**
     * 任务团 - 接口
     */
    protected void requestJoin() {
        RequestParams params = new RequestParams();
        // The room id comes from the activity's roomid, not from fansInfo or the anchor; it is
        // formatted with a fixed locale and then run through convertString with argument 1.
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, ApiEndpoints.fansClubJoinPath, activity.roomid), 1);
        GetBaseParser parser = new GetBaseParser();
        BaseHttpRequest httpRequest = new BaseHttpRequest(url, params, parser, activity);
        httpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                // The parser result is assumed to be a HashMap; a null result is ignored by
                // handleJoinResult.
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                handleJoinResult(map);
            }
        });
    }

    private void handleJoinResult(HashMap<Object, Object> map) {
        Utils.dismissProgress(activity);
        if (map != null) {
            int code = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            // Status 0 is success; the popup stays open for every other code.
            if (code == 0) {
                //加入成功
                Utils.showToast(activity, activity.getResources().getString(R.string.fans_join_success));
                // UPDATE_FANS_STATE tells the room UI to refresh its fan-club state after the
                // join, before this popup closes.
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_FANS_STATE));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else if (code == -300008) {
                showCoinDialog(message);
            } else {
                Utils.showToast(activity, message);
            }
        }
    }

    //秀币不足
    private void showCoinDialog(String message) {
        // Return early while a prompt is already up, so repeated failures don't stack dialogs.
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        tipDialog = Utils.createPopupWindowSimple(activity, null, "您的秀币不足", "取消", Color.parseColor("#007aff"), "获取秀币",
                Color.parseColor("#007aff"), new UserActionListener() {
                    @Override
                    public void userAction(boolean cancel) {
                        // Only the positive choice opens the default recharge screen; cancelling
                        // does nothing further here.
                        if (!cancel) {
                            // 打开充值界面
                            ActivityLauncher.openRechargeDefault(activity);
                        }
                    }
                });
    }

    /**
     * Until this runs, EventBus keeps this helper registered and holds a reference to it, along
     * with its activity.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChestEvent(ChestEvent event) {
        switch (event.type) {

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHtmlEvent(HtmlEvent event) {
        switch (event.type) {

            default:
                break;
        }
    }
}
