/*
 * Hosts a share dialog built from the intent's "data" map plus bitmaps cached on disk, then routes
 * the chosen target to a QQ login, an image share through ShareSdkHelper, or a user-info request.
 * Results come back through the ShareCallback, AuthSessionCallback and PairCallback methods, which
 * post runnables to the UI thread. shareData, shareUrl and shareManager are shared by the dialog,
 * the publish path and the upload path. onCreate must run first, because it sets tencent,
 * shareData and shareManager, which every later path reads. A server response with id 10061 and
 * status 0 leads to onShareComplete, which uploads the image.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alsania.auth.AuthException;
import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;
import com.alsania.auth.SsoHandler;
import com.alsania.net.ApiEndpoints;
import com.alsania.qqauth.share.sdk.ShareSdkHelper;
import com.alsania.qqauth.share.sdk.ShareCallback;
import com.alsania.service.RequestDispatcher;
import com.alsania.utils.PairCallback;
import com.alsania.utils.ShareDialogHelper;
import com.alsania.utils.ThirdPartyShare;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class GloryDialogActivity extends BaseActivity implements ShareCallback, AuthSessionCallback, PairCallback {
    /**
     * Read from the "what" extra, which defaults to 0. A value of 1 selects the image share dialog
     * and any other value selects the plain one.
     */
    private int dialogType;
    /**
     * The same URL is passed to uploadImage after a completed share and to postWeiboStatus when
     * publishing.
     */
    String shareUrl;
    DialogHelper shareDialog;
    /**
     * A raw map from the intent. It holds "share_content" for the share text, and onCreate adds
     * the cached bitmaps under "image_*" keys.
     */
    HashMap shareData;
    /**
     * Set only by share type 5. onActivityResult forwards results to it while it is non-null.
     */
    private SsoHandler shareHelper;
    private int shareType;
    /**
     * Created while the activity is constructed, so runnables posted from onAdd and onRemove run
     * on the main looper.
     */
    Handler handler = new Handler();
    private ThirdPartyShare shareManager;
    private Tencent tencent;

    private Bitmap loadCachedBitmap(String name) {
        File cacheFile = new File(getCacheDir(), name);
        // Returns null when the file is absent. BitmapFactory also yields null for a file it
        // cannot decode.
        if (cacheFile.exists()) return BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        return null;
    }

    private void showShareDialog() {
        if (dialogType == 1) {
            shareDialog = ShareDialogHelper.createImageShareDialog(this, new GloryDialogClickListener(this), shareData);
        } else {
            shareDialog = ShareDialogHelper.createShareDialog(this, new GloryDialogClickListener(this), shareData);
        }

        // If no dialog could be built, the activity closes instead of staying open with nothing
        // shown.
        if (shareDialog == null) {
            finish();
        }
    }

    /**
     * Type 2 starts a QQ login, types 3 and 4 share through the SDK with first argument 1 or 0,
     * and type 5 requests user info. Other values do nothing. Types 3 and 4 recycle shareImage, so
     * the caller must not use the bitmap afterwards.
     */
    void handleShare(int type, Bitmap shareImage) {
        switch (type) {
            case 2:
                ThirdPartyShare.loginIfNeeded(tencent, this, new RefreshGloryRunnable(this), null);
                break;
            case 3: {
                // Removing before adding keeps repeated shares from registering this activity more
                // than once.
                ShareSdkHelper.getInstance(this).removeCallback(this);
                ShareSdkHelper.getInstance(this).addCallback(this);
                ByteArrayOutputStream originalStream = new ByteArrayOutputStream();
                // The full-quality JPEG bytes are sent as the original image, and a smaller copy
                // derived from them becomes the thumbnail.
                shareImage.compress(Bitmap.CompressFormat.JPEG, 100, originalStream);
                byte[] originalData = originalStream.toByteArray();
                try {
                    originalStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Recycled only after its bytes are captured, so the pixel memory is freed before
                // the thumbnail decode.
                shareImage.recycle();

                byte[] thumbnailData = compressBitmap(originalData);
                shareType = 3;
                ShareSdkHelper.getInstance(this).shareImage(1, null, thumbnailData, originalData);
            }
            break;
            case 4: {
                ShareSdkHelper.getInstance(this).removeCallback(this);
                ShareSdkHelper.getInstance(this).addCallback(this);
                ByteArrayOutputStream originalStream = new ByteArrayOutputStream();
                shareImage.compress(Bitmap.CompressFormat.JPEG, 100, originalStream);
                byte[] originalData = originalStream.toByteArray();
                try {
                    originalStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                shareImage.recycle();

                byte[] thumbnailData = compressBitmap(originalData);
                shareType = 4;
                ShareSdkHelper.getInstance(this).shareImage(0, null, thumbnailData, originalData);
            }
            break;
            case 5: {
                shareHelper = ThirdPartyShare.requestUserInfo(this, this);
            }
            break;
            default:
                break;
        }
    }

    void shareImageAsync(View shareView, int shareType) {
        // Shows loading first, then builds the share image off the UI thread.
        Utils.showLoading(this);
        new LoadShareImageThread(this, shareView, shareType).start();
    }

    private byte[] compressBitmap(byte[] dataBytes) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Integer division by 30720 bytes. For example, 102400 bytes gives 3, which BitmapFactory
        // treats as 2, the nearest lower power of two. A 20480-byte input gives 0, which the next
        // lines clamp to 1 for a full-size decode.
        options.inSampleSize = dataBytes.length / (30 * 1024);
        if (options.inSampleSize < 1) {
            options.inSampleSize = 1;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encoding at quality 90 yields the thumbnail bytes returned to the share call.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] thumbnailData = baos.toByteArray();
        try {
            baos.close();
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return thumbnailData;
    }

    final void onShareComplete() {
        // Shows the completion dialog, then sends the share text and uploads shareUrl through
        // shareManager.
        Utils.showLoadingDialog(this, getString(R.string.glory_share_complete), false, true);

        String text = (String) shareData.get("share_content");
        shareManager.setShareText(text);
        shareManager.uploadImage(shareUrl);
    }

    @Override
    public void hideLoading() {
        // Going through runOnUiThread lets SDK callbacks on other threads dismiss the progress
        // dialog.
        runOnUiThread(new DismissProgressRunnable(this));
    }

    @Override
    public void onAlreadyLoggedIn(AuthSession arg0) {
        // Both an existing session and a fresh successful login end here to publish the status. An
        // AuthException dismisses loading and shows the error toast.
        String cText = (String) shareData.get("share_content");
        shareManager.setShareText(cText);
        try {
            Utils.showLoadingDialog(this, getString(R.string.glory_publishing), false, true);
            shareManager.postWeiboStatus(shareUrl);
        } catch (AuthException e) {
            e.printStackTrace();
            hideLoading();
            showToast();
        }
    }

    @Override
    public void onAdd(final String account, final Integer accountType) {
        // The account and type are passed to ShareCompleteRunnable on the main looper.
        handler.post(new ShareCompleteRunnable(this, account, accountType));
    }

    @Override
    public void onAuthSucceeded(AuthSession arg0) {
        onAlreadyLoggedIn(arg0);
    }

    @Override
    public void onRemove(final String account, final Integer accountType) {
        // Only the account is handed to ShowMessageRunnable, and accountType is not used.
        handler.post(new ShowMessageRunnable(this, account));
    }

    @Override
    public void showLoading() {
        runOnUiThread(new HideLoadingRunnable(this));
    }

    @Override
    public void showToast() {
        runOnUiThread(new ToastErrorRunnable(this));
    }

    @Override
    public void onAuthFailed(AuthSession arg0) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tencent needs these results to finish its login flow. shareHelper gets them only after
        // type 5 has created it.
        tencent.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        Intent intent = getIntent();
        dialogType = intent.getIntExtra("what", 0);
        shareData = (HashMap) intent.getSerializableExtra("data");
        shareManager = new ThirdPartyShare(this, this, "");
        Bitmap bgBitmap = loadCachedBitmap("bg_image");
        Bitmap titleBitmap = loadCachedBitmap("title_image");
        Bitmap image1Bitmap = loadCachedBitmap("image0");
        Bitmap image2Bitmap = loadCachedBitmap("image1");

        // Background, title and first image are stored even when null. "image2" is added only when
        // its file decoded, so a missing key means there is no second image.
        shareData.put("image_bg", bgBitmap);
        shareData.put("image_title", titleBitmap);
        shareData.put("image1", image1Bitmap);
        if (image2Bitmap != null) {
            shareData.put("image2", image2Bitmap);
        }

        showShareDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the SDK from calling back into a destroyed activity.
        ShareSdkHelper.getInstance(this).removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void refresh(Object... params) {
        // params[0] is the request id and params[1] is the response map, which may be null.
        HashMap data = (HashMap) params[1];
        int requestId = (Integer) params[0];
        if (data != null) {
            // For request 10061, status 0 means success. Any other status shows the server's
            // message text.
            int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
            String desc = (String) data.get(ApiEndpoints.messageKey);

            switch (requestId) {
                case 10061:
                    if (statusCode == 0) {
                        onShareComplete();
                    } else {
                        Utils.showToast(this, desc);
                    }
            }
        }
        // The activity is removed from RequestDispatcher after every response, including one with
        // a null map.
        RequestDispatcher.removeActivity(this);
    }
}
