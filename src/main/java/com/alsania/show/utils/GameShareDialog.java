/*
 * Builds a popup that shows a game reward result taken from a JSON object, and lets the user
 * either share it through a share manager or save a QR code image to the gallery. showShareDialog
 * fills the layout from gameJson keys and stores shareSetting, and ShareClickListener sends the
 * close, save and share taps on from there. Both the save and the share tap fetch poster data from
 * the server, and handleSharePosterResponse keeps the result in shareNewInfoBean. That field is
 * then read either by the storage-permission callback, which decodes and saves the QR code, or by
 * buildShareData, which fills the share payload. The host activity must forward permission results
 * to onRequestPermissionsResult, or the save path never completes.
 */
package com.alsania.show.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.config.ImageLoader2;
import com.alsania.domain.GetShareInfoParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ShareData;
import com.alsania.domain.ShareNewInfoBean;
import com.alsania.config.ResourceApi;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionDeniedHandler;
import com.alsania.permission.PermissionRequester;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.onekey.ShareActionListener;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ShareUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.xinstall.XInstall;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class GameShareDialog {
    private AudioShowActivity activity;
    private ImageView shareBack;
    private ImageView shareDown;
    private ImageView shareCenter;
    private TextView shareShare;
    private TextView tvShareTitle;
    private ImageView shareClose;
    private TextView tvShareUp;
    private PopupDialog sharePopup;
    private Context context;
    /**
     * Set only when a poster response has the expected status code, and read later by the
     * permission callback and buildShareData, so both depend on that response arriving first.
     */
    private ShareNewInfoBean shareNewInfoBean;
    /**
     * Created anew for each share request with type 2; shareCallback also passes it to ResourceApi
     * after a successful share.
     */
    private ShareManager wxShareHelper;
    /**
     * Created lazily on the first save request; until then onRequestPermissionsResult ignores
     * every result.
     */
    private PermissionRequester permissionHelper;
    private JSONObject gameJson;
    /**
     * Read from the JSON in showShareDialog and used as the last path segment of the poster URL;
     * before that call it is 0.
     */
    private int shareSetting;
    private ShareClickListener shareClickListener;
    private LoginResultInfo loginResultInfo;
    /**
     * Each outcome shows a toast and dismisses the progress dialog that handleSharePosterResponse
     * opened before sharing; only success also reports through ResourceApi with fixed arguments.
     */
    private final ShareActionListener shareCallback = new ShareActionListener() {
        @Override
        public void onError() {
            Utils.showToastRes(GameShareDialog.this.context, R.string.share_fail);
            Utils.dismissProgressDialog(GameShareDialog.this.activity);
        }

        @Override
        public void onSuccess() {
            Utils.showToastRes(GameShareDialog.this.context, R.string.share_success);
            Utils.dismissProgressDialog(GameShareDialog.this.activity);
            ResourceApi.shareContent(wxShareHelper, -1, 6, -1);

        }

        @Override
        public void onCancel() {
            Utils.showToastRes(GameShareDialog.this.context, R.string.share_cancel);
            Utils.dismissProgressDialog(GameShareDialog.this.activity);
        }
    };

    public GameShareDialog(Context context, AudioShowActivity activity, JSONObject jsonObject) {
        this.context = context;
        this.activity = activity;
        this.gameJson = jsonObject;
        // Loaded once here, so every later poster request sends this user id.
        loginResultInfo = PrefsStore.loadLoginInfo(context);
        shareClickListener = new ShareClickListener();
    }

    public void showShareDialog() {
        // A popup that is still open is dismissed before the field is replaced, so a repeat call
        // does not leave an earlier popup on screen with no reference to close it.
        if (sharePopup!=null&&sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        sharePopup = new PopupDialog();
        View shareAllView = View.inflate(context, R.layout.share_all_layout, null);
        shareBack = (ImageView) shareAllView.findViewById(R.id.iv_share_back);
        shareClose = (ImageView) shareAllView.findViewById(R.id.iv_share_close);
        shareDown = (ImageView) shareAllView.findViewById(R.id.iv_share_down);
        shareShare = (TextView) shareAllView.findViewById(R.id.iv_share_share);
        tvShareTitle = (TextView) shareAllView.findViewById(R.id.tv_share_title);
        tvShareUp = (TextView) shareAllView.findViewById(R.id.iv_share_up);
        shareCenter = (ImageView) shareAllView.findViewById(R.id.iv_share_center);
        // Only the share text, the banner image and the close icon respond to taps;
        // ShareClickListener tells them apart by view id.
        shareShare.setOnClickListener(shareClickListener);
        shareDown.setOnClickListener(shareClickListener);
        shareClose.setOnClickListener(shareClickListener);
        // optString returns an empty string for a missing key, so the isEmpty checks skip image
        // loading when the JSON lacks a URL.
        if (!TextUtils.isEmpty(gameJson.optString("backgroundImage"))) {
            ImageLoader2.loadFromView(gameJson.optString("backgroundImage"), shareBack);
        }
        String gameBanner = gameJson.optString("gameBanner");
        if (!TextUtils.isEmpty(gameBanner)) {
            ImageLoader2.loadFromView(gameBanner, shareDown);
        }
        tvShareTitle.setText("你在" + gameJson.optString("gameName") + "中获得最大礼物");
        String giftIcon = gameJson.optString("giftIcon");
        if (!TextUtils.isEmpty(giftIcon)) {
            ImageLoader2.loadFromView(giftIcon, shareCenter);
        }
        String taskCount = gameJson.optString("taskCount");
        // The highlight offsets depend on this sentence shape: the prefix before taskCount is 6
        // characters and the text between taskCount and the reward name is 13. With taskCount "3",
        // the first span covers index 6 to 7, and the second runs from 20 to the end, which
        // colours the reward name, count and unit.
        setHighlightedText("分享此图片到" + taskCount + "个群或好友可以获得稀有勋章" + gameJson.optString("rewardName") + gameJson.optString("rewardCount") + gameJson.optString("rewardUnit"), tvShareUp, taskCount);
        // optInt gives 0 when the key is missing or not numeric.
        shareSetting = gameJson.optInt("shareSetting");
        sharePopup.show(context, shareAllView, 1f, Gravity.CENTER,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * The requester's return value is not acted on; calling it is what triggers the success or
     * failure callback passed in requestStoragePermission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionHelper != null) {
            if (permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

            }
        }
    }

    /**
     * The offsets 6 and 13 are fixed to the sentence built in showShareDialog, so other text gets
     * the wrong range coloured, and text shorter than the computed start makes setSpan throw;
     * highlight must not be null.
     */
    public void setHighlightedText(String text, TextView textView, String highlight) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1F79")), 6, 6 + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1F79")), 6 + highlight.length() + 13, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * 请求分享图片
     */
    private void requestSharePoster(boolean needSaveFile) {
        // params stays empty; all arguments go through requestMap into the URL that
        // buildUrlWithParams returns.
        RequestParams params = new RequestParams();
        HashMap<Object, Object> requestMap = new HashMap<>();
        requestMap.put("uid", loginResultInfo.getUserId());
        requestMap.put("poster", "");
        // The save path sends qrCode=true and the share path sends false, and the same flag is
        // passed to the response handler to pick the branch.
        requestMap.put("qrCode", needSaveFile);
        // For shareSetting 5, the path becomes "v2/share/poster/setting/5".
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "v2/share/poster/setting/%d", shareSetting), requestMap);
        GetShareInfoParser contentParser = new GetShareInfoParser();
        BaseHttpRequest getContentRequest = new BaseHttpRequest(url, params, contentParser, activity);
        getContentRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                handleSharePosterResponse(map, needSaveFile);
            }
        });
    }

    /**
     * A null map is ignored with no feedback. Only a status equal to ApiEndpoints.pendingCount
     * counts as success; any other status shows the server message as a toast.
     */
    private void handleSharePosterResponse(HashMap<Object, Object> shareInfo, boolean needSaveFile) {
        if (shareInfo != null) {
            int statusCode = (int) shareInfo.get(ApiEndpoints.statusCodeKey);
            String message = (String) shareInfo.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                // Stored before branching because both the save callback and buildShareData read
                // the field rather than taking it as an argument.
                shareNewInfoBean = (ShareNewInfoBean) shareInfo.get("shareNewInfoBean");
                if (needSaveFile) {
                    requestStoragePermission();
                } else {
                    wxShareHelper = new ShareManager(2, context);
                    if (wxShareHelper.isInstalled()) {
                        // The progress dialog opened here is closed by shareCallback on success,
                        // error or cancel.
                        Utils.showProgressDialog(activity);
                        ShareUtil.shareTo(buildShareData(2), wxShareHelper, 2, 100003, shareCallback);
                    } else {
                        // When the share target is not installed, no share starts; the dialog is
                        // dismissed anyway and a tip is shown instead.
                        Utils.dismissProgressDialog(activity);
                        Utils.showToastMessage(ShowSelfApp.getContext().getResources().getString(R.string.no_install_wx_tip));
                    }
                }
            } else {
                Utils.showToastMessage(message);
            }
        }
    }

    /**
     * base64 转Bitmap
     */
    public Bitmap decodeBase64Image(String base64Image) {
        // Returns null when decoding throws, since every exception is caught, and also when
        // BitmapFactory cannot decode the bytes; callers must check for null.
        Bitmap bitmap = null;
        try {
            // 解码Base64字符串
            byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);

            // 转换为Bitmap对象
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    /**
     * 保存图片到系统相册
     */
    public void saveBitmapToGallery(Bitmap bitmap) {

        // 创建文件目录
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        // Files go under Pictures/shareImage in public storage. If mkdirs fails, opening the
        // stream throws FileNotFoundException, which is reported as a failed save. The media
        // scanner broadcast at the end is sent whether or not writing succeeded.
        File directory = new File(dir, "shareImage");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // 创建文件
        String fileName = System.currentTimeMillis() + ".jpg";
        // The file name is the current time in milliseconds plus ".jpg", so each save makes a new
        // file.
        File file = new File(directory, fileName);

        // 保存图片到文件
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            Utils.showToast(context, "保存成功");
        } catch (FileNotFoundException e) {
            LogUtil.info("saveBitmap", "saveBitmap:FileNotFoundException");
            Utils.showToast(context, "保存失败");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.info("saveBitmap", "saveBitmap:IOException");
            Utils.showToast(context, "保存失败");
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so that it is released after both successful and
            // failed writes.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 更新相册
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }

    /**
     * The permission result arrives asynchronously through onRequestPermissionsResult. On grant,
     * the QR code is decoded and saved; on denial, the handling is left to
     * PermissionDeniedHandler.
     */
    private void requestStoragePermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(activity);
        }
        permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                // This relies on shareNewInfoBean having been set just before this request in
                // handleSharePosterResponse.
                Bitmap bitmap = decodeBase64Image(shareNewInfoBean.getQrCode());
                if (bitmap == null) {
                    Utils.showToast(context, "保存失败");
                    return;
                }
                saveBitmapToGallery(bitmap);
            }

            @Override
            public void requestPermissionsFail(String permission) {
                PermissionDeniedHandler handler = new PermissionDeniedHandler(activity);
                handler.handleDenied(permission);
            }
        });
    }

    /**
     * 封装分享参数
     *
     */
    private ShareData buildShareData(int shareFlag) {
        // If no poster response has been stored, an empty ShareData is returned. Otherwise the
        // invite code is reported to XInstall before the fields are filled.
        ShareData sd = new ShareData();
        if (shareNewInfoBean != null) {
            XInstall.reportShareByXinShareId(shareNewInfoBean.getInviteCode());
            sd.content = shareNewInfoBean.getContent();
            sd.title = shareNewInfoBean.getTitle();
            // The invite code is appended with "&", so the bean's URL is expected to already carry
            // a query string.
            sd.hyperLink = shareNewInfoBean.getUrl() + "&XinShareId=" + shareNewInfoBean.getInviteCode();
            sd.shareDataType = 5;
            sd.imageUrl = shareNewInfoBean.getAvatar();
        }
        return sd;
    }

    /**
     * Routes taps by view id: close dismisses the popup, the banner starts the save path with
     * true, and the share text starts the share path with false; other ids do nothing.
     */
    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_share_close:
                    if (sharePopup != null) {
                        sharePopup.dismiss();
                    }
                    break;
                case R.id.iv_share_down:
                    requestSharePoster(true);
                    break;
                case R.id.iv_share_share:
                    requestSharePoster(false);
                    break;
            }
        }
    }
}
