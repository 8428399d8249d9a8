/*
 * Drives a carrier one-key phone binding through PhoneNumberAuthHelper and turns the SDK's token
 * callbacks into ShareStateListener calls on the main thread. The constructor builds the
 * TokenResultListener and registers it with the SDK. start() then notifies onStart, installs
 * either a bottom dialog or a full-screen auth page with a custom layout, reattaches the token
 * listener and requests a token. Token results are parsed from JSON, mapped to a message code and
 * a string resource, and posted to a main-looper Handler that picks the listener callback. The
 * SDK's checkbox events toggle an agreement hint view, which hides itself after five seconds.
 */
package com.alsania.ui.onekey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call order is: construct with the page mode, call setListener, then start(). The listener must
 * be set before start() for onStart to be reported, and every listener call is skipped while it is
 * null.
 */
public class OneKeyBindHelper {
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    private Context context;
    /**
     * Hint image from the custom layout, captured in onViewCreated. It is set to null on success,
     * on quitting through the empty area and on some failure codes, so later show or hide calls
     * touch no view of a closed page.
     */
    private ImageView agreementHintView;
    private ShareStateListener listener;
    /**
     * Main-thread handler used only for the delayed hide of the agreement hint, so clearing all of
     * its callbacks cancels just that pending hide.
     */
    private Handler delayHandler;
    /**
     * Set when the SDK reports code 600001 and never cleared in this class, so every later failure
     * on this instance takes the onFailMessage path instead of onStartMessage.
     */
    private boolean tokenFlagged = false;
    /**
     * Chooses in start() between the bottom dialog page and the full-screen page, and stays fixed
     * for the helper's lifetime.
     */
    private boolean isDialogMode;

    public OneKeyBindHelper(boolean isDialogMode) {
        delayHandler = new Handler(Looper.getMainLooper());
        this.isDialogMode = isDialogMode;
        // The application context is used, so the helper holds no Activity; it also serves every
        // string and color lookup below.
        context = ShowSelfApp.getContext();
        // Must run before getInstance, which receives tokenListener; calling it afterwards would
        // register a null listener.
        initTokenListener();
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
        authHelper.setAuthSDKInfo(AppConfig.base64Blob);
        authHelper.checkEnvAvailable(2);
        authHelper.setAuthPageUseDayLight(false);
    }

    private void resetState() {
    }

    private void initTokenListener() {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.d("OneKeyBindAliPlatform", "onTokenSuccess");
                try {
                    Message message=Message.obtain();
                    JSONObject jsonObject = new JSONObject(s);
                    String token=jsonObject.optString("token");
                    // The code is compared as text after int conversion. optInt gives 0 when the
                    // field is absent, which matches neither branch.
                    int code=jsonObject.optInt("code");
                    // 600001 reaches onFinish through case 0 and sets tokenFlagged, which changes
                    // how later failures are reported.
                    if ("600001".equals(code + "")) {
                        message.what=0;
                        tokenFlagged =true;
                    } else if ("600000".equals(code + "")) {
                        message.what=2;
                        message.obj=token;
                        authHelper.hideLoginLoading();
                        agreementHintView =null;
                        authHelper.setAuthListener(null);
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Created with the anonymous listener on the main looper, so every ShareStateListener
            // call runs on the UI thread whatever thread the SDK calls back on. The values 0 to 3
            // of what select onFinish, onStartMessage, onFinishMessage and onFailMessage, and case
            // 3 also hides the SDK loading view.
            private Handler handler=new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage( Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0: {
                            if (listener != null) {
                                listener.onFinish();
                            }
                            break;
                        }
                        case 1: {
                            if (listener != null) {
                                listener.onStartMessage((String) msg.obj);
                            }
                            break;
                        }
                        case 2: {
                            if (listener != null) {
                                listener.onFinishMessage((String) msg.obj);
                            }
                            break;
                        }
                        case 3: {
                            authHelper.hideLoginLoading();
                            if (listener != null) {
                                listener.onFailMessage((String) msg.obj);
                            }
                            break;
                        }
                        default:

                    }
                }
            };

            @Override
            public void onTokenFailed(String s) {
                Log.d("OneKeyBindAliPlatform", "onTokenFailed: "+s);
                // Loading is hidden first, so it disappears even when the message is dropped for
                // 700001 below.
                authHelper.hideLoginLoading();
                Message message=new Message();

                // Stays 0 when the JSON cannot be parsed; the catch then supplies the generic
                // error12 text and sending goes on.
                int errorCode = 0;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    errorCode = jsonObject.optInt("code");
                    // Each known code selects its own string resource, and unknown codes fall to
                    // the default error12 text; for example, a code of 12345 yields error12.
                    switch (errorCode) {
                        case -8003: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error8);
                            break;
                        }
                        case -8004: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error9);
                            break;
                        }
                        case -720001: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error10);
                            break;
                        }
                        case -720002: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error11);
                            break;
                        }
                        case 200002: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error4);
                            break;
                        }
                        case 200048:
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error7);
                            break;
                        case 200027:
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error6);
                            break;
                        case 200010:
                        case 600008: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error5);
                            break;
                        }
                        case 105021: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error3);
                            break;
                        }
                        case 103911:{
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error2);
                            break;
                        }
                        // These three codes send an empty text and drop the hint view reference
                        // instead of a localized error.
                        case 700000:
                        case -72931:
                        case 200020: {
                            agreementHintView=null;
                            message.obj="";
                            break;
                        }

                        // 700001 also lands here and gets error12, but the check after the switch
                        // returns before that text is sent.
                        default:
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error12);
                            break;

                    }
                } catch (Exception e) {
                    message.obj=context.getString(R.string.one_key_login_error12);
                }

                // The user chose another way to bind; nothing is reported
                if (errorCode == 700001) {
                    // Returning here also skips setAuthListener(null) below, so the token listener
                    // stays attached.
                    return;
                }

                // Example: after an earlier 600001, a failure sends what 3, which hides loading
                // and calls onFailMessage; without the flag it sends what 1 to onStartMessage.
                if (tokenFlagged) {
                    message.what=3;
                } else {
                    message.what=1;
                }
                handler.sendMessage(message);
                // Detaching after each reported failure means a new start() is needed before
                // further results arrive.
                authHelper.setAuthListener(null);
            }
        };
    }

    /**
     * Notifies onStart before the SDK is touched, so the listener sees it even if the token
     * request fails at once.
     */
    public void start() {

        if (listener != null) {
            listener.onStart();
        }

        // Clears layouts added by an earlier start() so they do not pile up, since each call adds
        // a fresh one below.
        authHelper.removeAuthRegisterXmlConfig();

        if (isDialogMode) {
            // Bottom dialog sized to 80% of the app screen height, converted to dp: 2000 px at
            // density 2.0 gives 1600 px, about 800 dp. The SDK switch-account link is hidden; the
            // layout's tvOtherBindType view gives the onFail exit instead.
            AuthUIConfig.Builder configBuilder = new AuthUIConfig.Builder()
                    .setDialogBottom(true).setDialogHeight(SizeUtils.px2dp((float) (ScreenUtils.getAppScreenHeight()*0.8)))
                    .setNavHidden(true)
                    .setPageBackgroundPath("bg_one_key_bind")
                    .setLogoHidden(true).setSloganHidden(true)
                    .setNumberColor(context.getResources().getColor(R.color.BlackColor))
                    .setNumberSize(25)
                    .setNumFieldOffsetY_B(175)
                    .setNumberLayoutGravity(Gravity.LEFT)
                    .setNumberFieldOffsetX(35)
                    .setLogBtnMarginLeftAndRight(35)
                    .setLogBtnHeight(55)
                    .setLogBtnOffsetY_B(93)
                    .setLogBtnText(context.getString(R.string.one_key_bind_btn_text))
                    .setLogBtnBackgroundPath("shape_one_key_login")
                    .setLogBtnTextColor(context.getResources().getColor(R.color.WhiteColor))
                    .setLogBtnTextSize(16)
                    .setPrivacyOffsetY_B(20)
                    .setPrivacyOffsetX(30)
                    .setProtocolGravity(Gravity.CENTER)
                    .setProtocolLayoutGravity(Gravity.LEFT)
                    .setPrivacyBefore(context.getString(R.string.str_one_key_bind_privacy_before))
                    .setCheckboxHidden(false)
                    .setCheckedImgPath("round_check_box_selected")
                    .setUncheckedImgPath("round_check_box_unselected")
                    .setAppPrivacyColor(context.getResources().getColor(R.color.one_key_login_bottom_text1),
                            context.getResources().getColor(R.color.one_key_login_bottom_text2))
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setLogBtnToastHidden(true)
                    .setWebNavColor(context.getResources().getColor(R.color.WhiteColor))
                    .setWebNavTextColor(context.getResources().getColor(R.color.TitleColor))
                    .setWebNavReturnImgPath("icon_back").setSwitchAccHidden(true);

            authHelper.setAuthUIConfig(configBuilder.create());

            // Custom layout over the dialog page. Its delegate runs when the SDK inflates the
            // layout, and it is where agreementHintView gets its view.
            AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.layout_custom_ali_bind, new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View pnsView) {
                            agreementHintView = pnsView.findViewById(R.id.ivAgreementHint);
                            // 空白区域取消登录页面
                            pnsView.findViewById(R.id.tvEmpty)
                                    .setOnClickListener(view -> {
                                        // The reference is dropped before quitting, so later hint
                                        // calls do nothing with a view of the closed page.
                                        agreementHintView = null;
                                        authHelper.quitLoginPage();
                                    });
                            pnsView.findViewById(R.id.tvOtherBindType)
                                    .setOnClickListener(view -> {
                                        // Without a listener the click does nothing, so the page
                                        // is only quit when someone can receive onFail.
                                        if (listener != null) {
                                            authHelper.quitLoginPage();
                                            listener.onFail();
                                        }

                                    });


                        }
                    }).build();
            authHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);

            // SDK UI events arrive with a string code and a JSON payload. Only 700001, 700002 and
            // 700003 are acted on; any other code is only logged.
            authHelper.setUIClickListener((code, context1, object) -> {
                Log.d("OneKeyBindAliPlatform", "onClick: code="+code+";msg="+object);
                // endsWith is used rather than equals, so any code ending in 700001 quits the page
                // and reports onFail.
                if (code.endsWith("700001")) {
                    if (listener != null) {
                        authHelper.quitLoginPage();
                        listener.onFail();
                    }
                } else if (code.equals("700002")) {
                    try {
                        JSONObject jsonObject = new JSONObject(object);
                        // isChecked defaults to false when absent, so a payload without it shows
                        // the hint; a parse failure is only printed and shows nothing.
                        boolean isChecked = jsonObject.optBoolean("isChecked", false);
                        if (!isChecked) {
                            showAgreementHint();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (code.equals("700003")) {
                    try {
                        JSONObject jsonObject = new JSONObject(object);
                        boolean isChecked = jsonObject.optBoolean("isChecked", false);
                        // A checked box in the 700003 event hides the hint and cancels its pending
                        // hide; an unchecked one leaves the hint as it is.
                        if (isChecked) {
                            hideAgreementHint();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            // 全屏
            AuthUIConfig.Builder configBuilder = new AuthUIConfig.Builder()
                    .setLightColor(true).setNavHidden(false)
                    .setNavColor(context.getResources().getColor(R.color.WhiteColor))
                    .setNavText(context.getResources().getString(R.string.other_bind_type_title))
                    .setNavTextColor(context.getResources().getColor(R.color.BlackColor))
                    .setNavTextSize(17)
                    .setNavReturnImgPath("icon_back")
                    .setLogoHidden(false).setSloganHidden(true)
                    .setNumberColor(context.getResources().getColor(R.color.BlackColor))
                    .setNumberSize(25)
                    .setNumFieldOffsetY(243)
                    .setLogBtnMarginLeftAndRight(55)
                    .setLogBtnHeight(55)
                    .setLogBtnOffsetY(301)
                    .setLogBtnText(context.getString(R.string.one_key_bind_btn_text))
                    .setLogBtnBackgroundPath("shape_one_key_login")
                    .setLogBtnTextColor(context.getResources().getColor(R.color.WhiteColor))
                    .setLogBtnTextSize(16)

                    .setSwitchAccHidden(false).setSwitchOffsetY(372)
                    .setSwitchAccText(context.getString(R.string.other_bind_type))
                    .setSwitchAccTextSize(14)
                    .setSwitchAccTextColor(context.getResources().getColor(R.color.hall_header_text_grey))

                    .setPrivacyOffsetY_B(20)
                    .setPrivacyOffsetX(30)
                    .setProtocolGravity(Gravity.CENTER)
                    .setProtocolLayoutGravity(Gravity.LEFT)
                    .setPrivacyOffsetY_B(56)
                    .setPrivacyBefore(context.getString(R.string.str_one_key_bind_privacy_before))
                    .setCheckboxHidden(false)
                    .setCheckedImgPath("round_check_box_selected")
                    .setUncheckedImgPath("round_check_box_unselected")
                    .setAppPrivacyColor(context.getResources().getColor(R.color.one_key_login_bottom_text1),
                            context.getResources().getColor(R.color.one_key_login_bottom_text2))
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setLogBtnToastHidden(true)
                    .setWebNavColor(context.getResources().getColor(R.color.WhiteColor))
                    .setWebNavTextColor(context.getResources().getColor(R.color.TitleColor))
                    .setWebNavReturnImgPath("icon_back");
            authHelper.setAuthUIConfig(configBuilder.create());

            AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.layout_custom_ali_bind_full, new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View pnsView) {
                            agreementHintView = pnsView.findViewById(R.id.ivAgreementHint);
                        }
                    }).build();
            authHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);

            // Same event handling as the dialog page, except that 700001 also clears
            // agreementHintView. Because the first check is a separate if, a code ending in 700001
            // is still tested against 700002 and 700003, which it never equals.
            authHelper.setUIClickListener((code, context1, object) -> {
                Log.d("OneKeyBindAliPlatform", "onClick: code="+code+";msg="+object);
                if (code.endsWith("700001")) {
                    if (listener != null) {
                        agreementHintView = null;
                        authHelper.quitLoginPage();
                        listener.onFail();
                    }
                }
                if (code.equals("700002")) {
                    try {
                        JSONObject jsonObject = new JSONObject(object);
                        boolean isChecked = jsonObject.optBoolean("isChecked", false);
                        if (!isChecked) {
                            showAgreementHint();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code.equals("700003")) {
                    try {
                        JSONObject jsonObject = new JSONObject(object);
                        boolean isChecked = jsonObject.optBoolean("isChecked", false);
                        if (isChecked) {
                            hideAgreementHint();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });
        }
        // Attached again for each request, because an earlier result detaches it.
        authHelper.setAuthListener(tokenListener);
        // The second argument is the request timeout in milliseconds, and the result arrives
        // through tokenListener.
        authHelper.getLoginToken(context, 5000);
    }

    /**
     * Shows the hint and rearms a 5000 ms hide. Calls at 0 s and 3 s keep it visible until 8 s,
     * because the earlier hide is cancelled first. With no captured view, only the timer is reset.
     */
    private void showAgreementHint() {
        Log.d("OneKeyBindAliPlatform", "showAgreementHint: "+(agreementHintView ==null));
        delayHandler.removeCallbacksAndMessages(null);
        if (agreementHintView != null) {
            agreementHintView.setVisibility(View.VISIBLE);
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (agreementHintView != null) {
                    agreementHintView.setVisibility(View.GONE);
                }
            }
        },5000);
    }

    /**
     * Cancels any pending timed hide and hides the hint now. When no view was captured, only the
     * cancel takes effect.
     */
    private void hideAgreementHint() {
        delayHandler.removeCallbacksAndMessages(null);
        if (agreementHintView != null) {
            agreementHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the receiver for every later callback. A null listener silences them all and also
     * disables the page exits in the tvOtherBindType and 700001 paths.
     */
    public void setListener(ShareStateListener listener) {
        this.listener = listener;
    }
}
