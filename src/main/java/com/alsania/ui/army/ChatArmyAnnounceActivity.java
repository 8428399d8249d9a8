/*
 * Shows a group's announcement, with who last changed it and when, and lets permitted users
 * rewrite and publish it. Start-up chains three steps: loadRoleInfo fetches the viewer's role,
 * handleRoleInfo hides the edit entry for roles 1 and 4 and then calls loadAnnouncement, and
 * handleAnnouncement fills the header and the text. Editing begins either from the edit entry or
 * at once when the announcement is empty. Both paths set isEditing, turn the right button into a
 * done button whose state follows the text, and stop onResume from reloading over the draft. The
 * done button asks for confirmation before publishAnnouncement posts the text, and a successful
 * publish closes the screen.
 */
package com.alsania.ui.army;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.ArmyAnnounceData;
import com.alsania.domain.ArmyRoleInfoBean;
import com.alsania.domain.GetArmyAnnounceParse;
import com.alsania.domain.GetNewInfoParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ChatArmyAnnounceActivity extends BaseActivity {
    private Button btnNavLeft;
    private TextView titleView;
    private TextView addRemarkView;
    private ImageView avatarView;
    private ImageView roleIconView;
    private TextView nicknameView;
    private TextView timeView;
    private ConstraintLayout contentLayout;
    private View dividerView;
    private TextView editView;
    private TextView rightView;
    private ChatArmyAnnounceClickListener clickListener;
    private LoginResultInfo loginInfo;
    /**
     * Group id from the intent extra "id", 0 when absent; it goes into the announcement URL and
     * into the publish body as aid.
     */
    private int groupId;
    private int retryCount = 0;
    /**
     * Set once editing starts and never cleared in this class; while true, onResume skips
     * reloading and the back button asks before leaving.
     */
    private boolean isEditing = false;
    private boolean isLoaded = false;
    private EditText announcementEdit;
    /**
     * The viewer's role as returned by the role request; it stays null until handleRoleInfo
     * succeeds.
     */
    ArmyRoleInfoBean roleInfo = null;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            switch (msg.what) {

            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_army_announce);
        if (StatusBarUtils.isStatusBarColorSupported(this)) {
            int color = getResources().getColor(R.color.WhiteColor);
            StatusBarUtils.setStatusBarColor(this, color, 0);
        }
        groupId = getIntent().getIntExtra("id", 0);
        loginInfo = PrefsStore.loadLoginInfo(this);
        clickListener = new ChatArmyAnnounceClickListener();
        init();
    }

    @Override
    public void init() {
        btnNavLeft = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        addRemarkView = (TextView) findViewById(R.id.tv_add_remark);
        avatarView = (ImageView) findViewById(R.id.iv_person);
        roleIconView = (ImageView) findViewById(com.sobot.chat.R.id.iv_back);
        nicknameView = (TextView) findViewById(R.id.tv_mass_nickname);
        timeView = (TextView) findViewById(R.id.tv_mass_time);
        editView = (TextView) findViewById(R.id.tv_nav_right_edit);
        rightView = (TextView) findViewById(R.id.tv_nav_right);
        announcementEdit = (EditText) findViewById(R.id.et_announce);
        contentLayout = findViewById(R.id.cl_content);
        dividerView = findViewById(R.id.view1);
        titleView.setText("群公告");
        titleView.setSelected(true);
        btnNavLeft.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
        editView.setOnClickListener(clickListener);
        loadRoleInfo();
        initTitleStyle();
    }

    /**
     * Swaps the title bar's edit entry for the done button. result says whether the draft has
     * text: true enables the button with white text, while false disables it with translucent grey
     * text, so an empty announcement cannot be published.
     */
    public void setEditMode(boolean result) {
        rightView.setVisibility(View.GONE);
        editView.setVisibility(View.VISIBLE);
        if (result) {
            editView.setEnabled(true);
            editView.setBackground(getDrawable(R.drawable.shape_announce_down));
            editView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            editView.setEnabled(false);
            editView.setBackground(getDrawable(R.drawable.shape_announce_edit));
            editView.setTextColor(Color.parseColor("#33333333"));
        }
        editView.setText("完成");
    }

    private void loadRoleInfo() {
        RequestParams requestParams = new RequestParams();
        HashMap<Object, Object> params = new HashMap<>();
        // The uid here comes from PrefsStore.getLoginInfo(), while the other requests use the
        // loginInfo field loaded in onCreate.
        params.put("uid", PrefsStore.getLoginInfo().getUserId());
        String url = ApiClient.getInstance().buildUrlWithParams("v2/army/role/info", params);
        GetNewInfoParser parser = new GetNewInfoParser();
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, this);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object result) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                handleRoleInfo(hashMap);
            }
        });
    }

    private void handleRoleInfo(HashMap<Object, Object> hashMap) {
        if (hashMap != null) {
            int code = (int) hashMap.get(ApiEndpoints.statusCodeKey);
            String msg = (String) hashMap.get(ApiEndpoints.messageKey);
            if (code == ApiEndpoints.pendingCount) {
                roleInfo = (ArmyRoleInfoBean) hashMap.get("armyroleinfo");
                // Roles 1 and 4 lose the edit entry and other roles keep it; the announcement load
                // is chained from here so that it follows the role check.
                if (roleInfo.getRole() == 1 || roleInfo.getRole() == 4) {
                    rightView.setVisibility(View.GONE);
                }
                loadAnnouncement();
            } else {
                Utils.showShortToast(msg);
            }
        }
    }

    public void initTitleStyle() {
        TextView tv = findViewById(com.sjmedia.R.id.tv_nav_title);
        tv.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tv.getPaint().setStrokeWidth(0.7f);
    }

    @Override
    protected void onResume() {
        // On first start this request runs in addition to the one chained from handleRoleInfo;
        // skipping it while editing keeps the unsent draft from being overwritten by the server
        // copy.
        if (!isEditing) {
            loadAnnouncement();
        }
        super.onResume();
    }

    /**
     * Takes a Unix time in seconds, multiplies it by 1000 for Date's milliseconds and formats it
     * in the device's default time zone and locale. For example, 86400 in a UTC zone gives "01-02
     * 00:00"; no year is shown.
     */
    public static String formatTime(long time) {
        // 实例化SimpleDateFormat，设置时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // 将时间戳转化为Date对象
        Date date = new Date(time * 1000);
        // 使用format方法格式化时间
        return sdf.format(date);
    }

    private class ChatArmyAnnounceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    // While editing, leaving goes through a confirmation whose listener finishes
                    // only when userAction reports true; when not editing, the screen closes at
                    // once.
                    if (isEditing) {
                        String content = getString(R.string.army_announce_exit_content);
                        String title = getString(R.string.army_announce_exit_title);
                        String leftText = getString(R.string.exit);
                        String rightText = getString(R.string.army_announce_exit_edit);
                        Utils.createPopupWindowSimple(ChatArmyAnnounceActivity.this, title, content, leftText,
                                Color.parseColor("#80333333"), rightText,
                                Color.parseColor("#EA3B6E"), new UserActionListener() {
                                    @Override
                                    public void userAction(boolean result) {
                                        if (result){
                                            finish();
                                        }
                                    }
                                });
                    } else {
                        finish();
                    }
                    break;
                case R.id.tv_nav_right_edit:
                    String content = getString(R.string.army_announce_content);
                    String title = getString(R.string.army_announce_title);
                    String leftText = getString(R.string.cancel);
                    String rightText = getString(R.string.publish);
                    // Publishing runs only when userAction reports false. Here the publish label
                    // is the right-hand text, whereas in the exit dialog the leaving action is the
                    // left-hand text and is read as true.
                    Utils.createPopupWindowSimple(ChatArmyAnnounceActivity.this, title, content, leftText,
                            Color.parseColor("#80333333"), rightText,
                            Color.parseColor("#EA3B6E"), new UserActionListener() {
                                @Override
                                public void userAction(boolean result) {
                                    if (!result) {
                                        publishAnnouncement();
                                    }
                                }
                            });
                    break;
                case R.id.tv_nav_right:
                    // Makes the field editable, puts the cursor after the existing text, focuses
                    // the field and opens the keyboard.
                    announcementEdit.setEnabled(true);
                    announcementEdit.setFocusable(true);
                    announcementEdit.setFocusableInTouchMode(true);
                    announcementEdit.setSelection(announcementEdit.getText().length());
                    announcementEdit.requestFocus();
                    Utils.showKeyboard(ChatArmyAnnounceActivity.this, announcementEdit);
                    // Sets the done button's state from the current text before any typing
                    // happens; the isEditing flag set below then blocks reloads from onResume.
                    setEditMode(announcementEdit.getText().toString().length() > 0);
                    announcementEdit.performClick();
                    isEditing = true;
                    // The watcher re-evaluates the done button after every change, disabling it
                    // whenever the field becomes empty.
                    announcementEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (announcementEdit.getText().toString().length() > 0) {
                                setEditMode(true);
                            } else {
                                setEditMode(false);
                            }
                        }
                    });
                    break;
            }
        }
    }

    private void publishAnnouncement() {
        RequestParams requestParams = new RequestParams();
        // The body carries the group id as aid, the user id, and the field's current text.
        requestParams.put("aid", groupId);
        requestParams.put("uid", loginInfo.getUserId());
        requestParams.put("announcement", announcementEdit.getText().toString());
        // The format string has no placeholder, so the URL is the fixed path and groupId reaches
        // the server only through aid.
        String url = ApiClient.getInstance().buildUrl(String.format("v2/army/announcement", groupId));
        // With this parser the listener receives a map, which handlePublishResult reads.
        ResponseParser parser = new ResponseParser(2);
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, this);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object result) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                handlePublishResult(hashMap);
            }
        });
    }

    private void handlePublishResult(HashMap<Object, Object> hashMap) {
        if (hashMap != null) {
            int code = (int) hashMap.get(ApiEndpoints.statusCodeKey);
            String msg = (String) hashMap.get(ApiEndpoints.messageKey);
            // Success shows the awaiting-review toast and closes the screen; on any other status
            // the message is shown and the draft stays editable.
            if (code == ApiEndpoints.pendingCount) {
                Utils.showShortToast("请等待审核");
                finish();
            } else {
                Utils.showToast(this, msg);
            }
        }
    }

    /**
     * 获取公告信息
     */
    private void loadAnnouncement() {

        HashMap<Object, Object> params = new HashMap<>();
        // detail is sent as true in the query. The group id is formatted into the path with
        // Locale.CHINA, so %d yields plain ASCII digits.
        params.put("detail", true);
        String url = ApiClient.getInstance().buildCoalesceUrl(String.format(Locale.CHINA, "v2/army/group/announcement/%d", groupId), params);
        GetArmyAnnounceParse parser = new GetArmyAnnounceParse();
        BaseHttpRequest request = new BaseHttpRequest(url, null, parser, this);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object result) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                handleAnnouncement(hashMap);
            }
        });

    }

    /**
     * 处理公告信息
     *
     * @param hashMap 请求结果
     */
    private void handleAnnouncement(HashMap<Object, Object> hashMap) {
        if (hashMap != null) {
            int code = (int) hashMap.get(ApiEndpoints.statusCodeKey);
            String msg = (String) hashMap.get(ApiEndpoints.messageKey);
            if (code == ApiEndpoints.pendingCount) {
                // The entity must be present on success; its modifier name, time and icon fill the
                // header, and its text is copied into the editable field.
                ArmyAnnounceData bean = (ArmyAnnounceData) hashMap.get("entity");
                nicknameView.setText(bean.getModifierName());
                timeView.setText("" + formatTime(bean.getDateline()));
                ImageLoader2.loadCircleFromView(bean.getModifierIcon(), avatarView);
                announcementEdit.setText(bean.getAnnouncement());
                // An empty announcement hides the modifier header and divider and drops straight
                // into editing, with the done button disabled until text is typed.
                if (TextUtils.isEmpty(bean.getAnnouncement())) {
                    contentLayout.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    announcementEdit.setEnabled(true);
                    announcementEdit.setFocusable(true);
                    announcementEdit.setFocusableInTouchMode(true);
                    announcementEdit.setSelection(announcementEdit.getText().length());
                    announcementEdit.requestFocus();
                    Utils.showKeyboard(ChatArmyAnnounceActivity.this, announcementEdit);
                    setEditMode(announcementEdit.getText().toString().length() > 0);
                    announcementEdit.performClick();
                    // As with the edit entry, this stops later resumes from reloading over the
                    // draft.
                    isEditing = true;
                    announcementEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (announcementEdit.getText().toString().length() > 0) {
                                setEditMode(true);
                            } else {
                                setEditMode(false);
                            }
                        }
                    });
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);

                }
                // 根据修改者角色显示角色图标
                switch (bean.getModifierRole()) {
                    // This switch uses the role of the last modifier, not the viewer's role
                    // checked in handleRoleInfo. Modifier roles 1 and 4 also hide the edit entry,
                    // roles 2 to 4 show an icon chosen by drawable, and any other value leaves the
                    // icon as the layout set it.
                    case 1:
                        roleIconView.setVisibility(View.GONE);
                        rightView.setVisibility(View.GONE);
                        break;
                    case 2:
                        roleIconView.setVisibility(View.VISIBLE);
                        roleIconView.setBackground(getDrawable(R.drawable.ic_army_leader));
                        break;
                    case 3:
                        roleIconView.setVisibility(View.VISIBLE);
                        roleIconView.setBackground(getDrawable(R.drawable.ic_army_manager));
                        break;
                    case 4:
                        roleIconView.setVisibility(View.VISIBLE);
                        rightView.setVisibility(View.GONE);
                        roleIconView.setBackground(getDrawable(R.drawable.ic_army_anchor));
                        break;
                }
            } else {
                Utils.showToast(this, msg);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void refresh(Object... vals) {

    }
}
