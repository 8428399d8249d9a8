/*
 * Shows the full list of guard props passed in through the "list" extra for the page owner given
 * by the "id" extra, and lets the viewer act on each one. Nav buttons and adapter row buttons all
 * go through one WardClickListener: a use button opens the prop's room, a cancel button opens a
 * renew popup, and the right nav button flips the ward switch on the server. A renewal goes out as
 * task 10085, whose result returns through handler into refresh; on status 0, loadWardProps
 * refetches the list and handlePropsResult swaps it into the adapter. The switch button and owner
 * mode apply only when the logged-in user owns the page.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.PropShallAdapter2;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看更多守护
 */
public class WardMoreActivity extends BaseActivity {

    private TextView titleView;
    private Button backButton;
    private ListView propListView; //道具列表
    private PropShallAdapter2 propAdapter; //道具列表适配器
    /**
     * Starts empty but onCreate replaces it with the intent extra, which may be null;
     * updateEmptyView treats null the same as an empty list.
     */
    private ArrayList<PropShallBean> propList = new ArrayList<>(); //道具列表

    private ImageLoader imageLoader; //图片加载器

    /**
     * One instance is shared by the nav buttons and the adapter rows, and it dispatches on the
     * clicked view's id.
     */
    private WardClickListener clickListener; //各按钮点击监听器

    private LoginResultInfo loginInfo;
    Button switchButton;

    /**
     * Mirrors the locally stored switch; 1 shows the "off" label and any other value shows the
     * "on" label, and the value is saved back after each successful toggle.
     */
    private int wardSwitchOn;
    /**
     * Passed to the adapter's constructor, so it has to be settled in init before the adapter is
     * created.
     */
    private int isOwner = 0;      // 是否为主人；0--不是；1--是
    /**
     * Defaults to 0 when the extra is missing; it is compared with the logged-in user id and sent
     * as uid and anchor_uid in requests.
     */
    private int anchorId;  //主页id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motoring_more_layout);

        // 获取传入参数
        Intent intent = getIntent();
        propList = (ArrayList<PropShallBean>) intent.getSerializableExtra("list");
        anchorId = intent.getIntExtra("id", 0);

        wardSwitchOn = PrefsStore.getCardSwitch();
        imageLoader = ImageLoader.getInstance(this); //图片下载器
        loginInfo = PrefsStore.loadLoginInfo(this);
        // The listener is created before init because init hands it to the nav buttons and the
        // adapter.
        clickListener = new WardClickListener();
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
    public void init() {
        //顶部控件
        backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        switchButton = (Button) findViewById(R.id.btn_nav_right);

        //标题
        titleView.setText("守护");
        titleView.setSelected(true);

        // The label names the action a press performs: with the switch at 1 the button offers to
        // turn it off.
        if (wardSwitchOn == 1) {
            switchButton.setText(R.string.ward_car_switch_off);
        } else {
            switchButton.setText(R.string.ward_car_switch_on);
        }
        switchButton.setTextColor(Color.parseColor("#FF3380"));

        // 是否是主人
        if (anchorId == loginInfo.getUserId()) {
            isOwner = 1;
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.GONE);
        }


        backButton.setOnClickListener(clickListener);
        switchButton.setOnClickListener(clickListener);

        // 初始化数据
        propListView = (ListView) findViewById(R.id.lv_glory_user);
        propAdapter = new PropShallAdapter2(this, isOwner, clickListener);
        propListView.setAdapter(propAdapter);

        // The list from the intent is shown immediately; no network load happens until a renewal
        // succeeds.
        propAdapter.setProps(propList);
        updateEmptyView();

    }

    private View emptyView;

    /**
     * Looks up the empty view and sets its prompt only on the first call, then shows it when
     * propList is null or empty and hides it otherwise.
     */
    private void updateEmptyView() {
        if (emptyView == null) {
            emptyView = findViewById(R.id.ll_empty_view_root);
            TextView promptText = (TextView) emptyView.findViewById(R.id.tv_empty_view_prompt);
            promptText.setText(R.string.no_more_ward);
        }

        if (propList != null && propList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private class WardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.btn_nav_right:
                    toggleWardSwitch();
                    break;
                case R.id.user_card_motoring_use1:
                case R.id.user_card_motoring_use2:
                    // The row's bean is read from the clicked view's tag, so both use buttons must
                    // carry a PropShallBean tag.
                    PropShallBean bean = (PropShallBean) v.getTag();
                    watchRoom(bean);
                    break;
                case R.id.user_card_motoring_cancleuser1:
                case R.id.user_card_motoring_cancleuser2:
                    // When DialogHelper.showPatriarchalRestrictionIfNeeded returns true, the
                    // method returns without opening the renew popup.
                    if (DialogHelper.showPatriarchalRestrictionIfNeeded(WardMoreActivity.this))
                        return;
                    showPropDialog((PropShallBean) v.getTag());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the current switch value and, only on a success status, flips it locally, relabels the
     * button and persists it; any server message is toasted whatever the status. Example: with
     * wardSwitchOn at 1, a success sets it to 0 and the label to ward_car_switch_on.
     */
    public void toggleWardSwitch() {
        Utils.showLoadingDialog(this, null, false, false);
        RequestParams params = new RequestParams();
        params.put("ward_switch", wardSwitchOn);   // 守护
        String url = BaseHttpRequest.convertString(ApiEndpoints.updateWardSwitchPath, 0);
        ResponseParser parser = new ResponseParser(2);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object data) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) data;
                Utils.dismissProgress(WardMoreActivity.this);
                if (hashMap != null) {
                    // The status is checked for null before it is unboxed and compared with
                    // ApiEndpoints.pendingCount.
                    if (hashMap.get("statuscode") != null
                            && (Integer) hashMap.get("statuscode") == ApiEndpoints.pendingCount) {
                        if (wardSwitchOn == 1) {
                            wardSwitchOn = 0;
                            switchButton.setText(R.string.ward_car_switch_on);
                        } else {
                            wardSwitchOn = 1;
                            switchButton.setText(R.string.ward_car_switch_off);
                        }
                        PrefsStore.saveCardSwitch(wardSwitchOn);
                    }
                    if (hashMap.get("message") != null) {
                        Utils.showToast(WardMoreActivity.this, (String) hashMap.get("message"));
                    }
                }
            }
        });
    }

    /**
     * Without Wi-Fi the user is asked first; "继续观看" opens the room stream with the
     * CARD_PAGE_ROOM_WARD route, and "暂不观看" only closes the dialog. With Wi-Fi the stream opens
     * directly.
     */
    private void watchRoom(final PropShallBean bean) {
        if (!Utils.isWifiConnected(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    WardMoreActivity.this);
            alertDialog.setMessage(R.string.show_not_found_wifi);
            alertDialog.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,int which) {
                    ActivityLauncher.openPullStreamOnRoute(WardMoreActivity.this,bean.getRoomid(),
                            AudioShowActivityUtil.UserRoute.CARD_PAGE_ROOM_WARD.getValue());
                }
            });
            alertDialog.setNegativeButton("暂不观看", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alertDialog.create().show();
        } else {
            ActivityLauncher.openPullStreamOnRoute(WardMoreActivity.this,bean.getRoomid(),
                    AudioShowActivityUtil.UserRoute.CARD_PAGE_ROOM_WARD.getValue());
        }
    }

    /**
     * 更多道具Dialog初始化
     */
    public void showPropDialog(final PropShallBean bean) {
        // Fills a popup from the bean's picture, name, price, renew price and description, hiding
        // the description area when the text is empty. The buy button is relabelled as renew and
        // opens a confirmation dialog; confirm closes the popup and calls renewProp. Each button
        // press is ignored when Utils.isDoubleClick reports a repeat.
        final PopupDialog dialog = new PopupDialog();
        final View view = View.inflate(this, R.layout.show_prop_dialog, null);
        ImageView propPic = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
        imageLoader.displayImage(bean.getPic_url(), propPic);
        TextView propName = (TextView) view.findViewById(R.id.tv_content);
        propName.setText(bean.getName());
        TextView propPrice = (TextView) view.findViewById(R.id.tv_show_prop_gold);
        TextView propRenew = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
        propPrice.setText(getString(R.string.text_buy_price) + bean.getPrice() + getString(R.string.text_buy_unit));
        propRenew.setText(getString(R.string.text_renew_price) + bean.getRenew_price() + getString(R.string.text_buy_unit));
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.sv_show_prop);
        if (TextUtils.isEmpty(bean.getDesc())) {
            scrollView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
        }
        TextView propDescr = (TextView) view.findViewById(R.id.show_prop_descr);
        propDescr.setText(bean.getDesc());
        Button buyButton = (Button) view.findViewById(R.id.bt_buy);
        buyButton.setText(R.string.text_renew);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isDoubleClick()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(WardMoreActivity.this);
                builder.setMessage(R.string.dialog_text_ask_renew);
                builder.setPositiveButton(R.string.dialog_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (Utils.isDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                        renewProp(bean);
                    }
                });
                builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (Utils.isDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(this, view, 1.0f, 17, R.style.anim_sclae_inout_style);
    }

    /**
     * Builds the renewal request from anchorId, the prop's fuid, renew_pid and roomid, plus fixed
     * type and used values, and submits it as task 10085 with handler, so the result reaches
     * refresh through handleMessage.
     */
    private void renewProp(PropShallBean prop) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("uid", anchorId);//主播ID
        map.put("fuid", prop.getFuid());
        map.put("type", 2);
        map.put("admin_pid", prop.getRenew_pid());//续费道具ID
        map.put("used", 2);
        map.put("roomid", prop.getRoomid());//房间ID
        addTask(new ServiceTask(10085, map), this, handler);
    }

    /**
     * Forwards each message's what, obj and arg1 to refresh in that order, matching refresh's
     * reading of params[0] and params[1].
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            int task = msg.what;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Requests the first 20 records, starting at index 0, for this page's owner; entries beyond 20
     * are not fetched here. The reply goes to handlePropsResult.
     */
    private void loadWardProps() {
        RequestParams params = new RequestParams();
        params.put("anchor_uid", anchorId);   // 主播id
        params.put("type", 2);
        params.put("startindex", 0);   //起始记录号
        params.put("recordnum", 20);//一次读取20条记录
        String url = BaseHttpRequest.convertString("serv_getprop_shall.php", 0);
        GetPropShallParser parser = new GetPropShallParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object data) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) data;
                handlePropsResult(hashMap);
            }
        });
    }

    /**
     * On success, propList is replaced with the "wardPropsBean" list, handed to the adapter, and
     * the empty view is updated; any other status shows the server message.
     */
    private void handlePropsResult(HashMap<Object, Object> hashMap) {
        if (hashMap != null) {
            int statusCode = (int) hashMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) hashMap.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                propAdapter.notifyDataSetChanged();
                propList = (ArrayList<PropShallBean>) hashMap.get("wardPropsBean");
                propAdapter.setProps(propList);
                updateEmptyView();
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    /**
     * Status 0 reloads the list and shows the message; -300 or -310 opens the recharge alert with
     * the message; any other status only shows the message as a toast.
     */
    @Override
    public void refresh(Object... params) {
        ((Integer) params[0]).intValue();
        HashMap<Object, Object> hashMap = (HashMap<Object, Object>) params[1];
        if (hashMap != null) {
            int statusCode = (int) hashMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) hashMap.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                loadWardProps();
                Utils.showToast(this, message);
            } else if (statusCode == -300
                    || statusCode == -310) {
                showRechargeAlert(message);
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    /**
     * The positive button opens the default recharge screen unless the press is a double click;
     * the negative button has no listener, so it only closes the alert.
     */
    private void showRechargeAlert(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.send_gift_alert)
                .setMessage(message)
                .setPositiveButton(R.string.get_money_free,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Utils.isDoubleClick()) {
                                    return;
                                }
                                ActivityLauncher.openRechargeDefault(WardMoreActivity.this);
                            }
                        }).setNegativeButton(R.string.negative, null)
                .show();
    }
}
