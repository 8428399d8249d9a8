/*
 * Handles login by phone number and pin code inside the phone registration activity. The pin
 * button calls requestPin, which posts the number and country. On success, a one-second countdown
 * on countdownHandler keeps the button locked. The login button calls submitLogin, which validates
 * both fields and hands off to loginMobile. Both requests share the submitting flag, so only one
 * is in flight at a time. A four-digit random code made in initView goes out with the login and is
 * folded into the saved credential. Picking an area in ChooseAreaActivity changes the country sent
 * with later pin requests.
 */
package com.alsania.army;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.ChooseAreaActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Utils;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Objects;

import org.json.JSONObject;

public class PhoneRegFragment extends BaseFragment implements
        View.OnClickListener
{

    private EditText phoneEditText;
    private TextView getPinButton;
    private TextView regButton;
    private EditText pinEditText;

    private PhoneRegActivity activity;
    private InputMethodManager inputMethodManager;
    /**
     * True while the countdown runs; onClick ignores pin taps while it is set.
     */
    private boolean countingDown;
    /**
     * Seconds left before another pin can be requested. It is set to 60 on a successful pin
     * request and lowered by each tick.
     */
    private int countdownSeconds;
    /**
     * The what used for countdown ticks; messages with any other what go to handleResult.
     */
    private int countdownWhat = 1;
    /**
     * Four-digit code made in initView. It is sent as token with the login and is stored inside
     * the saved credential.
     */
    private int randomCode = 0;
    private String phoneNumber;
    private String pinCode;
    /**
     * Set by requestPin when a request is sent, and read by onClick right after the call to move
     * focus to the pin field.
     */
    private boolean pinRequested;
    private String loginType;
    /**
     * Guards both requests: it is set when one starts and cleared in that request's callback, so a
     * second tap while waiting is dropped.
     */
    private boolean submitting;
    private String account;
    private boolean quitAuthPage;
    /**
     * The area chosen in ChooseAreaActivity. It is null until the user picks one, and until then
     * the pin request sends the default country.
     */
    private CountryAreaInfo areaInfo;
    private TextView areaCodeText;
    private ImageView moreCountryIcon;



    public PhoneRegFragment(){}

    public PhoneRegFragment(String phoneNumber, boolean quitAuthPage)
    {
        this.account = phoneNumber;
        // With this set, a successful login also shuts the phone-number auth helper's login page.
        this.quitAuthPage = quitAuthPage;
    }

    @Override
    public void onDestroy()
    {
        // Drops any pending tick, so the handler does not touch the button after the fragment is
        // destroyed.
        countdownHandler.removeMessages(countdownWhat);
        super.onDestroy();
    }

    /**
     * Above zero, the button shows the remaining seconds and stays locked. At zero it returns to
     * the normal label and pin requests are allowed again.
     */
    protected void updateCountdownButton()
    {
        if (countdownSeconds > 0) {
            getPinButton.setTextColor(Color.parseColor("#bfbfbf"));
            getPinButton.setText("重新获取（" + countdownSeconds + "s）");
            countingDown = true;
        } else {
            getPinButton.setTextColor(Color.parseColor("#202020"));
            getPinButton.setText(getString(R.string.register_pin_button));
            countingDown = false;
        }
    }

    /** 验证码倒计时 */
    private android.os.Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (countdownHandler == null){
                return;
            }
            try {
                // Each tick lowers the count and reschedules itself one second later while time
                // remains. If countdownSeconds is 60 when the first tick runs, the labels go 59s,
                // 58s and so on; the tick that reaches 0 restores the label and sends no further
                // message.
                if (msg.what == countdownWhat) {
                    countdownSeconds--;
                    updateCountdownButton();
                    if (countdownSeconds > 0) {
                        countdownHandler.sendEmptyMessageDelayed(countdownWhat,
                                1000);
                    }
                } else {
                    handleResult(msg.what, msg.obj, msg.arg1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected View setView()
    {
        View curView = View.inflate(getActivity(),
                R.layout.phone_reg_fragment_layout_copy, null);
        return curView;
    }

    @Override
    public void initView()
    {
        activity = (PhoneRegActivity) getActivity();
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // nextInt(9000) yields 0 to 8999, so adding 1000 keeps the code between 1000 and 9999.
        randomCode = new SecureRandom().nextInt(9000) + 1000;// 生成四位随机验证码
        phoneEditText = findViewById(R.id.et_phone_reg_num);
        pinEditText = findViewById(R.id.et_reg_pin);
        getPinButton = findViewById(R.id.btn_reg_get_pin);
        regButton = findViewById(R.id.btn_phone_reg);
        areaCodeText = findViewById(R.id.tv_reg_phone_tag);
        moreCountryIcon = findViewById(R.id.iv_more_country);
        getPinButton.setTextColor(Color.parseColor("#202020"));
        getPinButton.setEnabled(true);
        getPinButton.setOnClickListener(this);
        regButton.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);
        moreCountryIcon.setOnClickListener(this);

        // Starts unlocked; only a successful pin request locks the button through the countdown.
        countingDown = false;
    }

    @Override
    public void updateMsgNum()
    {
        inputMethodManager.hideSoftInputFromWindow(
                phoneEditText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.btn_reg_get_pin:
                // pinRequested is read before any reply arrives, so focus moves as soon as a
                // request is sent, whatever the result. If a request was already in flight,
                // requestPin returns without touching pinRequested, and the previous value
                // decides.
                if (!countingDown){
                    requestPin();
                    if (pinRequested){
                        phoneEditText.clearFocus();
                        pinEditText.requestFocus();
                    }
                }
                break;
            case R.id.btn_phone_reg:
                submitLogin();
                break;
            case R.id.tv_reg_phone_tag:
            case R.id.iv_more_country:
                Intent intent = new Intent(activity, ChooseAreaActivity.class);
                // The picked area comes back in onActivityResult under this same request code.
                startActivityForResult(intent, ApiEndpoints.modeCodeOne);
                break;
        }
    }

    public void handleResult(Object... result) {

    }




    private void submitLogin()
    {
        // The phone is checked first, then the pin. Only when both are non-empty is the keyboard
        // hidden and the request sent.
        phoneNumber = Objects.requireNonNull(phoneEditText.getText()).toString().trim();
        pinCode = pinEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils.showToast(activity,
                    this.getString(R.string.register_get_pin_num_note));
        } else if(TextUtils.isEmpty(pinCode)){
            Utils.showToast(activity,
                    this.getString(R.string.input_code));
        } else {
            inputMethodManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
            loginType = "mobile";
            // Inner spaces are removed as well, so '12 34 56' is sent as '123456'.
            phoneNumber = phoneNumber.replace(" ", "");
            loginMobile();
        }
    }

    private void loginMobile()
    {
        // A request already in flight makes this call do nothing, so a double tap sends one login.
        if (submitting)
            return;
        submitting = true;
        Utils.showLoadingDialog(activity, null,
                false, false);
        RequestParams params = new RequestParams();
        params.put("account", phoneNumber);
        params.put("token", randomCode);
        params.put("pass", pinCode);
        String url = BaseHttpRequest.convertString("serv_loginmobile.php", 0);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest mRequest = new BaseHttpRequest(url, params, parser,
                activity);
        mRequest.sendJson(new RequestListener()
        {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result)
            {
                // The flag and the progress dialog are reset before the reply is examined, so a
                // failed or empty reply still allows another attempt.
                submitting = false;
                Utils.dismissProgress(activity);
                JSONObject json = (JSONObject) result;
                // A null result is treated as a network failure and stops here.
                if (json == null) {
                    Utils.showToastResId(activity, com.sjmedia.R.string.network_error);
                    return;
                }
                int statuscode = json.optInt("statuscode");
                String message = json.optString("message");
                if (statuscode == 0) {
                    int loginMarkType = 0;
                    LoginInfoPrefs loginInfoPrefs = LoginInfoPrefs.getInstance();
                    loginInfoPrefs.setLoginType(loginMarkType);
                    // Pin logins are saved with login type 0, subtype 3 and fast login on.
                    LoginInfoPrefs.setCommonLoginSubType(3);
                    loginInfoPrefs.setFastLogin(true);
                    // The stored secret is 'mb' followed by the random code and the pin; with code
                    // 4821 and pin 1234 it becomes mb48211234.
                    loginInfoPrefs.saveAccountCredentials(loginMarkType, phoneNumber, "mb"
                            + randomCode + pinCode);
                    Intent intent = new Intent(activity, LoadingActivity.class);
                    intent.putExtra("roomid", activity.actionBarColor);
                    intent.putExtra("PUSH_PROTOCOL", activity.accountType);
                    startActivity(intent);
                    // Video is switched off in the app before the login screens close.
                    ShowSelfApp.setVideoEnabled(false);
                    // The auth page, the login list and this activity are then closed, in that
                    // order.
                    if (quitAuthPage) {
                        PhoneNumberAuthHelper.getInstance(getBaseActivity(), null).quitLoginPage();
                    }
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginListActivity.class);
                    activity.finish();
                } else if (ApiEndpoints.specialErrorCode == statuscode && !TextUtils.isEmpty(message)) {
                    Utils.showLoginOrError(message, activity);
                } else {
                    Utils.showShortToast(message);
                }
            }
        });
    }

    /**
     * An empty number shows a hint and clears pinRequested. Otherwise spaces are stripped, and the
     * request is sent unless another request is pending.
     */
    private void requestPin()
    {
        phoneNumber = Objects.requireNonNull(phoneEditText.getText()).toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils.showToastResId(activity, R.string.register_get_pin_num_note);
            pinRequested = false;
            return;
        }
        phoneNumber = phoneNumber.replace(" ", "");
        if (submitting)
            return;
        submitting = true;
        pinRequested = true;
        Utils.showLoadingDialog(activity,
                getString(R.string.getpining), false, false);
        RequestParams params = new RequestParams();
        // Type 3 and the mobile number go with the country: the chosen area's code, or 86 when no
        // area has been chosen.
        params.put("type", 3);
        params.put("mobile", phoneNumber);
        if (areaInfo != null){
            params.put("country", areaInfo.getArea());
        } else {
            params.put("country", 86);
        }
        String url = BaseHttpRequest.convertString("serv_getcode.php", 0);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest mRequest = new BaseHttpRequest(url, params, parser,
                activity);
        mRequest.sendJson(new RequestListener()
        {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result)
            {
                submitting = false;
                Utils.dismissProgress(activity);
                JSONObject json = (JSONObject) result;
                if (json != null) {
                    int statuscode = json.optInt("statuscode");
                    String message = json.optString("message");
                    // Only statuscode 0 starts the countdown. Both outcomes show the server's
                    // message, and a null reply shows the network error instead.
                    if (statuscode == 0) {
                        countdownHandler.sendEmptyMessage(countdownWhat);
                        countdownSeconds = 60;
                        Utils.showToast(activity, message);
                    } else {
                        Utils.showToast(activity,message);
                    }
                } else {
                    Utils.showToastResId(activity, com.sjmedia.R.string.network_error);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply from the area picker with the modeCodeTwo result is used, and only when its
        // chooseAreaInfo extra is a CountryAreaInfo.
        if (requestCode == ApiEndpoints.modeCodeOne && resultCode == ApiEndpoints.modeCodeTwo) {
            Serializable serializableExtra = data.getSerializableExtra("chooseAreaInfo");
            if (serializableExtra instanceof CountryAreaInfo) {
                areaInfo = (CountryAreaInfo) serializableExtra;
                // Shows the area code with a leading plus, and puts focus on the phone field when
                // it is still empty.
                areaCodeText.setText("+" + areaInfo.getArea());
                if (TextUtils.isEmpty(phoneEditText.getText().toString())){
                    phoneEditText.requestFocus();
                }
            }
        }
    }
}
