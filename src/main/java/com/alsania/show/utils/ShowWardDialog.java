/*
 * Shows a room's ward or vehicle shop as a bottom popup and lets the user buy or renew one item.
 * loadProps records the mode and anchor and sends request 20007. The reply comes back through
 * taskHandler to onTaskResult, which stores the prop map and opens the list popup that createView
 * and bindViews build. showPropDialog opens one prop's detail popup, and its confirm step calls
 * buyProp to send request 10085. That reply either updates the balance and posts an affinity
 * event, or opens the charge prompt. isVehicle, anchorUid, propsByType and popupDialog are shared
 * state set by loadProps and the 20007 reply, so loadProps must run before the list can appear.
 */
package com.alsania.show.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.SpannableMessageBuilder;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.adapter.PropPagerAdapter;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 主播间守护座驾dialog
 */

public class ShowWardDialog {
    /**
     * 充值按钮监听器
     */
    private TopUpClickListener topUpListener;
    /**
     * Receives both request replies. The no-argument Handler binds to the looper of the thread
     * that builds this object, so construction needs a thread with a Looper, such as the main
     * thread.
     */
    private Handler taskHandler;
    private AudioShowActivity activity;
    private TextView moneyText;
    private ViewPager propPager;
    private RadioGroup pageIndicator;
    private TextView luckTab;
    private RadioGroup.LayoutParams indicatorParams;
    /**
     * Number of eight-prop pages, set in bindViews and used by the page listener to pick an
     * indicator.
     */
    private int pageCount;
    /**
     * Props keyed by category name; filled only by a successful 20007 reply and read by bindViews,
     * which uses just the list for the current mode.
     */
    private LinkedHashMap<String, ArrayList<ShowProp>> propsByType;
    /**
     * Set by loadProps; false means ward mode and true means vehicle mode, both for the list and
     * for the names of tracked charge events.
     */
    private boolean isVehicle;
    /**
     * Set by loadProps; sent with the list request and used in buyProp as fuid for type-1 props.
     */
    private int anchorUid;
    /**
     * List popup from the latest 20007 reply; dismissed on top-up and after any choice in the buy
     * confirmation, so the shop flow ends with the list closed.
     */
    private PopupDialog popupDialog;

    public ShowWardDialog(AudioShowActivity activity) {
        taskHandler = new Handler() {
            public void handleMessage(Message msg) {
                // msg.what becomes the action id and msg.obj the result map; arg1 is passed along
                // but onTaskResult never reads it.
                onTaskResult(msg.what, msg.obj, msg.arg1);
            }
        };
        this.activity = activity;
        topUpListener = new TopUpClickListener();
    }

    public View createView() {
        // Each call inflates a fresh view and rebinds it, so the balance shown is read anew from
        // the activity's base info.
        View view = View.inflate(activity, R.layout.show_ward_dialog, null);
        bindViews(view);
        return view;
    }

    private void bindViews(View dialogView) {
        luckTab = (TextView) dialogView.findViewById(R.id.tv_show_lucktab);
        moneyText = (TextView) dialogView.findViewById(R.id.tv_show_gift_money);
        moneyText.setText(String.valueOf(activity.mBaseInfo.getMoney()));
        propPager = (ViewPager) dialogView.findViewById(R.id.vp_show_gift_scroll);
        pageIndicator = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
        // The top-up entry uses the shared listener, which also closes the list popup.
        dialogView.findViewById(R.id.tv_show_gift_topup).setOnClickListener(topUpListener);
        // Without a loaded prop map the view shows only the balance and top-up entry; the tab text
        // and pager stay empty.
        if (propsByType != null) {
            boolean isWard = !isVehicle;
            String tabText, propListKey;
            // The mode picks both the tab label and the map key, so a ward view never lists
            // vehicle props and the reverse.
            if (isWard) {
                tabText = "开通守护";
                propListKey = "守护";
            } else {
                tabText = "购买座驾";
                propListKey = "座驾";
            }
            luckTab.setText(tabText);
            ArrayList<ShowProp> wardPropList = propsByType.get(propListKey);
            // A missing key leaves the pager with no adapter and no indicators.
            if (wardPropList != null) {
                // Ceiling of size/8, since each page holds eight props: 16 props give 2 pages, 17
                // give 2 + 1 = 3, and an empty list gives 0.
                if (wardPropList.size() % 8 == 0) {
                    pageCount = wardPropList.size() / 8;
                } else {
                    pageCount = (wardPropList.size() / 8) + 1;
                }
                //填充多页指示器
                buildIndicators(pageCount);

                //填充页面道具
                propPager.setOnPageChangeListener(new WardPageChangeListener());
                // The adapter receives the whole list, this dialog and the ward flag; the listener
                // set just before keeps the indicator row in step with the pager.
                propPager.setAdapter(new PropPagerAdapter(activity, wardPropList, this, isWard));

            }
        }
    }

    /**
     * 加载道具列表
     */
    public void loadProps(boolean isVehicle, int anchorUid) {
        // Mode and anchor are stored before the request so that the reply, the list view and later
        // purchases all use them.
        this.isVehicle = isVehicle;
        this.anchorUid = anchorUid;
        HashMap<Object, Object> param = new HashMap<Object, Object>();
        param.put("anchor_uid", anchorUid);
        // Action 20007 returns to onTaskResult through taskHandler; the list popup opens only on
        // its success.
        ServiceTask wardTask = new ServiceTask(20007, param);
        activity.addTask(wardTask, activity, taskHandler);
    }

    /**
     * 构造多页指示按钮
     */
    private void buildIndicators(int pageNum) {
        //添加指示器
        if (pageNum > 1) {
            // A single page gets no indicators at all; otherwise one radio button is added per
            // page.
            for (int i = 0; i < pageNum; i++) {
                RadioButton radioButton = new RadioButton(activity);
                // An empty BitmapDrawable replaces the default radio circle, so only the
                // background resource is drawn.
                radioButton.setButtonDrawable(new BitmapDrawable());
                radioButton.setBackgroundResource(R.drawable.show_gift_radio);

                // One LayoutParams object, 7dp square with a 7dp left margin, is created once and
                // shared by every indicator, including those from later bindViews calls.
                if (indicatorParams == null) {
                    indicatorParams = new RadioGroup.LayoutParams(
                            DensityUtil.dpToPx(activity, 7.0F),
                            DensityUtil.dpToPx(activity, 7.0F));
                    indicatorParams.leftMargin = DensityUtil.dpToPx(activity, 7.0F);
                }
                radioButton.setLayoutParams(indicatorParams);
                pageIndicator.addView(radioButton);
            }
            // The first indicator starts checked to match the pager's first page.
            RadioButton button = (RadioButton) pageIndicator.getChildAt(0);
            button.setChecked(true);
        }
    }

    /**
     * Opens a 226dp-wide detail popup for one prop and runs the buy-or-renew confirmation. isWard
     * only selects the tracking names and the picture size; the purchase itself goes through
     * buyProp.
     */
    public void showPropDialog(final ShowProp prop, final boolean isWard) {
        if (isWard) {
            // Each step of the flow (open, confirm, cancel) records a click event under the ward
            // or vehicle page, carrying the room id and the prop's admin_pid.
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("TreasureBox")
                    .withPage("WardPage")
                    .withAction("BuyWard")
                    .withType(EventType.Click)
                    .withParam("roomId",activity.getRoomId())
                    .withParam("ward",prop.admin_pid)
                    .build());
        } else {

            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("TreasureBox")
                    .withPage("VehiclePage")
                    .withAction("BuyVehicle")
                    .withType(EventType.Click)
                    .withParam("roomId",activity.getRoomId())
                    .withParam("vehicle",prop.admin_pid)
                    .build());
        }
        // Final so that the confirm, cancel and close handlers can all close this detail popup.
        final com.alsania.view.PopupDialog dialog = new PopupDialog();
        View view = View.inflate(activity, R.layout.show_store_prop_dialog, null);
        ImageView picView = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Ward pictures are a 59dp square; vehicle pictures are 100dp by 54dp.
        if (isWard) {
            picView.getLayoutParams().width = picView.getLayoutParams().height = DensityUtil.dpToPx(activity, 59.0F);
        } else {
            picView.getLayoutParams().width = DensityUtil.dpToPx(activity, 100.0F);
            picView.getLayoutParams().height = DensityUtil.dpToPx(activity, 54.0F);
        }
        ImageLoader.getInstance(activity).displayImage(prop.pic_url, picView);
        TextView nameTip = (TextView) view.findViewById(R.id.tv_content);
        nameTip.setText(prop.name);
        TextView buyGold = (TextView) view.findViewById(R.id.tv_show_prop_gold);
        TextView renewalsGold = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
        buyGold.setText(prop.price + "秀币");
        renewalsGold.setText(prop.renew_price + "秀币");
        TextView propDuration = (TextView) view.findViewById(R.id.tv_show_prop_duration);
        // Duration in three colours: grey label, red day count, grey unit.
        CharSequence durationTip = SpannableMessageBuilder.buildThreeColorText("有效期: ",
                Color.parseColor("#616161"), prop.duration + "",
                Color.parseColor("#fa4664"), "天", Color.parseColor("#616161"));
        propDuration.setText(durationTip);
        TextView descrTv = (TextView) view.findViewById(R.id.show_prop_descr);
        descrTv.setText(prop.descr);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.sv_show_prop);
        // An empty or null description collapses the scroll area to zero height; any text gets a
        // fixed 120dp box that scrolls.
        if (TextUtils.isEmpty(prop.descr)) {
            scrollView.getLayoutParams().height = 0;
        } else {
            scrollView.getLayoutParams().height = DensityUtil.dpToPx(activity, 120.0F);
        }
        Button buyButton = (Button) view.findViewById(R.id.bt_buy);
        // Only an exactly empty remain counts as not owned. Any other value, null included, turns
        // the button into renew, and the same test picks the confirm message and the request type
        // in buyProp.
        if (!"".equals(prop.remain)) {
            buyButton.setText(R.string.text_renew);
        }
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The double-click guard drops rapid repeat taps, so only one confirm dialog
                // opens.
                if (Utils.isDoubleClick()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("".equals(prop.remain) ? R.string.dialog_text_ask_buy : R.string.dialog_text_ask_renew);
                builder.setPositiveButton(R.string.dialog_button_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        if (Utils.isDoubleClick()) {
                            return;
                        }

                        if (isWard) {
                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("TreasureBox")
                                    .withPage("WardPage")
                                    .withAction("ConfirmBuyWard")
                                    .withType(EventType.Click)
                                    .withParam("roomId",activity.getRoomId())
                                    .withParam("ward",prop.admin_pid)
                                    .build());
                        } else {

                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("TreasureBox")
                                    .withPage("VehiclePage")
                                    .withAction("ConfirmBuyVehicle")
                                    .withType(EventType.Click)
                                    .withParam("roomId",activity.getRoomId())
                                    .withParam("vehicle",prop.admin_pid)
                                    .build());
                        }
                        // Closes the detail popup, sends the request, then closes the list popup;
                        // the reply arrives later through taskHandler.
                        dialog.close();
                        buyProp(prop);//购买道具
                        if (popupDialog != null) {
                            popupDialog.dismiss();
                        }
                    }
                });
                builder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        if (Utils.isDoubleClick()) {
                            return;
                        }
                        if (isWard) {
                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("TreasureBox")
                                    .withPage("WardPage")
                                    .withAction("CancelBuyWard")
                                    .withType(EventType.Click)
                                    .withParam("roomId",activity.getRoomId())
                                    .withParam("ward",prop.admin_pid)
                                    .build());
                        } else {

                            Tracker.getInstance().track(TrackEventBuilder.create()
                                    .withCategory("TreasureBox")
                                    .withPage("VehiclePage")
                                    .withAction("CancelVehicle")
                                    .withType(EventType.Click)
                                    .withParam("roomId",activity.getRoomId())
                                    .withParam("vehicle",prop.admin_pid)
                                    .build());
                        }
                        // Cancelling also closes both popups, so any choice in the confirm dialog
                        // ends the whole shop flow.
                        dialog.close();
                        if (popupDialog != null) {
                            popupDialog.dismiss();
                        }
                    }
                });
                builder.create().show();
            }
        });

        View closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close icon dismisses only the detail popup and leaves the list open.
                dialog.close();
            }
        });
        dialog.show(activity, view, 1.0f, Gravity.CENTER,
                DensityUtil.dpToPx(activity, 226.0F), ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);

    }

    /**
     * 发送购买道具请求
     */
    private void buyProp(ShowProp prop) {
        // uid is always the logged-in user; fuid is that same user for type 0, the anchor for type
        // 1, and is left out for any other type.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("uid", PrefsStore.loadLoginInfo(activity).getUserId());
        if (prop.type == 0) {
            map.put("fuid", PrefsStore.loadLoginInfo(activity).getUserId());
        } else if (prop.type == 1) {
            map.put("fuid", anchorUid);
        }
        // A renewal sends type 2 with renew_id, and a first purchase sends type 1 with admin_pid,
        // matching the button text chosen in showPropDialog.
        if (!"".equals(prop.remain)) {
            map.put("type", 2);
            map.put("admin_pid", prop.renew_id);
        } else {
            map.put("type", 1);
            map.put("admin_pid", prop.admin_pid);
        }
        map.put("used", 2);
        map.put("roomid", activity.getRoomId());
        map.put("app_show", 0);
        // Action 10085 returns through taskHandler to onTaskResult.
        ServiceTask wardTask = new ServiceTask(10085, map);
        activity.addTask(wardTask, activity, taskHandler);
    }

    private void onTaskResult(Object... objs) {
        // Progress and dispatcher bookkeeping run first, so they happen even when the reply
        // carries no result map.
        Utils.dismissProgress(activity);
        RequestDispatcher.onRequestFinished(activity);
        // Arguments come from the handler message: index 0 is the action and index 1 is the result
        // map.
        final int action = (Integer) objs[0];
        final HashMap<String, Object> result = (HashMap<String, Object>) objs[1];
        if (result == null) {
            return;
        }
        // Both action branches test this status code, where 0 is success.
        int returnCode = ((Integer) result.get(ApiEndpoints.statusCodeKey)).intValue();
        String msg = (String) result.get(ApiEndpoints.messageKey);
        switch (action) {
            case 20007://守护道具列表
                if (returnCode == 0) {
                    // createView reads this map, so it must be set before the popup builds its
                    // view.
                    propsByType = (LinkedHashMap<String, ArrayList<ShowProp>>) result.get("prop_list");
                    popupDialog = new PopupDialog();
                    popupDialog.show(activity, createView(), 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                } else {
                    Utils.showToast(activity, msg);
                }
                break;
            case 10085://购买道具
                if (returnCode == 0) {
                    // A zero balance in the reply leaves the cached balance unchanged.
                    int money = (Integer) result.get("money");
                    if (money != 0) {
                        activity.mBaseInfo.setMoney(money);
                    }
                    // The score is the affinity value for key "13" times event_cost; for example,
                    // a value of 2 and a cost of 50 post 100 to the room UI.
                    int score = ShowSelfApp.getAffinityValue("13")
                            * (Integer) result.get("event_cost");
                    EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_ADD_AFFINITY_ANIM", score));
                    Utils.showToast(activity, msg);
                } else if (returnCode == -300 || returnCode == -310) {
                    showChargeDialog(msg);
                } else {
                    Utils.showToast(activity, msg);
                }
                break;
        }
    }

    /**
     * Prompts with the server message. A false result is recorded as Charge and opens the default
     * recharge page, while a true result is only recorded as CancelCharge; both are logged under
     * the page that matches isVehicle.
     */
    private void showChargeDialog(String msg) {
        Utils.createPopupWindowSimple(activity, null, msg, "取消", Color.parseColor("#007aff"),
                "获取秀币", Color.parseColor("#007aff"), new UserActionListener() {

                    @Override
                    public void userAction(boolean result) {
                        if (!result) {
                            if (isVehicle) {

                                Tracker.getInstance().track(TrackEventBuilder.create()
                                        .withCategory("TreasureBox")
                                        .withPage("VehiclePage")
                                        .withAction("Charge")
                                        .withType(EventType.Click)
                                        .withParam("roomId", activity.getRoomId())
                                        .build());
                            } else {

                                Tracker.getInstance().track(TrackEventBuilder.create()
                                        .withCategory("TreasureBox")
                                        .withPage("WardPage")
                                        .withAction("Charge")
                                        .withType(EventType.Click)
                                        .withParam("roomId",  activity.getRoomId())
                                        .build());
                            }
                            ActivityLauncher.openRechargeDefault(activity);
                        } else {
                            if (isVehicle) {

                                Tracker.getInstance().track(TrackEventBuilder.create()
                                        .withCategory("TreasureBox")
                                        .withPage("VehiclePage")
                                        .withAction("CancelCharge")
                                        .withType(EventType.Click)
                                        .withParam("roomId", activity.getRoomId())
                                        .build());
                            } else {

                                Tracker.getInstance().track(TrackEventBuilder.create()
                                        .withCategory("TreasureBox")
                                        .withPage("WardPage")
                                        .withAction("CancelCharge")
                                        .withType(EventType.Click)
                                        .withParam("roomId", activity.getRoomId())
                                        .build());
                            }
                        }
                    }
                });
    }

    /**
     * Closes the list popup first, then opens the default recharge page; clicks from any other
     * view id are ignored.
     */
    class TopUpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_show_gift_topup) {
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                ActivityLauncher.openRechargeDefault(activity);

            }
        }
    }

    class WardPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position modulo pageCount maps the selected page onto its indicator; with 3 pages,
            // position 2 checks the third button.
            RadioButton radioButton = (RadioButton) pageIndicator.getChildAt(position % pageCount);
            radioButton.setChecked(true);
        }
    }

}
