/*
 * Builds the popup for sending a red packet in a room, in two modes chosen by type: plain (0) or
 * password. createView inflates the main view plus a PopupWindow that lists amounts, then fires
 * service task 200026. The reply comes back through handler into handleResponse, which fills the
 * amount list, preselects the first amount and, in plain mode only, starts a countdown that closes
 * the dialog. The send button validates the input and posts coinAmount, plus the password in
 * password mode, to the room's packetgames endpoint. handleSendResult closes the dialog on success
 * or shows the password rule hint on code -110010.
 */
package com.alsania.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.adapter.RedPacketAmountAdapter;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

public class RedPacketSendDialog implements View.OnClickListener {
    private Context context;
    private View rootView;
    private PopupWindow popupWindow;
    private RelativeLayout jewelLayout;
    private ImageView closeButton;
    /**
     * 发送红包
     */
    private TextView sendButton;

    private Button selectButton;
    private Button passwordSelectButton;

    private LoginResultInfo loginInfo;
    /**
     * 红包类型，0: 普通红包；其他: 口令红包
     */
    private int type = 0;
    /**
     * 发送红包秀币的样式  金额
     */
    private TextView moneyText;
    /**
     * 口令规则提示
     */
    private TextView rulerText;
    /**
     * 口令红包输入口令
     */
    private EditText passwordEdit;


    /**
     * 红包金额列表
     */
    private String[] options;
    /**
     * Holds the amount strings from the 200026 reply, and the list adapter is built over it; it is
     * never cleared, so a repeated reply appends the options again.
     */
    private ArrayList<String> redPackets = new ArrayList<String>();
    /**
     * 组件监听者
     */
    private PopupDialog listener;
    /**
     * Created only in plain mode once the amount list arrives, so it stays null in password mode
     * or before the reply; this is why every cancel checks it first.
     */
    private RedPacketTimer timer;

    /**
     * 红包金额显示
     */

    private TextView jewelText;
    /**
     * 时间显示
     */
    private TextView timeText;
    /**
     * 房间ID
     */
    private int roomId;
    /**
     * 金额选择列表
     */
    private ListView listView;
    private RedPacketAmountAdapter adapter;
    /**
     * Holds the amount that is sent: the first option after loading, then whatever the user picks
     * from the list.
     */
    private int coinAmount;
    private AlertDialog alertDialog;

    public RedPacketSendDialog(Context context, PopupDialog listener, int roomId) {
        this.context = context;
        this.listener = listener;
        this.roomId = roomId;
        loginInfo = PrefsStore.loadLoginInfo(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public View createView() {
        LayoutInflater layoutInflater = Cocos2dxHelper.getActivity().getLayoutInflater();
        View popupWindow_money = layoutInflater.inflate(R.layout.ranklist_popwindow_money, null);
        adapter = new RedPacketAmountAdapter(Cocos2dxHelper.getActivity(), redPackets);
        listView = (ListView) popupWindow_money.findViewById(R.id.popuwindow_listview);
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        // The amount list popup has a fixed size of 141 by 120 dp, converted to pixels for the
        // current screen density.
        popupWindow = new PopupWindow(popupWindow_money, DensityUtil.dpToPx(Cocos2dxHelper.getActivity(), 141.0F),
                DensityUtil.dpToPx(Cocos2dxHelper.getActivity(), 120.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on platform versions that need one for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                popupWindow.dismiss();
                // The chosen string is parsed as the amount and also shown as the label; for
                // example, picking "200" sets coinAmount to 200 and shows "200" in plain mode or
                // "200秀币" in password mode.
                coinAmount = Integer.valueOf(redPackets.get(position));
                if (type == 0) {
                    jewelText.setText(redPackets.get(position));
                } else {
                    moneyText.setText(redPackets.get(position) + "秀币");
                }
                adapter.notifyDataSetChanged();

            }
        });

        rootView = View.inflate(context, R.layout.show_send_red_packet_dialog, null);
        closeButton = (ImageView) rootView.findViewById(R.id.show_send_red_packet_close);
        jewelText = (TextView) rootView.findViewById(R.id.tv_show_jewel1);
        sendButton = (TextView) rootView.findViewById(R.id.show_send_red_packet_send);
        timeText = (TextView) rootView.findViewById(R.id.red_packet_send_time);
        selectButton = (Button) rootView.findViewById(R.id.bt_selecter);
        selectButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        jewelLayout = (RelativeLayout) rootView.findViewById(R.id.layout_jewel);
        closeButton.setOnClickListener(this);
        jewelLayout.setOnClickListener(this);

        // The request is fired before the mode-specific views below are looked up, and its reply
        // writes to jewelText or moneyText, so it relies on the reply being handled after
        // createView returns.
        requestRedPacketInfo();

        TextView title = (TextView) rootView.findViewById(R.id.tv_red_packet_title);

        if (type == 0) {
            title.setText(R.string.tex_red_result_title);
            RelativeLayout showJewel = (RelativeLayout) rootView.findViewById(R.id.show_send_abandon1);
            showJewel.setVisibility(View.VISIBLE);

        } else {
            title.setText(R.string.tex_red_pswd_result_title);
            LinearLayout psswordHasLayout = (LinearLayout) rootView.findViewById(R.id.lv_password_red_bg);
            psswordHasLayout.setVisibility(View.VISIBLE);
            passwordEdit = (EditText) rootView.findViewById(R.id.tv_psd_red_tex);
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit to the password hides the rule hint that a -110010 reply revealed.
                    rulerText.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            moneyText = (TextView) rootView.findViewById(R.id.tv_psd_red_money);
            rulerText = (TextView) rootView.findViewById(R.id.tv_psd_red_ruler);
            // The hint starts hidden and is shown only when the server rejects the password.
            rulerText.setVisibility(View.GONE);

            passwordSelectButton = (Button) rootView.findViewById(R.id.bt_psd_red_eslecter);
            passwordSelectButton.setOnClickListener(this);


        }

        return rootView;
    }

    /**
     * Positions the amount list from the window location of the select button for the current
     * mode, not from the tapped view.
     */
    private void showPopup(View parent) {
        int x[] = new int[2];
        if (type == 0) {
            selectButton.getLocationInWindow(x);
        } else {
            passwordSelectButton.getLocationInWindow(x);
        }

        int popX = x[0];
        int popY = x[1];
        if (type == 0) {
            // With plain mode the popup sits 84 dp left of the button and 20 dp below its top; for
            // example, at density 2 a button at x=500 gives x=332.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, popX - DensityUtil.dpToPx(Cocos2dxHelper.getActivity(), 84.0F),
                    popY + DensityUtil.dpToPx(Cocos2dxHelper.getActivity(), 20.0F));
        } else {
            // Password mode shifts the popup 104 dp left instead of 84 dp, with the same 20 dp
            // drop.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, popX - DensityUtil.dpToPx(Cocos2dxHelper.getActivity(), 104.0F),
                    popY + DensityUtil.dpToPx(Cocos2dxHelper.getActivity(), 20.0F));
        }
        // Setting the adapter again makes the list reread redPackets, which may have grown since
        // the popup was built.
        updateAdapter();

    }

    private void updateAdapter() {
        listView.setAdapter(adapter);
    }

    private void requestRedPacketInfo() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        // Task 200026 carries no parameters; addTask routes its result to handler, and the cast
        // requires the constructor's Context to be a BaseActivity.
        ServiceTask mServiceTask = new ServiceTask(200026, params);
        ((BaseActivity) context).addTask(mServiceTask, context, handler);
    }


    private void sendRedPacket() {
        RequestParams params = new RequestParams();
        params.put("uid", loginInfo.getUserId());
        params.put("coinAmount", coinAmount);
        String roomIdString=roomId+"";
        if (type == 0) {
            // The wire value is 1 for plain and 2 for password, which differs from the field's
            // 0/non-zero encoding.
            params.put("type", 1);
        } else {
            // 校验口令
            params.put("type", 2);
            String password = passwordEdit.getText().toString();
            // The password checks run in order: empty, then whitespace only (for example "   "),
            // then longer than 20 characters; each shows a toast and returns before any request is
            // made.
            if (TextUtils.isEmpty(password)) {
                Utils.showToast(context, "口令不可为空");
                return;
            }
            if (!TextUtils.isEmpty(password) && TextUtils.isEmpty(password.trim())) {
                Utils.showToast(context, "口令不可全部为空格");
                return;
            }
            if (password.length() > 20) {
                Utils.showToast(context, "口令不可超过二十个字");
                return;
            }
            params.put("password", password);
        }
        // The progress dialog is shown only once validation has passed, and handleSendResult
        // dismisses it.
        Utils.showProgressDialog(context);
        // For example, roomId 42 gives the path "games/redpacket/rooms/42/packetgames" before
        // convertString is applied.
        String redpacketUrl = BaseHttpRequest.convertString(String.format("games/redpacket/rooms/%s/packetgames", roomIdString), 1);
        GetBaseParser parser=new GetBaseParser();
        BaseHttpRequest request = new BaseHttpRequest(redpacketUrl, params,parser, context);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest mHttpRequest, Object resultObject) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) resultObject;
                handleSendResult(result);
            }
        });
    }

    private void handleSendResult(HashMap<Object, Object> result) {
        // Dismissed before the null check, so the progress indicator goes away even when there is
        // no result.
        Utils.dismissProgress(context);
        if (result != null) {
            int statusCode = (int) result.get(ApiEndpoints.statusCodeKey);
            String messageString=(String) result.get(ApiEndpoints.messageKey);
            // Status 0 means success: the server message is shown, the countdown is stopped so its
            // onFinish cannot close the dialog again, and the popup is closed.
            if (statusCode == 0) {
                Utils.showToast(context, messageString);
                if (timer != null) {
                    timer.cancel();
                }
                listener.close();
            } else if (statusCode == -110010) {
                // 显示口令规则提示
                if (rulerText != null) {
                    // rulerText exists only in password mode, so in plain mode this code is
                    // silently ignored.
                    rulerText.setVisibility(View.VISIBLE);

                }
            } else {
                Utils.showToast(context, messageString);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isDoubleClick reports as repeats are dropped before any action runs.
        if (Utils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.show_send_red_packet_close:
                if (null != alertDialog && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                if (listener != null && listener.isOpen()) {
                    // Close is guarded by isOpen here and in the timer, and the timer is cancelled
                    // so it cannot fire after a manual close.
                    listener.close();
                }
                if (timer != null) {
                    timer.cancel();
                }
                break;
            // The jewel row and the plain select button both open the same picker.
            case R.id.layout_jewel:
            case R.id.bt_selecter:
                showPopup(v);
                break;
            case R.id.bt_psd_red_eslecter:
                showPopup(v);
                break;

            case R.id.show_send_red_packet_send:
                sendRedPacket();

                break;
        }

    }

    /**
     * Counts down the server-given send window in plain mode, refreshing the label each second and
     * closing the popup when it runs out.
     */
    private class RedPacketTimer extends CountDownTimer {

        public RedPacketTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (null != alertDialog && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            if (listener != null && listener.isOpen()) {
                listener.close();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division floors the remaining time; for example, 29,998 ms shows 29 seconds.
            int second = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            timeText.setText("恭喜您获得一次发红包的资格，" + second + "秒后本窗口自动关闭");

        }
    }

    /**
     * Created without a Looper argument, so it delivers on the looper of the thread that
     * constructs the dialog. what carries the task id, obj carries the result map, and arg1 is
     * passed but unused.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler != null) {
                handleResponse(msg.what, msg.obj, msg.arg1);
            }
        }

    };

    /**
     * args[0] is the task id and args[1] is the result map, matching the order used in
     * handleMessage.
     */
    private void handleResponse(Object... args) {
        int taskId = (int) args[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) args[1];
        if (result != null) {
            int statusCode = (int) result.get(ApiEndpoints.statusCodeKey);
            String messageString=(String) result.get(ApiEndpoints.messageKey);
            switch (taskId) {
                case 200026:
                    if (statusCode == 0) {
                        String text = (String) result.get("redPacket");
                        int seconds = (int) result.get("redPacketSendTime");
                        // The options are split on single spaces; for example, "100 200 500" gives
                        // three options and preselects 100.
                        options = text.split(" ");
                        for (int i = 0; i < options.length; i++) {

                            redPackets.add(options[i]);
                        }
                        coinAmount = Integer.valueOf(options[0]);
                        if (type == 0) {
                            jewelText.setText(coinAmount + "");
                            // Multiplying by the long 1000L avoids int overflow; for example, 30
                            // seconds becomes a 30,000 ms countdown that ticks every 1,000 ms.
                            timer = new RedPacketTimer(seconds * 1000L, 1000L);
                            timer.start();
                        } else {
                            moneyText.setText(coinAmount + "秀币");
                        }

                    } else {
                        Utils.showToast(context, messageString);
                        // A failed load shows the server message and closes the dialog, since
                        // there are no amounts to offer.
                        listener.close();
                    }

                    break;

            }
        }

    }

}
