/*
 * Shows a centered confirmation popup for leaving a fan club and sends the leave request to the
 * server. showExitDialog fills the popup from a FansClosenessBean and wires its right button to
 * requestExit, whose JSON reply goes to handleExitResult. On status 0 that handler shows a toast,
 * posts an EmptyEvent and closes the popup. The one dialog field is shared by the builder, the
 * cancel button and the result handler, so each acts on the current popup.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.domain.GetBaseParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.FansClosenessBean;
import com.alsania.show.bean.FansTaskBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.EmptyEvent;
import com.alsania.show.event.HtmlEvent;
import com.alsania.ui.R;
import com.alsania.ui.activity.MyFansActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.NumberFormatter;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansExitHelper {
    /**
     * Only the latest popup is kept; showExitDialog closes an open one before replacing it, so
     * this helper shows at most one exit popup at a time.
     */
    private PopupDialog dialog;
    private MyFansActivity activity;
    private Context context;
    private int pageSize = 20;
    private TextView carText, giftText, levelText, carValueText, giftValueText, levelValueText;
    private ShareManager shareHelper;
    private List<FansTaskBean> taskList = new ArrayList<>();
    private LoginResultInfo loginInfo;
    private LoginInfoPrefs configManager;

    public FansExitHelper(MyFansActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        // Login info is read from stored preferences once, at construction.
        loginInfo = PrefsStore.loadLoginInfo(activity);
        configManager = LoginInfoPrefs.getInstance();
        // Registering is what lets onChestEvent and onHtmlEvent receive posts; the default
        // EventBus then holds a reference to this helper.
        EventBus.getDefault().register(this);
    }

    // 退团
    public void showExitDialog(final FansClosenessBean fansInfo) {
        // Close a popup left open by an earlier call before the field is overwritten, or it could
        // no longer be dismissed through this helper.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PopupDialog();
        View view = View.inflate(context, R.layout.dialog_exit_room_fans, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_fans_title);
        TextView tvRemark = (TextView) view.findViewById(R.id.tv_fans_remark);
        carText = (TextView) view.findViewById(R.id.tv_fans_car);
        giftText = (TextView) view.findViewById(R.id.tv_fans_gift);
        levelText = (TextView) view.findViewById(R.id.tv_fans_level);
        carValueText = (TextView) view.findViewById(R.id.tv_fans_car_value);
        giftValueText = (TextView) view.findViewById(R.id.tv_fans_gift_value);
        levelValueText = (TextView) view.findViewById(R.id.tv_fans_level_value);
        Button btnLeft = (Button) view.findViewById(R.id.btn_custom_notice_dialog_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_custom_notice_dialog_right);

        tvTitle.setText(fansInfo.getNickname() + "的" + fansInfo.getClubName());
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open after this tap; only handleExitResult closes it, and only
                // on status 0.
                requestExit(fansInfo.getTargetRoomId());
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Membership length comes from joinDays; for example, a join time of 172800 gives 3 days.
        carValueText.setText(joinDays(fansInfo.getJoinTime()) + "天");
        giftValueText.setText(NumberFormatter.formatCount(fansInfo.getCloseness()) + "");
        levelValueText.setText(fansInfo.getClosenessLevel() + "级");

        // The view is built either way, but it is shown only while the activity is still alive and
        // not finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show(context, view, 1f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    //距离加入天数
    public long joinDays(long formatDateTime) {
        LogUtil.info("setProgress", "formatDateTime:" + formatDateTime);
        // Integer division by 86400, the seconds in a day, drops any partial day, and the +1
        // counts it as day one: 0 gives 1, 86399 gives 1, 90000 gives 2.
        long i = formatDateTime / 86400;
        return i + 1;
    }

    /**
     * 退团
     */
    protected void requestExit(long roomId) {
        RequestParams params = new RequestParams();
        // The room id is formatted into the leave endpoint path with a fixed locale so the digits
        // don't depend on device settings, then passed through convertString with argument 1 to
        // build the URL.
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, ApiEndpoints.fansClubExitPath, roomId), 1);
        GetBaseParser parser = new GetBaseParser();
        BaseHttpRequest httpRequest = new BaseHttpRequest(url, params, parser, activity);
        httpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                // The result from GetBaseParser is assumed to be a HashMap; a null result reaches
                // handleExitResult, which does nothing with it.
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                handleExitResult(map);
            }
        });
    }

    private void handleExitResult(HashMap<Object, Object> map) {
        Utils.dismissProgress(activity);
        if (map != null) {
            int code = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            // Status 0 is success; any other code only shows the server's message and leaves the
            // popup open, so the user can try again or cancel.
            if (code == 0) {
                //退出成功
                Utils.showToast(activity, activity.getResources().getString(R.string.fans_exit_success));
                // EmptyEvent carries no data; it only tells other subscribers that a leave
                // succeeded.
                EventBus.getDefault().post(new EmptyEvent());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                Utils.showToast(activity, message);
            }
        }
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
            case USER_SHARE: {
                // Sharing runs only when a ShareManager has been assigned to shareHelper;
                // otherwise USER_SHARE is ignored.
                if (shareHelper != null) {
                    shareHelper.share();
                }
            }
            break;
            default:
                break;
        }
    }
}
