/*
 * Bottom-sheet dialog that lets a user in an audio room build one of three red packet kinds (gold
 * coins, a gift or a password) and posts it to the server. On creation it reads explain texts, a
 * password threshold and preset passwords from ResourceConfig, then fetches per-kind settings. The
 * response is split by item number and fills whichever tab is showing. Switching tabs rebinds one
 * shared condition list to that kind's conditions, and numeric choices come from popup grids.
 * Sending checks the current tab's fields, and gift packets pass a stock check before the create
 * request is posted.
 */
package com.alsania.army;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.redpacket.RedPacketConditionAdapter;
import com.alsania.redpacket.RedPacketGiftAdapter;
import com.alsania.redpacket.RedPacketNumberAdapter;
import com.alsania.redpacket.RedPacketPasswordAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RedPacketCondition;
import com.alsania.domain.RedPacketSettingInfo;
import com.alsania.net.ApiClient;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.OutsideTouchDialog;
import com.alsania.utils.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that acts as the single click listener for the tabs, selectors, password box, send
 * button and root background. currentTab, which holds "tab_gold", "tab_gift" or "tab_password",
 * decides which setting object the binding, condition-toggle, explain and submit code read.
 */
public class RedPacketSendDialog extends DialogFragment implements
        View.OnClickListener {
    // UI - Red Packet Panel
    private RelativeLayout rootLayout;
    private RelativeLayout goldTab; // 金币Tab
    private RelativeLayout giftTab; // 礼物Tab
    private RelativeLayout passwordTab; // 口令Tab
    private RelativeLayout goldMoneyLayout;
    private RelativeLayout goldNumberLayout;
    private RelativeLayout giftNumberLayout;
    private RelativeLayout passwordNumberLayout;
    private RelativeLayout passwordMoneyLayout;
    private RelativeLayout passwordLayout;
    private TextView goldTabText; // 金币Tab文字
    private TextView giftTabText; // 礼物Tab文字
    private TextView passwordTabText; // 口令Tab文字
    private TextView topDesText; // 最上面文字描述
    private TextView topTipText; // 最上面文字提示
    private TextView goldMoneyText; // 金币红包金额
    private TextView goldNumberText; // 金币红包个数
    private TextView giftNumberText; // 礼物红包个数
    private TextView passwordNumberText; // 口令红包个数
    private TextView passwordMoneyText; // 口令红包金额
    private EditText passwordEdit; // 口令红包口令
    private TextView sendText; // 发送红包
    private TextView tipsText; // 提示文字
    private ImageView goldIcon; // 金币Tab选中标识
    private ImageView giftIcon; // 礼物Tab选中标识
    private ImageView passwordIcon; // 口令Tab选中标识
    private ImageView explainIcon; // 红包说明图标
    private RecyclerView conditionsRecycler; // 条件列表
    private LinearLayout goldEditLayout;
    private LinearLayout giftEditLayout;
    private LinearLayout passwordEditLayout;
    private RecyclerView giftRecycler; // 礼物列表

    // 是否处于口令红包自定义输入模式
    private boolean passwordMode;

    // 记录当前Tab
    private String currentTab = "tab_gold";
    // 口令红包说明
    private String passwordExplain;
    // 礼物红包说明
    private String giftExplain;
    // 金币红包说明
    private String goldExplain;
    // 口令红包金额超过此值时可自定义口令
    private int passwordThreshold;
    // 口令红包预设口令
    private List<String> passwordList;
    // 红包设置
    private ArrayList<RedPacketSettingInfo> settingInfos;
    // 金币红包设置
    private RedPacketSettingInfo goldSetting;
    // 礼物红包设置
    private RedPacketSettingInfo giftSetting;
    // 口令红包设置
    private RedPacketSettingInfo passwordSetting;
    /**
     * Read from PrefsStore in initViews; its user id is sent as uid with every create request.
     */
    private LoginResultInfo loginInfo;
    /**
     * Set only when the host activity is an AudioShowActivity. While null, the settings and
     * gift-stock requests are skipped and the keyboard is never hidden. When set, its roomid and
     * mBaseInfo are used on sending.
     */
    private AudioShowActivity audioActivity;
    // 红包条件列表数据
    private ArrayList<RedPacketCondition> conditions;
    /**
     * Adapter over the shared conditions list. It is created in initConditionList and must exist
     * before any bind*Tab call notifies it.
     */
    private RedPacketConditionAdapter conditionAdapter;
    // 选中的礼物
    private RedPacketSettingInfo.RedPacketGift selectedGift;
    // 整个布局的高度
    private int dialogHeight;
    /**
     * Width shared by the number and password popups: screen width minus the
     * red_packet_edit_margin dimension on both sides. For example, 1080 px minus 2 × 48 px gives
     * 984 px.
     */
    private int editWidth;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built with the style set in onCreate and anchored to the screen bottom
        // through its window gravity. If the window is null, gravity is left unchanged.
        OutsideTouchDialog dialog = new OutsideTouchDialog(getContext(), getTheme());
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        // Taps outside the dialog go to onCancelRequested so the soft keyboard is closed first.
        dialog.setOutsideClickListener(this::onCancelRequested);
        return dialog;
    }

    /**
     * 点击外部时隐藏软键盘
     */
    private boolean onCancelRequested() {
        // Always returns false after hiding the keyboard; what that value means is decided by the
        // dialog's outside-click handling.
        hideKeyboard();
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before onCreateDialog, because getTheme() there reads the style
        // set here.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.red_packet_dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 底部对话框高度
        dialogHeight = 313 * DensityUtil.screenWidth(ShowSelfApp.getContext()) / 375;
        // Any exception here, such as a null dialog or window, is printed and the window layout is
        // left unchanged.
        try {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into the dialog's container, and initViews wires every view
        // before the view is returned.
        View view = inflater.inflate(R.layout.fragment_dialog_red_packet, container);
        initViews(view);
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void initViews(View view) {
        FragmentActivity ac = getActivity();
        // With any other host activity, audioActivity stays null, which turns off the network
        // calls and keyboard hiding below.
        if (ac instanceof AudioShowActivity) {
            audioActivity = (AudioShowActivity) ac;
        }
        rootLayout = view.findViewById(R.id.rl_send_red_packet_root);
        goldTab = view.findViewById(R.id.rl_red_packet_gold_tab);
        goldTabText = view.findViewById(R.id.tv_red_packet_gold);
        goldIcon = view.findViewById(R.id.iv_red_packet_gold);
        giftTab = view.findViewById(R.id.rl_red_packet_gift_tab);
        giftTabText = view.findViewById(R.id.tv_red_packet_gift);
        giftIcon = view.findViewById(R.id.iv_red_packet_gift);
        passwordTab = view.findViewById(R.id.rl_red_packet_password_tab);
        passwordTabText = view.findViewById(R.id.tv_red_packet_password);
        passwordIcon = view.findViewById(R.id.iv_red_packet_password);
        topDesText = view.findViewById(R.id.tv_red_packet_top_des);
        topTipText = view.findViewById(R.id.tv_red_packet_top_des1);
        explainIcon = view.findViewById(R.id.iv_explain);
        goldEditLayout = view.findViewById(R.id.ll_gold_edit);
        goldMoneyLayout = view.findViewById(R.id.rl_red_packet_gold_money);
        goldMoneyText = view.findViewById(R.id.tv_red_packet_gold_money);
        goldNumberLayout = view.findViewById(R.id.rl_red_packet_gold_number);
        goldNumberText = view.findViewById(R.id.tv_red_packet_gold_number);
        giftEditLayout = view.findViewById(R.id.ll_gift_edit);
        giftRecycler = view.findViewById(R.id.rv_gifts);
        giftNumberLayout = view.findViewById(R.id.rl_red_packet_gift_number);
        giftNumberText = view.findViewById(R.id.tv_red_packet_gift_number);
        passwordEditLayout = view.findViewById(R.id.ll_password_edit);
        passwordMoneyLayout = view.findViewById(R.id.rl_red_packet_password_money);
        passwordMoneyText = view.findViewById(R.id.tv_red_packet_password_money);
        passwordNumberLayout = view.findViewById(R.id.rl_red_packet_password_number);
        passwordNumberText = view.findViewById(R.id.tv_red_packet_password_number);
        passwordLayout = view.findViewById(R.id.rl_red_packet_password);
        passwordEdit = view.findViewById(R.id.et_red_packet_password);
        sendText = view.findViewById(R.id.tv_send_red_packet);
        tipsText = view.findViewById(R.id.tv_red_packet_tips);
        conditionsRecycler = view.findViewById(R.id.conditions_recycler);

        // Every clickable part shares this fragment's onClick, which dispatches on view id.
        rootLayout.setOnClickListener(this);
        goldTab.setOnClickListener(this);
        giftTab.setOnClickListener(this);
        passwordTab.setOnClickListener(this);

        explainIcon.setOnClickListener(this);

        goldMoneyLayout.setOnClickListener(this);
        goldNumberLayout.setOnClickListener(this);
        giftNumberLayout.setOnClickListener(this);
        passwordMoneyLayout.setOnClickListener(this);
        passwordNumberLayout.setOnClickListener(this);
        passwordEdit.setOnClickListener(this);

        sendText.setOnClickListener(this);
        // Watches the password amount. Amounts above passwordThreshold switch the password box to
        // free typing, and lower amounts switch it back to picking presets. passwordMode keeps the
        // previous state so each branch acts only on a change. For example, with a threshold of
        // 100, choosing 200 unlocks typing and clears the box; choosing 50 afterwards locks it,
        // restores the click-to-pick listener and shows the first preset.
        passwordMoneyText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comparison is strictly greater than, so an amount equal to the threshold
                // stays in preset mode.
                boolean isUseInput = Integer.parseInt(s.toString()) > passwordThreshold;
                if (isUseInput) {
                    if (!passwordMode) {
                        passwordEdit.setFocusable(true);
                        passwordEdit.setCursorVisible(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.requestFocus();
                        // Removing the click listener stops taps from opening the preset popup
                        // while the user types.
                        passwordEdit.setOnClickListener(null);
                        passwordEdit.setText("");
                        // Typed passwords are capped at 8 characters.
                        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    }
                } else {
                    if (passwordMode) {
                        passwordEdit.setCursorVisible(false);
                        passwordEdit.setFocusable(false);
                        passwordEdit.setFocusableInTouchMode(false);
                        // Putting this fragment back as listener routes taps to onClick again,
                        // which opens showPasswordPopup.
                        passwordEdit.setOnClickListener(RedPacketSendDialog.this);

                        // Presets are allowed up to 14 characters, more than the typed limit.
                        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                        if (passwordList.size() > 0) {
                            passwordEdit.setText(passwordList.get(0));
                        }
                    }
                }
                passwordMode = isUseInput;
            }

            //输入框之前的内容
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //输入框输入完之后
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Computed once per view creation; both showNumberPopup and showPasswordPopup size their
        // popups with it.
        editWidth = DensityUtil.screenWidth(ShowSelfApp.getContext())
                - getResources().getDimensionPixelSize(R.dimen.red_packet_edit_margin) * 2;
        // 列表设置
        conditions = new ArrayList<>();
        // Order matters here. conditions must exist before the adapter is built on it, and
        // audioActivity is already set for the layout manager's context.
        initConditionList();
        // Sets the gold tab's styles and title. Settings are still null at this point, so binding
        // waits until refreshSettings runs.
        showGoldTab();
        loginInfo = PrefsStore.getLoginInfo();
        // 读取配置
        loadConfig();
        // 请求红包设置
        requestSettings();
        // loadConfig must run first because it fills passwordList. With no presets, the box is
        // left untouched.
        if (passwordList.size() > 0) {
            passwordEdit.setText(passwordList.get(0));
        }
    }

    /**
     * 读取配置
     */
    private void loadConfig() {
        // Values are read once per view creation. The explain texts feed showExplain, while the
        // threshold and presets drive the password box.
        goldExplain = ResourceConfig.getRedPacketCoinDesc();
        passwordExplain = ResourceConfig.getRedPacketPasswordDesc();
        giftExplain = ResourceConfig.getRedPacketGiftDesc();
        passwordThreshold = ResourceConfig.getRedPacketPasswordLimit();
        passwordList = ResourceConfig.getRedPacketPasswordTexts();
    }


    /**
     * Sends a GET for the settings with flag=2 in the query, and the response arrives in
     * onSettingsLoaded. Outside an AudioShowActivity this is skipped, leaving all settings null,
     * so the selectors and send do nothing.
     */
    private void requestSettings() {
        if (audioActivity == null) {
            return;
        }
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        final BaseHttpRequest request = new BaseHttpRequest(ApiClient.getInstance().buildUrl(
                "v2/multiRedPacket/setting?flag=2"), params,
                parser, audioActivity);
        request.sendGet(this::onSettingsLoaded);
    }

    private void onSettingsLoaded(BaseHttpRequest request, Object object) {
        // Responses that are not JSON objects, or that arrive while the activity is finishing, are
        // ignored.
        if (object instanceof JSONObject && audioActivity != null && !audioActivity.isFinishing()) {
            JSONObject json = (JSONObject) object;
            int statusCode = json.optInt("statuscode");
            String message = json.optString("message");
            // Status 0 counts as success and a success without data is dropped silently. Any other
            // code shows the server message as a toast.
            if (statusCode == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    return;
                }
                JSONArray settingsArray = data.optJSONArray("redPacketSettings");
                settingInfos = RedPacketSettingInfo.getSettingInfos(settingsArray);
                refreshSettings();
            } else {
                Utils.showShortToast(message);
            }
        }
    }

    private void refreshSettings() {
        if (settingInfos == null) {
            return;
        }
        // 从 settingInfos 中拆分出对应的 Tab 数据：item 为 1（金币）、2（口令）、3（礼物）
        for (int i = 0; i < settingInfos.size(); i++) {
            // Items other than 1, 2 and 3 are ignored, and when two entries share an item the
            // later one wins. A kind missing from the list keeps its earlier setting, which is
            // null on the first load.
            if (1 == settingInfos.get(i).item) {
                goldSetting = settingInfos.get(i);
            } else if (2 == settingInfos.get(i).item) {
                passwordSetting = settingInfos.get(i);
            } else if (3 == settingInfos.get(i).item) {
                giftSetting = settingInfos.get(i);
            }
        }
        // 刷新显示数据
        if ("tab_gold".equals(currentTab)) {
            // Only the visible tab is bound now; the others bind when the user switches to them.
            bindGoldTab();
        } else if ("tab_gift".equals(currentTab)) {
            bindGiftTab();
        } else if ("tab_password".equals(currentTab)) {
            bindPasswordTab();
        }
        // 礼物列表
        if (giftSetting != null && giftSetting.gifts != null && giftSetting.gifts.size() > 0) {
            // The gift strip is built only when the gift setting has at least one gift. Otherwise
            // selectedGift stays null and gift packets cannot be sent.
            LinearLayoutManager layoutManager = new LinearLayoutManager(audioActivity, LinearLayoutManager.HORIZONTAL, false);
            giftRecycler.setLayoutManager(layoutManager);
            // 设置默认选中
            giftSetting.gifts.get(0).selected = true;
            selectedGift = giftSetting.gifts.get(0);
            if ("tab_gift".equals(currentTab)) {
                topDesText.setText(String.format(getString(R.string.red_packet_top_des), selectedGift.name));
            }
            RedPacketGiftAdapter adapter = new RedPacketGiftAdapter(R.layout.red_packet_gift_list_item, giftSetting.gifts);
            giftRecycler.setAdapter(adapter);
            SpacingItemDecoration space = new SpacingItemDecoration(DensityUtil.dpToPx(19), 0, 0, 0);
            giftRecycler.addItemDecoration(space);
            // Tapping a gift clears every selected flag, marks the tapped gift, stores it in
            // selectedGift, then refreshes the title and the strip. Positions past the end of the
            // list are ignored.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter basequickadapter, View view, int position) {
                    if (giftSetting.gifts.size() <= position) {
                        return;
                    }
                    for (int i = 0; i < giftSetting.gifts.size(); i++) {
                        giftSetting.gifts.get(i).selected = false;
                    }
                    giftSetting.gifts.get(position).selected = true;
                    selectedGift = giftSetting.gifts.get(position);
                    topDesText.setText(String.format(getString(R.string.red_packet_top_des), selectedGift.name));
                    basequickadapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void initConditionList() {
        // Built once; the same adapter and list serve all three tabs, and bind*Tab swaps the list
        // contents.
        LinearLayoutManager layoutManager = new LinearLayoutManager(audioActivity, LinearLayoutManager.HORIZONTAL, false);
        conditionsRecycler.setLayoutManager(layoutManager);

        conditionAdapter = new RedPacketConditionAdapter(R.layout.red_packet_condition_list_item, conditions);
        conditionsRecycler.setAdapter(conditionAdapter);
        conditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter basequickadapter, View view, int position) {
                // Toggles the condition in the current tab's setting. conditions holds the same
                // objects, because addAll copies references, so the flipped flag shows in the
                // shared list and is what submitRedPacket reads. Any tab that is neither gold nor
                // password is treated as gift.
                if (currentTab.equals("tab_gold")) {
                    goldSetting.conditions.get(position).setSelected(
                            !goldSetting.conditions.get(position).isSelected());
                } else if (currentTab.equals("tab_password")) {
                    passwordSetting.conditions.get(position).setSelected(
                            !passwordSetting.conditions.get(position).isSelected());
                } else {
                    giftSetting.conditions.get(position).setSelected(
                            !giftSetting.conditions.get(position).isSelected());
                }
                conditionAdapter.notifyDataSetChanged();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // Tapping the tab already shown returns early. Other tab taps set currentTab before
        // showing the tab, since updateTabStyles reads it.
        switch (v.getId()) {
            case R.id.rl_send_red_packet_root: // 点击空白处，隐藏软键盘
                hideKeyboard();
                break;
            case R.id.rl_red_packet_gold_tab: // 点击金币tab
                if ("tab_gold".equals(currentTab)) {
                    return;
                }
                currentTab = "tab_gold";
                showGoldTab();
                break;
            case R.id.rl_red_packet_gift_tab: // 点击礼物tab
                if ("tab_gift".equals(currentTab)) {
                    return;
                }
                currentTab = "tab_gift";
                showGiftTab();
                break;
            case R.id.rl_red_packet_password_tab: // 点击口令tab
                if ("tab_password".equals(currentTab)) {
                    return;
                }
                currentTab = "tab_password";
                showPasswordTab();
                break;
            case R.id.iv_explain: // 点击说明
                showExplain();
                break;
            case R.id.rl_red_packet_gold_money: // 点击金币红包金额
                // Each selector does nothing until its setting has loaded. Each opens a popup
                // whose choice is written into the text view that submitRedPacket parses later.
                if (goldSetting == null) {
                    return;
                }
                showNumberPopup(v, goldMoneyText, goldSetting.coins);
                break;
            case R.id.rl_red_packet_gold_number: // 点击金币红包数量
                if (goldSetting == null) {
                    return;
                }
                showNumberPopup(v, goldNumberText, goldSetting.copies);
                break;
            case R.id.rl_red_packet_gift_number: // 点击礼物红包数量
                if (giftSetting == null) {
                    return;
                }
                showNumberPopup(v, giftNumberText, giftSetting.copies);
                break;
            case R.id.rl_red_packet_password_money: // 点击口令红包金额
                if (passwordSetting == null) {
                    return;
                }
                // Password amounts are offered from coinsStandby, not from coins as on the gold
                // tab.
                showNumberPopup(v, passwordMoneyText, passwordSetting.coinsStandby);
                break;
            case R.id.rl_red_packet_password_number: // 点击口令红包数量
                if (passwordSetting == null) {
                    return;
                }
                showNumberPopup(v, passwordNumberText, passwordSetting.copies);
                break;
            case R.id.et_red_packet_password: // 选择口令红包口令
                // Reached only in preset mode, because typing mode removes this listener from the
                // box.
                showPasswordPopup();
                break;
            case R.id.tv_send_red_packet: // 点击发送
                submitRedPacket();
                break;
        }
    }

    /**
     * 显示说明
     */
    private void showExplain() {
        // Pairs the localized title with the configured explain text of the current tab.
        switch (currentTab) {
            case "tab_gold":
                showExplainPopup(getString(R.string.red_packet_coin_explain), goldExplain);
                break;
            case "tab_gift":
                showExplainPopup(getString(R.string.red_packet_gift_explain), giftExplain);
                break;
            case "tab_password":
                showExplainPopup(getString(R.string.red_packet_password_explain),
                        passwordExplain);
                break;
        }
    }

    /**
     * 提交红包
     */
    private void submitRedPacket() {
        // Fast repeated taps are dropped before any other check.
        if (Utils.isDoubleClick()) {
            return;
        }
        // Nothing is sent until settings have loaded.
        if (settingInfos == null) {
            return;
        }
        if (conditions == null) {
            return;
        }
        // Collects the type of each selected condition in the current tab's list; every kind
        // requires at least one.
        JSONArray conditionArray = new JSONArray();
        for (int i = 0; i < conditions.size(); i++) {
            if (conditions.get(i).isSelected()) {
                conditionArray.put(conditions.get(i).getType());
            }
        }
        RequestParams params = new RequestParams();
        // Fields common to all kinds; the rest depend on the tab. redPacketId carries the
        // setting's item number, which is 1, 2 or 3.
        params.put("uid", loginInfo.getUserId());
        params.put("roomId", audioActivity.roomid);
        if ("tab_gold".equals(currentTab)) { // 金币红包
            // Gold checks run in order: amount, count, then conditions. The first failure shows
            // its toast and stops the send.
            int money = Integer.parseInt(goldMoneyText.getText().toString());
            int number = Integer.parseInt(goldNumberText.getText().toString());
            if (money == 0) {
                Utils.showToastResource(R.string.select_red_packet_money);
                return;
            }
            if (number == 0) {
                Utils.showToastResource(R.string.select_red_packet_number);
                return;
            }
            if (conditionArray.length() == 0) {
                Utils.showToastResource(R.string.red_packet_conditions_hint);
                return;
            }
            params.put("coinAmount", money);
            params.put("contentType", goldSetting.content);
            params.put("copies", number);
            params.put("redPacketId", goldSetting.item);
            params.put("redPacketType", goldSetting.redPacketType);
            params.put("conditions", conditionArray);
            params.put("isNew", 1);
            createRedPacket(params);
        } else if ("tab_gift".equals(currentTab)) { // 礼物红包
            // Gift packets send giftId and no coinAmount, and they go through checkGiftAndSend
            // instead of posting directly.
            int number = Integer.parseInt(giftNumberText.getText().toString());
            if (number == 0) {
                Utils.showToastResource(R.string.select_red_packet_number);
                return;
            }
            if (conditionArray.length() == 0) {
                Utils.showToastResource(R.string.red_packet_conditions_hint);
                return;
            }
            // Stops silently when no gift was ever selected, which happens when the settings held
            // no gifts.
            if (selectedGift == null) {
                return;
            }
            params.put("contentType", giftSetting.content);
            params.put("copies", number);
            params.put("redPacketId", giftSetting.item);
            params.put("redPacketType", giftSetting.redPacketType);
            params.put("giftId", selectedGift.giftId);
            params.put("conditions", conditionArray);
            params.put("isNew", 1);
            checkGiftAndSend(params);
        } else if ("tab_password".equals(currentTab)) { // 口令红包
            // Password checks run in order: count, a non-blank password, conditions, then a
            // positive amount.
            int number = Integer.parseInt(passwordNumberText.getText().toString());
            if (number == 0) {
                Utils.showToastResource(R.string.select_red_packet_number);
                return;
            }
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password.trim())) {
                Utils.showToastResource(R.string.input_red_packet_password);
                return;
            }
            if (conditionArray.length() == 0) {
                Utils.showToastResource(R.string.red_packet_conditions_hint);
                return;
            }
            // A blank or non-numeric amount parses to 0 and is rejected with the money hint.
            int money = parsePasswordMoney();
            if (money <= 0) {
                Utils.showToastResource(R.string.red_packet_money_hint);
                return;
            }
            params.put("coinAmount", money);
            params.put("contentType", passwordSetting.content);
            params.put("copies", number);
            params.put("redPacketId", passwordSetting.item);
            params.put("redPacketType", passwordSetting.redPacketType);
            // The password is sent as typed; trim is applied only for the blank check above.
            params.put("password", passwordEdit.getText().toString());
            params.put("conditions", conditionArray);
            params.put("isNew", 1);
            createRedPacket(params);
        }
    }

    /**
     * Returns the password amount as an int, or 0 for blank text or a NumberFormatException. For
     * example, "" gives 0, "abc" gives 0 and " 200 " gives 200 after trimming.
     */
    private int parsePasswordMoney() {
        String raw = passwordMoneyText.getText().toString().trim();
        if (TextUtils.isEmpty(raw)) {
            return 0;
        }
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void checkGiftAndSend(RequestParams params) {
        if (audioActivity == null) {
            return;
        }
        final RequestParams requestParams = new RequestParams();
        HashMap<Object, Object> urlparams = new HashMap<>();
        // Checks stock for a single gift (giftNum=1) of the selected gift id. The callback keeps
        // the already built create params so they can be posted afterwards.
        urlparams.put("giftNum", 1);
        ResponseParser parser = new ResponseParser(1);
        final BaseHttpRequest request = new BaseHttpRequest(
                ApiClient.getInstance().buildUrlWithParams(
                        String.format(Locale.CHINA, "v2/multiRedPacket/gift/%d", selectedGift.giftId), urlparams
                ), requestParams,
                parser, audioActivity);
        request.sendGet((baseHttpRequest, object) -> onGiftCheckResponse(params, baseHttpRequest, object));
    }

    private void onGiftCheckResponse(RequestParams params, BaseHttpRequest request, Object object) {
        if (object instanceof JSONObject && audioActivity != null && !audioActivity.isFinishing()) {
            JSONObject json = (JSONObject) object;
            int statusCode = json.optInt("statuscode");
            String message = json.optString("message");
            if (statusCode == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    return;
                }
                // A true success flag posts the packet at once. False opens the insufficient-gift
                // prompt, which may still post it.
                boolean success = data.optBoolean("success");
                if (success) {
                    createRedPacket(params);
                } else {
                    showGiftInsufficientDialog(params);
                }
            } else {
                Utils.showShortToast(message);
            }
        }
    }

    private void createRedPacket(RequestParams params) {
        // Create is posted as a JSON body, unlike the GET settings and gift-check calls.
        String url = BaseHttpRequest.convertString("v2/multiRedPacket/create", 1);
        ResponseParser parser = new ResponseParser(1);
        final BaseHttpRequest request = new BaseHttpRequest(
                url, params,
                parser, audioActivity);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest baseHttpRequest, Object o) {
                if (o instanceof JSONObject && audioActivity != null && !audioActivity.isFinishing()) {
                    JSONObject json = (JSONObject) o;
                    int statusCode = json.optInt("statuscode");
                    String message = json.optString("message");
                    if (statusCode == 0) {
                        JSONObject data = json.optJSONObject("data");
                        // A success without data still closes the dialog. The balance is updated
                        // only when data is present, and a missing balance field sets it to 0
                        // through optInt.
                        if (data != null) {
                            // 更新余额
                            int balance = data.optInt("balance");
                            audioActivity.mBaseInfo.setMoney(balance);
                        }
                        hideKeyboard();
                        dismiss();
                    } else if (statusCode == -801005) {
                        DialogHelper.showInsufficientCoinDialog(audioActivity, new UserActionListener() {
                            @Override
                            public void userAction(boolean enter) {
                                if (!enter) {
                                    if (DialogHelper.showPatriarchalRestrictionIfNeeded(audioActivity)) {
                                        return;
                                    }
                                    ActivityLauncher.openRechargeDefault(audioActivity);
                                }
                            }
                        });
                    } else {
                        Utils.showShortToast(message);
                    }
                }
            }
        });
    }

    private void showNumberPopup(View view, TextView targetText, ArrayList<Integer> numbers) {
        // A null or empty option list shows no popup.
        if (numbers == null || numbers.size() == 0) {
            return;
        }
        View contentView = View.inflate(getActivity(), R.layout.popupwindow_red_packet_num, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_num);
        // Options are laid out five per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false));
        RedPacketNumberAdapter adapter = new RedPacketNumberAdapter(R.layout.recycle_item_select_num, numbers);
        recyclerView.setAdapter(adapter);
        // 62 dp fits two rows and 38 dp fits one, so 7 options give a 62 dp popup and 5 options a
        // 38 dp one.
        int height = numbers.size() > 5 ? 62 : 38;
        PopupWindow popupWindow = new PopupWindow(contentView, editWidth, DensityUtil.dpToPx(height));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup takes focus and allows outside touches, so tapping outside closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // With BOTTOM gravity, y counts up from the window bottom, and dialogHeight is taken as
        // that window's height. For example, with dialogHeight 901, row top 500, row height 120
        // and a 114 px popup, y = 901 − 500 − 120 − 114 = 167. The popup's top then sits 281 px
        // up, right at the row's bottom edge.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, location[0],
                dialogHeight - location[1] - view.getMeasuredHeight() - DensityUtil.dpToPx(height));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter basequickadapter, View view, int position) {
                // The choice is written as plain digits, which submitRedPacket and the password
                // watcher parse back. The color change marks the field as chosen.
                targetText.setText(String.valueOf(numbers.get(position)));
                targetText.setTextColor(audioActivity.getResources().getColor(R.color.red_packet_send_text_color));
                popupWindow.dismiss();
            }
        });
    }

    private void showPasswordPopup() {
        View contentView = View.inflate(getActivity(), R.layout.popupwindow_red_packet_password, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_redpacket_password);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        RedPacketPasswordAdapter adapter = new RedPacketPasswordAdapter(R.layout.recycle_item_select_password, passwordList);
        recyclerView.setAdapter(adapter);
        // Fixed 85 dp tall and placed below passwordLayout by the same offset sum used in
        // showNumberPopup.
        PopupWindow popupWindow = new PopupWindow(contentView, editWidth, DensityUtil.dpToPx(85));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        passwordLayout.getLocationInWindow(location);
        int x = location[0];
        int y = dialogHeight - location[1] - passwordLayout.getMeasuredHeight() - DensityUtil.dpToPx(85);
        popupWindow.showAtLocation(passwordLayout, Gravity.BOTTOM | Gravity.LEFT, x, y);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter basequickadapter, View view, int position) {
                // Picking a preset replaces the box text; the popup is only reachable in preset
                // mode.
                passwordEdit.setText(passwordList.get(position));
                popupWindow.dismiss();
            }
        });
    }

    private void showExplainPopup(String title, String content) {
        View contentView = View.inflate(getActivity(), R.layout.popupwindow_red_packet_explain, null);
        ScrollView sv = contentView.findViewById(R.id.sv_explain);
        TextView titleText = contentView.findViewById(R.id.tv_explain_title);
        TextView contentText = contentView.findViewById(R.id.tv_explain_content);
        ImageView closeIcon = contentView.findViewById(R.id.iv_explain_close);
        titleText.setText(title);
        contentText.setText(content);
        // Full width and dialogHeight tall, anchored at the bottom with zero offset, so it lies
        // over the dialog panel.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(topDesText, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Tapping anywhere on the popup closes it except inside the scroll view. The scroll view's
        // empty listener takes those clicks, so reading the text does not close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 礼物数量不足的弹窗
     */
    private void showGiftInsufficientDialog(RequestParams params) {
        // The prompt shows the gift's cost. The same create params are posted when the listener
        // reports false, and nothing happens otherwise.
        Utils.createPopupWindowSimple(audioActivity, "", "对不起，您的背包礼物不足是否使用" + selectedGift.giftCost + "秀币购买礼物发送礼物红包?",
                audioActivity.getResources().getString(R.string.negative),
                audioActivity.getResources().getColor(R.color.custom_dialog_negative),
                audioActivity.getResources().getString(R.string.positive),
                audioActivity.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive),
                new UserActionListener() {
                    @Override
                    public void userAction(boolean enter) {
                        if (!enter) {
                            createRedPacket(params);
                        }
                    }
                });
    }

    private void showGoldTab() {
        // The gold and password titles use the pay_money string. Binding happens only once
        // settings exist; otherwise refreshSettings binds the tab later.
        updateTabStyles();
        topDesText.setText(String.format(getString(R.string.red_packet_top_des),
                getString(R.string.pay_money)));
        if (goldSetting != null) {
            bindGoldTab();
        }
    }

    private void showGiftTab() {
        updateTabStyles();
        // The gift title waits for a selected gift, and before settings load this tab only
        // restyles.
        if (giftSetting != null) {
            if (selectedGift != null) {
                topDesText.setText(String.format(getString(R.string.red_packet_top_des),
                        selectedGift.name));
            }
            bindGiftTab();
        }
    }

    private void showPasswordTab() {
        updateTabStyles();
        topDesText.setText(String.format(getString(R.string.red_packet_top_des),
                getString(R.string.pay_money)));
        if (passwordSetting != null) {
            bindPasswordTab();
        }
    }

    private void bindGoldTab() {
        // countDown is divided by 60 for the tip, so 300 gives 5; leftover seconds are dropped, so
        // 90 shows 1.
        int minutes = goldSetting.countDown / 60;
        topTipText.setText(String.format(getString(R.string.red_packet_top_des1_gold), minutes));
        // Replaces the shared list with this setting's condition objects, which keep their
        // selected flags from earlier visits to the tab.
        conditions.clear();
        conditions.addAll(goldSetting.conditions);
        conditionAdapter.notifyDataSetChanged();
    }

    private void bindGiftTab() {
        int minutes = giftSetting.countDown / 60;
        topTipText.setText(String.format(getString(R.string.red_packet_top_des1_gift), minutes));
        conditions.clear();
        conditions.addAll(giftSetting.conditions);
        conditionAdapter.notifyDataSetChanged();
    }

    private void bindPasswordTab() {
        int minutes = passwordSetting.countDown / 60;
        topTipText.setText(String.format(getString(R.string.red_packet_top_des1_password), minutes));
        conditions.clear();
        conditions.addAll(passwordSetting.conditions);
        conditionAdapter.notifyDataSetChanged();
    }

    /**
     * Reads currentTab, so callers must set it first. The chosen tab gets the selected color, bold
     * text, a visible marker and its editor; the other two are reset to normal and hidden.
     */
    private void updateTabStyles() {
        goldTabText.setTextColor(getResources().getColor("tab_gold".equals(currentTab)
                ? R.color.red_packet_title_selected
                : R.color.red_packet_title_normal));
        goldTabText.setTypeface(Typeface.defaultFromStyle("tab_gold".equals(currentTab)
                ? Typeface.BOLD
                : Typeface.NORMAL));
        goldIcon.setVisibility("tab_gold".equals(currentTab) ? View.VISIBLE : View.GONE);
        goldEditLayout.setVisibility("tab_gold".equals(currentTab) ? View.VISIBLE : View.GONE);

        giftTabText.setTextColor(getResources().getColor("tab_gift".equals(currentTab)
                ? R.color.red_packet_title_selected
                : R.color.red_packet_title_normal));
        giftTabText.setTypeface(Typeface.defaultFromStyle("tab_gift".equals(currentTab)
                ? Typeface.BOLD
                : Typeface.NORMAL));
        giftIcon.setVisibility("tab_gift".equals(currentTab) ? View.VISIBLE : View.GONE);
        giftEditLayout.setVisibility("tab_gift".equals(currentTab) ? View.VISIBLE : View.GONE);

        passwordTabText.setTextColor(getResources().getColor(!"tab_password".equals(currentTab)
                ? R.color.red_packet_title_normal
                : R.color.red_packet_title_selected));
        passwordTabText.setTypeface(Typeface.defaultFromStyle("tab_password".equals(currentTab)
                ? Typeface.BOLD
                : Typeface.NORMAL));
        passwordIcon.setVisibility("tab_password".equals(currentTab) ? View.VISIBLE : View.GONE);
        passwordEditLayout.setVisibility("tab_password".equals(currentTab) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden before the base dismissal runs.
        hideKeyboard();
        super.onDismiss(dialog);
    }

    private void hideKeyboard() {
        // Needs both the host activity and the password box, and uses the window token of
        // passwordEdit, which belongs to this dialog's window.
        if (audioActivity != null && passwordEdit != null) {
            InputMethodManager imm = (InputMethodManager) audioActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0); // 隐藏软键盘
        }
    }
}
