/*
 * Lets the user edit a caption and share a photo to Weibo or QQ, then closes once a share result
 * comes back. onCreate reads the intent extras into fields and derives hasHiddenInfo; init then
 * fills the views. On the Weibo path, shareContent either uploads a cached local image with
 * uploadWithPic or starts ShareUrlThread when picUrl is set, and the replies arrive in onComplete
 * or onError, both of which call finish(). On the QQ path, authorizeQq reuses a stored bound
 * account or logs in through Tencent, then shareTo picks shareToTencentWeibo or shareWithPicture.
 * The share methods read and rewrite content, picUrl, hasHiddenInfo, sending and the message
 * indexes, which these fields hold for all of them.
 */
package com.alsania.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsania.auth.AuthException;
import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;
import com.alsania.auth.RequestParams;
import com.alsania.auth.ResultCallback;
import com.alsania.auth.SsoHandler;
import com.alsania.auth.WeiboApi;
import com.alsania.auth.WeiboClient;
import com.alsania.qqauth.QqAuthHelper;
import com.alsania.qqauth.QqLoginToken;
import com.alsania.qqauth.share.sdk.ShareCallback;
import com.alsania.qqauth.share.sdk.ShareSdkHelper;
import com.alsania.service.RequestDispatcher;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Logger;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.ShareHelper;
import com.alsania.utils.StreamFileUtils;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

public class SharePhotoActivity extends BaseActivity implements ShareCallback, ResultCallback, AuthSessionCallback {
    private Button backButton;
    Button shareButton;
    private TextView titleView;
    private WeiboApi weiboApi;
    private Tencent tencent;
    String content = "";
    String shareTitle;
    EditText shareEditText;
    TextView countView;
    private ImageView thumbView;
    /**
     * Caption length limit shown in countView by init; defaults to 140 unless the "maxnum" extra
     * overrides it.
     */
    int maxNum = 140;
    int taskId = 0;
    int shareType = 1;
    /**
     * Set to true just before ShareUrlThread starts, and cleared in onComplete and onError.
     */
    boolean sending = false;
    int shareTo;
    private int currentType;
    private int gender;
    private int errorCode;
    /**
     * Derived in onCreate: true only when currentType is 1 and hiddenInfo is non-empty. When true,
     * hiddenInfo is appended to the status in place of the generated suffix, and preset messages
     * never replace the typed caption.
     */
    boolean hasHiddenInfo;
    String hiddenInfo;
    private int fuid;
    /**
     * Index into the preset message arrays used by shareContent; onError resets it to a random
     * value from 0 to 3.
     */
    private int randomPicIndex;
    private SsoHandler ssoHandler;
    /**
     * Both helpers receive this activity, so they can reach its package-private fields such as
     * shareEditText, countView and maxNum.
     */
    private View.OnClickListener clickListener = new SharePhotoClickListener(this);
    private TextWatcher textWatcher = new SharePhotoTextWatcher(this);
    String picUrl = "";
    private ShareHelper shareHelper;
    /**
     * Index into the preset message arrays used by shareWithPicture, the QQ counterpart of
     * randomPicIndex.
     */
    int textIndex;
    /**
     * Preset messages replace the typed caption only while this is greater than zero.
     */
    int presetCount = 0;

    /**
     * 分享结果提示
     *
     * @param shareTo 分享渠道
     * @param result  分享结果
     */
    void showShareResult(int shareTo, int result) {
        //如果是自己的照片，不需要加分
        String shareTip;
        // Sharing a photo whose owner id equals the current user's id shows only the success text;
        // any other owner also gets the task prompt, the points and a report through shareHelper.
        if (UserManager.getInstance(this).getUserId() == fuid) {
            shareTip = getString(R.string.share_success);
        } else {
            shareTip = getString(R.string.share_success) + getString(R.string.taskprompt);
            // Points for task "19" are appended only when non-zero; for example 5 points gives the
            // success text, then the task prompt, then "5".
            int pointcoin =  ShowSelfApp.getTaskPoints("19");
            if (pointcoin!= 0) {
                shareTip += pointcoin;
            }
            shareHelper.share(shareTo, result, fuid, content, picUrl);
        }
        Toast.makeText(this, shareTip, ProfileOptions.limit).show();
    }

    /**
     * Posts the status text with a link to the statuses/upload_url_text.json endpoint under
     * WeiboApi.baseUrl. Passing this as the callback routes the reply to onComplete or onError.
     */
    final void uploadUrlText(WeiboApi weiboAPI, String source, String status, String url, String lon, String lat) {
        Logger.debug("SharePhotoActivity", "upload:mIsSending = true;");
        RequestParams param = new RequestParams();
        param.put("source", source);
        param.put("status", status);
        param.put("url", url);
        // Coordinates are optional and are left out of the request when empty, so callers pass ""
        // when they have no location.
        if (!TextUtils.isEmpty(lon)) {
            param.put("long", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            param.put("lat", lat);
        }
        String weiboUrl = WeiboApi.baseUrl + "statuses/upload_url_text.json";
        WeiboClient weiboClient = new WeiboClient(weiboAPI);
        weiboClient.request(this, weiboUrl, param, "POST", this);
    }

    /**
     * Returns the bundled share image as JPEG bytes, or null if decoding or compressing throws.
     * The decode uses inSampleSize 2, which reads the image at half width and half height, before
     * it is scaled to 150x150 at quality 70.
     */
    final byte[] createThumbnail() {
        File f = new File(getCacheDir(), "share_img.jpg");
        // The asset is copied into the cache directory once and reused afterwards; a failed copy
        // is only logged, and the decode below then fails.
        if (!f.exists()) {
            try {
                InputStream is = getAssets().open("share_img.jpg");
                StreamFileUtils.copyToFile(is, f);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap decoded = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            Bitmap bitmap = decoded;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            if (bitmap != null)
                bitmap.recycle();
            bitmap = scaled;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            if (bitmap != null)
                bitmap.recycle();
            bytes = outputStream.toByteArray();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 已有有效的QQ授权时直接分享，否则先登录
     */
    final void authorizeQq() {
        // Reads the bound account stored under type 2. The account, the token and an expiry time
        // in milliseconds all decide whether a new login is needed.
        HashMap mapParams = SettingsManager.getInstance().getBindAccount(2);
        String qqNumber = (String) mapParams.get("account");
        String qqAccessToken = (String) mapParams.get("accesstoken");
        String qqExpireTime = (String) mapParams.get("expiretime");
        // A missing account, a missing token, or an expiry at or before the current time starts a
        // Tencent login with the scope list below. SharePhotoQqAuthListener handles the login
        // result.
        if (TextUtils.isEmpty(qqNumber) || TextUtils.isEmpty(qqAccessToken) || Long.parseLong(qqExpireTime) <= System.currentTimeMillis()) {
            SharePhotoQqAuthListener sharePhotoQqAuthListener = new SharePhotoQqAuthListener(this);
            tencent.login(
                    SharePhotoActivity.this,
                    "get_user_info,get_simple_userinfo," +
                            "get_user_profile,get_app_friends," +
                            "add_share,add_topic,list_album," +
                            "upload_pic,add_album,add_t," +
                            "add_pic_t,set_user_face,get_vip_info," +
                            "get_vip_rich_info,get_intimate_friends_weibo," + "match_nick_tips_weibo",
                    sharePhotoQqAuthListener);

        } else {
            // With a valid token, shareTo 1 goes to shareToTencentWeibo and shareTo 2 goes to
            // shareWithPicture; any other value sends nothing.
            switch (shareTo) {
                case 1:
                    shareToTencentWeibo(qqAccessToken, qqNumber);
                    break;
                case 2:
                    shareWithPicture(qqAccessToken, qqNumber);
                    break;
            }
        }
    }

    /**
     * Sends a new status plus the image path under "pic" to the Weibo upload host. Like
     * uploadUrlText, it reports back through onComplete or onError.
     */
    final void uploadWithPic(WeiboApi weiboAPI, String source, String status, String lon, String lat, String picPath) {
        RequestParams param = new RequestParams();
        param.put("source", source);
        param.put("status", status);
        param.put("pic", picPath);
        if (!TextUtils.isEmpty(lon)) {
            param.put("long", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            param.put("lat", lat);
        }
        if (!TextUtils.isEmpty(lon)) {
            param.put("long", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            param.put("lat", lat);
        }
        String weiboUrl = "https://upload.api.weibo.com/" + "2/statuses/upload.json";
        WeiboClient weiboClient = new WeiboClient(weiboAPI);
        weiboClient.request(this, weiboUrl, param, "POST", this);
    }

    final void shareToTencentWeibo(String qqAccessToken, String qqNumber) {
        QqLoginToken qqToken = new QqLoginToken();
        // The caption is re-read from the edit box at send time, so edits made after launch are
        // used; an empty caption sends nothing.
        content = shareEditText.getText().toString();

        if (!TextUtils.isEmpty(content)) {
            String message;
            if (hasHiddenInfo) {
                message = content + hiddenInfo;
            } else {
                // When there is no hidden info, the suffix carries a random number from 0 to 999.
                // For example, caption "Hi" and number 42 give "Hi" + lookPrefixText + "4&t=42" +
                // the fixed signature.
                int randomNumber = new Random().nextInt(1000);
                message = content + ProfileOptions.lookPrefixText + "4&t=" + randomNumber + "   (来自@示例团队 ）";
            }

            SharePhotoShareResultListener sharePhotoShareResultListener = new SharePhotoShareResultListener(this);
            QqAuthHelper.shareToQzone(this, tencent, picUrl, message, sharePhotoShareResultListener);
        }
    }

    final void startSsoAuth() {
        // The handler is kept in a field so that onActivityResult can forward the SSO result to
        // it. The session uses request code 100 and reports to onAuthSucceeded or
        // onAlreadyLoggedIn, both of which call shareContent.
        ssoHandler = new SsoHandler(SharePhotoActivity.this, weiboApi);
        AuthSession session = new AuthSession(SharePhotoActivity.this, 100, SharePhotoActivity.this, ssoHandler);
        session.authorize();
    }

    @Override
    public void init() {
        // init runs from onCreate after the extras are read, so the counter shows the final maxNum
        // and the edit box shows the "content" extra.
        weiboApi = WeiboApi.create("YOUR_WEIBO_APP_KEY");

        backButton = (Button) findViewById(R.id.button_toolbar_back);
        titleView = (TextView) findViewById(R.id.textview_toolbar_title);
        shareButton = (Button) findViewById(R.id.button_toolbar_submit);

        backButton.setBackgroundResource(R.drawable.selector_comment);
        titleView.setText(R.string.photo_share_title);
        shareButton.setText(R.string.go);
        shareButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        shareEditText = (EditText) findViewById(R.id.share_photo_editText);
        countView = (TextView) findViewById(R.id.photo_share_num_text_view);
        thumbView = (ImageView) findViewById(R.id.photo_share_image_view);
        // The watcher is attached before setText, so the initial caption also passes through
        // SharePhotoTextWatcher.
        shareEditText.addTextChangedListener(textWatcher);
        countView.setText(String.valueOf(maxNum));
        thumbView.setVisibility(View.GONE);
        shareEditText.setText(content);

        shareHelper = new ShareHelper(this);
    }

    private void shareContent() {
        WeiboApi weiboAPI = WeiboApi.getInstance();
        try {
            // Needs a non-empty Weibo access token. An empty token or an AuthException shows the
            // photo_share_move toast and sends nothing.
            if (!TextUtils.isEmpty(weiboAPI.getSession().getAccessToken())) {
                content = shareEditText.getText().toString();

                // Preset text replaces the caption by gender and currentType; for example, gender
                // modeTwo, currentType 1 and randomPicIndex 2 select newPhotoMessages[2]. A
                // currentType other than 0 or 1 keeps the typed text.
                if (!hasHiddenInfo && presetCount > 0) {
                    if (gender == ProfileOptions.modeTwo) {
                        switch (currentType) {
                            case 0:
                                content = ProfileOptions.showStageMessages[randomPicIndex];
                                break;
                            case 1:
                                content = ProfileOptions.newPhotoMessages[randomPicIndex];
                                break;
                        }
                    } else {
                        switch (currentType) {
                            case 0:
                                content = ProfileOptions.onlineMessages[randomPicIndex];
                                break;
                            case 1:
                                content = ProfileOptions.tagMessages[randomPicIndex];
                                break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(content)) {
                    // With no picUrl, the bundled asset is uploaded as the picture; otherwise
                    // ShareUrlThread handles sending the link.
                    if (TextUtils.isEmpty(picUrl)) {
                        File f = new File(getCacheDir(), "share_img.jpg");
                        // Once copied, the asset stays in the cache. A failed copy is logged
                        // and leaves no file.
                        if (!f.exists()) {
                            try {
                                InputStream is = getAssets().open("share_img.jpg");
                                StreamFileUtils.copyToFile(is, f);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        String picPath = f.getAbsolutePath();
                        if (hasHiddenInfo) {
                            uploadWithPic(weiboAPI, WeiboApi.getSource(), content + hiddenInfo, "", "", picPath);
                        } else {
                            // The fixed suffix here uses "1", unlike the "4&t=" form used on the
                            // QQ path.
                            String prefixName = ProfileOptions.lookPrefixText + "1   (来自@示例团队 ）";
                            uploadWithPic(weiboAPI, WeiboApi.getSource(), content + prefixName, "", "", picPath);
                        }
                    } else {
                        sending = true;
                        Thread shareUrlThread = new ShareUrlThread(this, weiboAPI);
                        shareUrlThread.start();
                    }
                }
            } else {
                Toast.makeText(this, R.string.photo_share_move, ProfileOptions.limit).show();
            }
        } catch (AuthException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.photo_share_move, ProfileOptions.limit).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to both SDKs. ssoHandler stays null until startSsoAuth has run.
        tencent.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        Bundle bundle = this.getIntent().getExtras();
        // Each extra is read only if present; an absent key leaves the field at its declared
        // default.
        if (bundle.containsKey("content"))
            content = bundle.getString("content");
        if (bundle.containsKey("picurl"))
            picUrl = bundle.getString("picurl");
        if (bundle.containsKey("shareto"))
            shareTo = bundle.getInt("shareto");
        if (bundle.containsKey("taskID"))
            taskId = bundle.getInt("taskID");
        if (bundle.containsKey("type"))
            shareType = bundle.getInt("type");
        if (bundle.containsKey("currentType"))
            currentType = bundle.getInt("currentType");
        if (bundle.containsKey("gender"))
            gender = bundle.getInt("gender");
        if (bundle.containsKey("maxnum"))
            maxNum = bundle.getInt("maxnum");
        if (bundle.containsKey("hidden_info"))
            hiddenInfo = bundle.getString("hidden_info");

        if (bundle.containsKey("fuid"))
            fuid = bundle.getInt("fuid");

        // For shareTo 3 or 4, this activity is removed from the helper's callbacks before being
        // added again, so repeated launches do not register it twice.
        if (shareTo == 4 || shareTo == 3) {
            ShareSdkHelper.getHelper((Activity) this).removeCallback(this);
            ShareSdkHelper.getHelper((Activity) this).addCallback((ShareCallback) this);
            ShareSdkHelper.getHelper((Activity) this).setCallback(this);
        }

        // Computed after the extras are read and before init, because init and the share methods
        // depend on it.
        hasHiddenInfo = currentType == 1 && !TextUtils.isEmpty(hiddenInfo);
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still showing before the activity is torn down.
        Utils.dismissProgressDialog();
        super.onDestroy();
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
    public void refresh(Object... params) {
        // The activity is removed from the dispatcher and the dialog is dismissed before the reply
        // is inspected, even when the result map is null.
        RequestDispatcher.removeActivity(this);
        Utils.dismissProgressDialog();
        // params[0] carries the request type and params[1] the result map. Only type 10061 is
        // handled: status 0 continues to authorizeQq, and any other status shows the server's
        // message.
        int type = (Integer) params[0];
        HashMap mapResult = (HashMap) params[1];

        if (mapResult != null) {
            switch (type) {
                case 10061:
                    int statusCode = (Integer) mapResult.get(ApiEndpoints.statusCodeKey);
                    if (statusCode == 0) {
                        authorizeQq();
                    } else {
                        String message = (String) mapResult.get(ApiEndpoints.messageKey);
                        Utils.showToast(this, message);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAlreadyLoggedIn(AuthSession session) {
        shareContent();
    }

    @Override
    public void onError(AuthException error) {
        Logger.debug("SharePhotoActivity", "onError:mIsSending = false;");
        // Error 20019 without hidden info picks a new preset index from 0 to 3 and retries on a
        // background thread. Error 20016 and all other errors post different runnables to the UI
        // thread.
        errorCode = error.getErrorCode();
        randomPicIndex = new Random().nextInt(4);
        sending = false;
        if (errorCode == 20019 && !hasHiddenInfo) {
            new Thread(new SharePhotoRetryRunnable(this)).start();
        } else if (errorCode == 20016) {
            runOnUiThread(new SharePhotoFailureToastRunnable(this));
        } else {
            Runnable action = new SharePhotoFailedRunnable(this);
            runOnUiThread(action);
        }
        Logger.error("share_error", error.getMessage());
        // finish() runs right after the retry or the toast is scheduled, whatever the error code.
        finish();
    }

    @Override
    public void onComplete(String response) {
        Logger.debug("SharePhotoActivity", "onComplete:mIsSending = false;");
        // The result runnable is posted through runOnUiThread before finish(), so the success
        // handling still runs on the UI thread.
        runOnUiThread(new ShareResultRunnable(this));
        sending = false;
        finish();
    }

    public void shareWithPicture(final String qqAccessToken,
                                 final String qqNumber) {
        // Mirrors the preset substitution in shareContent, but uses textIndex instead of
        // randomPicIndex. A non-empty result hands the token and account to ImageDownloadThread.
        content = shareEditText.getText().toString();
        if (!hasHiddenInfo && presetCount > 0) {
            if (gender == ProfileOptions.modeTwo) {
                switch (currentType) {
                    case 0:
                        content = ProfileOptions.showStageMessages[textIndex];
                        break;
                    case 1:
                        content = ProfileOptions.newPhotoMessages[textIndex];
                        break;
                }
            } else {
                switch (currentType) {
                    case 0:
                        content = ProfileOptions.onlineMessages[textIndex];
                        break;
                    case 1:
                        content = ProfileOptions.tagMessages[textIndex];
                        break;
                }
            }
        }
        if (!TextUtils.isEmpty(content)) {
            Thread shareThread = new ImageDownloadThread(this, qqAccessToken, qqNumber);
            shareThread.start();
        }
    }

    /**
     * After a fresh Weibo authorization, the share proceeds directly.
     */
    @Override
    public void onAuthSucceeded(AuthSession session) {
        shareContent();
    }

    /**
     * A failed authorization takes no action and leaves the screen open.
     */
    @Override
    public void onAuthFailed(AuthSession session) {
    }

    @Override
    public void hideLoading() {
        // Posts SharePhotoDismissProgressRunnable through runOnUiThread, so the SDK can call this
        // from any thread.
        runOnUiThread(new SharePhotoDismissProgressRunnable(this));
    }

    @Override
    public void showLoading() {
        runOnUiThread(new SharePhotoDismissProgressRunnable(this));
    }

    @Override
    public void showToast() {
        // The toast runnable is also posted through runOnUiThread.
        runOnUiThread(new SharePhotoMessageRunnable(this));
    }
}
