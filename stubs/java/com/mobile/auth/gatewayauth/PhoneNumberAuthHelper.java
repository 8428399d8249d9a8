// Stand-in for the Aliyun one-key phone login SDK (gatewayauth). No carrier is asked: the login
// page (LoginAuthActivity) shows the app's own layout with a login button, and a tap with the
// privacy box checked completes with the stand-in's own account, a token that it makes from the
// app's package name, the same each time. quitLoginPage and the back key close the page; while a
// request still waits for its token, they answer it with the cancel code 700000.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PhoneNumberAuthHelper {
    static final int CODE_TOKEN = 600000;
    static final int CODE_PAGE_SHOWN = 600001;
    static final int CODE_CANCEL = 700000;
    static final String CLICK_SWITCH = "700001";
    static final String CLICK_LOGIN = "700002";
    static final String CLICK_CHECKBOX = "700003";

    private static PhoneNumberAuthHelper instance;

    private final Context appContext;
    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;
    private AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
    private AuthRegisterXmlConfig xmlConfig;
    private UIClickListener clickListener;
    private ActivityResultListener activityResultListener;
    private Activity page;
    /** A token request that has got neither its token nor a failure. */
    private boolean waiting;

    private PhoneNumberAuthHelper(Context appContext) {
        this.appContext = appContext;
    }

    /** A null listener keeps the one set before. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context.getApplicationContext());
        }
        if (listener != null) {
            instance.listener = listener;
        }
        return instance;
    }

    static synchronized PhoneNumberAuthHelper current() {
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
    }

    /** No carrier network is asked, and nothing reads an answer, so none is given. */
    public void checkEnvAvailable(int type) {
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void setUIClickListener(UIClickListener listener) {
        clickListener = listener;
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    /** The page shows no loading state. */
    public void hideLoginLoading() {
    }

    /** Opens the login page; the result comes to the token listener. */
    public void getLoginToken(Context context, int timeoutMillis) {
        waiting = true;
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void quitLoginPage() {
        Activity closing = page;
        page = null;
        cancel();
        if (closing != null) {
            closing.finish();
        }
    }

    void showPage(Activity activity) {
        page = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
        View custom = null;
        if (xmlConfig != null) {
            custom = LayoutInflater.from(activity).inflate(xmlConfig.layoutId, root, false);
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        final CheckBox privacy = new CheckBox(activity);
        privacy.setText(uiConfig.privacyBefore);
        privacy.setChecked(uiConfig.privacyState || uiConfig.checkboxHidden);
        privacy.setVisibility(uiConfig.checkboxHidden ? View.GONE : View.VISIBLE);
        privacy.setOnCheckedChangeListener((view, checked) -> click(CLICK_CHECKBOX, checked));
        Button login = new Button(activity);
        login.setText(uiConfig.logBtnText);
        login.setOnClickListener(view -> {
            click(CLICK_LOGIN, privacy.isChecked());
            if (privacy.isChecked()) {
                deliverToken();
            }
        });
        root.addView(login);
        root.addView(privacy);
        if (!uiConfig.switchAccHidden) {
            TextView switchAccount = new TextView(activity);
            switchAccount.setText(uiConfig.switchAccText);
            switchAccount.setOnClickListener(view -> click(CLICK_SWITCH, privacy.isChecked()));
            root.addView(switchAccount);
        }
        if (xmlConfig != null) {
            xmlConfig.delegate.onViewCreated(custom);
        }
        if (waiting && listener != null) {
            listener.onTokenSuccess(result(CODE_PAGE_SHOWN, "唤起授权页成功", null));
        }
    }

    void pageResult(int requestCode, int resultCode, Intent data) {
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The page went away without quitLoginPage, e.g. the system closed it. */
    void pageClosed(Activity activity) {
        if (page == activity) {
            page = null;
            cancel();
        }
    }

    private void deliverToken() {
        if (!waiting) {
            return;
        }
        waiting = false;
        if (listener != null) {
            String token = UUID.nameUUIDFromBytes(("gatewayauth:" + appContext.getPackageName())
                    .getBytes(StandardCharsets.UTF_8)).toString();
            listener.onTokenSuccess(result(CODE_TOKEN, "获取token成功", token));
        }
    }

    private void cancel() {
        if (!waiting) {
            return;
        }
        waiting = false;
        if (listener != null) {
            listener.onTokenFailed(result(CODE_CANCEL, "用户取消操作", null));
        }
    }

    private void click(String code, boolean checked) {
        if (clickListener == null) {
            return;
        }
        try {
            clickListener.onClick(code, page, new JSONObject().put("isChecked", checked).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String result(int code, String msg, String token) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logging of the SDK; the stand-in keeps none. */
    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
