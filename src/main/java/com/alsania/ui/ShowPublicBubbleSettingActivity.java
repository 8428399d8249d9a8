/*
 * Settings screen for whether guard public-chat bubbles are shown first. It lists four fixed
 * preview items next to a single switch. Each `onResume` reloads the login info and fetches the
 * current state with a GET, which sets the switch. Flipping the switch posts the new state, keeps
 * it on success and flips it back on failure or on a rapid repeat tap. Each flip also logs a
 * tracking event whose category depends on the `type` extra.
 */
package com.alsania.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.adapter.PublicBubbleSettingAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.RequestDispatcher;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.SlipButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ShowPublicBubbleSettingActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    private PublicBubbleSettingAdapter adapter;
    private RecyclerView recyclerView;

    private LoginResultInfo loginInfo;
    private LoginInfoPrefs settingsManager;

    private SlipButton bubbleSwitch;

    /**
     * 0 files tracking under "Room"; any other value, including an absent extra read as 0
     * otherwise, files under "Me".
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_public_bubble_set_layout);

        // White status bar where light status bars are supported, black elsewhere.
        StatusBarUtils.setStatusBarColor(this,
                StatusBarUtils.isLightStatusBarSupported(this) ? Color.WHITE : Color.BLACK, 0);
        init();
    }

    @Override
    public void init() {
        type = getIntent().getIntExtra("type", 0);
        TextView textView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        textView.setText("公聊气泡设置");
        // Stroking the title glyphs with a 0.7 width thickens the text into a faux bold.
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(0.7f);
        findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.public_bubble_setting_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the fixed items 1 to 4 and nothing fetched from the server.
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);

        adapter = new PublicBubbleSettingAdapter(this, R.layout.layout_public_bubble_setting_item, list);
        recyclerView.setAdapter(adapter);
        // Left padding is half of what the screen has beyond 339dp, which centres a 339dp-wide
        // column. For example, a 1080px screen at density 3 gives (1080 − 1017) / 2 = 31px. On a
        // screen narrower than 339dp the padding turns negative.
        int availableWidth = Utils.getScreenWidth() - DensityUtil.dpToPx(339f);
        recyclerView.setPadding(availableWidth / 2, 0, 0, 0);

        // Same view that already got the listener above; here it is restyled as a 28dp square
        // icon, centred vertically with a 10dp left margin.
        backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        backButton.setBackgroundResource(R.drawable.msg_icon_back);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(28f), DensityUtil.dpToPx(28f));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = DensityUtil.dpToPx(10f);
        backButton.setLayoutParams(layoutParams);
        backButton.setOnClickListener(this);

        View bubbleSetting = findViewById(R.id.set_chat_limit);
        ((TextView) bubbleSetting.findViewById(R.id.bubble_tv_text)).setText("优先展示守护公聊气泡");
        bubbleSwitch = (SlipButton) bubbleSetting.findViewById(R.id.slipbutton_bubble);
        // Hides the arrow so the row shows only the label and the switch.
        bubbleSetting.findViewById(R.id.ll_bubble_arrows).setVisibility(View.GONE);
        bubbleSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean state) {
                // The request and the tracking event both fire before the server answers, so the
                // event records the requested state, not the confirmed one.
                setBubbleStatus(state);
                if (type == 0) {
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Room")
                            .withPage("ChatBubble")
                            .withAction("GuardChatBubble")
                            .withType(EventType.Click)
                            .withParam("status", state ? "on" : "off")
                            .build());
                } else {
                    Tracker.getInstance().track(TrackEventBuilder.create()
                            .withCategory("Me")
                            .withPage("ChatBubble")
                            .withAction("GuardChatBubble")
                            .withType(EventType.Click)
                            .withParam("status", state ? "on" : "off")
                            .build());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, then the server state is fetched so the switch matches it
        // after returning to this screen.
        loginInfo = PrefsStore.getLoginInfo(this);
        settingsManager = LoginInfoPrefs.getInstance();
        loadBubbleStatus();
    }

    @Override
    public void refresh(Object... obj) {
        // Expects `obj[0]` to be an Integer and `obj[1]` to be a map or null.
        RequestDispatcher.removeListener(this);
        int returncode = (Integer) obj[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) obj[1];
        if (result != null) {
            int statuscode = (int) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sjmedia.R.id.btn_nav_left) {
            finish();
        }
    }

    private void setBubbleStatus(boolean status) {
        // On a rapid repeat tap the switch has already moved, so setting `!status` puts it back
        // and no request is sent.
        if (Utils.isDoubleClick()) {
            bubbleSwitch.setState(!status);
            return;
        }
        // The dialog is closed first thing in the callback; the state is sent as 1 or 0, with the
        // session id as `accessToken`.
        Utils.showLoadingDialog(this, null, false, false);
        RequestParams params = new RequestParams();
        params.put("status", status ? 1 : 0);
        params.put("accessToken", PrefsStore.getLoginInfo(this).getSessionId());
        ResponseParser responseParser = new ResponseParser(1);
        String url = ApiClient.getInstance().buildUrl(ApiEndpoints.changeGuardPriorityPath);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, params, responseParser, this);
        baseHttpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object object) {
                Utils.dismissProgress(ShowPublicBubbleSettingActivity.this);
                // A reply that is not a JSONObject only closes the dialog and leaves the switch
                // where the user put it.
                if (object instanceof JSONObject) {
                    JSONObject result = (JSONObject) object;
                    // `optInt` gives 0 when "statuscode" is missing, so such a reply takes the
                    // success branch.
                    int statusCode = result.optInt("statuscode");
                    String msg = result.optString(ApiEndpoints.messageKey);
                    // Status 0 confirms the new state and shows an opened or closed toast; any
                    // other code flips the switch back and shows the server message.
                    if (statusCode == 0) {
                        bubbleSwitch.setState(status);
                        if (status) {
                            Utils.showShortToast("已打开");
                        } else {
                            Utils.showShortToast("已关闭");
                        }
                    } else {
                        bubbleSwitch.setState(!status);
                        Utils.showShortToast(msg);
                    }
                }
            }
        });
    }

    private void loadBubbleStatus() {
        RequestParams params = new RequestParams();
        ResponseParser responseParser = new ResponseParser(1);
        // The endpoint template is filled with the user id under `Locale.CHINA` before
        // `convertString` turns it into a full URL.
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, ApiEndpoints.guardPriorityPath, PrefsStore.getLoginInfo(this).getUserId()), 1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, params, responseParser, this);
        baseHttpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object object) {
                if (object instanceof JSONObject) {
                    JSONObject result = (JSONObject) object;
                    int statusCode = result.optInt("statuscode");
                    if (statusCode == 0) {
                        if (result.optJSONObject("data") != null) {
                            // Only the exact string "1" in `data.str` turns the switch on; any
                            // other value, or a missing one, turns it off. A missing `data` or a
                            // non-zero status leaves the switch untouched.
                            boolean isOn = "1".equals(result.optJSONObject("data").optString("str"));
                            bubbleSwitch.setState(isOn);
                        }
                    }
                }
            }
        });
    }
}
