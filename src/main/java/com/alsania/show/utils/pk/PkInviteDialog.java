/*
 * Shows an incoming PK invitation at the bottom of the room and sends the anchor's accept, decline
 * or give-up choice to the server. The constructor builds the content from a RoomPkInviteBean.
 * With status 1 the dialog opens straight into the waiting state; otherwise it shows accept and
 * decline buttons and a countdown of validSeconds that closes the dialog at zero. Clicks go
 * through submitOperation, whose response switches to the waiting state, closes the dialog or
 * shows the server's message. The dismiss listener stops the countdown.
 */
package com.alsania.show.utils.pk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;
import com.alsania.config.ImageLoader2;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.RoomPkInviteBean;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LevelIconListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PkInviteDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private LinearLayout stateLayout;
    private TextView giveUpButton;
    private TextView waitingText;
    /**
     * Created only when the dialog opens in the undecided state; cleared when the dialog is
     * dismissed.
     */
    private CountDownTimer countDownTimer;

    public PkInviteDialog(Context context, RoomPkInviteBean pkInviteBean) {
        super(context, R.style.dialog_transparent);

        View contentView = buildContent(pkInviteBean);
        setContentView(contentView);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width and 334 dp high, anchored to the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(334.0F));
        setOnDismissListener(this);
    }

    private View buildContent(RoomPkInviteBean pkInviteBean) {
        View view = View.inflate(getContext(), R.layout.room_receive_invite_pk_layout, null);
        ImageView avatarImageView = view.findViewById(R.id.iv_anchor_avatar);
        ImageView levelImageView = view.findViewById(R.id.tv_anchor_level);
        TextView anchorRoomIdTextView = view.findViewById(R.id.tv_anchor_room_id);
        TextView declineButton = view.findViewById(R.id.tv_decline_invite);
        TextView pkTimeTextView = view.findViewById(R.id.tv_pk_time);
        TextView nickNameTextView = view.findViewById(R.id.tv_nickname);
        stateLayout = view.findViewById(R.id.ll_pk_state);
        TextView acceptButton = view.findViewById(R.id.tv_accept_pk_invite);
        giveUpButton = view.findViewById(R.id.tv_give_up_pk_invite);
        waitingText = view.findViewById(R.id.tv_wait_open);

        // Starts from the undecided layout; the status check below settles the final visibility.
        waitingText.setVisibility(View.GONE);
        giveUpButton.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);

        ImageLoader2.loadCircle(getContext(), pkInviteBean.avatar, avatarImageView);
        ImageLoader.getInstance(getContext()).displayShowImage(pkInviteBean.anchorLevelUrl, levelImageView, new LevelIconListener(levelImageView, 2, getContext()));

        pkTimeTextView.setText("邀请PK(" + pkInviteBean.time + "分钟)");
        nickNameTextView.setText(pkInviteBean.nickName);
        anchorRoomIdTextView.setText("房间号:" + pkInviteBean.roomId);
        waitingText.setText("等待房主开启PK...");
        giveUpButton.setText("放弃PK");
        giveUpButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        // Sets the starting label so it shows the full time before the first tick.
        declineButton.setText("拒绝(" + pkInviteBean.validSeconds + "s)");
        // Status 1 gives the same waiting layout that a confirmed accept produces, and no
        // countdown runs in that case.
        if (pkInviteBean.status == 1) {
            waitingText.setVisibility(View.VISIBLE);
            giveUpButton.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.GONE);
        } else {
            waitingText.setVisibility(View.GONE);
            giveUpButton.setVisibility(View.GONE);
            stateLayout.setVisibility(View.VISIBLE);
            int seconds = pkInviteBean.validSeconds;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Ticks every second for validSeconds; with 30 the timer runs for 30000 ms.
            countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String pageNumber = String.valueOf(millisUntilFinished);
                    // Whole seconds left, truncated: 9400 ms gives 9. Anything under 1000 ms gives
                    // 0 and takes the closing branch, which also posts UPDATE_PK_ICON with false.
                    int receiveSecond = Integer.parseInt(pageNumber) / 1000;
                    if (receiveSecond > 0) {
                        declineButton.setText("拒绝(" + receiveSecond + "s)");
                    } else {
                        dismiss();
                        countDownTimer.cancel();
                        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, false));
                    }
                }

                @Override
                public void onFinish() {
                    // Closes the dialog if the ticks never reached the zero branch; unlike that
                    // branch, it posts no icon event.
                    dismiss();
                }
            };

            countDownTimer.start();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Give-up and decline share code 3; accept sends 2.
        switch (view.getId()) {
            case R.id.tv_give_up_pk_invite:
            case R.id.tv_decline_invite:
                submitOperation(3);
                break;
            case R.id.tv_accept_pk_invite:
                submitOperation(2);
                break;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    // operateCode: 2 接受邀请，3 拒绝或放弃
    private void submitOperation(int operateCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("operateCode", operateCode);
        // pkTypeCode is always 3 here; only operateCode varies.
        requestParams.put("pkTypeCode", 3);
        // The endpoint path is built from pkInvitedOperatePath with the argument 1, and the
        // request is sent as JSON.
        String apiPath = BaseHttpRequest.convertString(ApiEndpoints.pkInvitedOperatePath, 1);
        ResponseParser responseParser = new ResponseParser(1);
        BaseHttpRequest basicHttpRequest = new BaseHttpRequest(apiPath, requestParams, responseParser, getContext());
        basicHttpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object data) {
                // Responses that are not a JSONObject are ignored.
                if (data instanceof JSONObject) {
                    JSONObject response = (JSONObject) data;
                    int statusCode = response.optInt(ApiEndpoints.statusCodeKey);
                    // A status equal to ApiEndpoints.pendingCount counts as success. Any other
                    // status shows the server's message as a toast and leaves the dialog as it is.
                    if (statusCode == ApiEndpoints.pendingCount) {
                        // A confirmed accept keeps the dialog open in the waiting state with the
                        // countdown stopped, so the give-up button can still send code 3.
                        if (operateCode == 2) {
                            waitingText.setVisibility(View.VISIBLE);
                            giveUpButton.setVisibility(View.VISIBLE);
                            stateLayout.setVisibility(View.GONE);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        } else if (operateCode == 3) {
                            // A confirmed decline or give-up clears the PK icon and closes the
                            // dialog.
                            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_PK_ICON, false));
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            dismiss();
                        }
                    } else {
                        String message = response.optString(ApiEndpoints.messageKey);
                        ToastUtils.showShort(message);
                    }
                }
            }
        });
    }


}
