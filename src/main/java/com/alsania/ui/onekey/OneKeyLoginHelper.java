/*
 * Runs a carrier one-key login on a full-screen PhoneNumberAuthHelper page whose custom layout
 * hosts a LoginListFragment, and reports the outcome to an AuthCallback. The constructor registers
 * a TokenResultListener and enables SDK logging. start2 rebuilds the page config, forwards
 * checkbox events to the fragment and activity results to ShareLauncher, reattaches the listener
 * and requests a token. Token callbacks are parsed from JSON and posted as what codes 0 to 3 to a
 * main-looper Handler that calls the AuthCallback. Only start2 and setListener act; the other
 * OneKeyCallback methods have empty bodies or return constants.
 */
package com.alsania.ui.onekey;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.alsania.ui.R;
import com.alsania.ui.login.LoginListFragment;
import com.alsania.ui.onekey.model.AuthResult;
import com.alsania.ui.onekey.model.ShareContent;
import com.alsania.utils.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call order is: construct, call setBundle and setListener, then start2. The bundle is read when
 * the layout is inflated, and the listener on each result.
 */
public class OneKeyLoginHelper implements OneKeyCallback {
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    private Context context;
    private LoginListFragment loginFragment;

    /**
     * Set on 600001 and never cleared here. It decides whether a later failure reaches onAuthError
     * or onAuthMessage.
     */
    private boolean isTokenSucceeded = false;
    private  AuthCallback listener;

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onActivityResult3(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPageDataUpdated(ShareContent content, int state) {

    }



    @Override
    public void setEventListener(ShareActionListener eventListener) {

    }


    @Override
    public void stop() {

    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Arguments for the LoginListFragment created inside the auth page; it is null if setBundle
     * was not called before start2.
     */
    private Bundle bundle;

    public OneKeyLoginHelper(Context context) {
        this.context = context;
        // Must precede getInstance, which takes tokenListener; in the other order a null listener
        // would be registered.
        initTokenListener();
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
        authHelper.setAuthSDKInfo(AppConfig.base64Blob);
        authHelper.checkEnvAvailable(2);
        authHelper.setAuthPageUseDayLight(false);
        // Turns on logging in the SDK's reporter.
        authHelper.getReporter().setLoggerEnable(true);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private void resetState() {

    }

    private void initTokenListener() {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                Log.d("OneKeyLoginAliPlantform", "onTokenSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String token = jsonObject.optString("token");
                    int code = jsonObject.optInt("code");
                    // 600001 sends what 2, which calls onAuthorized without a token.
                    if ("600001".equals(code + "")) {
                        isTokenSucceeded = true;
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);

                    } else if ("600000".equals(code + "")) {
                        authHelper.hideLoginLoading();
                        AuthResult authResult=new AuthResult();
                        authResult.setLoginType(8);
                        authResult.setOpenId("");
                        authResult.setToken(token);
                        Message message = new Message();
                        message.obj=authResult;
                        message.what = 0;
                        handler.sendMessage(message);
                        authHelper.setAuthListener(null);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Main-looper handler, so AuthCallback runs on the UI thread: 0 goes to onAuthSuccess,
            // 1 to onAuthError with an empty second argument, 2 to onAuthorized and 3 to
            // onAuthMessage.
            private Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0: {
                            if (listener != null) {
                                AuthResult authResult= (AuthResult) msg.obj;
                                listener.onAuthSuccess(authResult);
                                // The page stays open when the token is empty. For example, a
                                // payload with no token field gives "" from optString and skips
                                // quitLoginPage.
                                if (!TextUtils.isEmpty(authResult.getToken())){
                                    authHelper.quitLoginPage();
                                }

                            }
                            break;
                        }
                        case 1: {
                            if (listener != null) {
                                listener.onAuthError((String) msg.obj,"");
                            }

                            break;
                        }
                        case 2: {
                            if (listener != null) {
                                listener.onAuthorized();
                            }

                            break;
                        }
                        case 3:{
                            if (listener != null) {
                                listener.onAuthMessage((String) msg.obj);
                            }

                            break;
                        }
                        default:
                            break;
                    }
                }
            };

            @Override
            public void onTokenFailed(String s) {
                Log.d("OneKeyLoginAliPlantform", "onTokenFailed: " + s);
                // Hidden before parsing, so the loading view clears whatever the payload holds.
                authHelper.hideLoginLoading();
                Message message=new Message();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int errorCode = jsonObject.optInt("code");
                    // Each known code picks a string resource, and unreadable JSON and unknown
                    // codes both give error12. No failure is dropped: every one is sent below.
                    switch (errorCode) {
                        // These three codes share the error1 text.
                        case 200020:
                        case 700000:
                        case -72931: {
                            message.obj=context.getString(R.string.one_key_login_error1);
                            break;
                        }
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
                            message.obj=context.getString(R.string.one_key_login_error4);;
                            break;
                        }
                        case 200010:
                        case 600008: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error5);;
                            break;
                        }
                        case 105021: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error3);;
                            break;
                        }
                        case 103911:{
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error2);;
                            break;
                        }
                        case 200027: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error6);
                            break;
                        }
                        case 200048: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error7);
                            break;
                        }
                        default: {
                            resetState();
                            message.obj=context.getString(R.string.one_key_login_error12);;
                            break;
                        }
                    }
                } catch (Exception e) {
                    message.obj=context.getString(R.string.one_key_login_error12);
                }
                // Example: a failure after 600001 goes out as what 1 to onAuthError; before it,
                // the failure goes out as what 3 to onAuthMessage.
                if(isTokenSucceeded){
                    message.what=1;
                }else {
                    message.what=3;
                }
                handler.sendMessage(message);
                // Detached after every failure, so a fresh start2 is needed for another result.
                authHelper.setAuthListener(null);
            }


        };
    }

    @Override
    public void start2() {
        // Clears layouts and any login page left from an earlier call, so the page is rebuilt from
        // scratch each time.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.quitLoginPage();

        // The logo sits lower on taller screens: a height of 1920 px gives an offset of 10, and
        // 2340 px gives 96.
        int logoOffsetY = ScreenUtils.getScreenHeight() <= 1920 ? 10 : 96;
        AuthUIConfig.Builder configBuilder = new AuthUIConfig.Builder()
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")

                .setNavHidden(true)

                .setLogoHidden(false)
                .setLogoImgPath("logo_login")
                .setLogoWidth(74)
                .setLogoHeight(107)
                .setLogoOffsetY(logoOffsetY)

                .setSloganHidden(true)

                .setNumberColor(context.getResources().getColor(R.color.WhiteColor))
                .setNumberSize(25)
                .setNumFieldOffsetY_B(419)

                .setLogBtnMarginLeftAndRight(55)
                .setLogBtnHeight(55)
                .setLogBtnOffsetY_B(332)
                .setLogBtnText(context.getString(R.string.one_key_login_btn_text))
                .setLogBtnBackgroundPath("shape_one_key_login")
                .setLogBtnTextColor(context.getResources().getColor(R.color.WhiteColor))
                .setLogBtnTextSize(16)

                .setPrivacyMargin(45)
                .setPrivacyOffsetY_B(56)
                .setPrivacyState(false)
                .setPrivacyBefore(context.getString(R.string.str_one_key_login_privacy_before))
                .setCheckboxHidden(false)
                .setCheckedImgPath("round_check_box_selected")
                .setUncheckedImgPath("round_check_box_unselected")
                .setAppPrivacyColor(context.getResources().getColor(R.color.white),
                        context.getResources().getColor(R.color.one_key_login_bottom_text2))
                .setAppPrivacyOne("《用户协议》", "https://static.example/mobile/android/userAgreement.html")
                .setAppPrivacyTwo("《隐私条款》", "https://static.example/mobile/android/privacyPolicy.html")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogBtnToastHidden(true)
                .setWebNavColor(context.getResources().getColor(R.color.WhiteColor))
                .setWebNavTextColor(context.getResources().getColor(R.color.TitleColor))
                .setWebNavReturnImgPath("icon_back").setSwitchAccHidden(true);

        authHelper.setAuthUIConfig(configBuilder.create());
        AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.layout_custom_ali_login, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View pnsView) {
                        // Runs on each inflation. It replaces whatever is in flContainer with a
                        // new LoginListFragment built from the stored bundle, using the top
                        // activity's framework FragmentManager, and loginFragment then points to
                        // the latest instance.
                        FragmentManager fm = com.blankj.utilcode.util.ActivityUtils.getTopActivity().getFragmentManager();
                        loginFragment = LoginListFragment.newInstance(bundle, true);
                        fm.beginTransaction().replace(R.id.flContainer, loginFragment).commit();
                    }
                }).build();
        authHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);
        // Checkbox events go to the fragment. 700003 passes isChecked to setAgreed, and 700002
        // with isChecked false (the default when absent) asks the fragment to show its agreement
        // hint; both are skipped until the fragment exists.
        authHelper.setUIClickListener((code, context1, object) -> {
            Log.d("OneKeyLoginAliPlantform", "onClick: code="+code+";msg="+object);
            if (code.equals("700003")) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    boolean isChecked = jsonObject.optBoolean("isChecked", false);

                    if (loginFragment != null) {
                        loginFragment.setAgreed(isChecked);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (code.equals("700002")) {

                try {
                    JSONObject jsonObject = new JSONObject(object);
                    boolean isChecked = jsonObject.optBoolean("isChecked", false);
                    if (!isChecked) {
                        if (loginFragment != null) {
                            loginFragment.showAgreementHint();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        authHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, final Intent data) {
                // Activity results delivered through the auth page are passed unchanged to
                // ShareLauncher.
                ShareLauncher.onActivityResult(requestCode,resultCode,data);
            }
        });
        // Reattached for every request, since a success or a failure detaches it; 5000 is the
        // request timeout in milliseconds.
        authHelper.setAuthListener(tokenListener);
        authHelper.getLoginToken(context, 5000);
    }

    @Override
    public void setListener(AuthCallback  listener) {
        // Replaces the receiver for later results. While it is null, handler messages are dropped
        // and the page is not quit on success.
        this.listener = listener;
    }
}
