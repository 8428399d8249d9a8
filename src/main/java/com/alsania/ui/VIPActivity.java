/*
 * Shows the VIP screen: a pull-to-refresh list of VIP offers under a header with the current VIP
 * description, info text and the VIPs the user already owns, and handles the purchase and payment
 * replies that come back for it. Every network reply arrives in refresh, which dispatches on the
 * task code: 10078 fills the header and list, 10079 and 10080 report a purchase and reload, and
 * 10076 starts a blocking payment call on a worker thread whose result comes back through
 * payHandler. The refreshing flag links onHeaderRefresh and refresh so only one list request is
 * pending at a time. init must load loginInfo before the first refresh, because that request reads
 * the user's gender from it.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.VipBoardAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MineVIP;
import com.alsania.domain.VIPDetial;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.ServiceTask;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserSession;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VIPActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    private Button navLeftButton;
    private LoginResultInfo loginInfo;
    private PullToRefreshView refreshView;
    private ListView listView;
    private LinearLayout headerView;
    private TextView infoView;
    private TextView descView;
    private LinearLayout ownedContainer;

    /**
     * Backing list shared with vipAdapter; refresh edits it in place with clear and addAll instead
     * of replacing it, so the adapter keeps seeing the same list object. onDestroy empties it and
     * sets it to null.
     */
    private List<VIPDetial> vipList = new ArrayList<VIPDetial>();
    private VipBoardAdapter vipAdapter;

    /**
     * The payment progress dialog now on screen, or null; dismissProgressDialog closes it and
     * resets the field, so a second call does nothing.
     */
    private ProgressDialog progressDialog = null;

    ImageLoader imageLoader;

    ConfigProvider vipProvider;

    /**
     * True from the moment onHeaderRefresh sends a 10078 request until refresh receives any reply;
     * while it is true, further pull gestures send nothing.
     */
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_content);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts the refresh view's header refresh again each time the activity comes back from
        // being stopped, the same step init ends with, so the VIP data is requested afresh.
        refreshView.headerRefreshing();
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        vipProvider = ConfigProvider.getInstance();

        TextView titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText(getString(R.string.vip_service));
        navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        navLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_vip_content);
        LayoutInflater inflater = LayoutInflater.from(this);
        headerView = (LinearLayout) inflater.inflate(R.layout.vip_content_header, null);
        // The header stays hidden until the first successful 10078 reply fills it, so a blank
        // header never shows while loading. It is added before setAdapter, which ListView requires
        // on older Android versions.
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        // The adapter is built over vipList itself, so what refresh puts into that list is what it
        // draws after notifyDataSetChanged.
        vipAdapter = new VipBoardAdapter(this, vipList, null);
        listView.setAdapter(vipAdapter);

        descView = (TextView) headerView.findViewById(R.id.tv_vip_desc);
        infoView = (TextView) headerView.findViewById(R.id.tv_vip_info);
        ownedContainer = (LinearLayout) headerView.findViewById(R.id.ll_vip_content_myvip);

        // Must be loaded before the refresh below, since onHeaderRefresh reads the gender from
        // loginInfo.
        loginInfo = PrefsStore.loadLoginInfo(this);
        refreshView.headerRefreshing();
    }

    @Override
    public void refresh(Object... msg) {
        // The flag is cleared for every reply code, not only 10078, so any reply reopens the gate
        // for the next list request.
        refreshing = false;
        refreshView.onHeaderRefreshComplete();
        Utils.dismissProgress(this);
        // msg[0] is the task code and msg[1] the reply map; a null map leaves only the spinner and
        // the refresh state reset.
        int code = (Integer) msg[0];
        HashMap<Object, Object> reply = (HashMap<Object, Object>) msg[1];
        if (reply != null) {
            Integer statusCode = (Integer) reply.get(ApiEndpoints.statusCodeKey);
            String message = (String) reply.get(ApiEndpoints.messageKey);

            switch (code) {
                case 10078:
                    // Only on success does the header become visible. When vips is missing, the
                    // old offers stay in the list and are only redrawn.
                    if (statusCode == 0) {
                        bindVipInfo(reply);
                        List<VIPDetial> vipBoards = (List<VIPDetial>) reply.get("vips");
                        if (vipBoards != null) {
                            vipList.clear();
                            // The adapter's cachedViews is cleared together with the list, so both
                            // match the new items.
                            vipAdapter.cachedViews.clear();
                            vipList.addAll(vipBoards);
                        }
                        headerView.setVisibility(View.VISIBLE);
                        vipAdapter.notifyDataSetChanged();
                    }else {
                        Utils.showToast(this, message);
                    }
                    break;
                case 10076:
                    payPending = false;
                    // With ret equal to 0, retmsg is URL-decoded and handed to PayTask.pay; with
                    // any other ret, retmsg is shown as text in the recharge alert.
                    if(statusCode==0){
                        Integer status = (Integer) reply.get("ret");
                        String sign = (String) reply.get("retmsg");
                        if (status != null && status == 0) {
                            final Runnable payRunnable = new Runnable() {  //多线程来异步获取支付宝SDK交易信息的字符串，不然会阻塞 UI线程
                                @Override
                                public void run() {
                                    String orderInfo = URLDecoder.decode(sign);
                                    PayTask alipay = new PayTask(VIPActivity.this);
                                    // pay blocks until the payment flow finishes and returns its
                                    // result string. That string is posted with what = 1 to
                                    // payHandler, because only the main thread may touch the
                                    // dialogs and toasts that follow.
                                    String result = alipay.pay(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };
                            // 启动支付宝SDK交易线程
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            // Any earlier payment dialog is closed first so progressDialog tracks
                            // only this one; payHandler dismisses it when the result arrives.
                            dismissProgressDialog();
                            progressDialog = showProgressDialog(this, null,
                                    getString(R.string.paying), false, true);

                        } else {
                            showRechargeAlert(sign);
                        }
                    }else {
                        Utils.showToast(this, message);
                    }
                    break;
                case 10080:
                    if (statusCode == 0) {
                        int type = (Integer) reply.get("type");
                        String sign = (String) reply.get("retmsg");
                        int vip = (Integer) reply.get("vip");
                        // type 1 is treated as success: the list is reloaded and the session's VIP
                        // level is set from the reply's vip value. Any other type shows retmsg in
                        // a prompt whose positive button opens the recharge screen. A non-zero
                        // status shows nothing.
                        if (type == 1) {
                            refreshView.headerRefreshing();
                            UserSession.getInstance().setVipLevel(vip);
                            Utils.showToast(this, getString(R.string.buy_success));
                        } else {
                            showPromptDialog(sign);
                        }
                    }
                    break;
                case 10079:
                    // The message is toasted whatever the status, and only a success also reloads
                    // the list. These requests are sent by showBuyConfirmDialog.
                    Utils.showToast(this, message);
                    if (statusCode == 0) {
                        refreshView.headerRefreshing();
                    }
                    break;
            }
        }
    }

    /**
     * 绑定数据
     */
    private void bindVipInfo(HashMap<Object, Object> obj) {
        // Fills the header from a 10078 reply: curr_desc and info go to the two text views, then
        // one row for each owned VIP is inflated into ownedContainer.
        descView.setText((String) obj.get("curr_desc"));
        infoView.setText((String) obj.get("info"));

        // VIP页面已购许的VIP
        List<MineVIP> list = (List<MineVIP>) obj.get("owns");
        // btn_show is read once for all rows. With 1, each row shows its button labelled with
        // btn_des, opening a confirm dialog for that row's VIP. With 2, the button is hidden. Any
        // other value leaves the button as the row layout declares it.
        int btnShow = (Integer) obj.get("btn_show");
        // When owns is null or empty, the container is not cleared, so the rows from the previous
        // reply stay on screen.
        if (list != null && list.size() > 0) {
            ownedContainer.removeAllViews();
            for (int i = 0, vipSize = list.size(); i < vipSize; i++) {
                View vipView = View.inflate(this, R.layout.vip_mine_item, null);
                ImageView imgIcon = (ImageView) vipView.findViewById(R.id.iv_vip_content_vip_icon);
                TextView tvDesc = (TextView) vipView.findViewById(R.id.tv_vip_content_desc);
                TextView tvBtn = (TextView) vipView.findViewById(R.id.tv_vip_btn);
                // vipId and alertDes are copied into finals for each row, so each button's handler
                // confirms its own VIP; for example, with rows for vip 3 and vip 5, the second
                // row's button sends vid 5.
                final int vipId = list.get(i).getVip();
                // The icon URL comes from ConfigProvider for this VIP id, with a second argument
                // of 0.
                imageLoader.displayImage(vipProvider.getVipIconUrl(vipId, 0), imgIcon);
                tvDesc.setText(list.get(i).getVdes());
                final String alertDes = list.get(i).getAlert_des();
                if (btnShow == 1) {
                    tvBtn.setVisibility(View.VISIBLE);
                    tvBtn.setText(list.get(i).getBtn_des());
                    tvBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showBuyConfirmDialog(alertDes, vipId);
                        }
                    });
                } else if (btnShow == 2) {
                    tvBtn.setVisibility(View.GONE);
                }
                ownedContainer.addView(vipView);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull is dropped while an earlier 10078 request still waits for its reply; refresh
        // clears the flag.
        if (!refreshing) {
            refreshing = true;
            HashMap<Object, Object> hashMap = new HashMap<>();
            hashMap.put("gender", loginInfo.getGender());
            addTask(new ServiceTask(10078, hashMap), this);
        }
    }

    @Override
    protected void onDestroy() {
        // The list is emptied and dropped and the adapter released before the base class tears
        // down the activity.
        if (vipList != null) {
            vipList.clear();
            vipList = null;
        }
        if(vipAdapter!=null){
            vipAdapter.release();
        }
        super.onDestroy();
    }

    /**
     * Shown for a 10080 reply whose type isn't 1; the positive button opens the recharge screen,
     * and the negative one only closes the dialog.
     */
    private void showPromptDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.positive),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityLauncher.openRechargeDefault(VIPActivity.this);
                            }
                        })
                .setNegativeButton(getString(R.string.negative),
                        null
                );

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks the user to confirm with the row's alert text; confirming sends a 10079 request with
     * vid, and its reply is handled in refresh.
     */
    private void showBuyConfirmDialog(String msg, final int vipId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.positive),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                HashMap<Object, Object> hashMap = new HashMap<>();
                                hashMap.put("vid", vipId);
                                addTask(new ServiceTask(10079, hashMap), VIPActivity.this);
                            }
                        })
                .setNegativeButton(getString(R.string.negative),
                        null
                );

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示进度提示
     *
     * @param context 上下文实例
     * @param title   标题
     * @param message 消息内容
     * @return ProgressDialog
     */
    public ProgressDialog showProgressDialog(Context context,
                                             CharSequence title, CharSequence message, boolean indeterminate,
                                             boolean cancelable) {
        // Builds and shows the dialog at once and returns it, so the caller can keep it in
        // progressDialog for a later dismiss.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    void dismissProgressDialog() {
        // Exceptions from dismiss are caught and printed, so closing the dialog never stops the
        // caller.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean payPending;

    /**
     * 支付平台回调
     */
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created along with the activity on the main thread, so handleMessage
            // runs there and may dismiss dialogs and show toasts.
            try {
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        dismissProgressDialog();
                        String cut_1 = "resultStatus={";
                        String cut_2 = "};memo=";

                        // The status is the text between resultStatus={ and };memo=; for example,
                        // resultStatus={abc};memo={} gives abc. If either marker is missing,
                        // substring throws, the catch below prints it, and no toast appears.
                        int star = result.indexOf(cut_1);
                        int end = result.indexOf(cut_2);

                        String status = result.substring(star + cut_1.length(), end);

                        String success = "success=\"true\"";
                        boolean isVer = false;
                        if (result.contains(success)) {
                            isVer = true;
                        }

                        // Success is reported only when the trimmed status equals 9000 and the
                        // result also contains success="true"; either one alone gives the failure
                        // toast.
                        if ("9000".equals(status.trim()) && isVer) {
                            Utils.showToast(VIPActivity.this, getString(R.string.recharge_success));
                        } else {
                            Utils.showToast(VIPActivity.this, getString(R.string.recharge_fail));
                        }
                        break;
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 充值提示
     */
    private void showRechargeAlert(String msg) {
        // Shown for a 10076 reply whose ret isn't 0, with retmsg as text. Its only button carries
        // the positive label but is set as the negative button, and it does nothing beyond closing
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.recharge_alert))
                .setMessage(msg).setNegativeButton(getString(R.string.positive),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }
}
