/*
 * Offers a screenshot taken in the show activity in a popup with share and upload actions. A
 * registered receiver handles a screenshot broadcast by showing a progress dialog and, 2.5 seconds
 * later, posting message 10 to the handler. The handler builds or reuses the popup and loads the
 * image file into it. Popup buttons pass the file path to the shared ShareHelper with a platform
 * and type pair, or toggle the row of share icons. The same receiver copies a money amount from
 * its broadcasts into the activity's base info. registerReceiver and startWatching are undone by
 * unregister and stopWatching.
 */
package com.alsania.show.utils.helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.config.ActivityLauncher;
import com.alsania.ui.R;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PushMessageReceiver;
import com.alsania.utils.ScreenshotObserver;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

public class ScreenshotHelper {

    private AudioShowActivity activity;
    /**
     * Created with the helper and never replaced, so registerReceiver and unregister act on the
     * same instance.
     */
    private ScreenshotReceiver receiver = new ScreenshotReceiver();
    /**
     * Kept across screenshots; while it is showing, a new screenshot reuses its views instead of
     * building new ones.
     */
    private Dialog popupDialog;
    private LinearLayout shareIcons;
    private ScreenshotClickListener clickListener;
    private ScreenshotObserver watcher;
    private ProgressDialog progressDialog;
    private ShareHelper shareHelper;

    /**
     * Path of the latest screenshot. The share buttons and the upload link read it when clicked,
     * so they use the newest file.
     */
    private String screenshotPath;

    private TextView dynamicText;
    private ImageView screenshotView;
    private ImageView closeButton;

    /**
     * Bound to the looper of the thread that creates the helper. Message 10 carries the screenshot
     * path; once the activity is exiting only the progress dialog is dismissed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activity != null && !activity.mShouldExitActivity) {
                switch (msg.what) {
                    case 10:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The path comes from the receiver's delayed runnable; an empty path shows
                        // nothing.
                        showScreenshotPopup((String) msg.obj);
                        break;
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LogUtil.debug("AudioShowActivity", "mScreenShotHandler->mShouldExitActivity=true");
            }
        }
    };

    /**
     * The ShareHelper is supplied by the caller; this class only calls its shareToPlatform.
     */
    public ScreenshotHelper(AudioShowActivity activity, ShareHelper helper) {
        this.activity = activity;
        shareHelper = helper;
        clickListener = new ScreenshotClickListener();
        // The observer is created here but is registered only when startWatching is called.
        watcher = new ScreenshotObserver(activity);
    }

    /**
     * Pair with stopWatching; unregister does not stop the observer.
     */
    public void startWatching() {
        watcher.registerObserver();
    }

    public void stopWatching() {
        watcher.unregisterObserver();
    }
    /**
     * Priority 1001 orders this receiver among receivers of ordered broadcasts. On Android 13 and
     * above it is registered as not exported, so broadcasts from other apps are not delivered to
     * it; below, only senders holding the app's signature permission APP_BROADCAST reach it.
     */
    public void registerReceiver() {
        // onReceive acts only on the screenshot and update_money actions; broadcasts of the other
        // two actions reach it and do nothing.
        IntentFilter m_chatfilter = new IntentFilter();
        m_chatfilter.addAction("com.alsania.receive_openfiremsg");
        m_chatfilter.addAction(PushMessageReceiver.ACTION_PUSH_NOTIFICATON_NUMMESSAGE);
        m_chatfilter.addAction("com.alsania.receive_screenshot");
        m_chatfilter.addAction("com.alsania.update_money");//update money
        m_chatfilter.setPriority(1001);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, m_chatfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, m_chatfilter, "com.alsania.ui.permission.APP_BROADCAST", null);
        }
    }

    private void showScreenshotPopup(String path) {
        // With a null or empty path nothing is shown, and the stored path keeps its earlier value.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        screenshotPath = path;
        // Marks a popup built by this call, so a failed decode dismisses only a popup it created
        // and leaves one that was already showing.
        boolean created = false;

        // Views are inflated and the popup is built only when no popup is showing; otherwise the
        // existing views and listeners are reused, and only the path and image change.
        if (popupDialog == null || !popupDialog.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.pop_screenshot_layout, null);
            screenshotView       = (ImageView) contentView.findViewById(R.id.iv_screenshot);
            closeButton    = (ImageView) contentView.findViewById(R.id.iv_screenshot_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupDialog.dismiss();
                }
            });
            dynamicText    = (TextView) contentView.findViewById(R.id.tv_screenshot_dynamic);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenshotView.getLayoutParams();
            // The preview is the screen width less 100 dp and keeps the screen's aspect ratio. For
            // example, on a 1080 by 1920 screen at density 3 the width is 1080 - 300 = 780 and the
            // height is 1920 * 780 / 1080 = 1386.
            params.width = Utils.getScreenWidth() - DensityUtil.dpToPx(100.0f);
            params.height =Utils.getScreenHeight() * params.width /Utils.getScreenWidth();
            screenshotView.setLayoutParams(params);

            // The popup is 48 dp wider than the preview and keeps the same ratio; continuing the
            // example, the width is 780 + 144 = 924 and the height is 1920 * 924 / 1080 = 1642.
            int width = params.width + DensityUtil.dpToPx(48.0f);
            int height = Utils.getScreenHeight() * width / Utils.getScreenWidth();

            PopupDialog popupHelper = new PopupDialog();
            // The returned Dialog is kept so later calls can check isShowing, dismiss it or show
            // it again.
            popupDialog =  popupHelper.show(activity, contentView, 1.0f, Gravity.CENTER, width, height, 0);
            created = true;

            View btnShareQQ = contentView.findViewById(R.id.pop_share_qq);
            btnShareQQ.setOnClickListener(clickListener);

            View btnShareQzone = contentView.findViewById(R.id.pop_share_qzone);
            btnShareQzone.setOnClickListener(clickListener);

            View btnShareWX = contentView.findViewById(R.id.pop_share_wx);
            btnShareWX.setOnClickListener(clickListener);

            View btnShareWXF = contentView.findViewById(R.id.pop_share_wxf);
            btnShareWXF.setOnClickListener(clickListener);

            View btnShareMore = contentView.findViewById(R.id.tv_screenshot_upload);
            btnShareMore.setOnClickListener(clickListener);
            shareIcons = (LinearLayout)contentView.findViewById(R.id.ll_share_icons);
        }
        // Set on every call, even when views are reused. The listener reads screenshotPath when
        // clicked, so it opens the upload screen with the newest path.
        dynamicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.openVideoUpload(activity, screenshotPath, 1);
            }
        });
        // The file is decoded at full size on the handler's thread. popupDialog.show() is called
        // only when decoding succeeds; otherwise a toast is shown and a popup created here is
        // dismissed.
        Bitmap bitmap = BitmapFactory.decodeFile(screenshotPath);
        if (bitmap != null) {
            Bitmap roundBitmap = Utils.roundCornerBitmap(bitmap, 25.0f);
            screenshotView.setImageBitmap(roundBitmap);
            popupDialog.show();
        } else {
            if (created) {
                popupDialog.dismiss();
            }
            Utils.showShortToast("读取图片失败");
        }
        Log.i("screenShutPicUrl", screenshotPath);
    }

    private class ScreenshotClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Rapid repeated taps are dropped, so a double tap does not start two shares.
            if (Utils.isDoubleClick()) {
                return;
            }
            int id = view.getId();
            switch (id) {
                // Each share button opens a progress dialog, which ShareHelper dismisses in its
                // callbacks or when the channel is not installed. It then passes a platform and
                // type pair with the current path: 1/6, 11/3, 2/1 and 22/5.
                case R.id.pop_share_qq:
                    Utils.showProgressDialog(activity);
                    shareHelper.shareToPlatform(1, 6, screenshotPath);
                    break;
                case R.id.pop_share_qzone:
                    Utils.showProgressDialog(activity);
                    shareHelper.shareToPlatform(11, 3, screenshotPath);
                    break;
                case R.id.pop_share_wx:
                    Utils.showProgressDialog(activity);
                    shareHelper.shareToPlatform(2, 1, screenshotPath);
                    break;
                case R.id.pop_share_wxf:
                    Utils.showProgressDialog(activity);
                    shareHelper.shareToPlatform(22, 5, screenshotPath);
                    break;
                case R.id.tv_screenshot_upload:
                    // The upload view toggles the share icon row between shown and gone instead of
                    // sharing.
                    if (shareIcons.isShown()) {
                        shareIcons.setVisibility(View.GONE);
                    } else {
                        shareIcons.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    }

    public void unregister() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        if (handler != null) {
            // Passing null removes every pending message and runnable, including a delayed
            // screenshot post that has not run yet.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private class ScreenshotReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.alsania.receive_screenshot".equals(intent.getAction())){
                // Visitor logins get no popup, and the broadcast is also ignored unless the
                // service reports it is in the foreground.
                if (!LoginInfoPrefs.isVisitorLogin()) {


                    if (ShowselfService.isForeground)
                    {
                        // The path comes from the broadcast's filePath extra; if it is missing,
                        // showScreenshotPopup returns early.
                        final String filePath = intent.getStringExtra("filePath");
                        // One progress dialog is created on first use and reused for later
                        // screenshots.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("处理中。。。");
                        }
                        progressDialog.show();
                        // After a 2500 ms delay the runnable posts message 10 with the path
                        // instead of calling showScreenshotPopup directly, so the activity exit
                        // check in handleMessage runs first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message m = new Message();
                                m.what = 10;
                                m.obj = filePath;
                                handler.sendMessage(m);

                            }
                        }, 2500);

                    }

                }
            }else if ("com.alsania.update_money".equals(intent.getAction())) {
                //update money
                activity.mBaseInfo.setMoney(intent.getIntExtra("money", -1));
            }
        }
    }
}
